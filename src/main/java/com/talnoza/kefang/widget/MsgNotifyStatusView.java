/*
 * Banner that tells the user system notifications are off for the app. refresh hides it when
 * notifications are enabled; otherwise it shows either this banner or, depending on a stored flag
 * from the IM user manager, a prompt dialog created once and reused. Tapping the banner or
 * confirming the dialog opens the system settings screen, and the close icon only hides the
 * banner. Event bus registration is left to the owner through registerEventBus and
 * unregisterEventBus.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgNotifyStatusView extends RelativeLayout implements View.OnClickListener,
        MessageNotifyDialog.ConfirmListener {
    private TextView promptView;
    private View closeView;

    /**
     * Created on first need and kept, so refresh does not stack dialogs.
     */
    private MessageNotifyDialog promptDialog;

    public MsgNotifyStatusView(Context context) {
        this(context, null);
    }

    public MsgNotifyStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_msg_notify_status, this);
        promptView = (TextView) findViewById(R.id.tv_prompt);
        closeView = findViewById(R.id.iv_close);
        setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    /**
     * Checks the system notification switch first; the stored flag decides only when notifications
     * are off, choosing the dialog when false and the banner when true.
     */
    private void checkNotificationStatus() {
        if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            setVisibility(GONE);
        } else {
            if (!ImClient.getInstance().getUserManager().getMsgNotifyStatus()) {
                if (promptDialog == null) {
                    promptDialog = new MessageNotifyDialog(getContext());
                }
                // Skips showing when the dialog is already on screen, so repeated refresh calls
                // show it once.
                if (!promptDialog.isShowing()) {
                    promptDialog.show(new MessageNotifyDialog.MessageData("消息通知还未打开，可能会错过重要消息哟～", "进入设置-通知管理-可访，开启允许通知权限", "点击开启"), this);
                }
            } else {
                setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The isRegistered check makes repeated calls harmless.
     */
    public void registerEventBus() {
        if (!ImClient.getInstance().getEventBus().isRegistered(this)) {
            ImClient.getInstance().getEventBus().register(this);
        }
    }

    public void unregisterEventBus() {
        if (ImClient.getInstance().getEventBus().isRegistered(this)) {
            ImClient.getInstance().getEventBus().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Actions<Boolean> actions) {
    }

    @Override
    public void onClick(View v) {
        // The close icon has its own listener on this same handler, so its id is checked first;
        // any other click that reaches here must come from the banner itself.
        if (v.getId() == R.id.iv_close) {
            setVisibility(GONE);
        } else if (v.equals(this)) {
            openSettings();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void refresh() {
        checkNotificationStatus();
    }

    @Override
    public void onConfirmed() {
        openSettings();
    }

    /**
     * Opens the general settings screen with the view's context.
     */
    void openSettings(){
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        getContext().startActivity(intent);
    }
}
