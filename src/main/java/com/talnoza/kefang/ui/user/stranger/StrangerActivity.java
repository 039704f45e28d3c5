/*
 * Shows the stranger-message screen by reusing or adding a StrangerFragment in the root container.
 * It then binds a new StrangerPresenter to that fragment and cancels the stranger notification so
 * it no longer shows once the screen is open.
 */
package com.talnoza.kefang.ui.user.stranger;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.NotificationHelper;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.message.engine.AbstractNotifier;
import com.talnoza.kefang.R;

/**
 * 陌生人消息页面
 */
public class StrangerActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // After recreation the fragment manager has already restored the fragment, so a new one is
        // added only when none is found; otherwise a second copy would stack in the container.
        StrangerFragment fragment = (StrangerFragment) fm.findFragmentById(R.id.root);
        if(fragment == null){
            fragment = StrangerFragment.newInstance();
            ft.add(R.id.root, fragment);
            ft.commit();
        }

        // The presenter is not kept here; its constructor calls setPresenter on the fragment,
        // which holds the only reference.
        new StrangerPresenter(ImClient.getInstance().getUserId(),fragment);

        // 清除通知
        NotificationHelper.getInstance().cancelNotification(AbstractNotifier.getNotifyId(3, "stranger"));
    }
}
