/*
 * Defines the wallet screen's two roles: the presenter loads the wallet and pushes results back
 * through the view's display and navigation calls.
 */
package com.talnoza.kefang.ui.my.wallet;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

public interface WalletContract {

	interface WalletView extends BaseView<WalletPresenter> {
        /**
         * Called by the presenter with a loading message before the wallet request is sent.
         */
        void showLoading8(String message);


		/**
		 * 初始化toolbar
		 */
		void initToolbar();

		/**
		 * 显示账户余额
		 */
		void showBalance(float amount);

		/**
		 * 显示错误信息
		 */
		void showError(String message);

		/**
		 * 切换显示余额
		 */
		void switchMoneyView(boolean visible);

		/**
		 * 打开零钱
		 */
		void openPocketMoney();

		void openTradeRecord();
	}

	interface WalletPresenter extends BasePresenter {

		/**
		 * 加载钱包信息
		 */
		void loadWallet();
	}
}
