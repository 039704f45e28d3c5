/*
 * Defines both sides of the stranger-message settings screen. StrangerSettingFragment implements
 * View2 and forwards user actions to Presenter methods. StrangerSettingPresenter implements
 * Presenter and answers through View2 calls.
 */
package com.talnoza.kefang.ui.user.sstranger;

import java.util.List;

public interface StrangerSettingContract {
	interface View2 extends com.talnoza.comm.mvp.LoadingView2<Presenter> {

		void showOptions(String title, List<String> options);


		void dismissConfirmWindow();

		void setSwitchStates(boolean topEnabled, boolean noDisTurbEnabled, boolean strangerSkip);

		/**
		 * The presenter checks this before touching the view from request callbacks.
		 */
		boolean isActive();

		void showClearConfirm();

		void showDisableConfirm();

		void openMainScreen();
	}

	interface Presenter extends com.talnoza.comm.mvp.Presenter {
		void onOptionSelected(String selected);


		void refreshView();

		void setTopEnabled(boolean status);

		void clearStrangerMessages();

		void setNoDisturbEnabled(boolean status);

		void requestClearAll();

		void applyStrangerSetting();
	}
}
