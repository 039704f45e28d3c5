/*
 * The contract for the join authorization screen: the view supplies the group table and the chosen
 * join type and can close or dismiss loading, and the presenter's submit sends the change.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.constants.OrderFlags;

public class JoinAuthContract {

    interface JoinAuthView extends BaseView<JoinAuthPresenter> {

        void showGroupInfo(ImGroupTable groupTable);

        @OrderFlags.OrderMarker
        int getChosenJoinAuthType();

        void close();

        ImGroupTable getGroupTable();

        void dismissLoadingWithMode(int mode);
    }

    interface JoinAuthPresenter extends BasePresenter {

        void submit();
    }
}
