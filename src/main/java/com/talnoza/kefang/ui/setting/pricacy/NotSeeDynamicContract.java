/*
 * Pairs the user-list screen with its presenter. The view reports which list it shows through
 * getListMode, and the presenter can load either list or remove a user. The view offers setData
 * and removeItem to update the rows it shows.
 */
package com.talnoza.kefang.ui.setting.pricacy;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.imkit.bean.protocol.GetMyNotSeeDynamicListResponse.UserData;

import java.util.List;

public interface NotSeeDynamicContract {

    interface View2 extends BaseView<Presenter> {
        void initView();

        /** 0: who can't see my dynamics; otherwise: whose dynamics I don't see. */
        int getListMode();

        void onItemClicked(int pos, UserData adapterData);

        void removeItem(int pos);

        void setData(List<UserData> list);
    }

    interface Presenter extends BasePresenter {
        void destroy();

        void loadMyNotSeeDynamicList();

        void loadCannotSeeMyDynamicList();

        void removeUser(int pos, UserData data);
    }
}
