/*
 * Loads dynamic notices for the current user from the repository on an IO thread, hands them to
 * the view on the main thread, then marks them read. After each non-empty load, it sends the
 * dynamic and reply ids of those notices to the server. Notices whose entries come back with
 * status 0 are flagged and saved, and the view is asked to redraw. offset counts the notices
 * loaded so far and drives paging, while notices mirrors them in load order. applyIntent runs
 * before start, so the first query sees onlyNotRead. destroy unregisters from the event bus and
 * drops view and repository, which the callbacks check before use.
 */
package com.talnoza.kefang.ui.find.dynamic.notify;

import android.content.Intent;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.BaseSubscriber;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.Event;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.dynamic.DynamicNoticeHelper;
import com.talnoza.imkit.db.dynamic.DynamicNoticeTable;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.dynamic.CheckDynamicOrReplyRequest;
import com.talnoza.kefang.bean.http.dynamic.CheckDynamicOrReplyResponse;
import com.talnoza.kefang.ui.find.dynamic.DynamicRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicNotifyPresenter implements DynamicNotifyContract.Presenter {
    private static final String TAG = "DynamicNotifyPresenter";

    private DynamicNotifyContract.View view;
    private DynamicRepository repository;

    /**
     * The constructor calls back into the view at once, so the view must be ready for initToolbar
     * and initRecycler when it passes itself in.
     */
    public DynamicNotifyPresenter(DynamicNotifyContract.View view) {
        this.view = view;
        repository = new DynamicRepository();
        view.setPresenter(this);
        view.initToolbar();
        view.initRecycler();
    }

    @Override
    public void start() {
        // Registers for HasNewDynamic events, then loads the first page.
        ImClient.getInstance().getEventBus().register(this);
        refresh();
    }

    @Override
    public void destroy() {
        ImClient.getInstance().getEventBus().unregister(this);
        repository = null;
        view = null;
        if (notices != null) {
            notices.clear();
            notices = null;
        }
    }

    /**
     * Number of notices loaded so far, which is also the database offset for the next page.
     * refresh resets it to 0.
     */
    private int offset = 0;

    private List<DynamicNoticeTable> notices;

    /**
     * Read from the intent extra. It is passed to queryNoticeList, and when true it also turns
     * load-more off through the view.
     */
    private boolean onlyNotRead;

    @Override
    public void applyIntent(Intent intent) {
        onlyNotRead = intent.getBooleanExtra("dynamicNotifyOnlyNotRead", false);
        view.setLoadMoreEnabled(!onlyNotRead);
    }



    @Override
    public void refresh() {
        // A fresh list and a zero offset make this a full reload. The old list object is dropped,
        // not cleared.
        notices = new ArrayList<>();
        offset = 0;
        view.showLoading("加载中...");
        Observable.just(ImClient.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<DynamicNoticeTable>>() {
                    @Override
                    public List<DynamicNoticeTable> apply(@NonNull String userId) throws Exception {
                        // Example: a reply count of 7 gives a query size of 50 when onlyNotRead is
                        // false and 7 when it is true, while a count of 80 stays 80 either way.
                        // The long count is cast to int.
                        int count = (int) DynamicRepository.getNotifyCount().getReplyCount();
                        if (!onlyNotRead && count < 50) {
                            count = 50;
                        }
                        return repository.queryNoticeList(userId, onlyNotRead, offset, count);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DynamicNoticeTable>>(view) {
                    @Override
                    protected void onSuccess(List<DynamicNoticeTable> list) {
                        // view is null after destroy, so a late result is neither shown nor
                        // tracked, though it is still marked read below.
                        if (view != null) {
                            view.showNotices(list);
                            if (list != null && list.size() > 0) {
                                notices.addAll(list);
                                offset = notices.size(); // 初始化offset
                                // Here the offset passed is already the end of the loaded list.
                                checkReplyStatus(offset, list);
                            }
                        }
                        if (repository != null) {
                            repository.markNoticesRead(list);
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        super.onFailure(code, error);
                        if (view != null) {
                            // On failure the view still receives an empty list, which ends paging
                            // and shows the empty message.
                            view.showNotices(new ArrayList<DynamicNoticeTable>());
                        }
                    }
                });

    }


    @Override
    public void loadMore() {
        // Queries a page of 20 from the current offset, which is read on the worker thread and
        // advanced once the page has arrived.
        Observable.just(ImClient.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<DynamicNoticeTable>>() {
                    @Override
                    public List<DynamicNoticeTable> apply(@NonNull String userId) throws Exception {
                        return repository.getNoticeList(userId, offset, 20);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DynamicNoticeTable>>() {
                    @Override
                    public void onFailure(int code, String error) {
                        if (view != null) {
                            view.onLoadMoreError();
                        }
                    }

                    @Override
                    public void onSuccess(List<DynamicNoticeTable> list) {
                        Logger.verbose(TAG, "---on success --- "+ view+","+ repository);
                        if (view != null) {
                            // The view gets the page first. An empty page ends paging there and
                            // leaves offset unchanged.
                            view.appendNotices(list);
                            if (list != null && list.size() > 0) {
                                notices.addAll(list);
                                // Unlike refresh, offset is still the start of this page when
                                // checkReplyStatus is called and moves only afterwards. Example:
                                // with 50 held and 20 arriving, the check gets 50 and offset then
                                // becomes 70.
                                checkReplyStatus(offset, list);
                                offset = notices.size();
                            }
                        }
                        if (repository != null) {
                            repository.markNoticesRead(list);
                        }
                    }
                });
    }

    /**
     * Priority 10 runs this handler before lower-priority subscribers. POSTING mode runs it on the
     * poster's thread, which greenrobot EventBus requires for cancelEventDelivery.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 10)
    public void onNewDynamicEvent(Event.HasNewDynamic event) {
        Logger.verbose(TAG, "----new dynamic news --> "+ event);
        if (view != null) {
            if (!event.isRemoveNotify()) {
                // Unless the event asks for the notification to be removed, delivery stops here,
                // so subscribers after this one do not receive it while this screen is open.
                ImClient.getInstance().getEventBus().cancelEventDelivery(event);
            }
            DynamicNoticeTable data = event.getData();
            if (data != null) {
                // The notice goes to the head of both lists, and offset is not moved.
                notices.add(0, data);
                view.addNotice(data);

                if (repository != null) {
                    // 标识已阅读
                    repository.markNoticeRead(data);
                }
            }
        }
    }

    /**
     * Builds two request entries per notice, the dynamic id first and then the reply id. Entry 2i
     * is notice i's dynamic and entry 2i+1 is its reply, and markReplyStatus reads the response in
     * the same layout.
     */
    private void checkReplyStatus(int offset, List<DynamicNoticeTable> list) {
        List<CheckDynamicOrReplyRequest.DynamicOrReply> orReplies = new ArrayList<>();
        for (DynamicNoticeTable table : list) {
            orReplies.add(new CheckDynamicOrReplyRequest.DynamicOrReply(table.getDynamicId(), true));
            orReplies.add(new CheckDynamicOrReplyRequest.DynamicOrReply(table.getDynamicReplyId(), false));
        }
        repository.checkDynamicOrReply(
                view.getContext(), DynamicRequestFactory.createCheckDynamicOrReplyRequest(orReplies),
                ImClient.getInstance().getUserName(),
                new BaseApiSubscriber(view) {
                    @Override
                    public void onHandlerSuccess(ApiResult result) {
                        // The result is cast to CheckDynamicOrReplyResponse before its status list
                        // is read.
                        handleResponse((CheckDynamicOrReplyResponse) result);
                    }

                    public void handleResponse(CheckDynamicOrReplyResponse data) {
                        Logger.verbose(TAG, "---check dynamic---"+data);
                        // A screen destroyed before the reply arrives, or a missing body, ends
                        // handling here.
                        if (view == null || data == null) return;
                        if (data.isSuccess()) {
                            List<CheckDynamicOrReplyResponse.DynamicOrReplyStatus> statuses = data.getData();
                            if (statuses != null) {
                                applyReplyStatus(statuses, list, offset);
                            }
                        } else {
                            // A failed check only logs the code and error, and the notices keep
                            // their current flags.
                            Logger.warn(TAG, " error ==> " + data.getCode() + "," + data.getError());
                        }
                    }
                }
        );
    }

    private void applyReplyStatus(List<CheckDynamicOrReplyResponse.DynamicOrReplyStatus> data,
                                  List<DynamicNoticeTable> list, int offset) {
        if (data == null) return;
        // Flags are applied and written to the database off the main thread; showReplyStatus then
        // redraws on the main thread.
        Observable.just(data)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<CheckDynamicOrReplyResponse.DynamicOrReplyStatus>, List<DynamicNoticeTable>>() {
                    @Override
                    public List<DynamicNoticeTable> apply(List<CheckDynamicOrReplyResponse.DynamicOrReplyStatus> checkDynamicOrReplyResponse) throws Exception {
                        // list.size() serves as the request count, since two entries were sent per
                        // notice.
                        markReplyStatus(list.size(), checkDynamicOrReplyResponse, list);
                        return list;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DynamicNoticeTable>>() {
                    @Override
                    public void accept(List<DynamicNoticeTable> list) throws Exception {
                        if (view != null) {
                            view.showReplyStatus(offset, list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Errors from marking or saving are logged, and the list is not redrawn.
                        Logger.warn(TAG, " check dynamic reply status error");
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Walks the response two entries at a time alongside the notices. Index k reads the even
     * entry, which is matched against getDynamicId and sets replyFlag. Index j reads the odd
     * entry, which is matched against getDynamicReplyId and sets deleted. Each flag needs both
     * status 0 and a matching id.
     */
    private void markReplyStatus(final int requestCount,
                                 final List<CheckDynamicOrReplyResponse.DynamicOrReplyStatus> data,
                                 final List<DynamicNoticeTable> list) {
        // 更新内存和表结构
        List<DynamicNoticeTable> tables = new ArrayList<>();
        int size = data.size();
        int i=0;
        int j = 1;
        int k = 0;
        // The loop stops after requestCount notices or when j reaches the end of the response.
        // Example: 3 notices with 6 statuses use pairs 0-1, 2-3 and 4-5. With only 5 statuses, the
        // third notice goes unchecked because j is 5.
        while(i < requestCount && j < size) { // 此处与请求逻辑保持一致
            CheckDynamicOrReplyResponse.DynamicOrReplyStatus replyStatus = data.get(k);
            CheckDynamicOrReplyResponse.DynamicOrReplyStatus commentStatus = data.get(j);
            int replyStatusStatus = replyStatus.getStatus();
            int commentStatusStatus = commentStatus.getStatus();
            DynamicNoticeTable table = list.get(i);
            // The id comparison means a pair whose entry is for another id sets no flag on this
            // notice.
            if (replyStatusStatus == 0 && replyStatus.getDynamicOrReplyId() == table.getDynamicId()) {
                table.setReplyFlag(true);
                tables.add(table);
            }
            if (commentStatusStatus == 0 && commentStatus.getDynamicOrReplyId() == table.getDynamicReplyId()) {
                table.setDeleted(true);
                // A notice flagged on both counts is added to tables twice.
                tables.add(table);
            }
            i++;
            j+=2;
            k+=2;
        }
        // 批量更新
        if (tables.size() > 0) {
            // Only flagged notices are written. Their in-memory flags were set on the same objects
            // the view's list holds.
            DynamicNoticeHelper.getInstance().insertOrReplaceAll(tables);
        }
    }
}
