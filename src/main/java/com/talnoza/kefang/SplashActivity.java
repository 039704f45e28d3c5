/*
 * Handles app start. If the IM client reports a valid saved session, it uses the stored user name
 * as the token for image request headers. It then starts the IM login and an HTTP token login, and
 * opens the main screen. Otherwise it opens the login screen. The activity finishes on both paths,
 * so it never stays under the next screen.
 */
package com.talnoza.kefang;

import android.app.Activity;
import android.os.Bundle;

import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.imkit.chat.ChatCallback;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.HeartbeatTimer;
import com.talnoza.kefang.bean.http.LoginResponse;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.login.LoginApi;

/**
 * 启动页: 有保存的登录信息(token 和 userId)时用 token 登录并进入主界面, 否则进入登录页
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ImClient.getInstance().getUserManager().isSessionValid()) {
            String token = ImClient.getInstance().getUserName();
            // Headers are set before any screen opens, so the first image requests already carry
            // the token.
            ImageLoader2.setHeaders(RequestParams.buildParams(token));
            ImClient.getInstance().login((ChatCallback) null);
            // The main screen opens without waiting for this call. Only the success handler is
            // overridden, so the heartbeat timer gets the three countdowns from the response only
            // when the login succeeds.
            new LoginApi().loginWithToken(token, new BaseApiSubscriber<LoginResponse>() {
                @Override
                protected void onHandlerSuccess(LoginResponse result) {
                    HeartbeatTimer.getInstance().setCountdowns(result.getRemoveNologinTime(),
                            result.getRemoveNodynamicTime(), result.getRemoveGagTime());
                }
            });
            startActivity(IntentFactory.createMainIntent(this));
        } else {
            startActivity(IntentFactory.createLoginIntent(this));
        }
        // Called on both branches, so pressing back on the next screen leaves the app instead of
        // coming back here.
        finish();
    }
}
