/*
 * Turns incoming comment and dynamic notices into stored DynamicNoticeTable rows, and updates
 * sender details on stored rows, each as a one-shot RxJava chain started from a static method. In
 * both handle methods the database work runs inside flatMap on the io scheduler, and only a row
 * that was built and written is emitted. The subscriber then switches to the main thread, logs
 * that row and passes it to ImEventPoster.postNewDynamic. A response yields an empty stream and
 * posts nothing when it has no data, when ImClient has no user id, or when its from equals that
 * id.
 */
package com.talnoza.imkit.db.dynamic;

import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.imkit.bean.protocol.PublishCommentRequest;
import com.talnoza.imkit.bean.protocol.PublishCommentResponse;
import com.talnoza.imkit.bean.protocol.PublishDynamicResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ImEventPoster;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.imkit.util.ImPreferences;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Holds no state. The methods are static and keep no Disposable, so a started chain cannot be
 * cancelled from here.
 */
public class DynamicNoticeManager {

    private static final String TAG = "DynamicNotice";


    /**
     * 保存评论通知
     */
    public static void handleCommentNotice(PublishCommentResponse response) {
        // Observable.just throws NullPointerException for a null response in RxJava 2, so callers
        // must pass a non-null one. Everything after subscribeOn, including the database write,
        // runs on an io thread.
        Observable.just(response)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<PublishCommentResponse, ObservableSource<DynamicNoticeTable>>() {
                    @Override
                    public ObservableSource<DynamicNoticeTable> apply(@NonNull PublishCommentResponse response) throws Exception {
                        PublishCommentRequest.Request data = response.getData();
                        DynamicNoticeTable noticeTable = null;
                        if (data != null) {
                            String myUserId = ImClient.getInstance().getUserId();
                            // Skips the notice when ImClient has no user id, or when
                            // response.getFrom() equals that id.
                            if (!TextUtils.isEmpty(myUserId) && !myUserId.equals(response.getFrom())) {
                                noticeTable = new DynamicNoticeTable();
                                noticeTable.setBelongId(ImClient.getInstance().getUserId());
                                // Type 0 takes data.getUserId(); any other type takes
                                // data.getReplyUserId(), turned into a String by concatenation.
                                // Example: type 0 with userId "u1" stores "u1", while any other
                                // type with a replyUserId whose string form is "42" stores "42".
                                String userId = data.getType() == 0 ? data.getUserId() : "" + data.getReplyUserId();
                                noticeTable.setUserId(userId);
                                noticeTable.setDynamicId(data.getDynamicId());
                                noticeTable.setDynamicReplyId(data.getReplyId());
                                noticeTable.setReplyAtUserId(data.getReplyAtUserId());
                                noticeTable.setContent(data.getContent());
                                noticeTable.setType(data.getType());
                                noticeTable.setRead(false);
                                noticeTable.setMediaType(data.getMediaType());
                                noticeTable.setUserName(data.getUserName());
                                noticeTable.setUserPhoto(data.getPhoto());
                                noticeTable.setDynamicPhoto(data.getDynamicPhoto());
                                // A parsed value of 0 is replaced by the current clock time, so
                                // this path never stores a date of 0; a parsed 1000 stays 1000.
                                long date = DateUtils.parseIsoMillis(response.getTime());
                                noticeTable.setDate(date == 0 ? System.currentTimeMillis() : date);
                                // The row is written here on the io thread before it is emitted,
                                // so it is already stored by the time the main-thread subscriber
                                // posts the event.
                                DynamicNoticeHelper.getInstance().insertOrReplaceAndNotify(noticeTable);
                            }
                        }
                        // An empty Observable completes without onNext, so a skipped response
                        // posts no event and logs nothing.
                        return noticeTable == null ? Observable.<DynamicNoticeTable>empty() : Observable.just(noticeTable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DynamicNoticeTable>() {
                    @Override
                    public void accept(@NonNull DynamicNoticeTable noticeTable) throws Exception {
                        Logger.verbose(TAG, "success ----------->" + noticeTable);
                        // Runs on the main thread because of the observeOn call above.
                        ImEventPoster.postNewDynamic(noticeTable);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Only logs: a failed write is not retried and no event is posted.
                        Logger.warn(TAG, "error ----------->" + throwable);
                    }
                });
    }

    /**
     * 保存动态通知
     */
    public static void handleDynamicNotice(PublishDynamicResponse response) {
        // Follows the same path as handleCommentNotice, adding a delete branch and an unread
        // counter. The data is read as PublishCommentRequest.Request here as well.
        Observable.just(response)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<PublishDynamicResponse, ObservableSource<DynamicNoticeTable>>() {
                    @Override
                    public ObservableSource<DynamicNoticeTable> apply(@NonNull PublishDynamicResponse response) throws Exception {
                        PublishCommentRequest.Request data = response.getData();
                        DynamicNoticeTable noticeTable = null;
                        if (data != null) {
                            String myUserId = ImClient.getInstance().getUserId();
                            if (!TextUtils.isEmpty(myUserId) && !myUserId.equals(response.getFrom())) {
                                // Type 5 removes stored notices through deleteByDynamicId and
                                // leaves noticeTable null. Nothing is then emitted and the unread
                                // counter is left untouched.
                                if (data.getType() == 5) {
                                    DynamicNoticeHelper.getInstance().deleteByDynamicId(data.getDynamicId());
                                } else {
                                    // Unlike comment notices, this path leaves dynamicReplyId,
                                    // replyAtUserId and mediaType unset. dynamicReplyId therefore
                                    // stays 0, so DynamicNoticeTable.equals compares such rows by
                                    // dynamicId alone, and getMediaType returns 0.
                                    noticeTable = new DynamicNoticeTable();
                                    noticeTable.setBelongId(ImClient.getInstance().getUserId());
                                    noticeTable.setUserId(data.getUserId());
                                    noticeTable.setDynamicId(data.getDynamicId());
                                    noticeTable.setContent(data.getContent());
                                    noticeTable.setType(data.getType());
                                    noticeTable.setRead(false);
                                    noticeTable.setUserName(data.getUserName());
                                    noticeTable.setUserPhoto(data.getPhoto());
                                    noticeTable.setDynamicPhoto(data.getDynamicPhoto());
                                    long date = DateUtils.parseIsoMillis(response.getTime());
                                    noticeTable.setDate(date == 0 ? System.currentTimeMillis() : date);
                                    DynamicNoticeHelper.getInstance().insertOrReplaceAndNotify(noticeTable);


                                    // The key is the user id plus a fixed suffix, so each account
                                    // keeps its own count. For user "u7" with a stored 3, the key
                                    // is "u7notReadDynamicCount" and the count ends at 4. A
                                    // missing key starts from 0 and becomes 1.
                                    String unReadDynamicKey = myUserId + "notReadDynamicCount";
                                    int notRadCount = ImPreferences.getInstance().getInt(unReadDynamicKey, 0);
                                    notRadCount++;
                                    ImPreferences.getInstance().putIntCommit(unReadDynamicKey, notRadCount);
                                }
                            }
                        }
                        return noticeTable == null ? Observable.<DynamicNoticeTable>empty() : Observable.just(noticeTable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DynamicNoticeTable>() {
                    @Override
                    public void accept(@NonNull DynamicNoticeTable noticeTable) throws Exception {
                        Logger.verbose(TAG, "---------success ----------->" + noticeTable);
                        ImEventPoster.postNewDynamic(noticeTable);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Logger.warn(TAG, "---------error ----------->" + throwable);
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 更新都已的新消息用户信息
     */
    public static void saveNotice(final String userName, final String photo, final DynamicNoticeTable table) {
        // table must be non-null because Observable.just rejects null. The chain has no observeOn,
        // so the DefaultObserver callbacks also run on the io thread.
        Observable.just(table)
                .subscribeOn(Schedulers.io())
                .map(new Function<DynamicNoticeTable, List<DynamicNoticeTable>>() {
                    @Override
                    public List<DynamicNoticeTable> apply(@NonNull DynamicNoticeTable table) throws Exception {
                        // Returning null here would end the chain in onError, because RxJava 2 map
                        // does not accept null results. An empty list passes through and leaves
                        // the loop below with nothing to update.
                        return DynamicNoticeHelper.getInstance().findDifferentSender(table);
                    }
                })
                .doOnNext(new Consumer<List<DynamicNoticeTable>>() {
                    @Override
                    public void accept(@NonNull List<DynamicNoticeTable> dynamicNoticeTables) throws Exception {
                        // userName is always overwritten, even with null or an empty string. photo
                        // is applied only when non-empty, so an empty photo keeps each row's
                        // existing userPhoto.
                        for (DynamicNoticeTable item : dynamicNoticeTables) {
                            item.setUserName(userName);
                            if (!TextUtils.isEmpty(photo)) {
                                item.setUserPhoto(photo);
                            }
                        }
                        // Writes all updated rows back in one call after the loop; this path posts
                        // nothing to ImEventPoster.
                        DynamicNoticeHelper.getInstance().insertOrReplaceAll(dynamicNoticeTables);
                    }
                })
                .subscribe(new DefaultObserver<List<DynamicNoticeTable>>() {

                    @Override
                    public void onError(Throwable e) {
                        // Logs only the localized message, then delegates to DefaultObserver for
                        // its own error handling.
                        Logger.warn(TAG, "---update dynamic notice user info error ==> " + e.getLocalizedMessage());
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Adds nothing over DefaultObserver.onComplete.
                        super.onComplete();
                    }
                });


    }
}
