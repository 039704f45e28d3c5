/*
 * Drives the one-to-one red-packet send screen. sendSingleRedPacket and sendSingleRedPacketNow
 * build the same request from six view values. The first sends asynchronously and reports through
 * showSent or a toast. The second returns the synchronous response to its caller.
 * checkSingleRedPacket looks up an existing packet with the ImClient user id and shows it as sent
 * when its status is 1, or as unavailable otherwise.
 */
package com.talnoza.kefang.ui.redpacket;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.redpacket.CheckSingleRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.CheckSingleRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.SendSingleRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.SendSingleRedPacketResponse;
import com.talnoza.kefang.ui.redpacket.RedPacketSendContract.SingleRedPacketApi;
import com.talnoza.kefang.ui.redpacket.RedPacketSendContract.SingleSendPresenter;
import com.talnoza.kefang.ui.redpacket.RedPacketSendContract.SingleSendView;

import java.util.HashMap;

public class SingleSendPresenterImpl implements SingleSendPresenter {
    private static final String TAG = SingleSendPresenterImpl.class.getSimpleName();
    private final SingleSendView view;
    /**
     * Typed as the SingleRedPacketApi contract, so only its three methods are reachable, and
     * RedPacketRepository must implement it.
     */
    private final SingleRedPacketApi redPacketApi;

    public SingleSendPresenterImpl(SingleSendView homeView) {
        homeView.setPresenter(this);
        view = homeView;
        redPacketApi = new RedPacketRepository();
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {

    }

    @Override
    public void sendSingleRedPacket() {
        // On success, loading is hidden before showSent.
        view.showLoading(null);

        // Arguments go in the order amount, count, target, password, cover, remark.
        // sendSingleRedPacketNow repeats this order, so both call sites must change together.
        SendSingleRedPacketRequest request = DynamicRequestFactory.createSendSingleRequest(view.getAmount(), view.getRedPacketCount(),
            view.getTargetId(), view.getPassword(), view.getCoverImage(), view.getRemark());

        HashMap<String, String> paramsMap = RequestParams.buildParams(ImClient.getInstance().getUserName());

        redPacketApi.sendSingleRedPacket(view.getContext(), request, paramsMap, new BaseApiSubscriber() {
            @Override
            protected void onHandlerSuccess(ApiResult result) {
                onSendSuccess((SendSingleRedPacketResponse) result);
            }

            protected void onSendSuccess(SendSingleRedPacketResponse response) {
                view.hideLoading();
                view.showSent();
            }

            // A failure shows state 2 and a toast made of a fixed prefix plus the server message.
            // This handler does not call super.onHandlerError, unlike the check callback below.
            @Override
            public void onHandlerError(int code, String message) {
                view.showState(2);
                view.showToast("\u53d1\u9001\u5931\u8d25\uff1a" + message);
            }

        });

    }

    @Override
    public SendSingleRedPacketResponse sendSingleRedPacketNow() {
        SendSingleRedPacketRequest request = DynamicRequestFactory.createSendSingleRequest(view.getAmount(), view.getRedPacketCount(),
            view.getTargetId(), view.getPassword(), view.getCoverImage(), view.getRemark());

        HashMap<String, String> paramsMap = RequestParams.buildParams(ImClient.getInstance().getUserName());

        // A null response is logged as "error" and returned as-is, so the caller must handle null.
        SendSingleRedPacketResponse response = redPacketApi.sendSingleRedPacketSync(view.getContext(), request, paramsMap);
        Logger.verbose(TAG, response == null ? "error" : response.toString());
        return response;
    }

    @Override
    public void checkSingleRedPacket() {
        view.showLoading(null);
        // Uses the ImClient user id, the same id SingleDetailPresenterImpl sends for its check.
        CheckSingleRedPacketRequest request = DynamicRequestFactory.createCheckSingleRequest(view.getPacketId(), ImClient.getInstance().getUserId());
        HashMap<String, String> paramsMap = RequestParams.buildParams(ImClient.getInstance().getUserName());

        redPacketApi.checkSingleRedPacket(view.getContext(), request, paramsMap, new BaseApiSubscriber() {
            @Override
            protected void onHandlerSuccess(ApiResult result) {
                onCheckSuccess((CheckSingleRedPacketResponse) result);
            }

            protected void onCheckSuccess(CheckSingleRedPacketResponse response) {
                view.hideLoading();
                // Requires a non-null item. Only status 1 is shown as sent, and every other status
                // is shown as unavailable.
                if (response.getItem().getStatus() == 1) {
                    view.showSent();
                } else {
                    view.showUnavailable();
                }
            }

            @Override
            public void onHandlerError(int code, String message) {
                // After the base handler, loading is hidden and the packet is shown as unavailable
                // rather than closing the screen.
                super.onHandlerError(code, message);
                view.hideLoading();
                view.showUnavailable();
            }
        });

    }
}
