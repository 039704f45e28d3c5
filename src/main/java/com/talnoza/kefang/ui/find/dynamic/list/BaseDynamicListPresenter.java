/*
 * Presents a list of dynamics and sends the user's praise, reply and delete actions on it to the
 * server. The constructor hands itself to the view and has the view build its input and list,
 * while start and destroy register and unregister it on the IM client's event bus. Each server
 * action goes through DynamicRepository with a BaseApiSubscriber, whose success handler first
 * updates the Dynamic model and then the view; most of those handlers check the view for null
 * because destroy clears it. A confirmed first praise or reply then calls publishComment, which
 * pushes a comment notice through the repository. onReplyTargetSet must run before sendReply,
 * because sendReply reads only the target fields it stores.
 */
package com.talnoza.kefang.ui.find.dynamic.list;

import android.text.TextUtils;
import android.view.View;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.bean.protocol.PublishCommentResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.task.ResponseCallback;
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
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.ui.find.dynamic.DynamicRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base presenter for dynamic lists. It keeps a reply target (dynamic, replyAtUserId,
 * replyAtUserName, position) that onReplyTargetSet writes and sendReply reads. It also keeps
 * isPraising, which allows only one praise or cancel request at a time.
 */
public abstract class BaseDynamicListPresenter<Dynamic extends BaseDynamic> implements DynamicListContract.Presenter<Dynamic> {

    /**
     * Tag used by every Logger call in this class, including calls made from anonymous callbacks.
     */
    protected static final String LOG_TAG = "BaseDynamicListPresenter";

    /**
     * Set once in the constructor and set to null by destroy, so callbacks that run after destroy
     * see null here and skip their UI work.
     */
    protected DynamicListContract.View2<Dynamic> view;
    /**
     * Set to true before a praise or cancel request and cleared in both its success and error
     * handlers. While it is true, togglePraise ignores clicks.
     */
    protected boolean isPraising;

    /**
     * Reply target fields, written together by onReplyTargetSet; sendReply sends nothing while
     * dynamic is null or either user string is empty.
     */
    protected String replyAtUserName;
    protected String replyAtUserId;
    /**
     * List index given to view.addReply; it is read when the reply response arrives, not when the
     * request is sent, so a target set in between moves where the reply appears.
     */
    protected int position;
    protected Dynamic dynamic;
    /**
     * sendReply uses this store to look up the current user's name and photo for the reply it
     * builds locally after a successful send.
     */
    protected com.talnoza.kefang.ui.my.UserRepository userInfoStore;
    /**
     * Every server call in this class goes through this repository, and loadNotifyCount also takes
     * its mapper from it.
     */
    protected com.talnoza.kefang.ui.find.dynamic.DynamicRepository dynamicRepository;
    /**
     * Holds the square type passed to setSquareType, which getSquareType returns.
     */
    protected int mode;

    /**
     * The view gets this presenter through setPresenter before initInput and initList run, and the
     * repositories are already created by then, so both init calls can reach a fully built
     * presenter.
     */
    public BaseDynamicListPresenter(DynamicListContract.View2<Dynamic> view) {
        this.view = view;

        userInfoStore = new com.talnoza.kefang.ui.my.UserRepository();
        dynamicRepository = new com.talnoza.kefang.ui.find.dynamic.DynamicRepository();
        view.setPresenter(this);
        view.initInput();
        view.initList();
    }

    @Override
    public void followRecommendUser(int position) {

    }

    @Override
    public void start() {
        // The isRegistered check lets start be called more than once, because greenrobot EventBus
        // throws if the same subscriber registers twice.
        if (!ImClient.getInstance().getEventBus().isRegistered(this)) {
            ImClient.getInstance().getEventBus().register(this);
        }
    }

    @Override
    public void destroy() {
        // The view is cleared before unregistering, so any request still in flight finds a null
        // view when its callback runs.
        this.view = null;
        // The guard lets destroy run whether or not start was ever called.
        if (ImClient.getInstance().getEventBus().isRegistered(this)) {
            ImClient.getInstance().getEventBus().unregister(this);
        }
    }


    /**
     * Runs on the main thread and dispatches on the action string: a forward notice marks that
     * dynamic as shared, a skip notice removes it from the list, and a publish notice casts its
     * payload to UserDynamic for the subclass. Actions that match none of the three are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Actions<DynamicNoticeBean> action) {
        if (view != null) {
            if ("action_dynamic_forward".equals(action.getAction())) {
                DynamicNoticeBean message = action.getObj();
                if (message != null) {
                    if (message.isToDynamic()) {
                    }

                    if (view != null) {
                        view.markShared(message.getDynamicId());
                    }
                }
            } else if ("action_skip_dynamic".equals(action.getAction())) {
                String dynamicId = action.getObj().getDynamicId();
                view.removeSkippedDynamic(dynamicId);
            } else if ("action_dynamic_public".equals(action.getAction())) {
                DynamicNoticeBean message = action.getObj();
                if (message != null) {
                    onDynamicPublished((UserDynamic) message.getDynamic());
                }
            }
        }
    }

    /**
     * Subclasses decide how and whether a newly published dynamic enters their own list.
     */
    protected abstract void onDynamicPublished(UserDynamic dynamic);

    @Override
    public void setSquareType(int squareType) {
        // The given square type is stored in mode, which getSquareType returns. selectTag leaves it
        // unchanged.
        this.mode = squareType;
    }

    @Override
    public int getSquareType() {
        return mode;
    }

    @Override
    public void selectTag(int index) {

    }

    @Override
    public void loadNotifyCount() {
        // The current user id is mapped to a DynamicNotifyCountBean on an io thread by the
        // repository's mapper, and the result reaches the banner on the main thread. Errors are
        // only printed and logged. The Disposable is not kept, so the call cannot be cancelled
        // from here.
        Observable.just(ImClient.getInstance().getUserId())
        .subscribeOn(Schedulers.io())
        .map(dynamicRepository.createNotifyCountMapper())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<DynamicNotifyCountBean>() {
            @Override
            public void accept(@NonNull DynamicNotifyCountBean notifyCountBean) throws Exception {
                if (view != null) {
                    view.showNewDynamicBanner(notifyCountBean.getNotifyImage(), notifyCountBean.getReplyCount());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                if (throwable != null) {
                    throwable.printStackTrace();

                    Logger.warn(LOG_TAG, " ---error---" + throwable.getMessage());
                }
            }
        });
    }

    @Override
    public Disposable loadDynamics(int mode) {
        return null;
    }

    @Override
    public Disposable loadMoreDynamics(int offset, String lastDynamicId) {
        return null;
    }


    @Override
    public Disposable requestDynamics(boolean isRefreshing) {
        return null;
    }

    @Override
    public void loadRecommendUsers(boolean hasDynamics) {

    }

    /**
     * 处理点赞逻辑
     *
     * @param itemView   item-view
     * @param Dynamic    model
     * @param position   position
     */
    @Override
    public void togglePraise(final View itemView, final Dynamic Dynamic, final int position) {
        // While an earlier praise or cancel is still in flight, clicks are dropped, so a double
        // tap cannot send two requests for one item.
        if (isPraising) {
            return;
        }

        // Only the value 1 counts as praised and leads to cancelPraise; any other value leads to
        // praise. For example, praised 0 sends a praise, and on success the model is set to 1, so
        // the next tap cancels it.
        int praised = Dynamic.getPraised();
        boolean isPraised = praised == 1;

        // check does praised
        if (isPraised) {
            cancelPraise(itemView, Dynamic, position);
        } else {
            praise(itemView, Dynamic, position);
        }
    }

    @Override
    public void followAuthor(View view, Dynamic dynamic, int position) {

    }

    @Override
    public void shareDynamic(Dynamic Dynamic) {
        // Media is chosen with video first: a video gives a one-item list holding its cover image
        // and media type 1. Otherwise each picture adds its small image and the type stays 0, so
        // three pictures give three small images. With no video and no pictures, images stays null
        // and the type stays 0.
        DynamicContent dynamicContent = Dynamic.getDynamicContent();
        List<String> images = null;
        int mediaType = 0;
        if (dynamicContent.getVideo() != null) {
            images = new ArrayList<>(1);
            images.add(dynamicContent.getVideo().getImage());
            mediaType = 1;
        } else {
            List<UserDynamic.ImageListBean> tempImages = dynamicContent.getImageList();
            if (tempImages != null && tempImages.size() > 0) {
                images = new ArrayList<>(tempImages.size());
                for (UserDynamic.ImageListBean image : tempImages) {
                    images.add(image.getSmallImage());
                }
            }
        }

        // The current user is passed as the sharer, the author's numeric id as a string, and the
        // author's photo goes last.
        view.showShareDialog(
                ImClient.getInstance().getUserId(),
                String.valueOf(Dynamic.getUserId()),
                mediaType,
                Dynamic.getDynamicId(),
                dynamicContent.getContent(),
                images,
                Dynamic.getPhoto());
    }

    @Override
    public void openForward(Dynamic Dynamic, int position) {
        DynamicContent.ForwardBean forward = Dynamic.getDynamicContent().getForward();
        // A non-zero forward type opens the space of the forward id. Type 0 opens the replies
        // of the forwarded dynamic, built from that id alone.
        if (forward.getType() != 0) {
            view.openForwardedSpace(forward.getForwardId());
        } else {
            view.openDynamicInfo(buildDynamic(forward.getForwardId()),position, null,true);
        }
    }

    // 创建动态对象
    private Dynamic buildDynamic(String forwardId) {
        // Only the dynamic id is set on the new object. If forwardId is not a whole number, for
        // example "abc", the exception is printed and the id is left unset instead of being thrown
        // to the caller.
        final UserDynamic dynamic = new UserDynamic();
        try {
            dynamic.setDynamicId(Integer.valueOf(forwardId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return (Dynamic) dynamic;
    }

    // 处理点赞逻辑
    private void praise(final View itemView, final Dynamic Dynamic, final int position) {
        // Set before the request goes out; both the success and the error handler clear it, and
        // togglePraise uses it to drop clicks in the meantime.
        isPraising = true;

        // The praise request carries the current user id, the dynamic id and the author id as a
        // string, and the user name is passed to the repository alongside it.
        dynamicRepository.addDynamicReply(this.view.getContext(), DynamicRequestFactory.createPraiseRequest(
                ImClient.getInstance().getUserId(), Dynamic.getDynamicId(), "" + Dynamic.getUserId()),
                ImClient.getInstance().getUserName(), new BaseApiSubscriber(this.view) {

                    @Override
                    public void onHandlerSuccess(ApiResult result) {
                        handlePraiseResponse((AddDynamicReplyResponse) result);
                    }

                    @Override
                    public void onHandlerError(int code, String message) {
                        Logger.warn(LOG_TAG, "点赞失败 ==> " + code + "," + message);
                        // The flag is cleared before the view check, so praising can be tried
                        // again even when the view is already gone.
                        isPraising = false;
                        if (view != null) {
                            view.showToast("点赞失败");
                        }
                        EventReporter.reportDynamicPraise(false, true);
                    }

                    public void handlePraiseResponse(final AddDynamicReplyResponse response) {
                        Logger.verbose(LOG_TAG, "点赞 ==> " + response);
                        if (view != null) {
                            // 修改数据
                            Dynamic.setPraised(1);
                            // The value returned by addPraise is passed straight to the view along
                            // with the item view and its list position.
                            view.showPraiseAdded(itemView, Dynamic.addPraise(), position);
                            // 发送通知
                            notifyFirstPraise(Dynamic.getDynamicId(), response.getReplyId(), Dynamic.getDynamicContent());
                        }
                        // The success event is reported and the flag cleared even when the view is
                        // gone.
                        EventReporter.reportDynamicPraise(true, true);
                        isPraising = false;
                    }
                });
    }

    // 首次点赞
    private void notifyFirstPraise(final int dynamicId, final int replyId, final DynamicContent dynamic) {
        // Asks the server whether the praise with this reply id was the user's first on the
        // dynamic; only a positive answer sends a notice.
        if (dynamicRepository != null) {
            dynamicRepository.checkFirstPraised(this.view.getContext(), DynamicRequestFactory.createCheckFirstPraisedRequest(replyId),
                    ImClient.getInstance().getUserName(), new BaseApiSubscriber(this.view) {
                        @Override
                        public void onHandlerSuccess(ApiResult result) {
                            handleFirstPraised((CheckFirstPraisedResponse) result);
                        }

                        public void handleFirstPraised(CheckFirstPraisedResponse response) {
                            if (response.isFirstPraised()) {
                                ImUserInfoTable userInfo = ImClient.getInstance().
                                        getUserManager().getCurrentUser();
                                // The notice image is the video cover with type 1 if there is a
                                // video, otherwise the full image of the first picture with type
                                // 0, otherwise an empty string. The content is empty and the
                                // at-user is "0".
                                if (userInfo != null && dynamic != null) {
                                    String image = "";
                                    int type = 0;
                                    List<UserDynamic.ImageListBean> imageList = dynamic.getImageList();
                                    if (dynamic.getVideo() != null) {
                                        // 视频
                                        image = dynamic.getVideo().getImage();
                                        type = 1;
                                    } else if (imageList != null && imageList.size() > 0) {
                                        // 图片
                                        image = imageList.get(0).getImage();
                                    }
                                    publishComment(3,
                                            dynamicId, replyId, image, userInfo.getUserName(),
                                            userInfo.getPhoto(), "", "0", type);
                                } else {
                                    Logger.warn(LOG_TAG, " error == > userInfo is null !");
                                }
                                // Reported whenever the praise was the first one; the label
                                // records whether current user info was found.
                                EventReporter.reportDynamicReply(true, userInfo != null ? "list首次点赞,发送通知" : "list首次点赞,user = null");
                            }
                        }
                    });
        }
    }

    protected void updateReplyCount() {

    }

    // 取消点赞
    private void cancelPraise(final View itemView, final Dynamic Dynamic, final int position) {
        // The id is read before the request, for the cancel request itself.
        final int dynamicId = Dynamic.getDynamicId();
        // Cancelling follows the same flag rules as praise: set here, and cleared in both
        // handlers.
        isPraising = true;
        dynamicRepository.deletePraise(this.view.getContext(),
                DynamicRequestFactory.createDeletePraiseRequest(ImClient.getInstance().getUserId(), dynamicId),
                ImClient.getInstance().getUserName(), new BaseApiSubscriber(this.view) {

                    @Override
                    public void onHandlerSuccess(ApiResult result) {
                        handleDeletePraiseResponse((DeletePraiseResponse) result);
                    }

                    @Override
                    public void onHandlerError(int code, String message) {
                        Logger.warn(LOG_TAG, " 取消点赞失败:" + message);
                        isPraising = false;
                        if (view != null) {
                            view.showToast("取消失败");
                        }
                        EventReporter.reportDynamicPraise(false, false);
                    }

                    public void handleDeletePraiseResponse(DeletePraiseResponse response) {
                        if (view != null) {
                            // Setting praised to 0 makes the next togglePraise send a praise
                            // again.
                            Dynamic.setPraised(0);
                            // 移除点赞
                            view.showPraiseCancelled(itemView, Dynamic.deletePraise(), position);
                        }
                        EventReporter.reportDynamicPraise(true, false);
                        isPraising = false;
                    }
                });
    }

    @Override
    public Disposable deleteReply(final int position, final Dynamic Dynamic, final DynamicReply reply) {
        // The loading message appears before the request is built, so it shows even during the
        // synchronous setup below.
        view.showLoading("删除中...");
        BaseApiSubscriber subscriber = new BaseApiSubscriber(this.view) {

            @Override
            protected void onHandlerSuccess(ApiResult apiResult) {
                handleDeleteReply((DeleteReplyResponse) apiResult);
            }

            protected void handleDeleteReply(final DeleteReplyResponse response) {
                // Unlike praise, the model's reply count changes even when the view is gone; only
                // the list removal is skipped.
                Dynamic.deleteReply();
                if (view != null) {
                    view.removeReply(reply, position);
                }
            }
        };

        // Only the current user id and the reply's own id identify what to delete; the dynamic
        // itself is not sent.
        DeleteReplyRequest request =
                DynamicRequestFactory.createDeleteReplyRequest(
                        ImClient.getInstance().getUserId(),
                        reply.getDynamicReplyId());
        dynamicRepository.deleteReply(this.view.getContext(), request,
                ImClient.getInstance().getUserName()).subscribe(subscriber);
        // The subscriber is returned as the Disposable, so the caller can cancel the delete while
        // it is in flight.
        return subscriber;
    }

    @Override
    public void clearNotReadCount() {
        // clearNotReadCount is static, so it clears the cache shared by every DynamicRepository, not only
        // this presenter's.
        DynamicRepository.clearNotReadCount();
    }

    @Override
    public void openUserSpace(String userId) {
        view.openUserSpace(userId);
    }

    /**
     * Stores the target of the next reply. sendReply sends nothing until all of these are
     * set.
     */
    @Override
    public void onReplyTargetSet(Dynamic dynamic, String atId, String username, int position) {
        this.dynamic = dynamic;
        this.replyAtUserId = atId;
        this.replyAtUserName = username;
        this.position = position;
    }

    @Override
    public void sendReply(final String message) {
        // All four checks must pass, or the call returns silently; an empty message or a target
        // that was never set sends nothing.
        if (!TextUtils.isEmpty(message) && dynamic != null && !TextUtils.isEmpty(replyAtUserId) && !TextUtils.isEmpty(replyAtUserName)) {
            // The at-user id is captured now, so the built reply and the pushed notice use the id
            // that was sent. replyAtUserName and position are read from the fields later, when the
            // response arrives.
            final String atUserId = replyAtUserId;
            this.dynamicRepository.addDynamicReply(view.getContext(), DynamicRequestFactory.createReplyRequest(ImClient.getInstance().getUserId(),
                    dynamic.getDynamicId(), dynamic.getUserId() + "", message, replyAtUserId),
                    ImClient.getInstance().getUserName(), new BaseApiSubscriber(this.view) {

                        @Override
                        public void onHandlerSuccess(ApiResult result) {
                            handleReplyResponse((AddDynamicReplyResponse) result);
                        }

                        public void handleReplyResponse(AddDynamicReplyResponse response) {
                            Logger.verbose(LOG_TAG, response + "");
                            if (response.isSuccess()) {
                                // 回复/评论
                                int type = TextUtils.isEmpty(replyAtUserId) ? 1 : 2;
                                if (view != null) {
                                    // The count is raised and updateReplyCount runs before the
                                    // user lookup, so they happen even when no user info is found.
                                    dynamic.addReply();
                                    updateReplyCount();
                                    if (userInfoStore != null) {
                                        String userId = ImClient.getInstance().getUserId();
                                        // If the current user has no stored info, no reply is
                                        // added to the list and no notice is pushed, although the
                                        // count was already raised.
                                        ImUserInfoTable userInfo = userInfoStore.getUserInfo(userId);
                                        if (userInfo != null) {
                                            final DynamicReply reply = new DynamicReply();
                                            reply.setDynamicReplyId(response.getReplyId());
                                            reply.setDynamicId(dynamic.getDynamicId());
                                            reply.setReplyAtUserId(atUserId);
                                            reply.setReplyContent(message);
                                            // The current user id is parsed as an integer for the
                                            // reply's user id.
                                            reply.setReplyUserId(Integer.valueOf(userId));
                                            reply.setReplyUserName(userInfo.getUserName());
                                            reply.setReplyPhoto(userInfo.getPhoto());
                                            reply.setReplyAtUserName(replyAtUserName);
                                            view.addReply(reply, BaseDynamicListPresenter.this.position);
                                        }

                                        if (userInfo != null) {
                                            String image = "";
                                            int mediaType = 0;
                                            // Image choice works as in the first-praise notice:
                                            // the video cover with media type 1, else the first
                                            // picture's full image, else an empty string.
                                            DynamicContent dynamicContent = dynamic.getDynamicContent();
                                            if (dynamicContent != null) {
                                                List<UserDynamic.ImageListBean> images = dynamic.getDynamicContent().getImageList();
                                                if (dynamicContent.getVideo() != null) {
                                                    // 视频
                                                    image = dynamicContent.getVideo().getImage();
                                                    mediaType = 1;
                                                } else if (images != null && images.size() > 0) {
                                                    // 图片
                                                    image = images.get(0).getImage();
                                                }
                                            }
                                            // Unlike the praise notice, this one carries the reply
                                            // text as content and the captured at-user id.
                                            publishComment(type, dynamic.getDynamicId(), response.getReplyId(), image,
                                                    userInfo.getUserName(), userInfo.getPhoto(), message, atUserId, mediaType);
                                        }
                                    }
                                }
                            } else {
                                Logger.warn(LOG_TAG, " 评论失败:" + response);
                            }
                        }
                    });
        }
    }

    // 推送评论
    private void publishComment(int type, int dynamicId, int replyId, String image,
                                String senderName, String senderImage,
                                String content, String atUserId, int mediaType) {
        // With no repository, the method logs a warning and returns, so no notice is pushed.
        if (dynamicRepository == null) {
            Logger.warn(LOG_TAG, " error data is null ");
            return;
        }

        String userId = ImClient.getInstance().getUserId();
        // The current user id is passed both as the first and the second argument, and the media
        // type chosen by the caller is passed last.
        dynamicRepository.publishComment(userId, userId, type, dynamicId,
                replyId, senderName, senderImage, content, image, atUserId, mediaType, new ResponseCallback(this.view) {
                    @Override
                    public void error(Object data) {
                        // Both callbacks cast the data to PublishCommentResponse and hand it to
                        // the base callback before logging and reporting.
                        handlePublishFailure((PublishCommentResponse) data);
                    }

                    @Override
                    public void success(Object data) {
                        handlePublishSuccess((PublishCommentResponse) data);
                    }

                    public void handlePublishSuccess(PublishCommentResponse data) {
                        super.success(data);
                        Logger.verbose(LOG_TAG, "list发布评论通知 成功--->" + data + ",view:" + view);
                        EventReporter.reportDynamicReply(true, "list发送评论推送");
                    }

                    public void handlePublishFailure(PublishCommentResponse data) {
                        super.error(data);
                        Logger.warn(LOG_TAG, " 发布评论通知失败--->" + data);
                        EventReporter.reportDynamicReply(true, "list发送评论推送失败");
                    }
                });
    }
}
