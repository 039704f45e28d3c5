/*
 * Defines the two sides of the pocket-money statement screen. The presenter loads either the first
 * page or a later page. The view owns the toolbar, the refreshable list, the empty state and
 * navigation to a single entry. Results reach the view only through showRefreshData or
 * showMoreData.
 */
package com.talnoza.kefang.ui.my.wallet.pocketmony;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.kefang.bean.http.wallet.PocketMoneyListResponse;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * ClassName:PocketMoneyContract
 * Description: 零钱收支明细契约类
 */
public interface PocketMoneyContract {

    interface Presenter extends BasePresenter{
        /**
         * Returns the request's Disposable so the caller can track and cancel it.
         */
        Disposable load();
        /**
         * from is the start position of the next page, taken from the number of items already
         * shown plus one.
         */
        void loadPage(int from);
    }

    interface PocketMoneyView extends BaseView<Presenter>{
        void showMessage(String msg);

        //1 初始化
        void initToolbar();
        void initRefresh();
        void showEmpty();
        //2数据后台
        void showRefreshData(List<PocketMoneyListResponse.PocketMoney> list);
        void showMoreData(List<PocketMoneyListResponse.PocketMoney> list);

        //3跳转详情
        void openDetail(PocketMoneyListResponse.PocketMoney pocketMoney);


    }

}
