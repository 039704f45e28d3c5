/*
 * Sends feedback text to the server through UserRepository, reusing the ModifyPresenter contract,
 * whose lifecycle hooks are no-ops here. submit shows a progress window, then sends a request
 * built from the text and the current IM user name. On success it shows a toast, returns the
 * result (which finishes the activity) and dismisses the window. On error it shows the server
 * message, or a fallback text if that message is empty, and dismisses the window.
 */
package com.talnoza.kefang.ui.setting.about;

import android.text.TextUtils;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.ui.my.UserRepository;
import com.talnoza.kefang.ui.user.personsetting.remarkmodify.ModifyContract;
import com.talnoza.kefang.ui.user.personsetting.remarkmodify.ModifyPresenter;

public class FeedBackPresenter extends ModifyPresenter {
    private ModifyContract.View2 view2;
    private UserRepository apiService;

    public FeedBackPresenter(ModifyContract.View2 view) {
        // Passes the current IM user id and a limit of 1000 to ModifyPresenter; the other
        // arguments are null.
        super(view, ImClient.getInstance().getUserId(), null, null, 1000, null);
        this.view2 = view;
        this.apiService = new UserRepository();
    }

    @Override
    public void init() {

    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void submit(final String text) {
        view2.showProgressWindow("提交中");

        apiService.addFeedback(view2.getContext(), DynamicRequestFactory.createFeedbackRequest(text),
                ImClient.getInstance().getUserName())
                .subscribe(new BaseApiSubscriber<ApiResult>() {
                    @Override
                    protected void onHandlerSuccess(ApiResult apiResponse) {
                        view2.showToast("提交成功，感谢您的反馈");
                        // The activity finishes here, before the progress window is dismissed on
                        // the next line.
                        view2.returnResult(text);
                        view2.dismissProgressWindow();
                    }

                    @Override
                    public void onHandlerError(int code, String msg) {
                        super.onHandlerError(code, msg);
                        // A null or empty msg falls back to the generic failure text.
                        view2.showToast(TextUtils.isEmpty(msg) ? "意见反馈失败" : msg);
                        view2.dismissProgressWindow();
                    }
                });
    }

    @Override
    public boolean validate(String text) {
        // Accepts any text; the only emptiness check is the trimmed check in the activity's
        // onClick.
        return true;
    }
}
