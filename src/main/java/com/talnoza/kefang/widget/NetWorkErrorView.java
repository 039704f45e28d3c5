/*
 * Banner for lost connectivity. While attached it listens on the IM event bus: network-type
 * actions for wifi or mobile data hide it, the no-network action shows it with a prompt. Owners
 * can also show it for a connection failure or sync it to the login state. Tapping it starts a
 * login and hides the banner at once.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.chat.ChatCallback;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NetWorkErrorView extends RelativeLayout implements View.OnClickListener {
    private TextView promptView;
    private static final String TAG = "NetWorkErrorView";

    public NetWorkErrorView(Context context) {
        this(context, null);
    }

    public NetWorkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_network_err, this);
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
    public void onEventMainThread(Actions actions) {
        Logger.verbose("GOOD_DA", "----->" + actions.getAction() + ">" + ImClient.getInstance().isLoggedIn());
        if ("action_net_wifi".equals(actions.getAction())) {
            setVisibility(GONE);
        } else if ("action_net_mobile".equals(actions.getAction())) {
            setVisibility(GONE);
        } else if ("action_net_no_net".equals(actions.getAction())) {
            setVisibility(View.VISIBLE);
            promptView.setText("当前网络环境不佳,请检查网络设置");
        }
    }

    /**
     * Shows the banner with the connection-unavailable text, or hides it.
     */
    public void showConnectionError(boolean show) {
        if (show) {
            setVisibility(VISIBLE);
            promptView.setText("当前连接不可用");
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Logs in again with the saved account.
        ImClient.getInstance().login((ChatCallback) null);
        // Hidden right away, before the login finishes.
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterEventBus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach tie event delivery to the view's time on screen; the guarded register
        // calls make the extra registration in refreshLoginStatus harmless.
        registerEventBus();
    }

    /**
     * Shows the banner only while the IM client reports no login; the logged value comes from
     * getLoginStatus, but the decision uses isLoggedIn.
     */
    public void refreshLoginStatus() {
        registerEventBus();
        Logger.verbose("NetWorkErrorView", "SearchViewHolder----loginStatue:" + ImClient.getInstance().getUserManager().getLoginStatus());
        if (ImClient.getInstance().getUserManager().isLoggedIn()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
