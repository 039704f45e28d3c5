/*
 * Shows the list of dynamic notices as the view half of the notice screen, while
 * DynamicNotifyPresenter does the loading. onCreate builds the presenter, which registers itself
 * through setPresenter and calls back initToolbar and initRecycler before applyIntent and start
 * run. The activity keeps its own notices list for the adapter, and the presenter keeps a separate
 * one for paging. Both lists hold the same notice objects, so flags the presenter sets later
 * appear after a redraw. A page shorter than 20 ends paging. Leaving by back or by the toolbar
 * posts an event before the screen finishes.
 */
package com.talnoza.kefang.ui.find.dynamic.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.SmartRefreshUtils;
import com.talnoza.comm.widget.LoadingView;
import com.talnoza.imkit.bean.Event;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.dynamic.DynamicNoticeTable;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.widget.ImToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicNotifyActivity extends BaseActivity implements DynamicNotifyContract.View {
    private static final String TAG = "DynamicNotifyActivity";
    /**
     * Request code for the business card screen. onActivityResult reloads the list only for this
     * code.
     */
    private static final int REQUEST_CODE = 10;

    private DynamicNotifyContract.Presenter presenter;

    @BindView(R.id.dynamicNotify_title)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.dynamicNotify_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.dynamicNotify_loading)
    LoadingView loadingView;
    @BindView(R.id.dynamicNotify_refresh)
    SmartRefreshLayout refreshLayout;

    private List<DynamicNoticeTable> notices;
    private DynamicNoticeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_notify);
        ButterKnife.bind(this);

        // The constructor wires itself into this activity through setPresenter, so presenter is
        // non-null by the next line.
        new DynamicNotifyPresenter(this);

        presenter.applyIntent(getIntent());
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter.destroy unregisters from the event bus and nulls the presenter's view, so
        // results that arrive after this point are not shown.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void initToolbar() {
        toolbarLayout.setTitle("动态提醒消息");
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeWithResult();
            }
        });
    }

    @Override
    public void initRecycler() {
        notices = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without
        // change animations.
        recyclerView.setItemAnimator(null);
        // The adapter is given this same list object, so adding to notices and then notifying is
        // enough to update the rows.
        adapter = new DynamicNoticeAdapter(notices);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int i) {
                DynamicNoticeTable table = (DynamicNoticeTable) baseAdapter.getData().get(i);
                openDetail(table);
            }
        });

        // Child clicks come only from the avatar, the one child view the adapter registers, and
        // they open the sender's card.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int i) {
                DynamicNoticeTable table = (DynamicNoticeTable) baseAdapter.getData().get(i);
                openSenderCard(table);
            }
        });

        SmartRefreshUtils.applyDefaultFooter(refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                Logger.verbose(TAG, "-------load more----?");
                presenter.loadMore();
            }
        });
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // 是否启用加载更多
        if (!enabled) {
            // Only false has an effect here. True leaves the current state alone, and showNotices
            // switches paging on later once a full page of 20 arrives.
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void showNotices(List<DynamicNoticeTable> list) {
        int count = 0;
        if (list != null) {
            // New items are appended rather than replacing the list, so anything already in
            // notices stays ahead of them.
            notices.addAll(list);
            count = list.size();
        }

        adapter.setNewData(notices);
        if (count < 20) { // 如果小于20，标记为完成，不能加载更多，相反可以继续加载
            finishLoading();
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        // A null list and an empty list both count as 0 and show the empty message, even if
        // notices already holds items.
        if (count == 0) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showEmpty("暂时没有人留言哦~");
        }
    }

    @Override
    public void showReplyStatus(int offset, List<DynamicNoticeTable> list) {
        // Both arguments go unused. The presenter has already set flags on the same objects the
        // adapter holds, so a full redraw 50 ms later is all that is needed.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 50);
    }

    @Override
    public void appendNotices(List<DynamicNoticeTable> list) {
        // A non-empty page closes the footer and leaves paging on. An empty or null page ends
        // paging.
        if (list != null && list.size() > 0) {
            refreshLayout.finishLoadMore();
            notices.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            finishLoading();
        }
    }

    private void finishLoading() {
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void addNotice(DynamicNoticeTable table) {
        // A new notice arrives at the top, so the empty-state view is dismissed in case it was
        // showing.
        loadingView.dismiss();

        notices.add(0, table);
        adapter.notifyDataSetChanged();

        // 如果数量超过1页，标识还有更多
        if (notices.size() > 20) {
            // This is the adapter's own load-more switch, separate from the refreshLayout switch
            // used by the other paging methods in this class.
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreError() {
        // The adapter and the refresh footer are both told the load failed, and
        // finishLoadMore(false) marks the footer's attempt as unsuccessful.
        adapter.loadMoreFail();
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void setPresenter(DynamicNotifyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        // Application context, which the presenter uses when it sends the status check request.
        return getApplicationContext();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg, false, true);
    }

    @Override
    public void openDetail(DynamicNoticeTable table) {
        // The dynamic id is turned into a string by concatenating it with an empty string.
        IntentFactory.startDynamicInfo(this,
                "" + table.getDynamicId(),
                table.getUserId(),
                table.getUserName(),
                0);
    }

    @Override
    public void openSenderCard(DynamicNoticeTable table) {
        Intent intent = IntentFactory.createBusinessCardIntent(getApplicationContext(),
                3,
                table.getUserId(),
                false);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onBackPressed() {
        // Back press takes the same path as the toolbar arrow, so the event is posted either way.
        closeWithResult();
    }

    public void closeWithResult() {
        // The presenter is still registered at this point, because its destroy runs only from
        // onDestroy after finish. Its own HasNewDynamic handler therefore receives this event too.
        ImClient.getInstance().getEventBus().post(new Event.HasNewDynamic(true));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // When the card screen opened by openSenderCard returns RESULT_OK, the list reloads from
            // offset 0.
            if (requestCode == REQUEST_CODE) {
                presenter.refresh();
            }
        }
    }
}
