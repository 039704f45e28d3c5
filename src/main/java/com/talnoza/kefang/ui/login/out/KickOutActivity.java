/*
 * Shows a dialog-styled notice that the account was signed in on another device, then sends the
 * user to the login screen. Each onStart logs out the IM client and flushes analytics on an io
 * scheduler. The confirm button and the back key both post a logout event, open the login screen
 * and finish this activity. Callers launch it through start with an optional login time and
 * message.
 */
package com.talnoza.kefang.ui.login.out;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talnoza.comm.analytics.AnalyticsManager;
import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ImEventPoster;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;

import io.reactivex.Observable;

public class KickOutActivity extends Activity {
    public static final String EXTRA_LOGIN_TIME = "LOGIN_TIME";
    public static final String EXTRA_LOGIN_CONTENT = "LOGIN_CONTENT";
    TextView contentView;


    private String loginTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout is inflated with the dialog theme.
        setTheme(R.style.kickOutActivityDialogStyle);

        setContentView(R.layout.activity_kick_out);
        initViews();
    }


    @Override
    protected void onStart() {
        super.onStart();
        observeLogout();
    }

    private void initViews() {
        contentView = (TextView) findViewById(R.id.kickOut_txt_content);
        loginTime = getIntent().getStringExtra(EXTRA_LOGIN_TIME);

        // A non-empty content extra is shown as given. Only when it is empty is the default
        // message built, and a missing login time then falls back to the current time formatted by
        // DateUtils.
        String content =  getIntent().getStringExtra(EXTRA_LOGIN_CONTENT);
        if (TextUtils.isEmpty(content)) {
            if (TextUtils.isEmpty(loginTime)) {
                loginTime = DateUtils.formatDateTimeMillis(System.currentTimeMillis());
            }

            content = "您的账号于[<font color='#1FCEC3'>" + loginTime
                    + "</font>]在另一台设备登录，若非本人操作，您的账户密码可能已泄露，请更改您的登录密码。";
        }

        // Set before setText because the autolink mask is applied when text is set. Html.fromHtml
        // then renders the font tag that colours the time.
        contentView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        contentView.setText(Html.fromHtml(content));

        findViewById(R.id.kickOut_btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoLogin();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same as the confirm button and consumes the key, so the notice cannot be
        // dismissed without going to login.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoLogin();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void gotoLogin() {
        ImEventPoster.postLogout();

        startActivity(IntentFactory.createLoginIntent(this));
        finish();
    }

    public static void start(Context context, String loginTime, String loginContent) {
        Intent intent = new Intent(context, KickOutActivity.class);
        intent.putExtra(EXTRA_LOGIN_TIME, loginTime);
        intent.putExtra(EXTRA_LOGIN_CONTENT, loginContent);
        // Needed because context may not be an Activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void observeLogout() {
        // Emits one value, which onNext passes as a string to handleLogout. handleLogout calls the
        // base onNext, logs out ImClient and flushes analytics. Because onStart calls this, it
        // runs again each time the activity returns to the foreground.
        Observable.just("logout")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object value) {
                        handleLogout((String) value);
                    }

                    public void handleLogout(String logoutTime) {
                        super.onNext(logoutTime);
                        ImClient.getInstance().logout();
                        AnalyticsManager.flush();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }
}
