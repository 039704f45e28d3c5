/*
 * Lists the user's pocket-money entries with pull-to-refresh and load-more, acting as the view for
 * PocketMoneyPresenter. onCreate constructs the presenter, whose constructor calls back
 * setPresenter, initToolbar and initRefresh, so the presenter field, toolbar and adapter are all
 * set before presenter.start runs. A refresh replaces the adapter's data with the first page.
 * Load-more appends the next page, using the current item count to choose the start position. An
 * empty first page swaps the list for the loading view's empty message. Tapping an item opens the
 * detail activity for that item.
 */
package com.talnoza.kefang.ui.my.wallet.pocketmony;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.SmartRefreshUtils;
import com.talnoza.comm.widget.LoadingView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.wallet.PocketMoneyListResponse;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.widget.ImToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.Collection;
import java.util.List;

/**
 * ClassName:PocketMoneyListActivity
 * Description: 零钱明细列表
 */
public class PocketMoneyListActivity extends BaseActivity implements PocketMoneyContract.PocketMoneyView{
    @BindView(R.id.pocketMoney_title)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.pocketMoney_recycle)
    RecyclerView recyclerView;
    @BindView(R.id.pocketMoney_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lv_loading)
    LoadingView loadingView;

    private PocketMoneyAdapter adapter;
    private PocketMoneyContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_money_list);
        ButterKnife.bind(this);
        // The instance is not stored here; the presenter registers itself through setPresenter
        // during its construction.
        new PocketMoneyPresenter(this);
        presenter.start();
    }

    @Override
    public void setPresenter(PocketMoneyContract.Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public Context getContext() {
        // Application context is what the presenter passes to its requests and what openDetail
        // uses to build the intent.
        return getApplicationContext();
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void initToolbar() {
        toolbarLayout.setTitle(getString(R.string.str_pocket_title));
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initRefresh() {
        // The adapter used by these callbacks is assigned further down in this same method, before
        // control returns to the UI loop.
        refreshLayout.autoRefresh();
        SmartRefreshUtils.applyDefaultHeaderAndFooter(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener((OnRefreshLoadMoreListener) new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if(presenter!=null){
                    // The request's Disposable is handed to BaseActivity's addDisposable so the
                    // request is tracked with the activity.
                    addDisposable(presenter.load());
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                List<PocketMoneyListResponse.PocketMoney> list=adapter.getData();
                // With no rows there is nothing to page after, so no request is made; for example,
                // 20 rows shown leads to loadPage(21).
                if(list.size()>0){
                    if(presenter!=null){
                        presenter.loadPage(list.size()+1);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Starts with no data; showRefreshData supplies the first page through setNewData.
        adapter=new PocketMoneyAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PocketMoneyListResponse.PocketMoney pocketMoney = (PocketMoneyListResponse.PocketMoney) adapter.getItem(position);
                if (pocketMoney != null) {
                    // The exact item from the adapter is passed on, including any title the
                    // adapter filled in while binding it.
                    openDetail(pocketMoney);
                }
            }
        });


    }

    @Override
    public void showEmpty() {
        // The whole refresh layout is hidden, so the empty message replaces the list entirely.
        refreshLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showEmpty("暂时还没有零钱收支明细~");
    }

    @Override
    public void showRefreshData(List<PocketMoneyListResponse.PocketMoney> list) {
        // finishRefresh(300) ends the refresh header after a 300 ms delay; it is skipped when no
        // refresh is running.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(300);
        }
        // The presenter always passes a list, so the null check only guards other callers; an
        // empty list shows the empty state.
        if (list == null||list.size()<1) {
            showEmpty();
        }else{
            adapter.setNewData(list);
            // Load-more is switched back on at every non-empty refresh because showMoreData turns
            // it off at the end of the data.
            refreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void showMoreData(List<PocketMoneyListResponse.PocketMoney> list) {
        // An empty page, which is also what loadPage reports on error, stops load-more until the
        // next non-empty refresh.
        if(list.size()==0){
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
        }else{
            refreshLayout.finishLoadMore();
            adapter.addData((Collection) list);
        }
    }

    @Override
    public void openDetail(PocketMoneyListResponse.PocketMoney pocketMoney) {
        startActivity(IntentFactory.createPocketMoneyInfoIntent(getApplicationContext(),pocketMoney));
    }
}
