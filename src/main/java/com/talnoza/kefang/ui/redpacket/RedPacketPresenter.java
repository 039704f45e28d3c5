/*
 * Handles the popup's requests. Each method builds a request from the popup's packet id and
 * current user, sends it through RedPacketRepository with headers built from the IM user name, and
 * reports back to the popup. The checks run between showLoading and hideLoading or showState(2)
 * and hand the status to setRedPacketStatus. The opens run between startOpening and finishOpening
 * and hand the result to openRedPacketSuccess. The constructor links popup and presenter and must
 * run before any of these calls.
 */
package com.talnoza.kefang.ui.redpacket;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.redpacket.CheckGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.CheckGroupRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.CheckSingleRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.CheckSingleRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.OpenGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.OpenGroupRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.OpenSingleRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.OpenSingleRedPacketResponse;

public class RedPacketPresenter implements RedPacketApi.ShowRedPacketView {
    private final RedPacketApi.ShowRedPacketPresenter view;
    private final RedPacketRepository repository;

    public RedPacketPresenter(RedPacketApi.ShowRedPacketPresenter view) {
        // setPresenter only stores the reference, so calling it before this.view is assigned uses
        // nothing from this object yet.
        view.setPresenter(this);
        this.view = view;
        // The repository has no instance fields, so one new instance per presenter holds no state
        // of its own.
        repository = new RedPacketRepository();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void checkGroupRedPacket() {//群红包详情获取
        // Each loading call is closed on both paths: hideLoading on success, showState(2) on
        // error.
        view.showLoading(null);
        // The group check takes the user id from the popup's getCurrentUserId while the single
        // check reads ImClient directly; both return ImClient's user id.
        CheckGroupRedPacketRequest request = DynamicRequestFactory.createCheckGroupRequest(view.getRedPacketId(), view.getCurrentUserId());
        // buildParams turns the IM user name into the map that the repository sends as HTTP
        // headers.
        repository.checkGroupRedPacket(view.getContext(), request, RequestParams.buildParams(ImClient.getInstance().getUserName()),
                new BaseApiSubscriber<CheckGroupRedPacketResponse>() {
                    @Override
                    protected void onHandlerSuccess(CheckGroupRedPacketResponse result) {
                        handleCheckGroupResponse(result);
                    }

                    protected void handleCheckGroupResponse(CheckGroupRedPacketResponse response) {
                        view.hideLoading();
                        // The group response carries its own received flag; for example status 2
                        // with received true sends the popup straight to the detail screen.
                        view.setRedPacketStatus(response.getStatus(), response.isReceived());
                    }

                    @Override
                    public void onHandlerError(int code, String message) {
                        super.onHandlerError(code, message);
                        // No status reaches the popup on failure, so after a failed check it stays
                        // hidden.
                        view.showState(2);
                    }
                });
    }

    @Override
    public void checkSingleRedPacket() {//单红包详情获取
        view.showLoading(null);
        CheckSingleRedPacketRequest request = DynamicRequestFactory.createCheckSingleRequest(view.getRedPacketId(), ImClient.getInstance().getUserId());
        repository.checkSingleRedPacket(view.getContext(), request, RequestParams.buildParams(ImClient.getInstance().getUserName()),
                new BaseApiSubscriber<CheckSingleRedPacketResponse>() {
                    @Override
                    protected void onHandlerSuccess(CheckSingleRedPacketResponse result) {
                        handleCheckSingleResponse(result);
                    }

                    protected void handleCheckSingleResponse(CheckSingleRedPacketResponse response) {
                        view.hideLoading();
                        CheckSingleRedPacketResponse.RedPacketInfo item = response.getItem();
                        // The single response has no received flag, so it is derived from status.
                        // For example status 3 gives true and the popup opens the detail screen,
                        // while status 4 gives false and the expired layout is shown.
                        view.setRedPacketStatus(item.getStatus(), item.getStatus() == 3);
                    }

                    @Override
                    public void onHandlerError(int code, String message) {
                        super.onHandlerError(code, message);
                        view.showState(2);
                    }
                });
    }

    @Override
    public void openGroupRedPacket() {//群红包领取
        // startOpening disables and spins the open button. Both the success and the error path
        // end with finishOpening, which re-enables it.
        view.startOpening();
        // The open request also carries the user's name and photo, read from ImClient's current
        // user through the popup.
        OpenGroupRedPacketRequest request = DynamicRequestFactory.createOpenGroupRequest(view.getRedPacketId(), view.getCurrentUserId(),
                view.getCurrentUserName(), view.getCurrentUserPhoto());
        repository.openGroupRedPacket(view.getContext(), request, RequestParams.buildParams(ImClient.getInstance().getUserName()),
                new BaseApiSubscriber<OpenGroupRedPacketResponse>(view) {
                    @Override
                    protected void onHandlerSuccess(OpenGroupRedPacketResponse result) {
                        handleOpenGroupResponse(result);
                    }

                    protected void handleOpenGroupResponse(OpenGroupRedPacketResponse response) {
                        // finishOpening runs before openRedPacketSuccess, which may dismiss the
                        // popup, so the spin is stopped first.
                        view.finishOpening();
                        view.openRedPacketSuccess(response.getStatus(), response.isReceived());
                    }

                    @Override
                    public void onHandlerError(int code, String message) {
                        super.onHandlerError(code, message);
                        // On failure only the button is reset: nothing is saved, and the popup
                        // stays open with open enabled, so the user can tap again.
                        view.finishOpening();
                    }
                });
    }

    @Override
    public void openSingleRedPacket() {//单红包领取
        view.startOpening();
        // getCurrentUserId here is the popup's value, the current IM user id, also for single
        // packets.
        OpenSingleRedPacketRequest request = DynamicRequestFactory.createOpenSingleRequest(view.getRedPacketId(), view.getCurrentUserId(),
                view.getCurrentUserName(), view.getCurrentUserPhoto());
        repository.openSingleRedPacket(view.getContext(), request, RequestParams.buildParams(ImClient.getInstance().getUserName()),
                new BaseApiSubscriber<OpenSingleRedPacketResponse>() {
                    @Override
                    protected void onHandlerSuccess(OpenSingleRedPacketResponse result) {
                        handleOpenSingleResponse(result);
                    }

                    protected void handleOpenSingleResponse(OpenSingleRedPacketResponse response) {
                        view.finishOpening();
                        // Same rule as the single check: status 3 counts as received. For example,
                        // status 3 passes true, and openRedPacketSuccess then notifies.
                        view.openRedPacketSuccess(response.getStatus(), response.getStatus() == 3);
                    }

                    @Override
                    public void onHandlerError(int code, String message) {
                        super.onHandlerError(code, message);
                        // Same reset as the group error path; the popup stays as it was.
                        view.finishOpening();
                    }
                });
    }
}
