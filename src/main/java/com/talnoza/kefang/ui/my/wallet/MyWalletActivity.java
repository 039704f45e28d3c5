/*
 * Shows the user's wallet screen. It binds views, then builds a presenter that registers itself
 * back through setPresenter and sets up the toolbar, and then starts loading. The presenter drives
 * the screen through the view methods here (balance, error, visibility). Taps on the toolbar's
 * right title open the trade-record screen, and taps on the pocket-money text open the
 * pocket-money screen.
 */
package com.talnoza.kefang.ui.my.wallet;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.FormatUtils;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.my.wallet.traderecord.TradeRecordActivity;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class MyWalletActivity extends BaseActivity implements WalletContract.WalletView {

	private WalletContract.WalletPresenter presenter;

	@BindView(R.id.myWallet_title)
	ImToolbarLayout toolbarLayout;
	@BindView(R.id.myWallet_txt_money)
	AppCompatTextView myWalletTxtMoney;
	@BindView(R.id.myWallet_txt_pocketMoney)
	AppCompatTextView myWalletTxtPocketMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		ButterKnife.bind(this);
		// The new object isn't kept. Its constructor calls setPresenter, which fills presenter
		// before the next line uses it, and it also calls initToolbar, so ButterKnife.bind must
		// already have run.
		new WalletPresenterImpl(this);
		presenter.start();
	}

	@Override
	public void setPresenter(WalletContract.WalletPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public Context getContext() {
		// Callers get the application context, not this activity.
		return getApplicationContext();
	}

	@Override
	public void showLoading8(String message) {
		showLoading(message);
	}

	@Override
	public void initToolbar() {
		toolbarLayout.setTitle(getString(R.string.str_wallet_title));
		final ColorStateList textColorList = getResources().getColorStateList(R.color.text_black);
		// The right title opens the trade-record list and is enabled just below; the navigation
		// icon closes this screen.
		toolbarLayout.setRightTitle("交易记录", textColorList, -1,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openTradeRecord();
					}
				});
		toolbarLayout.setRightTitleEnable(true);
		toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public void showBalance(float balance) {
		// The balance is formatted by FormatUtils.formatDecimal and appended to an empty string;
		// no currency sign is added here.
		String content = "";
		content += FormatUtils.formatDecimal(balance);
		myWalletTxtMoney.setText(content);
	}

	@Override
	public void showError(String message) {
		ToastUtil.showShort(getApplicationContext(), message);
		// Only the balance text is hidden; the pocket-money entry keeps whatever visibility
		// switchMoneyView last gave it.
		myWalletTxtMoney.setVisibility(View.INVISIBLE);
	}

	@Override
	public void switchMoneyView(boolean success) {
		// Both money views are always shown or hidden together.
		myWalletTxtMoney.setVisibility(success ? View.VISIBLE : View.INVISIBLE);
		myWalletTxtPocketMoney.setVisibility(success ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void openPocketMoney() {
		startActivity(IntentFactory.createPocketMoneyListIntent(getApplicationContext()));
	}

	@Override
	public void openTradeRecord() {
		startActivity(new Intent(getApplicationContext(), TradeRecordActivity.class));
	}

	@OnClick(R.id.myWallet_txt_pocketMoney)
	public void onViewClicked(View view) {
		// Only the one id named in @OnClick is handled; any other id does nothing.
		switch (view.getId()) {
		case R.id.myWallet_txt_pocketMoney:
			openPocketMoney();
			break;
		}
	}
}
