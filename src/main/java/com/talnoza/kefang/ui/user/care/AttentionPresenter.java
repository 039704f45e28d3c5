/*
 * Loads the current user's follows on an IO thread, drops strangers that user has blacklisted, and
 * hands the list to the view. Pinning, unpinning and unfollowing then go through the IM client's
 * user manager. The attentions field is the shared state: loadAttentions assigns it, and openItem,
 * deleteItem and toggleTop index into it by adapter position, so those calls need a finished load
 * first. Every server callback is reposted through AsyncTaskRunner and checks view.isViewActive()
 * before it touches the view or the list.
 */
package com.talnoza.kefang.ui.user.care;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.bean.protocol.DeleteAttentionRequest;
import com.talnoza.imkit.bean.protocol.DeleteAttentionResponse;
import com.talnoza.imkit.bean.protocol.TopAttentionUserRequest;
import com.talnoza.imkit.bean.protocol.TopAttentionUserResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.db.cache.AttentionCache;
import com.talnoza.imkit.db.chatrecord.sync.RelationHelper;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.util.AsyncTaskRunner;
import com.talnoza.imkit.util.DateUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.Iterator;
import java.util.List;

/**
 * 我的关注
 */
public class AttentionPresenter implements CareFocusContract.Presenter {
    private final CareFocusContract.View2 view;
    /**
     * List currently shown by the view. It is null until the first load emits, and the pin and
     * delete handlers change it in place.
     */
    private List<ImAttentionTable> attentions;
    private String[] menuLabels = new String[]{"置顶", "取消关注", "取消"};
    /**
     * Owner whose follows are loaded; also the blacklist owner checked by filterBlocked.
     */
    private String userId;

    /**
     * Registers itself with the view at construction, so the view holds the presenter before init
     * is called.
     */
    public AttentionPresenter(String userId, CareFocusContract.View2 view) {
        this.view = view;
        this.userId = userId;
        this.view.setPresenter(this);
    }

    @Override
    public void init() {
        view.setToolbar("我的关注", "");
        view.showListLoading();
        view.setupList();
    }

    @Override
    public void loadData() {
        loadAttentions();
    }

    /**
     * The first observeOn moves the cache query in map onto an IO thread. The second observeOn
     * returns to the main thread for the view updates in onNext.
     */
    private void loadAttentions() {
        Observable.just(userId)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<String, List<ImAttentionTable>>() {
                    @Override
                    public List<ImAttentionTable> apply(String s) throws Exception {
                        // The query object carries only the user id, which selects that user's
                        // follow rows in the cache.
                        ImAttentionTable param = new ImAttentionTable();
                        param.setUserId(s);

                        return AttentionCache.getInstance().listForUser(param);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<ImAttentionTable>>() {

                    @Override
                    public void onNext(List<ImAttentionTable> o) {
                        // A result that arrives after the view has gone is dropped, and attentions
                        // keeps its previous value.
                        if (!view.isViewActive()) {
                            return;
                        }
                        // Filtering runs before the assignment, so attentions never holds
                        // blacklisted strangers. The cache's list is changed in place, which needs
                        // an Iterator that supports remove.
                        filterBlocked(o);
                        attentions = o;
                        view.showAttentions(attentions);
                        view.showSubtitle("小贴士:在<关注>中说不定能碰见你想要的人");
                        updateEmptyView();
                    }
                });
    }

    /**
     * Removes entries through the iterator, because calling list.remove inside a for-each loop
     * would throw ConcurrentModificationException. A null or empty list is left as it is.
     */
    private void filterBlocked(List<ImAttentionTable> list) {
        if (list != null && list.size() > 0) {
            Iterator<ImAttentionTable> iterator = list.iterator();
            while (iterator.hasNext()) {
                ImAttentionTable next = iterator.next();
                if(RelationHelper.isBlack(userId,next.getStrangerId())){
                    iterator.remove();
                }
            }

        }
    }

    /**
     * Picks the loading view state from the list size: state 4 hides it when there are rows, and
     * state 2 with the empty text is shown otherwise, with scrolling turned off.
     */
    void updateEmptyView() {
        if (attentions != null && attentions.size() > 0) {
            //attention is not empty and hide loading
            view.displayLoadingView(4, null);
        } else {
            view.setScrollable(false);
            view.displayLoadingView(2, "还没有关注的好友");
        }
    }

    @Override
    public void onDestory() {

    }

    @Override
    public void openItem(int position) {
        // There is no bounds check, so position must be a valid index into the list the view was
        // last given.
        ImAttentionTable table = attentions.get(position);
        view.openUserProfile(table.getStrangerId());
    }

    @Override
    public void deleteItem(int position) {
        ImAttentionTable table = attentions.get(position);
        deleteAttention(table);
    }

    @Override
    public void toggleTop(int position) {
        final ImAttentionTable table = attentions.get(position);
        // A positive top time marks a pinned row, so the tap unpins it; zero or a negative value
        // pins it. For example, a top time of 0 sends setTop.
        if (table.getAttentionTopTime() > 0) {
            sendTopRequest(table, "cancelTop");
        } else {
            sendTopRequest(table, "setTop");
        }
    }

    /**
     * Shows a blocking progress window; the success, error and timeout paths each dismiss it.
     * Error casts its argument to the response type, timeout to the request type.
     */
    private void sendTopRequest(final ImAttentionTable table, final String action) {
        view.showProgressWindow("请稍后...");
        ImClient.getInstance().getUserManager().topAttentionUser(userId, table.getStrangerId(), table.getStrangerLinkId(), action, new TaskCallback() {
            @Override
            public void success(Object o) {
                handleTopSuccess((TopAttentionUserResponse) o);
            }

            @Override
            public void error(Object o) {
                handleTopFailure((TopAttentionUserResponse) o);
            }

            @Override
            public void timeOut(Object o) {
                handleTopTimeout((TopAttentionUserRequest) o);
            }

            public void handleTopSuccess(final TopAttentionUserResponse response) {
                AsyncTaskRunner.getInstance().postCallback(new AsyncTaskRunner.Callback() {
                    @Override
                    public void run() {
                        if (!view.isViewActive()) {
                            return;
                        }
                        // Unpinning does not recompute the row's place locally. It clears the list
                        // and reloads from the cache, so showAttentions below briefly renders an
                        // empty list until the asynchronous reload arrives.
                        if (action.equals("cancelTop")) {
                            attentions.clear();
                            loadData();
                        } else {
                            // Pinning stores the server time, parsed to milliseconds, so the next
                            // toggle sees the row as pinned. The row is then moved to the front.
                            table.setAttentionTopTime(DateUtils.parseIsoMillis(response.getTime()));
                            attentions.remove(table);
                            attentions.add(0, table);
                        }
                        view.showAttentions(attentions);
                        view.dismissProgressWindow();
                        ToastUtil.postShort(view.getContext(), "操作成功");
                    }
                });


            }

            public void handleTopFailure(final TopAttentionUserResponse response) {
                AsyncTaskRunner.getInstance().postCallback(new AsyncTaskRunner.Callback() {
                    @Override
                    public void run() {
                        if (!view.isViewActive()) {
                            return;
                        }
                        view.dismissProgressWindow();
                        ToastUtil.postShort(view.getContext(), "操作失败");
                    }
                });
            }

            public void handleTopTimeout(final TopAttentionUserRequest request) {
                AsyncTaskRunner.getInstance().postCallback(new AsyncTaskRunner.Callback() {
                    @Override
                    public void run() {
                        if (!view.isViewActive()) {
                            return;
                        }

                        view.dismissProgressWindow();
                        ToastUtil.postShort(view.getContext(), "操作失败");
                    }
                });
            }
        });
    }

    private void deleteAttention(final ImAttentionTable table) {
        view.showProgressWindow("请稍后...");
        // The unfollow request is keyed by the stranger link id, not the stranger id.
        ImClient.getInstance().getUserManager().deleteAttention(userId, table.getStrangerLinkId(), new TaskCallback() {
            @Override
            public void success(Object o) {
                handleDeleteSuccess((DeleteAttentionResponse) o);
            }

            @Override
            public void error(Object o) {
                handleDeleteFailure((DeleteAttentionResponse) o);
            }

            @Override
            public void timeOut(Object o) {
                handleDeleteTimeout((DeleteAttentionRequest) o);
            }

            public void handleDeleteSuccess(final DeleteAttentionResponse response) {
                AsyncTaskRunner.getInstance().postCallback(new AsyncTaskRunner.Callback() {
                    @Override
                    public void run() {
                        if (!view.isViewActive()) {
                            return;
                        }
                        view.dismissProgressWindow();
                        // Removes the same instance that deleteItem took from the list.
                        // updateEmptyView then switches to the empty message if that was the last
                        // row.
                        attentions.remove(table);
                        view.showAttentions(attentions);
                        updateEmptyView();
                        view.showToast("删除成功");
                    }
                });
            }

            public void handleDeleteFailure(final DeleteAttentionResponse response) {
                AsyncTaskRunner.getInstance().postCallback(new AsyncTaskRunner.Callback() {
                    @Override
                    public void run() {
                        if (!view.isViewActive()) {
                            return;
                        }
                        view.dismissProgressWindow();
                        view.showToast("删除失败");
                    }
                });
            }

            public void handleDeleteTimeout(final DeleteAttentionRequest request) {
                AsyncTaskRunner.getInstance().postCallback(new AsyncTaskRunner.Callback() {
                    @Override
                    public void run() {
                        if (!view.isViewActive()) {
                            return;
                        }

                        view.dismissProgressWindow();
                        view.showToast("删除失败");
                    }
                });
            }
        });
    }


}
