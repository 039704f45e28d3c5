/*
 * The picking flow has two steps. The view reports a tapped row with forwardToItem and asks with
 * showPassConfirm; on confirmation the presenter gets forwardToItemId, sends, and calls
 * finishPassed.
 */
package com.talnoza.kefang.ui.base.passedmsg;

import com.talnoza.comm.mvp.MvpView;

/**
 * 选择转发对象(好友、群)的契约: 列表点击交给 presenter, 确认后 presenter 发送并关闭选择页
 */
public interface PassedMsgContract {

    interface Presenter extends com.talnoza.comm.mvp.Presenter {
        /** 点击了列表第 position 行 */
        void forwardToItem(int position);

        /** 确认转发给 itemId 指向的对象 */
        void forwardToItemId(Integer itemId);
    }

    interface View2<P extends Presenter> extends MvpView<P> {
        /** 询问是否转发给 name, 确认后回调 forwardToItemId(itemId) */
        void showPassConfirm(String name, Integer itemId);

        /** 已转发, 关闭选择页 */
        void finishPassed();
    }
}
