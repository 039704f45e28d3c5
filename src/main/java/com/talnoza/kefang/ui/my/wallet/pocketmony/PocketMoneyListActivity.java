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
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.e;
import com.scwang.smartrefresh.layout.c.g;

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
        // The presenter's constructor calls setPresenter, initToolbar and initRefresh on this
        // view. So binding must come first, and presenter is already set by the time start() runs.
        new PocketMoneyPresenter(this);
        presenter.start();
    }

    @Override
    public void setPresenter(PocketMoneyContract.Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public Context getContext() {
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
        refreshLayout.u();
        SmartRefreshUtils.applyDefaultHeaderAndFooter(refreshLayout);
        // Pull-to-refresh reloads the first page and registers that request for disposal. The
        // second callback loads more.
        refreshLayout.a((e) new g() {
            @Override
            public void a(h refreshLayout) {
                if(presenter!=null){
                    addDisposable(presenter.load());
                }
            }

            @Override
            public void b(h refreshLayout) {
                List<PocketMoneyListResponse.PocketMoney> list=adapter.u();
                // Load-more is skipped while the list is empty. The next page starts one past the
                // loaded count, so 20 items give loadPage(21).
                if(list.size()>0){
                    if(presenter!=null){
                        presenter.loadPage(list.size()+1);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        adapter=new PocketMoneyAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.a(new BaseQuickAdapter.d_2(){
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast from the adapter at the clicked position. A null item opens
                // nothing.
                PocketMoneyListResponse.PocketMoney pocketMoney = (PocketMoneyListResponse.PocketMoney) adapter.l(position);
                if (pocketMoney != null) {
                    openDetail(pocketMoney);
                }
            }
        });


    }

    @Override
    public void showEmpty() {
        // The empty state replaces the whole list with the loading view and its message.
        refreshLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.a("暂时还没有零钱收支明细~");
    }

    @Override
    public void showRefreshData(List<PocketMoneyListResponse.PocketMoney> list) {
        if (refreshLayout.s()) {
            refreshLayout.g(300);
        }
        // Null or empty refresh results show the empty state and leave the adapter untouched.
        if (list == null||list.size()<1) {
            showEmpty();
        }else{
            adapter.b(list);
            refreshLayout.a(true);
        }
    }

    @Override
    public void showMoreData(List<PocketMoneyListResponse.PocketMoney> list) {
        // list must not be null. The presenter passes an empty list both for a page with no items
        // and on error.
        if(list.size()==0){
            refreshLayout.p();
            refreshLayout.a(false);
        }else{
            refreshLayout.p();
            adapter.a((Collection) list);
        }
    }

    @Override
    public void openDetail(PocketMoneyListResponse.PocketMoney pocketMoney) {
        startActivity(IntentFactory.createPocketMoneyInfoIntent(getApplicationContext(),pocketMoney));
    }
}
