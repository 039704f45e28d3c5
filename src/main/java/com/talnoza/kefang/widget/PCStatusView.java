/*
 * Bar shown while the account is also online on a PC client. It listens on the IM event bus while
 * attached and follows the boolean carried by the PC status action. Tapping it opens a confirm
 * dialog built from the current user's id and mobile number.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.login.pc.PCConfirmDialog;
import com.talnoza.kefang.ui.login.pc.state.PCExitState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PCStatusView extends RelativeLayout implements View.OnClickListener {
    private TextView promptView;
    private View statusView;

    public PCStatusView(Context context) {
        this(context, null);
    }

    public PCStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_pc_status, this);
        promptView = (TextView) findViewById(R.id.tv_prompt);
        setOnClickListener(this);
    }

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
        if ("action_pc_status".equals(actions.getAction())) {
            if (actions.getObj() != null && actions.getObj().booleanValue()) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(this)) {
            // The dialog gets an exit state with a null second argument, and the current user must
            // be loaded, since its mobile number is read here.
            new PCConfirmDialog(getContext(),
                    new PCExitState(ImClient.getInstance().getUserId(),
                            null,
                            ImClient.getInstance().getUserManager().getCurrentUser().getMobile()))
                    .show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterEventBus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerEventBus();
    }

    /**
     * Can only show the bar: when the PC is not online the visibility is left unchanged, so hiding
     * relies on the status event.
     */
    public void refreshStatus() {
        registerEventBus();
        if (ImClient.getInstance().getChatHelper().isPcOnline()) {
            setVisibility(VISIBLE);
        }
    }
}
