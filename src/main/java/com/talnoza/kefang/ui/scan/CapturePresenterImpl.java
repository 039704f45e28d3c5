/*
 * Decides what a scanned string means and drives the scan view to match. Text starting with the
 * PC-login link prefix goes to the server through PCModel, and text containing user/qrAuth posts a
 * web login for the current session. Anything else is tried as a Base64, encrypted in-app code
 * whose last character is a type and whose rest is an id; text that fails to decode becomes a
 * prompt. Between init and onDestory the presenter also listens on the IM event bus to show or
 * hide the network error text.
 */
package com.talnoza.kefang.ui.scan;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.zxing.Result;
import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.kefang.bean.http.WebLoginRequest;
import com.talnoza.kefang.crypto.QrCodeCipher;
import com.talnoza.kefang.ui.login.api.WebLoginApi;
import com.talnoza.kefang.ui.login.pc.PCModel;

import java.nio.charset.Charset;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫一扫页P层实现
 */
public class CapturePresenterImpl implements CaptureContract.CapturePresenter {

    /**
     * userId and mobile are captured at construction and used for every PC-login request.
     */
    private CaptureContract.CaptureView view;
    private String userId;
    /**
     * Created on the first PC-login scan and reused for later ones.
     */
    private PCModel pcModel;
    private String mobile;

    public CapturePresenterImpl(CaptureContract.CaptureView view, String userId, String mobile) {
        this.userId = userId;
        this.view = view;
        this.mobile = mobile;
    }

    /**
     * Only shows the error when offline and never clears it; clearing is left to the bus events.
     */
    @Override
    public void checkNetwork() {
        if (!IMTools.isNetworkAvailable(ImClient.getInstance().getContext())) {
            view.showError("当前网络不可用\n请检查网络设置");
        }
    }

    /**
     * Empty text only gives a toast, and the view is not finished.
     */
    @Override
    public void handleResult(Result rawResult) {
        String result = rawResult.getText();
        Log.i("GOOD", "====>" + result);
        if (TextUtils.isEmpty(result)) {
            ToastUtil.postShort(view.getContext(), "Scan failed!");
        } else {
            if (result.startsWith("https://qr.example/x/")) {
                view.showLoading();
                // The scan id is the last path segment, so a code ending in /abc123 gives abc123.
                // String.split drops trailing empty strings, so with a trailing slash the segment
                // before it is used.
                String[] splits = result.split("/");
                final String scanId;
                if (splits.length > 0) {
                    scanId = splits[splits.length - 1];
                } else {
                    scanId = "";
                }
                if (pcModel == null) {
                    pcModel = new PCModel(userId, scanId, mobile);
                }
                // Both callbacks check isActive first, so a reply arriving after the scanner
                // closed changes nothing. The view is finished before the next screen is opened.
                pcModel.updateScanResult(view.getContext(), new BaseApiSubscriber<ApiResult>() {
                    @Override
                    protected void onHandlerSuccess(ApiResult value) {
                        Logger.verbose("请求扫码服务器成功！");
                        if (view.isActive()) {
                            view.hideLoading();
                            view.finish();
                            // Only a zero code with the success flag passes the scan id on; any
                            // other reply opens PC login with an empty guid.
                            if (value.getCode() == 0 && value.isSuccess()) {
                                view.openPcLogin(userId, scanId);
                            } else {
                                view.openPcLogin(userId, "");
                            }
                        }
                    }

                    @Override
                    public void onHandlerError(int eCode, String message) {
                        super.onHandlerError(eCode, message);
                        Logger.verbose("请求扫码服务器失败！" + message + "   " + Thread.currentThread().getName());
                        if (view.isActive()) {
                            view.hideLoading();
                            view.finish();
                            // A message of exactly 4 goes to onPcLoggedIn. Error code -9999 only
                            // shows a toast asking to scan again, and any other error opens PC
                            // login with an empty guid.
                            if (TextUtils.equals("4", message)) {
                                view.onPcLoggedIn();
                            } else {
                                if(eCode==-9999){
                                    view.showToast("网络异常请重新扫描！");
                                }else {
                                    view.openPcLogin(userId, "");
                                }

                            }

                        }
                    }
                });
            } else if (result.contains("user/qrAuth")) {
                view.showLoading();
                // The session id is everything after the last ?sessionId= marker, so text ending
                // in ?sessionId=s1 gives s1.
                int startIndex = result.lastIndexOf("?sessionId=");
                String sessionId = result.substring(startIndex + "?sessionId=".length());
                WebLoginRequest request = new WebLoginRequest();
                request.setSessionId(sessionId);
                // The IM user name is sent as the token and is also used to build the request
                // params.
                request.setToken(ImClient.getInstance().getUserName());
                request.setUserId(ImClient.getInstance().getUserId());
                ImUserInfoTable userInfoTable = ImClient.getInstance().getUserManager().getCurrentUser();
                request.setUserName(userInfoTable.getUserName());
                request.setPhoto(userInfoTable.getPhoto());
                request.setUserType(ImClient.getInstance().getUserManager().getUserType());
                WebLoginApi webLoginApi = new WebLoginApi();
                // Either outcome just hides loading and closes the scanner; no result screen is
                // opened.
                webLoginApi.postLogin(view.getContext(), request, RequestParams.buildParams(ImClient.getInstance().getUserName()), new BaseApiSubscriber<ApiResult>() {
                    @Override
                    protected void onHandlerSuccess(ApiResult value) {
                        view.hideLoading();
                        view.finish();
                    }

                    @Override
                    public void onHandlerError(int eCode, String message) {
                        super.onHandlerError(eCode, message);
                        view.hideLoading();
                        view.finish();
                    }
                });
            } else {
                try {
                    // Invalid Base64, a failed decrypt or empty plaintext all throw, and the catch
                    // shows the raw scanned text as a prompt.
                    byte[] results = Base64.decode(result, Base64.DEFAULT);
                    results = QrCodeCipher.decrypt(results);
                    String content = new String(results, Charset.forName("UTF-8"));
                    // For plaintext 10086 2, the type is '2' and the trimmed id is 10086, which
                    // openResult sends to the group card.
                    char atType = content.charAt(content.length() - 1);//@类型
                    String dataId = content.substring(0, content.length() - 1).trim();//@的id
                    Log.i("GOOD", "==plainText==>" + content + "," + atType + "," + dataId);
                    // A plaintext with a type char but no id, such as a single character, is shown
                    // as a prompt instead.
                    if (!TextUtils.isEmpty(dataId)) {
                        view.openResult(atType, dataId);
                    } else {
                        view.showPrompt(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showPrompt(result);
                }
            }
        }
    }

    private void reset() {

    }

    /**
     * Runs on the main thread while the view is active. A wifi or mobile action hides the error
     * text, and a no-network action shows it; other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Actions action) {
        Logger.verbose("GOOD_DA", "----->" + action.getAction() + ">" + ImClient.getInstance().isLoggedIn());
        if (view.isActive()) {
            if ("action_net_wifi".equals(action.getAction())) {
                view.showError(null);// 视图隐藏
            } else if ("action_net_mobile".equals(action.getAction())) {
                view.showError(null);
            } else if ("action_net_no_net".equals(action.getAction())) {
                view.showError("当前网络不可用\n请检查网络设置");
            }
        }
    }

    /**
     * Registration is guarded, so calling init twice does not register twice.
     */
    @Override
    public void init() {
        //监听接收消息
        if (!ImClient.getInstance().getEventBus().isRegistered(this)) {
            ImClient.getInstance().getEventBus().register(this);
        }
    }

    /**
     * Must be called when the view is destroyed; otherwise the bus keeps holding this presenter
     * and its view.
     */
    @Override
    public void onDestory() {
        if (ImClient.getInstance().getEventBus().isRegistered(this)) {
            ImClient.getInstance().getEventBus().unregister(this);
        }
    }

}
