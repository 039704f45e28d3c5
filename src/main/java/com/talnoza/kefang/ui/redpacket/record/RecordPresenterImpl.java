/*
 * Presenter that fetches one user's red packet records from RedPacketRepository and feeds them to
 * a single view. The constructor used fixes the mode: receiveView or sendView is set, never both.
 * start() loads the first page, window 0 to 20, with a loading dialog and a header summary, then
 * looks up the user's avatar. loadPage later fetches the window that begins at the given index and
 * appends it. Every request is keyed by the IM client's user id and name.
 */
package com.talnoza.kefang.ui.redpacket.record;

import android.text.TextUtils;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.redpacket.RedPacketReceiveRecordResponse;
import com.talnoza.kefang.bean.http.redpacket.RedPacketSendRecordResponse;
import com.talnoza.kefang.ui.my.UserRepository;
import com.talnoza.kefang.ui.redpacket.RedPacketRepository;

public class RecordPresenterImpl implements RedPacketRecordContract.RecordPresenter {
    private UserRepository userDao;
    private RedPacketRepository redPacketApi;
    /**
     * Exactly one of these two is non-null; the mode passed to loadRecords and loadPage must match
     * it, since the other field is null.
     */
    private RedPacketRecordContract.ReceiveRecordView receiveView;
    private RedPacketRecordContract.SendRecordView sendView;

    public RecordPresenterImpl(RedPacketRecordContract.ReceiveRecordView receiveView) {
        this.receiveView = receiveView;
        this.redPacketApi = new RedPacketRepository();
        this.userDao = new UserRepository();
    }

    public RecordPresenterImpl(RedPacketRecordContract.SendRecordView sendView) {
        this.sendView = sendView;
        this.redPacketApi = new RedPacketRepository();
        this.userDao = new UserRepository();
    }

    @Override
    public void start() {
        // Receive mode when built with the receive view, otherwise send mode.
        loadRecords(receiveView != null);
    }

    @Override
    public void destroy() {
        // Only the repository reference is dropped; the fragment builds a new presenter instead of
        // reusing this one.
        this.redPacketApi = null;
    }

    @Override
    public void loadRecords(boolean isReceiveMode) {
        if (isReceiveMode) {
            loadReceivedRecords();
        } else {
            loadSentRecords();
        }
        // Runs right after the request is issued, not after it returns, so the avatar may show
        // before the records.
        loadUserPhoto();
    }

    private void loadUserPhoto() {
        // Reads the stored info for the current IM user; a missing row or an empty photo URL
        // leaves the header avatar unchanged.
        ImUserInfoTable userInfo = userDao.getUserInfo(ImClient.getInstance().getUserId());
        if (userInfo != null) {
            String imgUrl = userInfo.getPhoto();
            if (!TextUtils.isEmpty(imgUrl)) {
                // Whichever view was passed to the constructor receives the photo.
                if (receiveView != null)
                    receiveView.showUserPhoto(imgUrl);
                else
                    sendView.showUserPhoto(imgUrl);
            }
        }
    }

    @Override
    public void loadPage(boolean isReceive, int begin) {
        // begin comes from the fragment as the loaded row count plus one.
        if (isReceive) {
            loadReceivedPage(begin);
        } else {
            loadSentPage(begin);
        }
    }

    private void loadSentPage(int begin) {
        // Requests the window begin to begin + 20; for example, begin 21 asks for 21 to 41. A
        // failed page calls onLoadError.
        redPacketApi.getSendRecord(sendView.getContext(),
                DynamicRequestFactory.buildPageRequest(ImClient.getInstance().getUserId(), begin, begin + 20),
                RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .subscribe(new BaseApiSubscriber() {
                    @Override
                    protected void onHandlerSuccess(ApiResult result) {
                        handleSentPage((RedPacketSendRecordResponse) result);
                    }

                    protected void handleSentPage(RedPacketSendRecordResponse result) {
                        // A null list is passed on as is; the view treats null or empty as the end
                        // of paging.
                        sendView.appendRecords(result.getSentRedEnvelope());
                    }

                    @Override
                    public void onHandlerError(int errorCode, String errorMessage) {
                        sendView.onLoadError();
                    }
                });
    }

    private void loadReceivedPage(int begin) {
        // Uses the same 20-wide window as the sent page. A failed page calls onLoadError.
        redPacketApi.getReceiveRecord(receiveView.getContext(),
                DynamicRequestFactory.buildPageRequest(ImClient.getInstance().getUserId(), begin, begin + 20),
                RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .subscribe(new BaseApiSubscriber() {
                    // As with sent pages, the subscriber gets no view and no loading dialog is
                    // shown, unlike the first-page loads.
                    @Override
                    protected void onHandlerSuccess(ApiResult result) {
                        handleReceivePage((RedPacketReceiveRecordResponse) result);
                    }

                    protected void handleReceivePage(RedPacketReceiveRecordResponse result) {
                        // Only the received list is used here; the totals in the page response are
                        // ignored.
                        receiveView.appendRecords(result.getReceivedRedEnvelope());
                    }

                    @Override
                    public void onHandlerError(int errorCode, String errorMessage) {
                        receiveView.onLoadError();
                    }
                });
    }

    private void loadSentRecords() {
        // The dialog is shown before the request, and the subscriber is given the view, unlike the
        // page subscribers.
        sendView.showLoading("加载中...");
        // The first window is 0 to 20; later pages start at the loaded count plus one, for example
        // 21 after 20 rows.
        redPacketApi.getSendRecord(sendView.getContext(),
                DynamicRequestFactory.buildPageRequest(ImClient.getInstance().getUserId(), 0, 20),
                RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .subscribe(new BaseApiSubscriber(sendView) {
                    @Override
                    protected void onHandlerSuccess(ApiResult result) {
                        handleSendResponse((RedPacketSendRecordResponse) result);
                    }

                    protected void handleSendResponse(RedPacketSendRecordResponse result) {
                        // The sent response is applied without checking its code, and the summary
                        // is set before the rows are added.
                        sendView.showSummary(result.getSendNum(), result.getSumSentMoney());
                        sendView.showRecords(result.getSentRedEnvelope());
                    }

                    @Override
                    public void onHandlerError(int errorCode, String errorMessage) {
                        sendView.onLoadError();
                    }
                });
    }

    private void loadReceivedRecords() {
        receiveView.showLoading("加载中...");
        redPacketApi.getReceiveRecord(receiveView.getContext(),
                DynamicRequestFactory.buildPageRequest(ImClient.getInstance().getUserId(), 0, 20),
                RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .subscribe(new BaseApiSubscriber(receiveView) {
                    @Override
                    protected void onHandlerSuccess(ApiResult result) {
                        handleReceiveResponse((RedPacketReceiveRecordResponse) result);
                    }

                    protected void handleReceiveResponse(RedPacketReceiveRecordResponse result) {
                        // Code 0 means success; any other code calls onLoadError, which closes the
                        // activity.
                        if (result.getCode() == 0) {
                            receiveView.showSummary(result.getReceiveNum(), result.getSumGrabMoney());
                            receiveView.showRecords(result.getReceivedRedEnvelope());

                        } else {
                            receiveView.onLoadError();
                        }
                    }

                    @Override
                    public void onHandlerError(int errorCode, String errorMessage) {
                        // Errors reported by the subscriber take the same path as a non-zero code.
                        receiveView.onLoadError();
                    }
                });
    }
}
