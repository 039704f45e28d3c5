/*
 * A base fragment for pages that pick a forward target. A presenter is bound with bindPresenter,
 * and showPassConfirm asks in a two-button dialog. The right button hands the item id to the
 * presenter's forwardToItemId, and finishPassed ends the host activity with RESULT_OK and
 * close=true.
 */
package com.talnoza.kefang.ui.base.passedmsg;

import android.app.Activity;
import android.content.Intent;

import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.im.ui.widget.TwoButtonDialog;

/**
 * 可用作转发选择页的列表页基类: 保存 presenter, 弹出转发确认, 转发后带 close=true 关闭宿主页
 */
public class BasePassedMsgFragment extends BaseFragment {
    /**
     * Must be bound before a dialog's right button is pressed, because it is used there without a
     * null check.
     */
    private PassedMsgContract.Presenter passedPresenter;

    public void bindPresenter(PassedMsgContract.Presenter presenter) {
        this.passedPresenter = presenter;
    }

    public void showPassConfirm(String name, final Integer itemId) {
        new TwoButtonDialog(getContext()).showWithContent(new TwoButtonDialog.DialogContent(null, "确定转发给 " + name + " 吗？", "取消", "转发"),
                new TwoButtonDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        passedPresenter.forwardToItemId(itemId);
                    }
                });
    }

    public void finishPassed() {
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached; in that case no result is set and
        // nothing is finished.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("close", true));
            activity.finish();
        }
    }
}
