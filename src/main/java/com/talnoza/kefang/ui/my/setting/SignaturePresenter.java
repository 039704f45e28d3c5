/*
 * Reuses the inherited nickname editing flow for the user's signature. start shows the
 * "userSigned" extra, submission marks the text valid before delegating to the inherited submit,
 * and updateNickName sends the text with updateUserSignature.
 */
package com.talnoza.kefang.ui.my.setting;

import com.talnoza.imkit.bean.protocol.UpdateUserRequest;
import com.talnoza.imkit.bean.protocol.UpdateUserResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.kefang.ui.my.UserRepository;

public class SignaturePresenter extends NickNamePresenterImpl {

	/**
	 * Fills the inherited view and repository fields itself and sets the toolbar title at
	 * construction.
	 */
	public SignaturePresenter(NickNameContract.NickNameView view) {
		this.view = view;
		userInfoModel = new UserRepository();
		view.initToolbar("个性签名");
	}

	@Override
	public void start() {
		originalName = view.getLaunchIntent().getStringExtra("userSigned");
		// A missing extra becomes an empty string, so the view always gets a non-null text.
		if(originalName == null){
			originalName="";
		}
		view.showSign(originalName);
	}

	@Override
	public void onNickNameChanged(String newText) {

	}

	@Override
	public void onNickNameSubmit(String name) {
		nameValid = true;
		super.onNickNameSubmit(name);
	}

	@Override
	protected void updateNickName(String nickName) {
		final UserRepository repository = userInfoModel;
		repository.updateUserSignature(ImClient.getInstance().getUserId(),
				nickName, new ResponseCallback<UpdateUserRequest, UpdateUserResponse>(view, true) {

					@Override
					public void success(UpdateUserResponse response) {
						handleSuccess(response);

					}

					public void handleSuccess(UpdateUserResponse response) {

						super.success(response);
						// On success, the repository's stored info for this user is cleared after
						// the base handling.
						repository.clearUserInfo(ImClient.getInstance().getUserId());
					}

					@Override
					public void error(UpdateUserResponse response) {
						handleError(response);

					}

					public void handleError(UpdateUserResponse response) {
						super.error(response);
						// When both a response and a view are present, the submit action is
						// disabled with an empty message.
						if (response != null && view != null) {
							view.disableSubmit("");
						}

					}
				});

	}

}
