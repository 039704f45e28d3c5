/*
 * Defines the view and presenter pair for the tag picker. The view draws SelectBean rows, counts,
 * titles and toasts and reports its context and state, and the presenter loads tags, toggles them
 * on click, removes them and returns the chosen TagBeans.
 */
package com.talnoza.kefang.ui.tag;

import android.content.Context;

import com.talnoza.comm.mvp.LoadingView2;
import com.talnoza.imkit.bean.SelectBean;
import com.talnoza.imkit.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

public interface TagSelectContract {

    interface View2 extends LoadingView2<Presenter> {


        void showTags(List<SelectBean<TagBean>> items);

        /**
         * Receives null rather than an empty list when nothing is selected, as TagSelectPresenter
         * sends it.
         */
        void returnResult(ArrayList<TagBean> list);

        void showToast12(CharSequence msg);

        void setTitle(String title, String count);

        void updateSelectedCount(int count);

        boolean isFinishing();

        void onSelected(SelectBean<TagBean> item);

        void onDeselected(SelectBean<TagBean> item);

        boolean isEnabled();

        Context getContext();

        void notifyItemChanged(int index);
    }

    interface Presenter extends com.talnoza.comm.mvp.Presenter {


        void loadTags();
        void onItemClick(int position);

        /**
         * 确认选择
         */
        void confirmSelection();

        void onTagRemoved(SelectBean<TagBean> tag);
    }
}
