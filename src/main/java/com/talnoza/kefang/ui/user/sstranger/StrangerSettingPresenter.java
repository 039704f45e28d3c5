/*
 * Applies the stranger-message settings for one user id. The top and no-disturb switches are
 * written straight to MsgSettings and MsgHelper, clearing deletes the stored stranger session
 * after a confirm dialog, and switching stranger messages is sent through updateUser. init
 * rewrites the first entry of the static OPTIONS array from the current user's skip flag.
 * onOptionSelected and applyStrangerSetting later read that entry, so init must run before either
 * of them.
 */
package com.talnoza.kefang.ui.user.sstranger;

import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.protocol.UpdateUserRequest;
import com.talnoza.imkit.bean.protocol.UpdateUserResponse;
import com.talnoza.imkit.callback.RequestCallback;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.chatrecord.sync.MsgHelper;
import com.talnoza.imkit.util.MsgSettings;

import java.util.Arrays;
import java.util.List;

public class StrangerSettingPresenter implements StrangerSettingContract.Presenter {

	/**
	 * Static, so it is shared by every instance. Index 0 is overwritten by init, and index 1 is
	 * the cancel entry.
	 */
	private static String[] OPTIONS = {"不接收任何陌生人消息", "取消"};
	/**
	 * Compared with OPTIONS[0] in applyStrangerSetting to choose the value that is sent.
	 */
	private static final String FIRST_OPTION = "不接收任何陌生人消息";
	private static final String SECOND_OPTION = "接收任何陌生人消息";
	private final StrangerSettingContract.View2 view;
	private String userId;
	private boolean topChecked;
	private boolean noDisturbChecked;
	private boolean skipMsg;

	public StrangerSettingPresenter(boolean topChecked, boolean noDisturbChecked, boolean skipMsg,
									String userId, StrangerSettingContract.View2 view) {
		this.view = view;
		// Registering here is what gives the fragment its presenter. The activity keeps no
		// reference to it.
		view.setPresenter(this);
		this.userId = userId;
		this.topChecked = topChecked;
		this.noDisturbChecked = noDisturbChecked;
		this.skipMsg = skipMsg;
	}


	@Override
	public void init() {
		// The first option reflects the current stranger-message setting
		if(ImClient.getInstance().getUserManager().getCurrentUser().getSkipStrangerMsg()) {
			OPTIONS[0] = "接收任何陌生人消息";
		} else {
			OPTIONS[0] = "不接收任何陌生人消息";
		}
		// Arrays.asList wraps the array without copying, so the window's list reflects any later
		// write to OPTIONS[0].
		view.showOptions("陌生人消息设置", Arrays.asList(OPTIONS));
	}

	@Override
	public void refreshView() {
		// Uses the flags captured at construction. The switch setters below do not change these
		// fields.
		view.setSwitchStates(topChecked, noDisturbChecked, skipMsg);
	}

	@Override
	public void onDestory() {

	}

	@Override
	public void setTopEnabled(boolean status) {
		// Each switch is written twice: to the per-user MsgSettings flag that the activity reads,
		// and to the stranger session through MsgHelper.
		MsgSettings.setTopMsg(userId, status);
		MsgHelper.setStrangerSticky(userId, status);
	}

	@Override
	public void setNoDisturbEnabled(boolean status) {
		com.talnoza.imkit.util.MsgSettings.setNoDisturbMsg(userId, status);
		MsgHelper.setStrangerSkipMsg(userId, status);
	}

	@Override
	public void requestClearAll() {
		view.showClearConfirm();
	}

	@Override
	public void clearStrangerMessages() {
		try {
			// If loading, deleting or MsgHelper.deleteMsg throws, the exception is only printed,
			// and openMainScreen and the toast are skipped.
			List<IMChatMessage> sessionMessages = (List) ChatRecordManager.getInstance().loadSessionMessages(userId,
					1);
			ChatRecordManager.getInstance().deleteEntities(sessionMessages);
			MsgHelper.deleteMsg(userId, "stranger", 2);
			view.openMainScreen();
			view.showToast("删除成功!");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onOptionSelected(String selected) {
		// The selected text is matched against OPTIONS[0]. The cancel entry, or any other text,
		// only closes the window.
		if(OPTIONS[0].equals(selected)) {
			view.showDisableConfirm();
		} else {
			view.dismissConfirmWindow();
		}
	}

	@Override
	public void applyStrangerSetting() {
		view.showProgressWindow("设置中...");
		// With getSkipStrangerMsg false at init, OPTIONS[0] equals FIRST_OPTION and "0" is sent.
		// With it true, "1" is sent.
		ImClient.getInstance().getUserManager().updateUser(userId,
				20, (FIRST_OPTION.equals(OPTIONS[0]) ?
						"0" : "1"), new RequestCallback<UpdateUserResponse,
				UpdateUserRequest>() {
			@Override
			public void success(UpdateUserResponse updateUserResponse) {
				handleSuccess(updateUserResponse);
			}

			@Override
			public void error(UpdateUserResponse updateUserResponse) {
				handleError(updateUserResponse);
			}

			@Override
			public void timeOut(UpdateUserRequest request) {
				handleTimeOut(request);
			}
			public void handleSuccess(UpdateUserResponse updateUserResponse) {
				// All three outcomes check isActive first, because the callback can arrive after
				// the fragment has been detached.
				if(view.isActive()) {
					view.dismissProgressWindow();
					view.showToast(("设置成功"));
					view.openMainScreen();
				}
			}

			public void handleError(UpdateUserResponse updateUserResponse) {
				if(view.isActive()) {
					view.dismissProgressWindow();
					view.showToast(("设置失败"));
				}
			}

			public void handleTimeOut(UpdateUserRequest request) {
				if(view.isActive()) {
					view.dismissProgressWindow();
					view.showToast(("设置失败"));
				}
			}
		});
		// Runs right after the request is issued, so the window closes without waiting for the
		// callback.
		view.dismissConfirmWindow();
	}
}
