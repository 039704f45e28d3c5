/*
 * Opens the system-notice screen. It hosts one notice fragment, reusing the one already attached
 * under its tag, and binds a new presenter for the current IM user to it.
 */
package com.talnoza.kefang.ui.snotify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;

public class SystemNotcieActivity extends BaseActivity {

  public static void start(Context context){
    Intent starter = new Intent(context, SystemNotcieActivity.class);
    context.startActivity(starter);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_root);
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction ft = fragmentManager.beginTransaction();
    SystemNotcieFragment fragment = (SystemNotcieFragment) fragmentManager
            .findFragmentByTag(SystemNotcieFragment.TAG);

    // The tag lookup finds a fragment restored after recreation, so a fragment is added only when
    // none is found.
    if (fragment == null) {
      fragment = SystemNotcieFragment.newInstance();
      ft.add(R.id.root, fragment, SystemNotcieFragment.TAG);
      ft.commit();
    }

    // The commit does not run immediately, so setPresenter is called before the fragment's view
    // creation calls init and loadMessages.
    new SystemNotifyPresenter(fragment, ImClient.getInstance().getUserId());
  }
}
