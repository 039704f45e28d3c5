package com.talnoza.kefang.ui.setting.pricacy;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.imkit.bean.protocol.GetMyNotSeeDynamicListResponse.UserData;

import java.util.List;

/**
 * Contract for the lists of users whose posts are hidden, either from me or to me.
 */
public interface NotSeeDynamicContract {
    interface View2 extends BaseView<Presenter> {

        void initView();

        /**
         * 返回adapter的数量
         *
         * @return 返回adapter的数量
         */
        int getAdapterCount();

        @Override
        void showToast(String text);

        void handleItemClick(int pos, UserData adapterData);

        void removeAdapterItem(int pos);

        /**
         * 设置不看朋友圈的列表数据
         *
         * @param list 列表数据
         */
        void setData(List<UserData> list);
    }

    interface Presenter extends BasePresenter {

        void loadNotSeeList();

        void saveNotSeeList();

        /**
         * Both position and user are given so the presenter can update the server and the adapter
         * row.
         */
        void removeUser(int pos, UserData data);
    }
}
