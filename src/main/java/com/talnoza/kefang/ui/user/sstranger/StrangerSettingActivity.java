/*
 * Opens the stranger-message settings screen. It reads the current user's top, no-disturb and skip
 * flags from MsgSettings, adds a StrangerSettingFragment to the root container only when none is
 * there yet, and attaches a new StrangerSettingPresenter to that fragment. commit only schedules
 * the transaction, so the presenter is attached in onCreate, before the fragment's onCreateView
 * calls into it.
 */
package com.talnoza.kefang.ui.user.sstranger;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;

public class StrangerSettingActivity extends BaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_root);
		// All three flags are keyed by the logged-in user's id, which is also passed to the
		// presenter for its later writes.
		final String id = ImClient.getInstance().getUserId();
		boolean topEnabled = com.talnoza.imkit.util.MsgSettings.isTopMsg(id);
		boolean noDisturb = com.talnoza.imkit.util.MsgSettings.isNoDisturbMsg(id);
		boolean skipMsg = com.talnoza.imkit.util.MsgSettings.isSkipMsg(id);
		final FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction transaction = fm.beginTransaction();
		// On recreation the fragment manager may already hold the fragment, so no second one is
		// added, but a fresh presenter is attached in either case.
		StrangerSettingFragment strangerSettingFragment = (StrangerSettingFragment) fm.findFragmentById(R.id.root);
		if(strangerSettingFragment == null) {
			strangerSettingFragment = StrangerSettingFragment.newInstance();
			transaction.add(R.id.root, strangerSettingFragment);
			transaction.commit();
		}
		// The presenter registers itself on the fragment
		new StrangerSettingPresenter(topEnabled, noDisturb, skipMsg, id, strangerSettingFragment);

	}


}
