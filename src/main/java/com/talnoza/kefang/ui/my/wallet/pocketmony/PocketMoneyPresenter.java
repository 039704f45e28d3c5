/*
 * Fetches the current user's pocket-money entries through PocketMoneyApi and forwards them to the
 * view: load fetches the first page and loadPage fetches the pages after it. The constructor wires
 * itself into the view and triggers the view's toolbar and refresh setup, so it must only be
 * constructed once the view's bound fields exist. Both requests copy the items into a fresh list
 * and treat missing items as empty. Errors are reported as an empty list, so the view always
 * receives a non-null list.
 */
package com.talnoza.kefang.ui.my.wallet.pocketmony;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.wallet.PocketMoneyListResponse;
import com.talnoza.kefang.ui.my.wallet.pocket.PocketMoneyApi;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * ClassName:PocketMoneyPresenter
 * Description: 零钱收支明细逻辑
 */
public class PocketMoneyPresenter implements PocketMoneyContract.Presenter {
    private PocketMoneyContract.PocketMoneyView view;
    private PocketMoneyApi model;

    public PocketMoneyPresenter(PocketMoneyContract.PocketMoneyView view) {
        this.view = view;
        this.model = new PocketMoneyApi();
        // setPresenter comes first, so the view already holds this presenter when initRefresh
        // attaches the listeners that call it.
        this.view.setPresenter(this);
        this.view.initToolbar();
        this.view.initRefresh();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public Disposable load() {
        BaseApiSubscriber subscriber = new BaseApiSubscriber() {
            @Override
            protected void onHandlerSuccess(ApiResult result) {
                handleResponse((PocketMoneyListResponse)result);
            }

            // Copying into a new list means the view never receives the response's own collection
            // or a null list.
            protected void handleResponse(PocketMoneyListResponse bean) {
                List<PocketMoneyListResponse.PocketMoney> list=new ArrayList<>();
                if(bean.getItems()!=null){
                    list.addAll(bean.getItems());
                }
                view.showRefreshData(list);
            }

            @Override
            public void onHandlerError(int errCode, String msg) {
                // A failed first page is handed an empty list, the same as a page with no items.
                view.showRefreshData(new ArrayList<PocketMoneyListResponse.PocketMoney>());
            }
        };

        // Requests positions 1 and 20 for the current user id, with parameters built from the user
        // name. The subscriber is returned as the Disposable so the view can register it.
        model.fetchPocketMoneyList(view.getContext(),DynamicRequestFactory.createPocketMoneyListRequest(ImClient.getInstance().getUserId(),1,20), RequestParams.buildParams(ImClient.getInstance().getUserName())).subscribe(subscriber);

        return subscriber;
    }

    @Override
    public void loadPage(int from) {
        BaseApiSubscriber subscriber = new BaseApiSubscriber() {
            @Override
            protected void onHandlerSuccess(ApiResult result) {
                handleResponse((PocketMoneyListResponse)result);
            }

            // Same copy as in load, but the result is appended through showMoreData instead of
            // replacing the list.
            protected void handleResponse(PocketMoneyListResponse bean) {
                List<PocketMoneyListResponse.PocketMoney> list=new ArrayList<>();
                if(bean.getItems()!=null){
                    list.addAll(bean.getItems());
                }
                view.showMoreData(list);
            }

            @Override
            public void onHandlerError(int errCode, String msg) {
                // An error reports an empty page, which the view treats as the end of the data and
                // responds to by disabling load-more.
                List<PocketMoneyListResponse.PocketMoney> list=new ArrayList<>();
                view.showMoreData(list);
            }
        };

        // Follows load's pattern of a start and start plus 20; for example, from 21 sends 21 and
        // 41.
        model.fetchPocketMoneyList(view.getContext(),DynamicRequestFactory.createPocketMoneyListRequest(ImClient.getInstance().getUserId(),from,from+20), RequestParams.buildParams(ImClient.getInstance().getUserName())).subscribe(subscriber);

    }
}
