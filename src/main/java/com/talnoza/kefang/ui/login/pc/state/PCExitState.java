/*
 * Exit state of the PC-login dialog. It inflates the exit layout, puts the presenter into exit
 * mode, and lets the user log the PC out or toggle phone notifications. The notification icon's
 * image level holds the toggle state: 0 while notifications are on and 1 while they are off. The
 * label text follows that level.
 */
package com.talnoza.kefang.ui.login.pc.state;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;

public class PCExitState extends BasePCState implements View.OnClickListener {
    private TextView mExitBtView;
    private TextView mErrorTv;
    private ImageView mExitDisableNoticView;
    private TextView mNotifyTv;

    public PCExitState(String loginId, String qrCodeGuid, String mobile) {
        super(loginId, qrCodeGuid, mobile);
    }

    @Override
    public void initView(ViewGroup contentView) {
        LayoutInflater.from(contentView.getContext()).inflate(R.layout.dialog_pc_login_exit, contentView);
        initExitView(contentView);

        // This runs after the base initView has created the presenter, so presenter is never null
        // here.
        presenter.setExit(true);
    }


    @Override
    public void showError(String erro) {
        mErrorTv.setText(erro);
    }

    private void initExitView(View contentView) {

        mExitDisableNoticView = (ImageView) contentView.findViewById(R.id.tv_disable_notice);
        mExitBtView = (TextView) contentView.findViewById(R.id.tv_exit_bt);
        mErrorTv = (TextView) contentView.findViewById(R.id.tv_erro);
        mNotifyTv = (TextView) contentView.findViewById(R.id.tv_notify_swith);

        mExitBtView.setOnClickListener(this);
        mExitDisableNoticView.setOnClickListener(this);

        // The icon and label start from the stored notify status, so the first tap toggles from
        // the real setting rather than a default.
        if (ImClient.getInstance().getUserManager().getMsgNotifyStatus()) {
            mExitDisableNoticView.setImageLevel(0);
            mNotifyTv.setText("停止手机通知");
        } else {
            mExitDisableNoticView.setImageLevel(1);
            mNotifyTv.setText("恢复手机通知");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_disable_notice:
                // The current level is read from the drawable, not from a field. Level 0 means
                // notifications are on, so the presenter is asked to disable them with true and
                // the icon flips to 1. From level 1 it is called with false and the icon flips
                // back to 0.
                Drawable drawable = mExitDisableNoticView.getDrawable();
                int imageLevel = drawable.getLevel();
                presenter.doDisableNotice(imageLevel == 0);
                if (imageLevel == 0) {
                    mExitDisableNoticView.setImageLevel(1);
                    mNotifyTv.setText("恢复手机通知");
                } else {
                    mExitDisableNoticView.setImageLevel(0);
                    mNotifyTv.setText("停止手机通知");
                }

                break;
            case R.id.tv_exit_bt:
                presenter.doExit();
                break;
        }
    }
}
