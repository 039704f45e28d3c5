/*
 * Drives the detail screen of one dynamic: it fetches the dynamic from the server, binds it to the
 * view, loads replies from the local database and then the server, and handles praise, comments,
 * reply deletion, dynamic deletion, sharing and opening forwarded content. The constructor wires
 * the view, start registers on the ImClient event bus, and parseIntent reads the launch extras and
 * begins loading. destroy unregisters and nulls the view, so the asynchronous callbacks check the
 * view before touching it. This class reads currentDynamic but never assigns it, and most actions
 * need it set. The changed, deleted and position values go back to the caller through isChanged
 * and fillResultIntent.
 */
package com.talnoza.kefang.ui.find.dynamic.info;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.BaseConsumer;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.bean.DynamicActions;
import com.talnoza.imkit.bean.Event;
import com.talnoza.imkit.bean.protocol.PublishCommentRequest;
import com.talnoza.imkit.bean.protocol.PublishCommentResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.db.dynamic.DynamicNoticeTable;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.DynamicNoticeBean;
import com.talnoza.kefang.bean.IImageInfo;
import com.talnoza.kefang.bean.http.dynamic.AddDynamicReplyResponse;
import com.talnoza.kefang.bean.http.dynamic.CheckFirstPraisedResponse;
import com.talnoza.kefang.bean.http.dynamic.DeleteDynamicRequest;
import com.talnoza.kefang.bean.http.dynamic.DeleteDynamicResponse;
import com.talnoza.kefang.bean.http.dynamic.DeletePraiseResponse;
import com.talnoza.kefang.bean.http.dynamic.DeleteReplyRequest;
import com.talnoza.kefang.bean.http.dynamic.DeleteReplyResponse;
import com.talnoza.kefang.bean.http.dynamic.DynamicAllReplyRequest;
import com.talnoza.kefang.bean.http.dynamic.DynamicAllReplyResponse;
import com.talnoza.kefang.bean.http.dynamic.DynamicContent;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.bean.http.dynamic.GetDynamicInfoRequest;
import com.talnoza.kefang.bean.http.dynamic.GetDynamicInfoResponse;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.db.DynamicCommentDb;
import com.talnoza.kefang.db.DynamicDb;
import com.talnoza.kefang.db.bean.DynamicCommentTable;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.find.dynamic.DynamicRepository;
import com.talnoza.kefang.ui.find.dynamic.list.BaseDynamic;
import com.talnoza.kefang.ui.my.UserRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseDynamicInfoPresenter<Dynamic extends BaseDynamic> implements DynamicInfoContract.DynamicInfoPresenter<Dynamic> {

    protected static final String TAG = "BaseDynamicInfoPresenter";
    /**
     * Set to null by destroy. Callbacks that can finish after the screen closes check this before
     * calling the view.
     */
    protected DynamicInfoContract.DynamicInfoView view;
    /**
     * Used in the info request, the local reply query and the local delete, so setDynamicId must
     * run before parseIntent starts loading.
     */
    protected String dynamicId;
    protected DynamicRepository dynamicRepository;
    protected Dynamic currentDynamic;
    protected UserRepository userRepository;
    /**
     * The reply list stored on currentDynamic. fillResultIntent and sendComment write it back with
     * setDynamicReplies. receiveNewNotify adds a reply here only when the sender is a friend.
     */
    protected ArrayList<DynamicReply> dynamicReplies;
    /**
     * The list the view shows. loadReplies and refreshReplies replace its contents, while
     * loadMoreReplies, sendComment and receiveNewNotify append to it. deleteReply removes an entry
     * by index.
     */
    protected ArrayList<DynamicReply> replies;
    /**
     * Set by any reply, praise, image or delete change made here. isChanged returns this flag,
     * so the caller learns whether the list entry needs refreshing.
     */
    private boolean changed = false;
    /**
     * Set only when the info load finds no dynamic. fillResultIntent reports it under
     * "dynamicDelete".
     */
    private boolean deleted = false;
    /**
     * Computed in bindDynamicInfo. It gates deleteDynamic and selects card type 4 in
     * getUserCardIntent.
     */
    private boolean ownDynamic;
    /**
     * An empty value means the input comments on the dynamic itself (notification type 1). A
     * non-empty value makes it a reply to that user (type 2). It comes from the intent or from
     * setReplyTarget.
     */
    private String replyAtUserId;
    private String replyAtUserName;
    /**
     * Guards togglePraise so a second tap cannot start another praise or cancel request. Every
     * success and error path clears it, or praise stays blocked for the rest of the screen.
     */
    private boolean praising;
    /**
     * The list position from the launch intent, returned unchanged in fillResultIntent unless
     * updateImages replaces it.
     */
    private int position;
    /**
     * 评论通知用的缩略图
     */
    private String imageUrl;
    /**
     * Set to 1 only when the content has a video, and otherwise left at its default of 0. It is
     * sent with every comment notification.
     */
    private int mediaType;
    private IImageInfo imageInfo;
    /**
     * Holds the raw response captured by the first map, so the error handler can tell a deleted
     * dynamic from a network or server failure.
     */
    private GetDynamicInfoResponse dynamicInfoResponse;

    /**
     * Calls initInput on the view before handing it the presenter. The view must be non-null,
     * because it is used at once.
     */
    public BaseDynamicInfoPresenter(DynamicInfoContract.DynamicInfoView view) {
        this.view = view;
        userRepository = new UserRepository();
        dynamicRepository = new DynamicRepository();
        view.initInput();
        view.setPresenter(this);
    }


    @Override
    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    @Override
    public void start() {
        ImClient.getInstance().getEventBus().register(this);
    }

    /**
     * Unregisters first so that no bus event reaches the presenter after its view is gone. The
     * nulled dynamicRepository is what sendCommentNotify and checkFirstPraised test to skip late
     * work.
     */
    @Override
    public void destroy() {
        ImClient.getInstance().getEventBus().unregister(this);
        dynamicRepository = null;
        if (null != dynamicReplies) {
            dynamicReplies.clear();
            dynamicReplies = null;
        }
        if (null != replies) {
            replies.clear();
            replies = null;
        }
        view = null;
    }

    @Override
    public void parseIntent(Intent data) {
        // "dynamicListPosition" is the same key fillResultIntent writes back, so the caller gets
        // its own position returned.
        position = data.getIntExtra("dynamicListPosition", 0);
        replyAtUserId = data.getStringExtra("dynamicReplyAtUserId");
        replyAtUserName = data.getStringExtra("dynamicReplyAtUserName");
        // Must exist before loadReplies or refreshReplies run, because their callbacks clear and
        // refill it without a null check.
        replies = new ArrayList<>();
        if (dynamicReplies == null) {
            dynamicReplies = new ArrayList<>();
        }

        // With a dynamic already present, the cached copy is bound and its replies loaded right
        // away, while loadDynamicInfo fetches a fresh copy.
        if (null != currentDynamic) {
            dynamicReplies = currentDynamic.getDynamicReplies();
            bindDynamicInfo();
        }

        showReplyAtHint();
        loadDynamicInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Actions<DynamicNoticeBean> actions) {
        String action = actions.getAction();
        if ("action_dynamic_forward".equals(action)) {
            DynamicNoticeBean bean = actions.getObj();
            if (null != bean && null != view) {
                currentDynamic.setShareNum(currentDynamic.getShareNum() + 1);
                currentDynamic.setShared(true);
                view.showShareCount(true, currentDynamic.isShared(), currentDynamic.getShareNum());
            }
        }
    }

    /**
     * Runs the request off the main thread. The first map saves the raw response and the second
     * turns it into a UserDynamic for this dynamicId. Results come back on the main thread.
     */
    private void loadDynamicInfo() {
        GetDynamicInfoRequest request = DynamicRequestFactory.createGetDynamicInfoRequest(dynamicId, ImClient.getInstance().getUserId());
        dynamicRepository.getDynamicInfo(request, ImClient.getInstance().getUserName())
                .subscribeOn(Schedulers.io())
                .map(new Function<GetDynamicInfoResponse, GetDynamicInfoResponse>() {
                    @Override
                    public GetDynamicInfoResponse apply(GetDynamicInfoResponse response) throws Exception {
                        dynamicInfoResponse = response;
                        return response;
                    }
                })
                .map(dynamicRepository.createDynamicInfoMapper(dynamicId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserDynamic>() {
                    @Override
                    public void accept(UserDynamic d) throws Exception {
                        // Link type 0 or 1 counts as visible and goes to onDynamicLoaded. Any
                        // other value shows the message that the owner hid the dynamic.
                        boolean success = d.getLinkType() == 0 || d.getLinkType() == 1;
                        if (success) {
                            onDynamicLoaded(d);
                        } else {
                            if (null != view)
                                view.showLoadError("主人把动态隐藏了哦~");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.warn(TAG, " ---load dynamic info net error :" + throwable);
                        if (null != view) {
                            // Example: a response with code 0 and a null or empty single list
                            // means the server answered but returned no dynamic. That case shows
                            // the deleted state and sets changed and deleted, so the caller can
                            // drop the entry. If no response was stored, the request itself failed
                            // (network error). Any other stored response is reported as a server
                            // error.
                            if ((null != dynamicInfoResponse && dynamicInfoResponse.getCode() == 0
                                    && (null == dynamicInfoResponse.getSingleList() || dynamicInfoResponse.getSingleList().size() == 0))) {
                                view.showDeleted();
                                changed = deleted = true;
                            } else if (null == dynamicInfoResponse) {
                                view.showLoadError("网络异常！");
                            } else {
                                view.showLoadError("服务器异常！");
                            }
                        }
                    }
                });
    }

    /**
     * Gets the loaded dynamic on the main thread. The base class does nothing with it, so binding
     * a fresh copy depends on an override.
     */
    protected void onDynamicLoaded(UserDynamic d) {
        //空实现,子类去实现
    }

    protected void refreshFriendState() {
    }

    /**
     * Needs both the id and the name, so a target without a name shows no hint.
     */
    protected void showReplyAtHint() {
        if (!TextUtils.isEmpty(replyAtUserId) && !TextUtils.isEmpty(replyAtUserName)) {
            view.setReplyHint(replyAtUserName);
        }
    }

    protected void bindDynamicInfo() {
        // Compares as strings. A numeric user id of 42 becomes "42" and matches a current id of
        // "42".
        ownDynamic = ImClient.getInstance().getUserId().equals(currentDynamic.getUserId() + "");
        view.setOwner(ownDynamic);
        view.setAvatar(currentDynamic.getPhoto());
        DynamicContent content = currentDynamic.getDynamicContent();

        // Stores an empty DynamicContent on the dynamic, so later calls such as shareDynamic,
        // openForward and updateImages read a non-null content.
        if (content == null) {
            content = new DynamicContent();
            currentDynamic.setDynamicContent(content);
        }

        List<UserDynamic.ImageListBean> imageList = content.getImageList();
        boolean isShowMedia = true;

        // Picks the notification thumbnail: the video cover first, otherwise the first image. With
        // neither, imageUrl keeps its earlier value.
        if (null != content.getVideo()) {
            mediaType = 1;
            imageUrl = content.getVideo().getImage();
        } else if (null != imageList && imageList.size() > 0) {
            imageUrl = imageList.get(0).getImage();
        }
        view.setContent(content.getContent());
        view.setUserName(currentDynamic.getUserName());
        view.setTime(currentDynamic.getCreateTime());

        view.showLikeCount(currentDynamic.getPraiseNum(), currentDynamic.getPraised() == 1);
        view.setCommentCount(currentDynamic.getReplyNum());
        view.showTags(currentDynamic);

        DynamicContent.ForwardBean forward = null;

        if (null != content) {
            forward = content.getForward();
        }

        if (forward != null) {
            // This local mediaType shadows the field, so a forward's media type never changes the
            // mediaType sent with comment notifications.
            int mediaType = forward.getMediaType();
            // A forwarded dynamic shows the share count with its first flag false. An original
            // dynamic shows it with the flag true and hides the forward block.
            view.showShareCount(false, currentDynamic.isShared(), currentDynamic.getShareNum());
            view.showForward(true, mediaType, forward.getContent(), forward.getImageName());
        } else {
            view.showShareCount(true, currentDynamic.isShared(), currentDynamic.getShareNum());
            view.showForward(false, 0, null, null);
        }
        // Repeats the ownership test from the top of the method and hides the more menu on the
        // user's own dynamic.
        final boolean isOwnDynamic = TextUtils.equals(String.valueOf(currentDynamic.getUserId()), ImClient.getInstance().getUserId());
        if (isOwnDynamic) {
            view.setMoreVisibility(View.GONE);
        } else {
            view.setMoreVisibility(View.VISIBLE);
        }
        //来源于第三方的动态
        DynamicContent.ThirdBean third = content.getThird();
        // A third-party source always shows its name. Type 2 replaces the text with web content
        // from content_url and suppresses the image and video block.
        if (null != third) {
            view.showThirdSource("来源于" + third.source_name);
            if (third.type == 2) {
                view.setContent("");
                view.initThirdSourceLink();
                String content_url = third.getContent_url();
                view.showWebContent(content_url);
                isShowMedia = false;
            }
        }
        if (isShowMedia) {
            view.showMedia(imageList, content.getVideo());
        }
        // Binding always ends with a reply load, so each bind refreshes the reply list.
        loadReplies();
    }

    @Override
    public Disposable deleteDynamic() {
        Disposable disposable = null;

        if (ownDynamic) {
            view.showLoading("删除中...");

            BaseApiSubscriber<DeleteDynamicResponse> observer = new BaseApiSubscriber<DeleteDynamicResponse>(view) {
                @Override
                public void onHandlerSuccess(DeleteDynamicResponse response) {
                    onDeleteSuccess(response);
                }

                // Runs on the main thread after the io-thread step below has already removed the
                // local row, and tells the view the dynamic is gone.
                public void onDeleteSuccess(DeleteDynamicResponse response) {
                    Logger.verbose(TAG, "删除动态 :" + response);
                    if (null != view) {
                        changed = true;
                        view.onDynamicDeleted(dynamicId);
                    }
                }

                @Override
                public void onHandlerError(int code, String message) {
                    if (null != view) {
                        view.showToast("删除失败");
                    }
                }
            };

            DeleteDynamicRequest request = DynamicRequestFactory.createDeleteDynamicRequest(ImClient.getInstance().getUserId(), currentDynamic.getDynamicId());
            // doOnNext runs on the io thread before the main-thread subscriber. The success hook
            // there removes the dynamic from DynamicDb and calls publishDynamicSimple with a null
            // third argument, so the local cleanup is done before the view is told.
            dynamicRepository.deleteDynamic(view.getContext(), request, ImClient.getInstance().getUserName()).observeOn(Schedulers.io()).doOnNext(new BaseConsumer<ApiResult>() {
                @Override
                protected void onSuccess(ApiResult response) {
                    onDeleteSuccess((DeleteDynamicResponse) response);
                }

                protected void onDeleteSuccess(DeleteDynamicResponse response) {
                    DynamicDb.getInstance().deleteByDynamicId(dynamicId);
                    dynamicRepository.publishDynamicSimple(ImClient.getInstance().getUserId(), currentDynamic.getDynamicId(), null);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
            disposable = observer;
        }

        return disposable;
    }

    @Override
    public void loadReplies() {
        Observable.just(ImClient.getInstance().getUserId()).subscribeOn(Schedulers.io()).map(new Function<String, List<DynamicReply>>() {
            @Override
            public List<DynamicReply> apply(String userId) throws Exception {
                int replyCount = 100;
                List<DynamicCommentTable> tables = DynamicCommentDb.getInstance().listReplies(userId, dynamicId + "", 0, replyCount);
                List<DynamicReply> result = new ArrayList<>();
                if (null != tables) {
                    for (DynamicCommentTable temp : tables) {
                        DynamicReply reply = DynamicCommentDb.toReply(temp);
                        result.add(reply);
                    }
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<DynamicReply>>() {
            @Override
            public void accept(List<DynamicReply> replies) throws Exception {
                if (null == view) {
                    return;
                }
                BaseDynamicInfoPresenter.this.replies.clear();
                if (replies != null)
                    BaseDynamicInfoPresenter.this.replies.addAll(replies);
                view.showReplies(BaseDynamicInfoPresenter.this.replies);
                refreshReplies();
            }
        }, new Consumer<Throwable>() {
            // A failed local read still falls through to the server refresh, as long as the view
            // is alive.
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.warn(TAG, " load dynamic reply error :" + throwable);
                if (null != view) {
                    refreshReplies();
                }
            }
        });
    }

    private void refreshReplies() {
        // Asks for up to 100 replies anchored at the dynamic's creation time, with an empty string
        // argument.
        DynamicAllReplyRequest request = DynamicRequestFactory.createAllReplyRequest(currentDynamic.getDynamicId(),
                currentDynamic.getCreateTime(), "", 100);
        dynamicRepository.getAllReply(request, ImClient.getInstance().getUserName())
                .subscribeOn(Schedulers.io())
                .map(dynamicRepository.createAllReplyMapper(currentDynamic.getDynamicId() + ""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DynamicReply>>() {
                    @Override
                    public void accept(List<DynamicReply> replies) throws Exception {
                        // Replaces the shown list with the server's result. On error it only logs,
                        // so the locally loaded replies stay visible.
                        BaseDynamicInfoPresenter.this.replies.clear();
                        if (replies != null)
                            BaseDynamicInfoPresenter.this.replies.addAll(replies);
                        view.showReplies(BaseDynamicInfoPresenter.this.replies);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.warn(TAG, " load dynamic reply error :" + throwable);
                    }
                });
    }

    @Override
    public void loadMoreReplies() {
        // Pages only after at least 20 replies are loaded. The last reply's time is the cursor and
        // up to 40 more are requested. With 19 or fewer replies, nothing is sent.
        if (null != replies && replies.size() >= 20) {
            DynamicReply temp = replies.get(replies.size() - 1);

            BaseApiSubscriber<DynamicAllReplyResponse> observer = new BaseApiSubscriber<DynamicAllReplyResponse>(view) {
                @Override
                public void onHandlerSuccess(DynamicAllReplyResponse response) {
                    onLoadMoreSuccess(response);
                }

                public void onLoadMoreSuccess(DynamicAllReplyResponse response) {
                    Logger.verbose(TAG, "---load more reply---" + view + "," + response);
                    if (null != view) {
                        // The server page goes into both the presenter's list and the view, so
                        // later indexes from deleteReply line up with the view.
                        replies.addAll(response.getDynamicReply());
                        view.appendReplies(response.getDynamicReply());
                    }
                }

                // On failure the presenter's list is left unchanged and the view gets a null list.
                @Override
                public void onHandlerError(int code, String message) {
                    if (null != view) {
                        view.appendReplies((List<DynamicReply>) null);
                    }
                }
            };

            DynamicAllReplyRequest request = DynamicRequestFactory.createAllReplyRequest(currentDynamic.getDynamicId(), temp.getReplyTime(),
                    "", 40);
            dynamicRepository.getAllReply(request, ImClient.getInstance().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    @Override
    public void sendComment() {
        final String content = view.getInputText();

        // Blank input, or no dynamic yet, sends nothing and gives no feedback.
        if (!TextUtils.isEmpty(content) && null != currentDynamic) {
            // Captures the reply target at send time, so the stored reply and the notification use
            // the user being answered when the request left. A later setReplyTarget call does not
            // change them.
            final String atUserId = replyAtUserId;
            if (!TextUtils.isEmpty(replyAtUserId)) {
            }
            // Sends the commenter, the dynamic, its owner's id, the text and the reply target in
            // one request. The target is read from the field at send time.
            dynamicRepository.addDynamicReply(view.getContext(), DynamicRequestFactory.createReplyRequest(ImClient.getInstance().getUserId(),
                    currentDynamic.getDynamicId(), currentDynamic.getUserId() + "", content, replyAtUserId), ImClient.getInstance().getUserName(), new BaseApiSubscriber<AddDynamicReplyResponse>(view) {
                @Override
                public void onHandlerSuccess(AddDynamicReplyResponse response) {
                    onCommentSuccess(response);
                }

                public void onCommentSuccess(AddDynamicReplyResponse response) {
                    Logger.verbose(TAG, response + "");
                    // The type is chosen from replyAtUserId as it is when the response arrives: 1
                    // with no target, 2 with one. The reply's target id uses atUserId, captured at
                    // send time.
                    int type = 1;
                    if (TextUtils.isEmpty(replyAtUserId)) {
                        EventReporter.reportDynamicReply(true, "info评论");
                        type = 1;
                    } else {
                        type = 2;
                        EventReporter.reportDynamicReply(true, "info回复");
                    }
                    if (null != view) {
                        changed = true;
                        currentDynamic.addReply();
                        // The local reply is built only if the current user's profile is found.
                        // With no profile, the count still goes up but nothing is added to the
                        // list and no notification is sent.
                        if (null != userRepository) {
                            String userId = ImClient.getInstance().getUserId();
                            ImUserInfoTable user = userRepository.getUserInfo(userId);
                            if (null != user) {
                                DynamicReply data = new DynamicReply();
                                data.setDynamicReplyId(response.getReplyId());
                                data.setDynamicId(currentDynamic.getDynamicId());
                                data.setReplyAtUserId(atUserId);
                                data.setReplyContent(content);
                                data.setReplyUserId(Integer.valueOf(userId));
                                data.setReplyUserName(user.getUserName());
                                data.setReplyPhoto(user.getPhoto());
                                // The target name is read from the field when the response
                                // arrives, not captured at send time.
                                data.setReplyAtUserName(BaseDynamicInfoPresenter.this.replyAtUserName);

                                replies.add(data);
                                if (null == dynamicReplies) {
                                    dynamicReplies = new ArrayList<>();
                                }
                                // Attaches the reply list (created empty if missing) to the
                                // dynamic, so the caller receives a non-null list.
                                currentDynamic.setDynamicReplies(dynamicReplies);
                                view.addReply(currentDynamic.getReplyNum(), data);
                                List<DynamicReply> replies = new ArrayList<>(1);
                                replies.add(data);
                                // Posts a single-element "action_reply_change_add" so other
                                // listeners on the bus can add the same reply.
                                ImClient.getInstance().getEventBus().post(new DynamicActions(currentDynamic.getDynamicId(), "action_reply_change_add", replies));
                            }
                            if (null != user) {
                                sendCommentNotify(type, response.getReplyId(), atUserId, user.getUserName(), user.getPhoto(), content);
                            }
                        }
                    }
                }

                @Override
                public void onHandlerError(int code, String message) {
                    super.onHandlerError(code, message);
                }
            });
        }
    }

    /**
     * type is 1 for a comment, 2 for a reply and 3 for a first praise, as passed by sendComment
     * and checkFirstPraised.
     */
    private void sendCommentNotify(int type, int replyId, String atUserId, String userName, String photo,
                                   String content) {
        // Skips with a warning after destroy has nulled the repository, or before any dynamic
        // exists.
        if (null == dynamicRepository || null == currentDynamic) {
            Logger.warn(TAG, " error data is null ==> model:" + dynamicRepository + ",info:" + currentDynamic);
        } else {
            String userId = ImClient.getInstance().getUserId();

            // The current user id is passed as the first two arguments. The thumbnail and
            // mediaType come from bindDynamicInfo, so a notification sent before binding carries
            // their defaults.
            dynamicRepository.publishComment(userId, userId, type, currentDynamic.getDynamicId(), replyId,
                    userName, photo, content, imageUrl, atUserId, mediaType, new ResponseCallback<PublishCommentRequest, PublishCommentResponse>(view) {
                        @Override
                        public void success(PublishCommentResponse response) {
                            super.success(response);
                            onPublishSuccess(response);
                        }

                        public void onPublishSuccess(PublishCommentResponse response) {
                            EventReporter.reportDynamicReply(true, "info评论推送");
                        }

                        @Override
                        public void error(PublishCommentResponse response) {
                            super.error(response);
                            onPublishError(response);
                        }

                        public void onPublishError(PublishCommentResponse response) {
                            Logger.warn(TAG, " 发布评论通知失败--->" + response);
                            EventReporter.reportDynamicReply(false, "info评论推送失败");
                        }
                    });
        }

    }

    @Override
    public void togglePraise() {
        // Ignored while a previous praise request is still in flight. A praised value of 1 cancels
        // the praise, and any other value sends one.
        if (!praising && null != currentDynamic) {
            praising = true;
            if (1 == currentDynamic.getPraised()) {
                cancelPraise();
            } else {
                sendPraise();
            }
        }
    }

    @Override
    public void setReplyTarget(String replyAtUserId, String replyAtUserName) {
        // Passing an empty id turns the next send back into a plain comment, and showReplyAtHint
        // is not called again here.
        this.replyAtUserId = replyAtUserId;
        this.replyAtUserName = replyAtUserName;
    }

    @Override
    public Disposable deleteReply(final int index, DynamicReply reply) {
        view.showLoading("删除中...");
        BaseApiSubscriber<DeleteReplyResponse> observer = new BaseApiSubscriber<DeleteReplyResponse>(view) {
            @Override
            protected void onHandlerSuccess(DeleteReplyResponse response) {
                onDeleteReplySuccess(response);
            }

            protected void onDeleteReplySuccess(DeleteReplyResponse response) {
                changed = true;
                currentDynamic.deleteReply();
                // An out-of-range index skips the list removal but still decrements the count and
                // updates the view. dynamicReplies removes by equality, not by index.
                if (null != BaseDynamicInfoPresenter.this.replies && index < BaseDynamicInfoPresenter.this.replies.size()) {
                    BaseDynamicInfoPresenter.this.replies.remove(index);
                }
                if (null != dynamicReplies) {
                    dynamicReplies.remove(reply);
                }
                if (null != view) {
                    view.removeReplyAt(index);
                    view.setCommentCount(currentDynamic.getReplyNum());
                }
                List<DynamicReply> replies = new ArrayList<>(1);
                replies.add(reply);
                // Posts the removed reply as "action_reply_change_delete" for other listeners.
                ImClient.getInstance().getEventBus().post(new DynamicActions(currentDynamic.getDynamicId(), "action_reply_change_delete", replies));
            }
        };

        DeleteReplyRequest request = DynamicRequestFactory.createDeleteReplyRequest(ImClient.getInstance().getUserId(), reply.getDynamicReplyId());
        dynamicRepository.deleteReply(view.getContext(), request, ImClient.getInstance().getUserName()).subscribe(observer);
        return observer;
    }

    @Override
    public void updateImages(int position, ArrayList<UserDynamic.ImageListBean> images) {
        changed = true;
        this.position = position;
        currentDynamic.getDynamicContent().setImageList(images);
        if (null != this.view) {
            boolean isCurrentPost = currentDynamic.getPraised() == 1;
            view.showLikeCount(currentDynamic.getPraiseNum(), isCurrentPost);
        }
    }

    @Override
    public Intent getUserCardIntent() {
        // 4:自己 2:好友 3:非好友
        int type = 3;
        // The current user's own dynamic always gets type 4, even if a friend check would match.
        if (ownDynamic) {
            type = 4;
        } else if (userRepository.isFriend(ImClient.getInstance().getUserId(), currentDynamic.getUserId() + "")) {
            type = 2;
        }
        return IntentFactory.createBusinessCardIntent(view.getContext(), type, currentDynamic.getUserId() + "", false);
    }

    @Override
    public Intent buildReplyIntent(DynamicReply data) {
        Intent intent;
        int replyUserId = data.getReplyUserId();
        String currentUserId = ImClient.getInstance().getUserId();
        String replyUser = replyUserId + "";

        // Type codes as in getUserCardIntent: 4 for the current user, 2 for a friend, 3 for anyone
        // else.
        int type = currentUserId.equals(replyUser) ? 4
                : userRepository.isFriend(currentUserId, replyUser) ? 2
                : 3;
        intent = IntentFactory.createBusinessCardIntent(view.getContext(), type, replyUser, false);

        return intent;
    }

    @Override
    public Dynamic getDynamic() {
        return currentDynamic;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean isChanged() {
        return changed;
    }

    @Override
    public Intent fillResultIntent(Intent result) {
        if (null != currentDynamic) {
            currentDynamic.setDynamicReplies(dynamicReplies);
            result.putExtra("dynamicListPosition", position);
            result.putExtra("dynamicDelete", deleted);
        }
        return result;
    }

    @Override
    public IImageInfo getImageInfo() {
        return imageInfo;
    }

    @Override
    public void setImageInfo(IImageInfo info) {
        imageInfo = info;
    }

    @Override
    public void attend(View view) {

    }

    @Override
    public void showTitle() {
        view.setTitle(null != currentDynamic ? currentDynamic.getUserName() : "");
    }

    @Override
    public void hideTitle() {
        view.setTitle("");
    }

    @Override
    public void openForward() {
        DynamicContent content = currentDynamic.getDynamicContent();
        DynamicContent.ForwardBean forward = content.getForward();
        if (forward.getType() != 0) {
            view.openUserSpace(forward.getForwardId());
        } else {
            UserDynamic d = new UserDynamic();
            // A non-numeric forward id is logged and leaves the id unset, and the dynamic is still
            // opened.
            try {
                d.setDynamicId(Integer.valueOf(currentDynamic.getDynamicContent().getForward().getForwardId()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            view.openForwardDynamic(d, 0, null, true);
        }
    }

    @Override
    public void shareDynamic() {
        // Reads content from the dynamic, which bindDynamicInfo made non-null.
        DynamicContent content = currentDynamic.getDynamicContent();
        // 1 为视频,0 为图文
        int type = 1;
        List<String> imageList = null;
        // A video shares its cover image alone. Otherwise each image's small version is shared,
        // and with no images the list stays null.
        if (null != content.getVideo()) {
            imageList = new ArrayList<>(1);
            imageList.add(content.getVideo().getImage());
        } else {
            List<UserDynamic.ImageListBean> tempList = content.getImageList();
            if (null != tempList && tempList.size() > 0) {
                imageList = new ArrayList<>(tempList.size());
                for (UserDynamic.ImageListBean bean : tempList) {
                    imageList.add(bean.getSmallImage());
                }
            }
            type = 0;
        }


        view.openShare(ImClient.getInstance().getUserId(), currentDynamic.getUserId() + "",
                type, currentDynamic.getDynamicId(), content.getContent(), imageList, currentDynamic.getPhoto());
    }

    /**
     * A praise goes through the same addDynamicReply call as a comment, using a praise request, so
     * its response carries a reply id.
     */
    private void sendPraise() {
        dynamicRepository.addDynamicReply(view.getContext(), DynamicRequestFactory.createPraiseRequest(ImClient.getInstance().getUserId(),
                currentDynamic.getDynamicId(), currentDynamic.getUserId() + ""), ImClient.getInstance().getUserName(), new BaseApiSubscriber<AddDynamicReplyResponse>(view) {
            @Override
            public void onHandlerSuccess(AddDynamicReplyResponse response) {
                onPraiseSuccess(response);
            }

            @Override
            public void onHandlerError(int code, String message) {
                praising = false;
                if (null != view) {
                    view.showToast("点赞失败");
                }
                Logger.warn(TAG, " 点赞失败:" + code + "," + message);
                EventReporter.reportDynamicPraise(false, true);
            }

            // The view gets the count returned by addPraise, after praised has been set to 1.
            // praising is cleared even if the view is gone. Then checkFirstPraised decides whether
            // to notify, and a praise change of true goes out on the bus.
            public void onPraiseSuccess(AddDynamicReplyResponse response) {
                Logger.verbose(TAG, "点赞 ==> " + response);
                if (null != view) {
                    changed = true;
                    currentDynamic.setPraised(1);
                    view.showLikedCount(currentDynamic.addPraise());
                }
                EventReporter.reportDynamicPraise(true, true);
                praising = false;
                checkFirstPraised(response.getReplyId());
                ImClient.getInstance().getEventBus().post(new DynamicActions(currentDynamic.getDynamicId(), "action_praise_change", true));
            }
        });
    }

    private void cancelPraise() {
        // Captures the id once so both the request and the later bus post use the same dynamic.
        final int dynamicId = currentDynamic.getDynamicId();
        dynamicRepository.deletePraise(view.getContext(), DynamicRequestFactory.createDeletePraiseRequest(ImClient.getInstance().getUserId(), dynamicId),
                ImClient.getInstance().getUserName(), new BaseApiSubscriber<DeletePraiseResponse>(view) {
            @Override
            public void onHandlerSuccess(DeletePraiseResponse response) {
                onCancelPraiseSuccess(response);
            }

            @Override
            public void onHandlerError(int code, String message) {
                praising = false;
                Logger.warn(TAG, " 取消点赞失败:" + message);
                if (null != view) {
                    view.showToast("取消失败");
                }
                EventReporter.reportDynamicPraise(false, false);
            }

            // Mirrors onPraiseSuccess: it sets praised to 0, shows the count from deletePraise,
            // clears praising and posts a praise change of false. No notification is sent.
            public void onCancelPraiseSuccess(DeletePraiseResponse response) {
                if (null != view) {
                    changed = true;
                    currentDynamic.setPraised(0);
                    view.showUnlikedCount(currentDynamic.deletePraise());
                }
                EventReporter.reportDynamicPraise(true, false);
                praising = false;
                ImClient.getInstance().getEventBus().post(new DynamicActions(currentDynamic.getDynamicId(), "action_praise_change", false));
            }
        });
    }

    /**
     * After a praise, asks the server whether it was this user's first praise of the dynamic. Only
     * a successful first praise sends a type 3 notification, with empty text and the current reply
     * target.
     */
    private void checkFirstPraised(final int replyId) {
        if (null != dynamicRepository) {
            dynamicRepository.checkFirstPraised(view.getContext(), DynamicRequestFactory.createCheckFirstPraisedRequest(replyId),
                    ImClient.getInstance().getUserName(), new BaseApiSubscriber<CheckFirstPraisedResponse>(view) {
                @Override
                public void onHandlerSuccess(CheckFirstPraisedResponse response) {
                    onFirstPraisedSuccess(response);
                }

                public void onFirstPraisedSuccess(CheckFirstPraisedResponse response) {
                    if (response.isSuccess() && response.isFirstPraised()) {
                        ImUserInfoTable temp = ImClient.getInstance().getUserManager().getCurrentUser();
                        if (null != temp) {
                            sendCommentNotify(3, replyId, replyAtUserId, temp.getUserName(), temp.getPhoto(), "");
                        } else {
                            Logger.warn(TAG, " error == > userInfo is null !");
                        }
                        EventReporter.reportDynamicReply(true, null != temp ? "info首次点赞,发送通知" : "info首次点赞,user = null");
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNewNotify(Event.HasNewDynamic event) {
        Logger.verbose(TAG, "---receive new dynamic news --> " + event);
        DynamicNoticeTable data = event.getData();
        if (null != data && currentDynamic.getDynamicId() == (data.getDynamicId())) {
            changed = true;
            int type = data.getType();
            // 1:评论 2:回复 3:点赞
            switch (type) {
                case 1:
                case 2:
                    if (null != view) {
                        currentDynamic.addReply();
                        // The notice's user id must parse as an integer. The sender's friend
                        // status decides whether the reply is also added to dynamicReplies.
                        boolean isMyFriend = userRepository.isFriend(ImClient.getInstance().getUserId(), data.getUserId());
                        DynamicReply reply = new DynamicReply();
                        reply.setDynamicReplyId(data.getDynamicReplyId());
                        reply.setDynamicId(currentDynamic.getDynamicId());
                        reply.setReplyAtUserId(data.getReplyAtUserId());
                        reply.setReplyContent(data.getContent());
                        reply.setReplyUserId(Integer.valueOf(data.getUserId()));
                        reply.setReplyUserName(data.getUserName());
                        reply.setReplyPhoto(data.getUserPhoto());
                        replies.add(reply);
                        if (isMyFriend && null != dynamicReplies) {
                            dynamicReplies.add(reply);
                        }
                        view.addReply(currentDynamic.getReplyNum(), reply);
                    }
                    break;
                case 3:
                    // A praise notice only adds one to the shown count. It does not change
                    // praised, since the praise came from another user.
                    if (null != view) {
                        view.showLikedCount(currentDynamic.addPraise());
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
