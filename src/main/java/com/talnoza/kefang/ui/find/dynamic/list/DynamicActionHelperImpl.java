/*
 * Turns list-item actions into requests through DynamicRepository and UserRepository, then changes
 * the dynamic's fields, local caches and event reports from the result. Praise and unpraise flip
 * the praised flag and its counter. deleteReply and addDynamicReply keep the reply count and the
 * reply list in step. followAuthor stores an attention row in AttentionCache. share and
 * showMoreMenu send no request; they open ShareActivity or a popup. Every request reads the
 * current user's id or name from ImClient at call time, so the values sent belong to whoever is
 * current at that moment.
 */
package com.talnoza.kefang.ui.find.dynamic.list;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.AddAttentionRequest;
import com.talnoza.imkit.bean.protocol.AddAttentionResponse;
import com.talnoza.imkit.bean.protocol.PublishCommentRequest;
import com.talnoza.imkit.bean.protocol.PublishCommentResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.db.cache.AttentionCache;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.api.DynamicRequestFactory;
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
import com.talnoza.kefang.ui.tag.TagCache;
import com.talnoza.kefang.widget.SkipReportPopup;
import com.talnoza.share.ui.ShareActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions on one dynamic item: each applies the server result to the given dynamic, then notifies
 * the callback, which may be null. Between setReplyTarget and addDynamicReply the instance keeps a
 * pending reply target, so one instance serves one reply flow at a time.
 */
public class DynamicActionHelperImpl<Dynamic extends BaseDynamic> implements DynamicActionHelper<Dynamic> {

    private static final String TAG = "BaseDynamicActions";
    /**
     * Both repositories are created with the helper and never replaced. userQuery serves both the
     * follow request and the local user lookup in addDynamicReply.
     */
    private final DynamicRepository dynamicRepository = new DynamicRepository();
    private final UserRepository userQuery = new UserRepository();
    /**
     * Written only by setReplyTarget and never cleared. A second addDynamicReply without a new
     * target therefore answers the same user again.
     */
    private PendingReply pendingReply;

    /**
     * Does nothing in this implementation.
     */
    @Override
    public void refreshDynamic(Dynamic dynamic) {
    }

    /**
     * userId goes first and the author's numeric id, turned into a string, goes second. Both paths
     * that count as success set followType to 1 on the dynamic passed in.
     */
    @Override
    public void followAuthor(final Dynamic dynamic, final String userId, final DynamicCallback<ApiResult, Dynamic> callback) {
        // The request sent here is a follow (add-attention) request for the dynamic's author.
        userQuery.addAttention(userId, dynamic.getUserId() + "", new ResponseCallback<AddAttentionRequest, AddAttentionResponse>() {
            @Override
            public void error(AddAttentionResponse objectError) {
                super.error(objectError);
                // The failure is reported before the callback check, so it is recorded even when
                // callback is null. The 654 case below is still reported as a failure.
                EventReporter.reportAttention(false, true);
                if (callback != null) {
                    // This error code is handled like success: the dynamic is marked as followed
                    // and onSuccess is called, but nothing is written to AttentionCache.
                    if (objectError != null && objectError.getCode() == 654) { // 已关注
                        dynamic.setFollowType(1);
                        callback.onSuccess(null, dynamic);
                    } else {
                        // Every other failure, including a null response, reaches the callback as
                        // code -1 with a null message. The server's own code and text are not
                        // passed on.
                        callback.onError(-1, null);
                    }
                }
            }

            @Override
            public void success(AddAttentionResponse obj) {
                super.success(obj);
                AddAttentionResponse.Response attResp = obj.getData();
                // When the response carries no data, nothing is cached and the callback is not
                // called.
                if (attResp != null) {
                    dynamic.setFollowType(1);
                    // The row ties the current user to the author. Name and photo come from the
                    // dynamic, and the stranger and link ids come from the response.
                    ImAttentionTable attentionTable = new ImAttentionTable();
                    attentionTable.setUserId(ImClient.getInstance().getUserId());
                    attentionTable.setStrangerPhoto(dynamic.getPhoto());
                    attentionTable.setStrangerName(dynamic.getUserName());
                    // A fresh follow starts with recover chat time 0 and attention status 1.
                    attentionTable.setRecoverChatTime(0L);
                    attentionTable.setStrangerId(attResp.getStrangerId());
                    attentionTable.setAttentionStatus(1);
                    attentionTable.setStrangerLinkId(attResp.getStrangerLinkId());
                    // The entry's creation time comes from the response time string, not from the
                    // local clock.
                    attentionTable.setCreateTime(DateUtils.parseIsoMillis(obj.getTime()));
                    // Caches the new follow so that other listeners see it without a reload.
                    AttentionCache.getInstance().insertOrReplaceAndNotify(attentionTable);

                    EventReporter.reportAttention(true, true);

                    if (callback != null) {
                        // The response is passed as null here and in the 654 branch, so callers
                        // must read the result from the dynamic, not from the response.
                        callback.onSuccess(null, dynamic);
                    }
                }
            }
        });
    }

    /**
     * compressionType is 1 for a video cover, 0 for an image list, and depends on covertype for
     * third-party content. imgList stays null when there is nothing to show.
     */
    @Override
    public void share(Dynamic dynamic, Activity activity) {
        DynamicContent content = dynamic.getDynamicContent();
        List<String> imgList = null;
        int compressionType;
        // Video takes priority over third-party content, which takes priority over the image list.
        // Only one branch runs, and each one sets compressionType.
        if (content.getVideo() != null) {
            imgList = new ArrayList<>(1);
            // A video contributes a single image, the one getImage returns.
            imgList.add(content.getVideo().getImage());
            compressionType = 1;
        } else if (content.getThird() != null) {
            DynamicContent.ThirdBean third = content.getThird();
            // TextUtils.equals accepts null, so a missing covertype gives 1.
            compressionType = TextUtils.equals(third.covertype, "image") ? 0 : 1;
            imgList = new ArrayList<>(1);
            // Third-party content always gives a one-element list, holding whatever getCover
            // returns.
            imgList.add(third.getCover());
        } else {
            // Plain dynamics use type 0 whether or not they have images.
            compressionType = 0;
            List<UserDynamic.ImageListBean> imageList = content.getImageList();
            if (imageList != null && imageList.size() > 0) {
                imgList = new ArrayList<>(imageList.size());
                // Example: three images give a three-element list of small images, in the same
                // order.
                for (UserDynamic.ImageListBean bean : imageList) {
                    // Sharing uses the small images, while publishComment uses the full image.
                    imgList.add(bean.getSmallImage());
                }
            }
        }
        // The first id sent is the current user's. The author id is sent later as a string, next
        // to the author's photo.
        ShareActivity.start(activity, ImClient.getInstance().getUserId(), dynamic.getDynamicId(), content.getContent(), imgList, dynamic.getPhoto(), String.valueOf(dynamic.getUserId()), 1, compressionType);
    }

    /**
     * The success path marks the dynamic praised and increments its praise count.
     */
    @Override
    public void praise(final Dynamic dynamic, Context mContext, final DynamicCallback<AddDynamicReplyResponse, Dynamic> callback) {
        // The praise request carries the current user, the dynamic id and the author id as a
        // string. The current user name goes to the repository as a separate argument.
        dynamicRepository.addDynamicReply(mContext, DynamicRequestFactory.createPraiseRequest(ImClient.getInstance().getUserId(), dynamic.getDynamicId(), dynamic.getUserId() + ""), ImClient.getInstance().getUserName(), new BaseApiSubscriber<AddDynamicReplyResponse>() {
            @Override
            public void onHandlerSuccess(AddDynamicReplyResponse obj) {
                // onHandlerSuccess only delegates, so handleSuccess holds the whole success path.
                handleSuccess(obj);
            }

            @Override
            public void onHandlerError(int code, String msg) {
                // The second argument is true here and false in deletePraise, which keeps praise
                // and unpraise apart in reports.
                EventReporter.reportDynamicPraise(false, true);

                if (callback != null) {
                    // The server's code and message are passed through unchanged.
                    callback.onError(code, msg);
                }
            }

            public void handleSuccess(AddDynamicReplyResponse obj) {
                Logger.verbose(TAG, "点赞 ==> " + obj);

                // The flag and the count are changed only after the server confirms, so a failed
                // request leaves the dynamic unchanged.
                dynamic.setPraised(1);
                dynamic.addPraise();

                // The success report comes after the dynamic is updated and before the callback
                // runs.
                EventReporter.reportDynamicPraise(true, true);

                if (callback != null) {
                    callback.onSuccess(obj, dynamic);
                }
            }
        });
    }

    @Override
    public void deletePraise(final Dynamic dynamic, Context mContext, final DynamicCallback<DeletePraiseResponse, Dynamic> callback) {
        // Unlike praise, this request holds only the current user and the dynamic id, with no
        // author id.
        dynamicRepository.deletePraise(mContext, DynamicRequestFactory.createDeletePraiseRequest(ImClient.getInstance().getUserId(), dynamic.getDynamicId()), ImClient.getInstance().getUserName(), new BaseApiSubscriber<DeletePraiseResponse>() {
            @Override
            public void onHandlerSuccess(DeletePraiseResponse obj) {
                handleSuccess(obj);
            }

            @Override
            public void onHandlerError(int code, String msg) {
                EventReporter.reportDynamicPraise(false, false);

                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            // This mirrors the praise path: the flag is cleared and the count is decremented only
            // after the server confirms.
            public void handleSuccess(DeletePraiseResponse obj) {
                dynamic.setPraised(0);
                dynamic.deletePraise();

                EventReporter.reportDynamicPraise(true, false);

                if (callback != null) {
                    callback.onSuccess(obj, dynamic);
                }
            }
        });
    }

    /**
     * The request is built from replyId alone. The dynamic is only passed back through the
     * callback.
     */
    @Override
    public void checkFirstPraise(final Dynamic dynamic, int replyId, Context mContext,
                                 final DynamicCallback<CheckFirstPraisedResponse, Dynamic> callback) {
        // Neither path changes the dynamic or any cache. The response is handed to the callback as
        // received.
        dynamicRepository.checkFirstPraised(mContext, DynamicRequestFactory.createCheckFirstPraisedRequest(replyId), ImClient.getInstance().getUserName(),
                new BaseApiSubscriber<CheckFirstPraisedResponse>() {
                    @Override
                    public void onHandlerSuccess(CheckFirstPraisedResponse obj) {
                        handleSuccess(obj);
                    }

                    public void handleSuccess(CheckFirstPraisedResponse obj) {

                        // The event is reported only for a first praise, and its text records
                        // whether the current user was available.
                        if (obj.isFirstPraised()) {
                            // getCurrentUser is read only to choose the report text. A null user
                            // does not stop the callback.
                            EventReporter.reportDynamicReply(true, ImClient.getInstance().getUserManager().getCurrentUser() == null
                                    ? "list首次点赞,user = null" : "list首次点赞,发送通知");
                        }

                        if (callback != null) {
                            callback.onSuccess(obj, dynamic);
                        }
                    }

                    // No event is reported on error; the only event here is the first-praise
                    // report in the success path.
                    @Override
                    public void onHandlerError(int code, String msg) {
                        super.onHandlerError(code, msg);

                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }

    /**
     * The current user is sent as both of the first two ids. Without a current user or dynamic
     * content, the call only logs and the callback is never invoked.
     */
    @Override
    public void publishComment(Dynamic dynamic,
                               Context mContext,
                               int type,
                               int replyId,
                               String content,
                               String atUserId,
                               final ResponseCallback<PublishCommentRequest, PublishCommentResponse> callback) {

        ImUserInfoTable userInfo = ImClient.getInstance().getUserManager().getCurrentUser();
        // dc may be null, but dynamic itself is dereferenced here, so callers must not pass a null
        // dynamic.
        DynamicContent dc = dynamic.getDynamicContent();
        if (userInfo != null && dc != null) {

            // The cover starts as an empty string rather than null, so text-only and third-party
            // dynamics still send a string.
            String coverImage = "";
            List<UserDynamic.ImageListBean> imgList = dc.getImageList();
            // The cover is taken from the video first, then from the first image. Third-party
            // content keeps an empty cover and type 0.
            int compressionType = 0;

            // Example: a video dynamic gives the video image and type 1. A dynamic with images
            // gives the first full image and type 0. A dynamic with neither keeps the empty cover
            // and type 0.
            if (dc.getVideo() != null) {
                compressionType = 1;
                coverImage = dc.getVideo().getImage();
            } else if (imgList != null && imgList.size() > 0) {
                // The full image is used here, unlike share, which takes small images.
                coverImage = imgList.get(0).getImage();
            }

            // Argument order: the user id twice, then comment type, dynamic id, reply id, user
            // name, photo, text, cover, at-user id and compression type.
            dynamicRepository.publishComment(userInfo.getUserId(),
                    userInfo.getUserId(),
                    type,
                    dynamic.getDynamicId(),
                    replyId,
                    userInfo.getUserName(),
                    userInfo.getPhoto(),
                    content,
                    coverImage,
                    atUserId,
                    compressionType,
                    new ResponseCallback<PublishCommentRequest, PublishCommentResponse>() {
                        @Override
                        public void error(PublishCommentResponse objectError) {
                            super.error(objectError);

                            Logger.warn(TAG, " 发布评论通知失败--->" + objectError);
                            // Both paths report with true as the first argument. Only the text
                            // tells a failed push from a sent one.
                            EventReporter.reportDynamicReply(true, "list发送评论推送失败");
                            if (callback != null) {
                                // The caller's callback receives the same response object, on
                                // failure and on success alike.
                                callback.error(objectError);
                            }
                        }

                        @Override
                        public void success(PublishCommentResponse obj) {
                            super.success(obj);
                            EventReporter.reportDynamicReply(true, "list发送评论推送");
                            if (callback != null) {
                                callback.success(obj);
                            }
                        }
                    });
        } else {
            // The log text names only userInfo, though a null dc also ends up here.
            Logger.warn(TAG, " error == > userInfo is null !");
        }
    }

    /**
     * Tag lists are read from TagCache each time the menu opens.
     */
    @Override
    public void showMoreMenu(Dynamic dynamic, final Activity activity, final View popAnchor, final SkipReportPopup.SkipReportListener listener) {
        // A new popup is built on each call. It is anchored to popAnchor, uses alpha 0.5 and
        // receives the dynamic id as a string.
        new SkipReportPopup.SkipReportPopupBuilder()
                .setAnchor(popAnchor)
                .setReportTags(TagCache.getInstance().getDyAccusationLabels())
                .setSkipTags(TagCache.getInstance().getNotSeeLabels())
                .setActivity(activity)
                .setAlpha(0.5f)
                .setDynamicId(String.valueOf(dynamic.getDynamicId()))
                .setListener(listener)
                .build()
                .showPopup();
    }

    @Override
    public void deleteReply(final Dynamic dynamic, final DynamicReply reply, Context mContext, final DynamicCallback<DeleteReplyResponse, Dynamic> callback) {
        // The request holds only the current user and the reply's id. The dynamic the reply
        // belongs to is not sent.
        final DeleteReplyRequest deleteReply = DynamicRequestFactory.createDeleteReplyRequest(ImClient.getInstance().getUserId(), reply.getDynamicReplyId());
        // Unlike the other calls, the repository returns an object that is subscribed to here,
        // rather than taking the subscriber as an argument.
        dynamicRepository.deleteReply(mContext, deleteReply, ImClient.getInstance().getUserName())
                .subscribe(new BaseApiSubscriber<DeleteReplyResponse>() {
                    @Override
                    protected void onHandlerSuccess(DeleteReplyResponse obj) {
                        handleSuccess(obj);
                    }

                    // The reply count is decremented whether or not the list held the reply.
                    // List.remove removes the first element equal to it.
                    protected void handleSuccess(DeleteReplyResponse obj) {
                        dynamic.deleteReply();
                        dynamic.getDynamicReplies().remove(reply);
                        if (callback != null) {
                            callback.onSuccess(obj, dynamic);
                        }
                    }

                    @Override
                    public void onHandlerError(int code, String msg) {
                        // super.onHandlerError runs before the callback, and the dynamic's count
                        // and reply list are left as they were.
                        super.onHandlerError(code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }

    /**
     * Only stores the target. A later call replaces any earlier one, and nothing is sent until
     * addDynamicReply.
     */
    @Override
    public void setReplyTarget(Dynamic dynamic, String replyAtUserId, String replyToName, int position) {
        // The dynamic object itself is held, so addDynamicReply sees any change made to it in
        // between.
        pendingReply = new PendingReply(dynamic, replyAtUserId, replyToName, position);
    }

    @Override
    public void addDynamicReply(String replyContent, Context mContext, final DynamicCallback<AddDynamicReplyResponse, Dynamic> callback) {
        // Without a pending target, or with empty text, dynamic, user id or user name, this
        // returns without calling the callback.
        if (pendingReply != null) {
            // The reply goes to the dynamic given to setReplyTarget, not to any dynamic the caller
            // holds now.
            final Dynamic dynamic = pendingReply.dynamic;
            // Example: a target with user id "12" but a null name returns here and sends nothing.
            // An empty replyContent does the same.
            if (TextUtils.isEmpty(replyContent) || dynamic == null || TextUtils.isEmpty(pendingReply.replyAtUserId) || TextUtils.isEmpty(pendingReply.replyAtUserName)) {
                return;
            }
            String replyAtUserId = pendingReply.replyAtUserId;

            // The request carries the current user as sender, the dynamic and its author id as a
            // string, the text and the user being answered.
            dynamicRepository.addDynamicReply(
                    mContext,
                    DynamicRequestFactory.createReplyRequest(ImClient.getInstance().getUserId(), dynamic.getDynamicId(), dynamic.getUserId() + "", replyContent, replyAtUserId),
                    ImClient.getInstance().getUserName(),
                    new BaseApiSubscriber<AddDynamicReplyResponse>() {
                        @Override
                        public void onHandlerSuccess(AddDynamicReplyResponse obj) {
                            handleSuccess(obj);
                        }

                        // pendingReply is read again here, at response time, so a target set after
                        // the request went out supplies the reply-at id and name.
                        public void handleSuccess(AddDynamicReplyResponse obj) {
                            // A transport success with a server-side failure is reported as code
                            // -9999.
                            if (obj.isSuccess()) {
                                if (TextUtils.isEmpty(pendingReply.replyAtUserId)) {
                                }
                                // The count is incremented even when no local reply row can be
                                // built below.
                                dynamic.addReply();
                                // 评论成功.开始评论区添加显示
                                String strUserId = ImClient.getInstance().getUserId();
                                // The reply is shown locally only if the current user's info is
                                // found. Otherwise only the count changes.
                                ImUserInfoTable userInfo = userQuery.getUserInfo(strUserId);
                                if (userInfo != null) {
                                    DynamicReply reply = new DynamicReply();
                                    // The reply id comes from the server response. The other
                                    // fields are filled from the target, the text and the local
                                    // user row.
                                    reply.setDynamicReplyId(obj.getReplyId());
                                    reply.setDynamicId(dynamic.getDynamicId());
                                    reply.setReplyAtUserId(pendingReply.replyAtUserId);
                                    reply.setReplyContent(replyContent);
                                    // The current user id must be a decimal integer string, or
                                    // Integer.valueOf throws NumberFormatException.
                                    reply.setReplyUserId(Integer.valueOf(strUserId));
                                    // Name and photo come from the local user row, not from
                                    // anything the server sent.
                                    reply.setReplyUserName(userInfo.getUserName());
                                    reply.setReplyPhoto(userInfo.getPhoto());
                                    reply.setReplyAtUserName(pendingReply.replyAtUserName);
                                    // The new row is appended at the end of the reply list held by
                                    // the dynamic.
                                    dynamic.getDynamicReplies().add(reply);
                                }
                                if (callback != null) {
                                    // The callback gets the server response and the same dynamic,
                                    // now with the higher count and, when the user row was found,
                                    // the new reply.
                                    callback.onSuccess(obj, dynamic);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(-9999, "评论失败");
                                }
                            }
                        }

                        @Override
                        public void onHandlerError(int code, String msg) {
                            // As in deleteReply, super runs first and the dynamic is left
                            // unchanged.
                            super.onHandlerError(code, msg);
                            if (callback != null) {
                                callback.onError(code, msg);
                            }
                        }
                    });
        }
    }

    /**
     * Snapshot of a reply target taken by setReplyTarget. It holds the dynamic, the id and name
     * being replied to, and the list position.
     */
    private class PendingReply {
        /**
         * All fields are final, so changing the target always means building a new PendingReply
         * through setReplyTarget.
         */
        final Dynamic dynamic;
        final String replyAtUserId;
        final String replyAtUserName;
        private final int position;

        public PendingReply(Dynamic dynamic, String replyAtUserId, String replyAtUserName, int position) {
            this.dynamic = dynamic;
            this.replyAtUserId = replyAtUserId;
            this.replyAtUserName = replyAtUserName;
            this.position = position;
        }
    }
}
