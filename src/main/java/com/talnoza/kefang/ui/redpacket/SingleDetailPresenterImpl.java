/*
 * Shows detail for a one-to-one red packet, using the single check call instead of a show call.
 * loadDetail sends the packet id with the ImClient user id. On success, it renders sender photo,
 * name and remark and stores the sender id for getSenderId. It then gives the sender a status line
 * and anyone else the amount. On error, the view shows state 2 and finishes.
 */
package com.talnoza.kefang.ui.redpacket;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.kefang.R;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.redpacket.CheckSingleRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.CheckSingleRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.ShowGroupRedPacketResponse;
import com.talnoza.kefang.ui.redpacket.RedPacketDetailContract.DetailPresenter;
import com.talnoza.kefang.ui.redpacket.RedPacketDetailContract.DetailView;

import java.util.ArrayList;
import java.util.List;

public class SingleDetailPresenterImpl implements DetailPresenter {
    private static final String TAG = SingleDetailPresenterImpl.class.getSimpleName();
    private final DetailView view;
    private final RedPacketRepository redPacketApi;
    /**
     * Null until a successful check stores the item's sender id.
     */
    private String senderId;

    public SingleDetailPresenterImpl(DetailView view) {
        view.setPresenter(this);
        this.view = view;
        redPacketApi = new RedPacketRepository();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadDetail() {
        view.showLoading(null);

        // Checks with the signed-in user's id, while the ownership test below compares against
        // view.getSelfUserId().
        CheckSingleRedPacketRequest request = DynamicRequestFactory.createCheckSingleRequest(view.getPacketId(), ImClient.getInstance().getUserId());

        redPacketApi.checkSingleRedPacket(view.getContext(), request, RequestParams.buildParams(ImClient.getInstance().getUserName()),
            new BaseApiSubscriber() {
                @Override
                protected void onHandlerSuccess(ApiResult result) {
                    onDetailLoaded((CheckSingleRedPacketResponse) result);
                }

                protected void onDetailLoaded(CheckSingleRedPacketResponse response) {
                    // The callback requires response.getItem() to be non-null, since every
                    // following step reads from it.
                    CheckSingleRedPacketResponse.RedPacketInfo item = response.getItem();

                    view.hideLoading();
                    view.showSenderPhoto(item.getSenderPhoto());
                    // A single packet is never shown as lucky, so isLucky is always false here.
                    view.showSenderInfo(item.getSenderName(), false);
                    view.showRemark(item.getRemark());

                    float amount = item.getAmount();
                    // Stored before the owner branch, so it is set whichever way the branch goes.
                    senderId = item.getSenderId();
                    // The owner check uses view.getSelfUserId() while the request used the
                    // ImClient user id. Owners get a status text, and others get only the amount.
                    if (item.getSenderId().equals(view.getSelfUserId())) {
                        String statusText = null;
                        int status = item.getStatus();
                        // Statuses 1, 3 and 4 each format the amount into their own string. Status
                        // 2 and unknown values log a warning and pass null to showStatusText.
                        switch (status) {
                            case 1: // 1:未领，
                                statusText = view.getContext().getString(R.string.im_red_packet_single_detail_dismantling,
                                    IMTools.formatFloat(amount));
                                break;
                            case 3: // 3：已领取
                                statusText = view.getContext().getString(R.string.im_red_packet_single_detail_over,
                                    IMTools.formatFloat(amount));
                                ShowGroupRedPacketResponse.GroupRedPacketInfo info = new ShowGroupRedPacketResponse.GroupRedPacketInfo();
                                info.setReceiveAmount(amount);
                                info.setReceiverName(item.getReceiverName());
                                info.setReceiverPhoto(item.getReceiverPhoto());
                                info.setReceiveTime(item.getReceiveTime());

                                List<ShowGroupRedPacketResponse.GroupRedPacketInfo> list = new ArrayList<>();
                                list.add(info);
                                break;
                            case 4:
                                statusText = view.getContext().getString(R.string.im_red_packet_single_detail_timeout,
                                    IMTools.formatFloat(amount));
                                break;
                            default:
                                Logger.warn(TAG, "红包状态异常:" + status);
                                break;
                        }
                        view.showStatusText(statusText);
                    } else {
                        // A non-sender sees the packet's full amount and no status line.
                        view.showAmount(amount);
                    }
                }

                @Override
                public void onHandlerError(int code, String message) {
                    // After the base handler, state 2 is shown and the screen is finished.
                    super.onHandlerError(code, message);
                    view.showState(2);
                    view.finishOnLoadFailed();
                }
            });
    }

    @Override
    public String getSenderId() {
        return senderId;
    }
}
