/*
 * Drives the group red-packet send screen. It reads form values from GroupSendView, builds
 * requests through DynamicRequestFactory, and passes them to RedPacketRepository with parameters
 * built from the ImClient user name. sendGroupRedPacketNow calls the synchronous send and hands
 * its response back to the caller rather than to the view. checkGroupRedPacket asks about an
 * existing packet and switches the view between ensureDisposables and showUnopened.
 */
package com.talnoza.kefang.ui.redpacket;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.redpacket.CheckGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.CheckGroupRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.SendGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.SendGroupRedPacketResponse;
import com.talnoza.kefang.ui.redpacket.RedPacketSendContract.GroupSendPresenter;
import com.talnoza.kefang.ui.redpacket.RedPacketSendContract.GroupSendView;

import java.util.HashMap;

public class GroupSendPresenterImpl implements GroupSendPresenter {
    private static final String TAG = GroupSendPresenterImpl.class.getSimpleName();
    private final GroupSendView view;
    private final RedPacketRepository redPacketApi;

    /**
     * Registers this presenter on the view, then keeps the view and a new repository of its own.
     */
    public GroupSendPresenterImpl(GroupSendView homeView) {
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
    public void sendGroupRedPacket() {
        SendGroupRedPacketRequest request = new SendGroupRedPacketRequest();
        HashMap<String, String> paramsMap = RequestParams.buildParams(ImClient.getInstance().getUserName());

        redPacketApi.sendGroupRedPacket(view.getContext(), request, paramsMap, new BaseApiSubscriber() {
            @Override
            protected void onHandlerSuccess(ApiResult result) {
                onSendSuccess((SendGroupRedPacketResponse) result);
            }

            protected void onSendSuccess(SendGroupRedPacketResponse response) {

            }
        });
    }

    /**
     * Returns whatever the synchronous repository call gives. A null result is logged as "error"
     * and still returned, so callers must handle null.
     */
    @Override
    public SendGroupRedPacketResponse sendGroupRedPacketNow() {
        // Nine view values go in a fixed positional order. Total and single amount are both float,
        // so swapping them against the factory's parameter order would still compile.
        SendGroupRedPacketRequest request = DynamicRequestFactory.createSendGroupRequest(view.getTotalAmount(), view.getInitData(), view.getTargetId(),
            view.getRemark(), view.getPassword(), view.getCoverImage(), view.getSingleAmount(), view.getPacketCount(), view.getRedPacketType());
        HashMap<String, String> paramsMap = RequestParams.buildParams(ImClient.getInstance().getUserName());

        // Calls the synchronous repository method and returns its result directly, without
        // notifying the view.
        SendGroupRedPacketResponse response = redPacketApi.sendGroupRedPacketSync(view.getContext(), request, paramsMap);
        Logger.verbose(TAG, response == null ? "error" : response.toString());
        return response;
    }

    @Override
    public void checkGroupRedPacket() {
        // Loading is hidden again on both the success path and the error path below.
        view.showLoading(null);
        CheckGroupRedPacketRequest request = DynamicRequestFactory.createCheckGroupRequest(view.getPacketId(), view.getTargetId());
        HashMap<String, String> paramsMap = RequestParams.buildParams(ImClient.getInstance() .getUserName());

        redPacketApi.checkGroupRedPacket(view.getContext(), request, paramsMap, new BaseApiSubscriber() {
            @Override
            protected void onHandlerSuccess(ApiResult result) {
                onCheckSuccess((CheckGroupRedPacketResponse) result);
            }

            protected void onCheckSuccess(CheckGroupRedPacketResponse response) {
                view.hideLoading();
                // Only status 1 leads to ensureDisposables. Every other status, like any request
                // error, shows the unopened state.
                if (response.getStatus() == 1) {
                    view.ensureDisposables();
                } else {
                    view.showUnopened();
                }
            }

            @Override
            public void onHandlerError(int code, String message) {
                // Unlike the detail presenters, a failed check keeps the screen open and shows the
                // unopened state.
                super.onHandlerError(code, message);
                view.hideLoading();
                view.showUnopened();
            }
        });
    }
}
