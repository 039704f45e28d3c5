/*
 * Runs the user's choices in the desktop-login confirmation: confirm, cancel, exit the desktop
 * session, rescan or turn off notices. A login counts as scanned only when a non-empty guid was
 * given. Otherwise init reports an expired confirmation, unless in exit mode. init also registers
 * on the IM event bus so a QR timeout event shows the same error, and onDestory unregisters. Every
 * async callback checks isActive before touching the view, so results that arrive after the view
 * closes are dropped.
 */
package com.talnoza.kefang.ui.login.pc;

import android.text.TextUtils;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.bean.protocol.PCExitRequest;
import com.talnoza.imkit.bean.protocol.PCExitResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.TaskCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PCPresenter implements PCContract.Presenter {
    private final PCContract.View mView;
    private PCModel scanModel;
    private String mLoginId;
    private boolean scanSuccess;
    /**
     * Set through setExit. It only suppresses the expired-confirmation error in init, so it takes
     * effect only if set before init.
     */
    private boolean isExit;

    @Override
    public void setExit(boolean isExit) {
        this.isExit = isExit;
    }

    public PCPresenter(String loginId, String scanguid, String mobile, PCContract.View mView) {
        this.mView = mView;
        this.mLoginId = loginId;
        // For example, a null or empty guid gives false, so init shows the expired error and
        // doCancel finishes without calling the server.
        this.scanSuccess = !TextUtils.isEmpty(scanguid);
        scanModel = new PCModel(mLoginId, scanguid, mobile);
    }

    @Override
    public void init() {
        if (!scanSuccess && !isExit) {
            mView.showError("登录确认已经失效，请重新扫码登录");
        }
        // Guarded so repeated init calls do not register twice, which the event bus would reject.
        if (!ImClient.getInstance().getEventBus().isRegistered(this)){
            ImClient.getInstance().getEventBus().register(this);
        }
    }

    @Override
    public void onDestory() {
        if (ImClient.getInstance().getEventBus().isRegistered(this)) {
            ImClient.getInstance().getEventBus().unregister(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Actions<Boolean> event){
        // Other actions delivered with this event type are ignored.
        if ("action_pc_qc_timeout".equals(event.getAction())) {
            if (mView.isActive()) {
                mView.showError("登录确认已经失效，请重新扫码登录");
            }
        }
    }


    @Override
    public void doLogin() {
        // Stage 1 starts the loading view, and every outcome below closes it with stage 4.
        mView.displayLoadingView(1, null);
        scanModel.confirmLogin(mView.getContext(), new BaseApiSubscriber<ApiResult>() {
            @Override
            protected void onHandlerSuccess(ApiResult apiResult) {
                if (mView.isActive()) {
                    mView.displayLoadingView(4, null);
                    mView.finish();
                }
            }

            @Override
            public void onHandlerError(int status, String message) {
                super.onHandlerError(status, message);
                if (mView.isActive()) {
                    mView.displayLoadingView(4, null);
                    // Status -9999 gets a network-error toast and the dialog stays open; any other
                    // failure shows the expired-confirmation error.
                    if (status == -9999) {
                        mView.showToast("网络异常！");
                    } else {
                        mView.showError("登录确认已经失效，请重新扫码登录");
                    }
                }
            }
        });
    }

    @Override
    public void doExit() {
        mView.displayLoadingView(1, null);
        scanModel.exitPC(new TaskCallback<PCExitRequest, PCExitResponse>() {
            @Override
            public void success(PCExitResponse response) {
                if (mView.isActive()) {
                    mView.displayLoadingView(4, null);
                    mView.finish();
                }
            }

            @Override
            public void error(PCExitResponse response) {
                if (mView.isActive()) {
                    mView.displayLoadingView(4, null);
                    mView.showError("无法连接服务器，请稍后再试");
                }
            }

            @Override
            public void timeOut(PCExitRequest request) {
                if (mView.isActive()) {
                    mView.displayLoadingView(4, null);
                    mView.showError("无法连接服务器，请稍后再试");
                }
            }
        });
    }

    @Override
    public void doCancel() {
        // With a scanned code the server is told of the cancel, and the view finishes whether that
        // call succeeds or fails.
        if (scanSuccess) {
            scanModel.cancelLogin(mView.getContext(), new BaseApiSubscriber<ApiResult>() {

                @Override
                protected void onHandlerSuccess(ApiResult apiResult) {
                    if (mView.isActive()) {
                        mView.finish();
                    }
                }

                @Override
                public void onHandlerError(int status, String message) {
                    super.onHandlerError(status, message);
                    if (mView.isActive()) {
                        mView.finish();
                    }
                }
            });
        } else {
            mView.finish();
        }
    }

    @Override
    public void doDisableNotice(boolean disable) {
        // Inverted: disabling notices stores a notify status of false.
        ImClient.getInstance().getUserManager().setMsgNotifyStatus(!disable);
    }

    @Override
    public void doReScan() {
        mView.gotoScan();
        mView.finish();
    }
}
