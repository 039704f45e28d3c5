/*
 * Fills MyWalletActivity's @BindView fields and wires its pocket-money click handler by looking up
 * views by id, and clears them again in unbind. The one-argument constructor searches the
 * activity's decor view. The pocket-money view is kept in pocketView so that unbind can remove its
 * listener.
 */
package com.talnoza.kefang.ui.my.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class MyWalletActivity_ViewBinding implements Unbinder {
	private MyWalletActivity target;

	@UiThread
	public MyWalletActivity_ViewBinding(MyWalletActivity target) {
		// Uses the window's decor view as the search root, so setContentView must have run before
		// binding.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType fails if the id is absent or the view has another type; the
		// string names the field for that failure message.
		target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.myWallet_title, "field 'toolbarLayout'",
				ImToolbarLayout.class);
		target.myWalletTxtMoney = Utils.findRequiredViewAsType(source, R.id.myWallet_txt_money, "field 'myWalletTxtMoney'",
				AppCompatTextView.class);
		View view = Utils.findRequiredView(source, R.id.myWallet_txt_pocketMoney, "field 'myWalletTxtPocketMoney' and method 'onViewClicked'");
		target.myWalletTxtPocketMoney = Utils.castView(view, R.id.myWallet_txt_pocketMoney, "field 'myWalletTxtPocketMoney'",
				AppCompatTextView.class);
		pocketView = view;
		// DebouncingOnClickListener drops rapid repeat clicks before passing the click on to
		// onViewClicked.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		MyWalletActivity target = this.target;
		// A second unbind throws, because target is null after the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbarLayout = null;
		target.myWalletTxtMoney = null;
		target.myWalletTxtPocketMoney = null;

		pocketView.setOnClickListener(null);
		pocketView = null;
	}

	private View pocketView;
}
