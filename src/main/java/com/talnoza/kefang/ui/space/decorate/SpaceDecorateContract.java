/*
 * Defines the MVP contract for the space decoration screen. The view exposes its root layout and
 * decorate group, lists decorate items and space labs, applies a background, and adds, updates or
 * removes decorate layouts. The presenter reads the starting intent, switches tabs, adds decorates
 * and binds each layout to its decorate. It also hands out the current SpaceDecorate, the decorate
 * list and the decorate type. finishDecorate takes the same ArrayList type that getDecorateList
 * returns.
 */
package com.talnoza.kefang.ui.space.decorate;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.kefang.bean.http.space.DecorateInfo;
import com.talnoza.kefang.bean.http.space.SpaceLabInfo;
import com.talnoza.kefang.ui.space.SpaceDecorate;
import com.talnoza.kefang.widget.space.SpaceDecorateGroup;
import com.talnoza.kefang.widget.space.SpaceDecorateLayout;

import java.util.ArrayList;
import java.util.List;

public interface SpaceDecorateContract {
    interface SpaceDecorateView extends BaseView<SpaceDecoratePresenter> {

        void bindViews();

        void openDecoratePanel();

        RelativeLayout getRootLayout();

        SpaceDecorateGroup getDecorateGroup();

        void showDecoratePanel();

        void resetLabels();

        void applyBackground(DecorateInfo decorate);

        void finishDecorate(ArrayList<DecorateInfo> list);

        void showDecorateItems(List<DecorateInfo> list);

        DecorateInfo addToGroup(DecorateInfo decorate);

        void removeLayout(SpaceDecorateLayout layout);

        void showSpaceLabs(List<SpaceLabInfo> list);

        void updateDecorate(DecorateInfo decorate);

        void dismissLoading();
    }


    interface SpaceDecoratePresenter extends BasePresenter {
        void start();

        void destroy();


        void selectTab(int position);

        void handleIntent(Intent intent);

        void addDecorate(DecorateInfo item);

        void setSpaceDecorate(SpaceDecorate spaceDecorate);

        void bindLayout(SpaceDecorateLayout layout, DecorateInfo decorate);

        void refresh();

        SpaceDecorate getSpaceDecorate();

        ArrayList<DecorateInfo> getDecorateList();

        int getDecorateType();
    }

}
