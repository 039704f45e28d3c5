/*
 * Loads the current user's wallet and tells the view what to show. The constructor registers
 * itself with the view and sets up the toolbar, and start then calls loadWallet. loadWallet shows
 * a loading message and requests the wallet using the ImClient user id plus headers built from the
 * user name. It then maps the wallet's status to either a balance or an error message.
 */
package com.talnoza.kefang.ui.my.wallet;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.wallet.GetWalletResponse;
import com.talnoza.kefang.ui.my.UserRepository;

public class WalletPresenterImpl implements WalletContract.WalletPresenter {

	private WalletContract.WalletView view;
	private UserRepository requestBuilder;

	public WalletPresenterImpl(WalletContract.WalletView view) {
		this.view = view;
		requestBuilder = new UserRepository();
		view.setPresenter(this);
		view.initToolbar();
	}

	@Override
	public void start() {
		loadWallet();
	}

	@Override
	public void destroy() {
		// After destroy, requestBuilder is null, so loadWallet must not be called again.
		requestBuilder = null;
	}

	@Override
	public void loadWallet() {
		view.showLoading8("加载中...");
		requestBuilder.getWallet(view.getContext(), DynamicRequestFactory.createWalletRequest(ImClient.getInstance().getUserId()),
				RequestParams.buildParams(ImClient.getInstance().getUserName()))
				.subscribe(new BaseApiSubscriber(view) {
					@Override
					protected void onHandlerSuccess(ApiResult response) {
						onWalletLoaded((GetWalletResponse) response);
					}

					@Override
					public void onHandlerError(int code, String message) {
					}

					protected void onWalletLoaded(GetWalletResponse response) {
						// The money views are shown before the status is checked, so an error
						// status still leaves the pocket-money entry visible.
						WalletPresenterImpl.this.view.switchMoneyView(true);
						if (response.getItem() != null) {
							GetWalletResponse.Wallet purse = response.getItem();
							// Status 1 shows the real balance and returns. Status 0 adds nothing,
							// 2 reports a frozen wallet, and any other value reports a closed
							// account. All of these, and a null item, fall through to
							// showBalance(0); for example, status 2 toasts the error, hides the
							// balance text, then sets that text to the formatted zero.
							switch (purse.getStatus()) {
							case 1:
								WalletPresenterImpl.this.view.showBalance(purse.getBalance());
								return;
							case 0:

								break;
							case 2:
								WalletPresenterImpl.this.view.showError("钱包已冻结");
								break;
							default:
								WalletPresenterImpl.this.view.showError("钱包账户已注销");
								break;
							}
						}
						WalletPresenterImpl.this.view.showBalance(0);
					}

				});
	}
}
