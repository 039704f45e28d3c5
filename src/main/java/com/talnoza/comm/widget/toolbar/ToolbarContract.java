/*
 * Defines the view and presenter halves of a popup toolbar menu: the presenter feeds wrapped items
 * to setItems and receives clicked positions, and showAt opens the view at an anchor.
 */
package com.talnoza.comm.widget.toolbar;

import android.view.View;

import java.util.List;

import com.talnoza.comm.mvp.MvpView;
import com.talnoza.comm.mvp.Presenter;

public interface ToolbarContract {
    interface ToolbarView extends MvpView<ToolbarPresenter> {

        void setItems(List<MenuItemWrapper> items);

        void showAt(View view);
    }

    interface ToolbarPresenter extends Presenter {
        boolean hasItems();
        void onItemClick(int position);
    }
}
