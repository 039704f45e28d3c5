/*
 * One page of the decorate panel, showing a grid of decorations of one decorateType fetched from
 * SpaceRepository in pages of 20 with load-more. newInstance arguments set the type and
 * fatherTypeId. A fatherTypeId of 1 or below gives four columns and routes taps to
 * presenter.downloadDecorate. Higher values give five columns and route taps to
 * presenter.applyDecorate, subject to the host DecorateActivity's decoration count. The view is
 * built once and reused, the first page is fetched again when the page becomes visible while
 * empty, and onDecorateResult updates a single cell.
 */
package com.talnoza.kefang.ui.space.decorate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.comm.util.NetworkUtils;
import com.talnoza.comm.util.SmartRefreshUtils;
import com.talnoza.comm.widget.LoadingView;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.AppConfig;
import com.talnoza.kefang.R;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.space.DecorateInfo;
import com.talnoza.kefang.bean.http.space.GetDecorateInfoResponse;
import com.talnoza.kefang.ui.space.SpaceRepository;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Collection;
import java.util.List;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class DecorateListFragment extends BaseFragment implements DecorateItemContract.DecorateItemView {

    private static final String TAG = "DecorateListFragment";

    private View rootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LoadingView listLoadingView;

    private DecorateAdapter adapter;
    private int decorateType;
    /**
     * Guards only the first-page request; loadMoreDecorates does not check it.
     */
    private boolean loadingFlag;

    public static DecorateListFragment newInstance(int decorateType, int fatherTypeId,String directFatherName) {

        DecorateListFragment fragment = new DecorateListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("decorateType", decorateType);
        bundle.putInt("fatherTypeId",fatherTypeId);
        // directFatherName goes into a field, not the Bundle; only decorateType and fatherTypeId
        // are read back from the arguments.
        fragment.directFatherName = directFatherName;
        fragment.setArguments(bundle);
        return fragment;
    }

    private DecorateItemPresenterImpl presenter;
    private int fatherTypeId;
    private String directFatherName;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // rootView outlives onDestroyView, so a later onCreateView returns the same views without
        // reloading, while the presenter cleared there is created again below.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_decorate_list, container, false);
            refreshLayout = rootView.findViewById(R.id.decorate_refresh);
            recyclerView = rootView.findViewById(R.id.decorate_recycle);
            listLoadingView = rootView.findViewById(R.id.loadingView);

            Bundle arguments = getArguments();
            // Without arguments both ints stay 0, which selects four columns and the download
            // path.
            if (arguments != null) {
                //装饰类型
                decorateType = arguments.getInt("decorateType");
                fatherTypeId = arguments.getInt("fatherTypeId");
            }

            setupViews();
            // The first page is requested as soon as the views exist, whether or not the page is
            // visible.
            loadDecorates();
        }
        if (presenter == null) {
            presenter = new DecorateItemPresenterImpl(this);
            presenter.start();
        }

        return rootView;
    }

    @Override
    public void setPresenter(DecorateItemContract.DecorateItemPresenter presenter) {

    }

    private void setupViews() {

        Logger.verbose(TAG, "=============mDecorateType=====" + decorateType);
        // Example: fatherTypeId 1 gives four columns and fatherTypeId 2 gives five, matching the
        // tap routing below.
        if (fatherTypeId <= 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        }
        recyclerView.setItemAnimator(null);//少掉闪动
        adapter = new DecorateAdapter(null, fatherTypeId);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.verbose(TAG, "==========onItemClick==========");
                // With no network an alert is shown and the tap does nothing else.
                if ( !NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtil.showAlert(getContext(),"网络异常","请检查网络环境");
                    return;
                }

                DecorateInfo decorateInfo = (DecorateInfo) DecorateListFragment.this.adapter.getItem(position);
                if (decorateInfo != null) {
                    // On this path a tap is ignored while a decoration is being edited; otherwise
                    // the cell is selected, tagged with directFatherName and downloaded.
                    if (fatherTypeId <= 1) {
                        if(isReplace()){
                            return;
                        }
                        DecorateListFragment.this.adapter.selectItem(view,position);
                        decorateInfo.setDirectFatherName(directFatherName);//设置直接父级类别name
                        presenter.downloadDecorate(decorateInfo,view,position);

                    } else {
                        // These types can be applied while fewer than AppConfig.MAX_DECORATE_COUNT
                        // decorations are placed, or at any count when replacing the one being
                        // edited.
                        if ( getDecorateCount() < AppConfig.MAX_DECORATE_COUNT || isReplace()) {
                            DecorateListFragment.this.adapter.selectItem(view,position);
                            presenter.applyDecorate(decorateInfo,view,position);
                        } else {
                            showToast(getResources().getString(R.string.space_decorates_tips));
                        }
                    }
                }

            }
        });

        SmartRefreshUtils.applyDefaultFooter(refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@Nullable RefreshLayout refreshLayout) {
                Logger.verbose(TAG, "-------load more----?");
                // The start is the loaded count plus one; with 20 items loaded the request covers
                // 21 to 41, while the first page used 0 to 20.
                loadMoreDecorates(DecorateListFragment.this.adapter.getData().size() + 1);
            }

        });

    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Each time the page becomes visible an empty list triggers a first-page load, which also
        // recovers a response that was dropped while hidden.
        loadIfEmpty();
    }

    private void loadIfEmpty() {
        // Null data and an empty list both count as empty.
        if (adapter != null && (adapter.getData() == null || adapter.getData().size() == 0)) {
            loadDecorates();
        }
    }

    /**
     * 请求装饰列表
     */
    private void loadDecorates() {
        if (!loadingFlag) {
            loadingFlag = true;
            showLoadingView("加载中...");
            // First page: offset 0 to 20, sent with the current user's id and name.
            new SpaceRepository()
                    .getDecorateInfo(getContext(),
                            DynamicRequestFactory.createGetDecorateInfoRequest(
                                    ImClient.getInstance().getUserId(),
                                    decorateType,
                                    0,
                                    20),
                            ImClient.getInstance().getUserName()
                    ).subscribe(new BaseApiSubscriber() {
                @Override
                protected void onHandlerSuccess(ApiResult t) {
                    handleInitialResponse((GetDecorateInfoResponse) t);
                }

                protected void handleInitialResponse(GetDecorateInfoResponse response) {
                    dismissLoading();
                    // A response arriving while the page is hidden is discarded, but the flag is
                    // still cleared so loadIfEmpty can fetch again later.
                    if (isVisible()) {
                        setDecorates(response.getDecorateList());
                    }
                    loadingFlag = false;
                }

                @Override
                public void onHandlerError(int errCode, String errMsg) {
                    super.onHandlerError(errCode, errMsg);
                    loadingFlag = false;
                    dismissLoading();
                    // Error code -9999 shows no toast here, whereas loadMoreDecorates shows a
                    // dialog for it.
                    if (isVisible() && errCode != -9999) {
                        showToast("加载失败:" + errMsg);
                    }
                }
            });
        }

    }

    private void loadMoreDecorates(int startPosition) {
        // Nothing guards this request, so each load-more event sends its own call.
        new SpaceRepository()
                .getDecorateInfo(getContext(),
                        DynamicRequestFactory.createGetDecorateInfoRequest(
                                ImClient.getInstance().getUserId(),
                                decorateType,
                                startPosition,
                                startPosition + 20),
                        ImClient.getInstance().getUserName()
                ).subscribe(new BaseApiSubscriber() {
            @Override
            protected void onHandlerSuccess(ApiResult t) {
                handleMoreResponse((GetDecorateInfoResponse) t);
            }

            protected void handleMoreResponse(GetDecorateInfoResponse response) {
                dismissLoading();
                appendDecorates(response.getDecorateList());
            }

            @Override
            public void onHandlerError(int errCode, String errMsg) {
                super.onHandlerError(errCode, errMsg);
                dismissLoading();
                if (isVisible()) {
                    if(errCode == -9999) {
                        showDialog(errMsg,"");
                    }else {
                        showToast("加载失败:" + errMsg);//装饰时，接口请求失败的提示处理
                    }
                }
                // Reports the load-more attempt as failed to the refresh footer.
                finishLoadMore(false);
            }
        });
    }

    private void appendDecorates(List<DecorateInfo> decorateList) {
        if (decorateList != null && decorateList.size() > 0) {
            // A page of 20 or more turns load-more on, a shorter non-empty page leaves the setting
            // unchanged, and an empty page turns it off; for example 20 items enable it, 7 keep
            // the old setting, and 0 disable it.
            if (decorateList.size() >= 20) {
                refreshLayout.setEnableLoadMore(true);
            }
            adapter.addData((Collection) decorateList);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        // The footer is told the load succeeded even when the page came back empty.
        finishLoadMore(true);
    }

    private void setDecorates(List<DecorateInfo> decorateList) {
        if (decorateList != null && decorateList.size() > 0) {
            if (decorateList.size() >= 20) {
                refreshLayout.setEnableLoadMore(true);
            }
            // setNewData replaces the whole list, while an empty first page leaves the adapter as
            // it was.
            adapter.setNewData(decorateList);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    private void showLoadingView(String title) {
        listLoadingView.setVisibility(View.VISIBLE);
        listLoadingView.showLoading();
    }

    private void finishLoadMore(boolean showMoreFlag) {
        refreshLayout.finishLoadMore(showMoreFlag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the presenter is released; the views and adapter stay for reuse by the next
        // onCreateView.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void onDecorateResult(View view, int position, boolean result) {
        // Passes the presenter's outcome for one cell to the adapter, using the view and position
        // captured at tap time.
        adapter.updateItemState(view,position,result);
    }

    @Override
    public void showListLoading(String msg) {
        listLoadingView.setVisibility(View.VISIBLE);
        listLoadingView.showLoading();

    }

    @Override
    public void dismissLoading() {
        listLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void dismissLoadingWithMode(int mode) {
        dismissLoading();
    }

    //获取当前已添加的装饰数量
    @Override
    public int getDecorateCount(){
        // Returns the number of decorations placed in the host DecorateActivity.
        // Returns 0 under any other host.
        if(getActivity() instanceof DecorateActivity){
            return ((DecorateActivity) getActivity()).getDecorateCount();
        }
        return 0;
    }

    //判断是否替换已经存在的装饰
    @Override
    public boolean isReplace(){
        // True when the host DecorateActivity has a decoration in edit, meaning an id of 0 or
        // more; false under any other host.
        if(getActivity() instanceof DecorateActivity){
            return ((DecorateActivity) getActivity()).getCurrentEditDecorateId()>=0;
        }
        return false;
    }
}
