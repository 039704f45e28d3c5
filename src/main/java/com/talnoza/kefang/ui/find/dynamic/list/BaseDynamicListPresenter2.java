/*
 * Base presenter for dynamic list screens. It handles praise and cancel-praise toggles, reply
 * deletion, replying, forwarding and opening forwarded items, all through DynamicRepository, with
 * ImClient supplying the current user id and name. Replying takes two calls in order:
 * setReplyTarget stores the dynamic, the replied-at user and the list index in fields, then
 * addReply reads them. A successful reply or a first praise also sends a notification through
 * publishComment. Asynchronous callbacks check the view field before touching the UI, because
 * unsubscribe sets it to null.
 */
package com.talnoza.kefang.ui.find.dynamic.list;

import android.text.TextUtils;
import android.view.View;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.bean.protocol.PublishCommentResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.DynamicNoticeBean;
import com.talnoza.kefang.bean.DynamicNotifyCountBean;
import com.talnoza.kefang.bean.http.dynamic.AddDynamicReplyResponse;
import com.talnoza.kefang.bean.http.dynamic.CheckFirstPraisedResponse;
import com.talnoza.kefang.bean.http.dynamic.DeletePraiseResponse;
import com.talnoza.kefang.bean.http.dynamic.DeleteReplyRequest;
import com.talnoza.kefang.bean.http.dynamic.DeleteReplyResponse;
import com.talnoza.kefang.bean.http.dynamic.DynamicContent;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.ui.find.dynamic.DynamicRepository;
import com.talnoza.kefang.ui.my.UserRepository;

import io.reactivex.w;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态列表页面的业务实现类基类
 */
public abstract class BaseDynamicListPresenter2<Dynamic extends BaseDynamic> implements DynamicListContract.Presenter<Dynamic> {

    protected static final String TAG = "BaseDynamicListPresenter";

    /**
     * Set in the constructor and cleared by unsubscribe. Network callbacks test it for null before
     * updating the UI.
     */
    protected DynamicListContract.View2<Dynamic> view;
    protected UserRepository userInfoManager;
    protected DynamicRepository dynamicRepository;
    //记录当前dynamic的位置
    protected int position;

    /**
     * Set true when a praise or cancel request starts and reset in both its success and error
     * handlers, so onPraiseClick ignores taps while a request is in flight.
     */
    protected boolean praising;

    /**
     * Target of the next addReply, stored by setReplyTarget.
     */
    protected Dynamic dynamic;
    /**
     * User id the next reply is addressed to. If it is empty, addReply returns without sending
     * anything.
     */
    protected String replyAtUserId;
    //评论时，存储被回复者的姓名
    protected String replyAtUserName;
    //评论时，存储当前评论的dynamic位于列表中的位置
    protected int index;

    /**
     * The presenter is handed to the view before initView and initListener run, so both can
     * already reach it.
     */
    public BaseDynamicListPresenter2(DynamicListContract.View2<Dynamic> view) {
        this.view = view;
        userInfoManager = new UserRepository();
        dynamicRepository = new DynamicRepository();
        view.setPresenter(this);
        view.initView();
        view.initListener();
    }

    /**
     * The loading and paging methods below do nothing in this class and return null where a
     * disposable is expected. Subclasses can override them.
     */
    @Override
    public io.reactivex.disposables.b_2 refresh(boolean refreshing) {
        return null;
    }

    @Override
    public void loadMore(boolean nextPage) {

    }

    @Override
    public io.reactivex.disposables.b_2 loadDynamics(int pageIndex) {
        return null;
    }

    @Override
    public void setPageIndex(int pageIndex) {

    }

    @Override
    public io.reactivex.disposables.b_2 loadUserDynamics(int pageIndex, String userId) {
        return null;
    }

    @Override
    public void onPageChanged(int pageIndex) {

    }

    @Override
    public void subscribe() {
        if (!ImClient.getInstance().getEventBus().b(this)) {
            ImClient.getInstance().getEventBus().a(this);
        }
    }

    @Override
    public void unsubscribe() {
        // With view cleared first, any response still in flight that tests view skips its UI
        // updates.
        view = null;
        if (ImClient.getInstance().getEventBus().b(this)) {
            ImClient.getInstance().getEventBus().c(this);
        }
    }

    //动态转发
    @org.greenrobot.eventbus.i(a = ThreadMode.MAIN)
    public void onEventMainThread(Actions<DynamicNoticeBean> actions) {
        // Forward action: the forward dialog opens only when the bean targets a dynamic. The tip
        // with the dynamic id is shown either way while a view is attached.
        if ("action_dynamic_forward".equals(actions.getAction())) {
            DynamicNoticeBean bean = actions.getObj();
            if (bean != null) {
                if (bean.isToDynamic()) {
                    showForwardDialog((UserDynamic) bean.getDynamic());
                }
                if (view != null) {
                    view.showTip(bean.getDynamicId());
                }
            }
        } else if ("action_skip_dynamic".equals(actions.getAction())) {
            // Skip action: asks the view to show the author of the given dynamic id.
            String dynamicId = actions.getObj().getDynamicId();
            view.showAuthor(dynamicId);
        }
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void loadNotifyCount() {
        // Loads the notify count for the current user id through the repository's mapper. Image
        // and reply count are shown only if a view is still attached, and failures are only
        // logged.
        w.a(ImClient.getInstance().getUserId())
                .c(io.reactivex.f.a_2.b())
                .o(dynamicRepository.createNotifyCountMapper())
                .a(io.reactivex.a.b.a_2.a())
                .b(new io.reactivex.c.g<DynamicNotifyCountBean>() {
                    @Override
                    public void a(@io.reactivex.annotations.e DynamicNotifyCountBean bean) throws Exception {
                        if (view != null) {
                            view.showNotifyCount(bean.getNotifyImage(), bean.getReplyCount());
                        }
                    }
                }, new io.reactivex.c.g<Throwable>() {
                    @Override
                    public void a(@io.reactivex.annotations.e Throwable throwable) throws Exception {
                        if (throwable != null) {
                            throwable.printStackTrace();
                            Logger.warn(TAG, " ---error---" + throwable.getMessage());
                        }
                    }
                });
    }

    //未读条数恢复默认值0
    @Override
    public void clearNotReadCount() {
        DynamicRepository.clearNotReadCount();
    }

    @Override
    public void onPraiseClick(View v, Dynamic data, int position) {
        //防止连续多次点
        if (!praising) {
            // A praised value of 1 means the current user already praised, so the click cancels.
            // Any other value sends a praise.
            boolean isPraised = data.getPraised() == 1;
            if (isPraised) {
                cancelPraise(v, data, position);
            } else {
                praise(v, data, position);
            }

        }
    }

    @Override
    public void showError(String errorMsg) {
        view.showError(errorMsg);
    }


    @Override
    public io.reactivex.disposables.b_2 deleteReply(final int position, final Dynamic dynamic, final DynamicReply reply) {
        // The subscriber is returned so the caller can dispose of it. On success the dynamic's own
        // deleteReply is called and the view removes the reply at the given position.
        view.showLoading("删除中...");

        BaseApiSubscriber subscriber = new BaseApiSubscriber(view) {

            @Override
            protected void onHandlerSuccess(ApiResult apiResult) {
                handleResponse((DeleteReplyResponse) apiResult);
            }

            protected void handleResponse(DeleteReplyResponse response) {
                dynamic.deleteReply();
                if (view != null) {
                    view.onReplyDeleted(reply, position);
                }
            }

        };
        // The request carries the current user id and the reply's id.
        DeleteReplyRequest request = DynamicRequestFactory.createDeleteReplyRequest(ImClient.getInstance().getUserId(), reply.getDynamicReplyId());
        dynamicRepository.deleteReply(view.getContext(), request, ImClient.getInstance().getUserName()).d(subscriber);
        return subscriber;
    }

    //----------------------------------------------评论------------------------------------------

    /**
     * 保存相关属性，输入评论后提供给下面的addReply方法
     *
     * @param dynamic
     * @param replyAtUserId
     * @param index
     */
    @Override
    public void setReplyTarget(Dynamic dynamic, String replyAtUserId, String replyAtUserName, int index) {
        this.dynamic = dynamic;
        this.replyAtUserId = replyAtUserId;
        this.replyAtUserName = replyAtUserName;
        this.index = index;
    }

    /**
     * 添加评论
     *
     * @param content
     */
    @Override
    public void addReply(final String content) {
        // All four values must be present. An empty content, target dynamic, replied-at id or
        // replied-at name drops the reply without any message.
        if (TextUtils.isEmpty(content) || dynamic == null || TextUtils.isEmpty(replyAtUserId) || TextUtils.isEmpty(replyAtUserName))
            return;

        // Only the replied-at id is captured here. dynamic, replyAtUserName and index are read
        // from the fields again when the response arrives, so a later setReplyTarget call changes
        // what the callback uses.
        final String atUserId = replyAtUserId;
        // The request carries the current user, the dynamic id, the owner's id as a string, the
        // text and the replied-at user.
        dynamicRepository.addDynamicReply(view.getContext(), DynamicRequestFactory.createReplyRequest(ImClient.getInstance().getUserId(), dynamic.getDynamicId(), dynamic.getUserId() + "", content, replyAtUserId), ImClient.getInstance().getUserName(), new BaseApiSubscriber(view) {
            @Override
            public void onHandlerSuccess(ApiResult apiResult) {
                handleResponse((AddDynamicReplyResponse) apiResult);
            }

            public void handleResponse(AddDynamicReplyResponse response) {
                Logger.verbose(TAG, response + "");
                if (response.isSuccess()) {
                    // The field is read again at response time. Type 1 (comment) arises only if
                    // setReplyTarget cleared it after the request went out; otherwise the type is
                    // 2 (reply).
                    final int replyType = TextUtils.isEmpty(replyAtUserId) ? 1 : 2;
                    if (view != null) {
                        // The dynamic's reply counter and the onReplyAdded hook run before the new
                        // row is built, and only while a view is attached.
                        dynamic.addReply();
                        onReplyAdded();

                        if (userInfoManager != null) {
                            String userId = ImClient.getInstance().getUserId();
                            // The local reply row and the notification both need the current
                            // user's cached name and photo. Without a cached record, neither
                            // happens.
                            ImUserInfoTable table = userInfoManager.getUserInfo(userId);
                            if (table != null) {
                                DynamicReply reply = new DynamicReply();
                                reply.setDynamicReplyId(response.getReplyId());
                                reply.setDynamicId(dynamic.getDynamicId());
                                reply.setReplyAtUserId(atUserId);
                                reply.setReplyContent(content);
                                // Integer.valueOf throws NumberFormatException if the IM user id
                                // is not numeric.
                                reply.setReplyUserId(Integer.valueOf(userId));
                                reply.setReplyUserName(table.getUserName());
                                reply.setReplyPhoto(table.getPhoto());
                                reply.setReplyAtUserName(replyAtUserName);
                                //将回复添加到当前的dynamic中
                                view.addReplyItem(reply, index);
                            }

                            if (table != null) {
                                // Notification thumbnail: for a video, its cover image with
                                // mediaType 1; otherwise the first image with mediaType 0; with
                                // neither, an empty url and mediaType 0.
                                String url = "";
                                int mediaType = 0;
                                DynamicContent dynamicContent = dynamic.getDynamicContent();
                                if (dynamicContent != null) {
                                    List<UserDynamic.ImageListBean> imageList = dynamic.getDynamicContent().getImageList();
                                    if (dynamicContent.getVideo() != null) {
                                        url = dynamicContent.getVideo().getImage();
                                        mediaType = 1;
                                    } else if (imageList != null && imageList.size() > 0) {
                                        url = imageList.get(0).getImage();
                                    }
                                }
                                //给被评论者发送一个推送
                                publishComment(replyType, dynamic.getDynamicId(), response.getReplyId(), url, table.getUserName(), table.getPhoto(), content, atUserId, mediaType);
                            }
                        }
                    }
                } else {
                    Logger.warn(TAG, " 评论失败:" + response);
                }
            }
        });
    }

    /**
     * Hook run after a reply succeeds and the dynamic's count is updated. It is empty here.
     */
    protected void onReplyAdded() {

    }

    @Override
    public void onReplyClick(View v, Dynamic data, int position) {

    }

    @Override
    public void forward(Dynamic dynamic) {
        // mediaType stays 1 only for a video, whose single cover image is sent. Otherwise it
        // becomes 0 and each image's small version is sent, and images stays null when there are
        // no images.
        int mediaType = 1;
        DynamicContent dynamicContent = dynamic.getDynamicContent();
        List<String> images = null;
        if (dynamicContent.getVideo() != null) {
            images = new ArrayList<>(1);
            images.add(dynamicContent.getVideo().getImage());
        } else {
            List<UserDynamic.ImageListBean> imageList = dynamicContent.getImageList();
            if (imageList != null && imageList.size() > 0) {
                images = new ArrayList<>(imageList.size());
                for (UserDynamic.ImageListBean bean : imageList) {
                    images.add(bean.getSmallImage());
                }
            }
            mediaType = 0;
        }

        view.showForward(ImClient.getInstance().getUserId(), String.valueOf(dynamic.getUserId()), mediaType, dynamic.getDynamicId(), dynamicContent.getContent(), images, dynamic.getPhoto());
    }

    @Override
    public void openForwardDynamic(Dynamic dynamic, int position) {
        // A forward type other than 0 only shows a toast with the forward id. Type 0 opens the
        // detail page of a stub dynamic that carries just the forwarded id.
        DynamicContent.ForwardBean forward = dynamic.getDynamicContent().getForward();
        if (forward.getType() != 0) {
            view.showToast3(forward.getForwardId());
        } else {
            view.openDynamicDetail(createDynamicFromId(forward.getForwardId()), position, null, true);
        }
    }

    abstract protected void showForwardDialog(UserDynamic dynamic);

    /**
     * A praise is sent through addDynamicReply with a praise request. On success the dynamic is
     * marked praised, its count is raised and shown, and the returned reply id is used to ask
     * whether this was a first praise. praising is cleared on success and on error, even with no
     * view attached.
     */
    private void praise(final View v, final Dynamic data, final int position) {
        praising = true;
        dynamicRepository.addDynamicReply(view.getContext(), DynamicRequestFactory.createPraiseRequest(ImClient.getInstance().getUserId(), data.getDynamicId(), data.getUserId() + ""), ImClient.getInstance().getUserName(), new BaseApiSubscriber(view) {
            @Override
            public void onHandlerSuccess(ApiResult apiResult) {
                handleResponse((AddDynamicReplyResponse) apiResult);
            }

            @Override
            public void onHandlerError(int code, String msg) {
                Logger.warn(TAG, "点赞失败 ==> " + code + "," + msg);
                praising = false;
                if (view != null) {
                    view.showToast("点赞失败");
                }
                EventReporter.reportDynamicPraise(false, true);
            }

            public void handleResponse(AddDynamicReplyResponse response) {
                Logger.verbose(TAG, "点赞 ==> " + response);
                if (view != null) {
                    data.setPraised(1);
                    int addPraise = data.addPraise();
                    view.onPraised(v, addPraise, position);
                    checkFirstPraise(data.getDynamicId(), response.getReplyId(), data.getDynamicContent());
                }
                EventReporter.reportDynamicPraise(true, true);
                praising = false;
            }
        });
    }

    /**
     * Mirrors praise: on success the praised flag drops to 0, the dynamic's deletePraise result
     * goes to the view, and the event is reported with false as its second flag. praising is
     * cleared on both paths.
     */
    private void cancelPraise(final View v, final Dynamic data, final int position) {
        int dynamicId = data.getDynamicId();
        this.praising = true;
        dynamicRepository.deletePraise(view.getContext(), DynamicRequestFactory.createDeletePraiseRequest(ImClient.getInstance().getUserId(), dynamicId), ImClient.getInstance().getUserName(), new BaseApiSubscriber(view) {
            @Override
            public void onHandlerSuccess(ApiResult apiResult) {
                handleResponse((DeletePraiseResponse) apiResult);
            }

            @Override
            public void onHandlerError(int code, String msg) {
                Logger.warn(TAG, " 取消点赞失败:" + msg);
                praising = false;
                if (view != null) {
                    view.showToast("取消失败");
                }
                EventReporter.reportDynamicPraise(false, false);
            }

            public void handleResponse(DeletePraiseResponse response) {
                if (view != null) {
                    data.setPraised(0);
                    final int delPraise = data.deletePraise();
                    view.onPraiseCanceled(v, delPraise, position);
                }
                EventReporter.reportDynamicPraise(true, false);
                praising = false;
            }
        });
    }

    //首次点赞
    private void checkFirstPraise(final int dynamicId, final int replyId, final DynamicContent dynamicContent) {
        if (dynamicRepository != null) {
            // The praise's reply id is widened to long for the check request.
            dynamicRepository.checkFirstPraised(view.getContext(), DynamicRequestFactory.createCheckFirstPraisedRequest((long) replyId), ImClient.getInstance().getUserName(), new BaseApiSubscriber(view) {
                @Override
                public void onHandlerSuccess(ApiResult apiResult) {
                    handleResponse((CheckFirstPraisedResponse) apiResult);
                }

                public void handleResponse(CheckFirstPraisedResponse response) {
                    if (response.isFirstPraised()) {

                        ImUserInfoTable userData = ImClient.getInstance().getUserManager().getCurrentUserInfo();
                        if (userData != null && dynamicContent != null) {
                            int mediaType = 0;
                            String url = "";
                            List<UserDynamic.ImageListBean> imageList = dynamicContent.getImageList();
                            if (dynamicContent.getVideo() != null) {
                                url = dynamicContent.getVideo().getImage();
                                mediaType = 1;
                            } else if (imageList != null && imageList.size() > 0) {
                                url = imageList.get(0).getImage();
                            }
                            publishComment(3, dynamicId, replyId, url, userData.getUserName(), userData.getPhoto(), "", "0", mediaType);
                        } else {
                            Logger.warn(TAG, " error == > userInfo is null !");
                        }
                        EventReporter.reportDynamicReply(true, userData != null ? "list首次点赞,发送通知" : "list首次点赞,user = null");
                    }
                }

            });
        }
    }

    /**
     * 1：评论，2，回复，3：点赞
     *
     * @param type
     * @param dynamicId
     * @param content
     * @param atUserId
     */
    private void publishComment(int type, final int dynamicId, final int replyId, final String url, final String userName, final String photo, final String content, final String atUserId, final int mediaType) {
        // The current user id is passed as both of the first two arguments. Success and failure
        // each call the base ResponseCallback handler first, then log and report with the same
        // true flag, differing only in the message.
        if (dynamicRepository == null) {
            Logger.warn(TAG, " error data is null ");
            return;
        }
        String userId = ImClient.getInstance().getUserId();
        dynamicRepository.publishComment(userId, userId, type, dynamicId, replyId, userName, photo, content, url, atUserId, mediaType, new ResponseCallback(view) {
            @Override
            public void error(Object obj) {
                handleError((PublishCommentResponse) obj);
            }

            @Override
            public void success(Object obj) {
                handleSuccess((PublishCommentResponse) obj);
            }

            public void handleSuccess(PublishCommentResponse response) {
                super.success(response);
                Logger.verbose(TAG, "list发布评论通知 成功--->" + response + ",view:" + BaseDynamicListPresenter2.this.view);
                EventReporter.reportDynamicReply(true, "list发送评论推送");
            }

            public void handleError(PublishCommentResponse response) {
                super.error(response);
                Logger.warn(TAG, " 发布评论通知失败--->" + response);
                EventReporter.reportDynamicReply(true, "list发送评论推送失败");
            }
        });
    }

    /**
     * Builds a UserDynamic with only its id set. A non-numeric forwardId is printed and leaves the
     * id unset. The cast is unchecked because of generic erasure, so a type mismatch would only
     * surface where the caller uses the concrete type.
     */
    private Dynamic createDynamicFromId(String forwardId) {
        UserDynamic dynamic = new UserDynamic();
        try {
            int id = Integer.valueOf(forwardId);
            dynamic.setDynamicId(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return (Dynamic) dynamic;
    }

}
