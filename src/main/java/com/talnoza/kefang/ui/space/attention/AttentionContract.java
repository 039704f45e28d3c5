/*
 * Defines both sides of the followed-users screen. The presenter loads data and handles row
 * clicks. The view shows the full list, or applies single inserts and removals along with the
 * section letters that go with them.
 */
package com.talnoza.kefang.ui.space.attention;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.imkit.bean.SortBean;

import java.util.List;

public interface AttentionContract {

    interface Presenter extends BasePresenter {
        void start();

        void destroy();


        void loadData();

        void onItemClick(int position);
    }

    interface View2 extends BaseView<Presenter> {


        void removeContact(int position, SortBean<?> sortBean);

        void insertContact(int suggestPosition, SortBean sortBean, List<Character> suggestList);

        void showContacts(List<SortBean<?>> myAttentions, List<Character> letterList);

    }
}
