/*
 * Loads red-packet detail through one show call whose response carries either a single packet or
 * group packet info, and renders whichever is present. The success callback prefers the single
 * item and falls back to the group info. If both are null, it only hides the loading state. Both
 * render paths store the sender id read by getSenderId and choose texts by comparing the sender
 * with view.getSelfUserId(). A failed fetch shows state 2 and finishes the view.
 */
package com.talnoza.kefang.ui.redpacket;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.kefang.R;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.redpacket.ShowRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.ShowRedPacketResponse;
import com.talnoza.kefang.ui.redpacket.RedPacketDetailContract.DetailPresenter;
import com.talnoza.kefang.ui.redpacket.RedPacketDetailContract.DetailView;

import java.util.ArrayList;
import java.util.List;

public class ShowDetailPresenterImpl implements DetailPresenter {
    private static final String TAG = ShowDetailPresenterImpl.class.getSimpleName();
    private final DetailView view;
    private final RedPacketRepository redPacketApi;
    /**
     * Set by either render path. It stays null when the response has neither a single item nor
     * group info.
     */
    private String senderId;

    public ShowDetailPresenterImpl(DetailView view) {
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

        // The request uses the signed-in user's id from ImClient. The receiver and owner checks
        // below compare against view.getSelfUserId().
        ShowRedPacketRequest request = DynamicRequestFactory.createShowRequest(view.getPacketId(), ImClient.getInstance().getUserId());

        redPacketApi.fetchRedPacket(view.getContext(), request, RequestParams.buildParams(ImClient.getInstance().getUserName()),
            new BaseApiSubscriber() {
                @Override
                protected void onHandlerSuccess(ApiResult result) {
                    onDetailLoaded((ShowRedPacketResponse) result);
                }

                protected void onDetailLoaded(ShowRedPacketResponse response) {
                    view.hideLoading();
                    // The single item takes priority: when it is non-null, any group info in the
                    // same response is ignored.
                    ShowRedPacketResponse.SingleRedPacketInfo itemRsp = response.getItem();
                    if (itemRsp != null) {
                        showSingleDetail(itemRsp);
                    } else {
                        ShowRedPacketResponse.GroupRedPacketInfo groupInfo = response.getGroupRed();
                        if (groupInfo != null) {
                            showGroupDetail(groupInfo);
                        }
                    }

                }

                @Override
                public void onHandlerError(int code, String message) {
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

    private void reserved(int type) {
    }

    /**
     * Applies the same amount lookup, status texts and owner rule as GroupDetailPresenterImpl. It
     * additionally hands the full received list to showReceivers.
     */
    private void showGroupDetail(ShowRedPacketResponse.GroupRedPacketInfo itemRsp) {
        List<ShowRedPacketResponse.GroupRedPacketReceiverInfo> list = itemRsp.getReceivedList();
        //显示拆红包者的个人红包金额信息
        float receiveAmount = -1f;
        // Leaves receiveAmount at -1 when the self id is missing from the list. The search stops
        // at the first matching receiver.
        for (ShowRedPacketResponse.GroupRedPacketReceiverInfo info : list) {
            if (info.getReceiverId().equals(view.getSelfUserId())) {
                receiveAmount = info.getReceiveAmount();
                break;
            }
        }

        //红包状态信息
        String statusText = null;
        boolean isOwner = view.getSelfUserId().equals(itemRsp.getSenderId());
        int type = itemRsp.getStatus();
        String totalCount = String.valueOf(itemRsp.getTotalCount());
        // restCount is totalCount minus getRestCount. For example, total 5 and rest 2 give "3".
        // restAmount is built the same way: total 20.0 and rest 8.5 format 11.5 through
        // IMTools.formatFloat.
        String restCount = String.valueOf(itemRsp.getTotalCount() - itemRsp.getRestCount());
        String totalAmount = IMTools.formatFloat(itemRsp.getTotalMoney());
        String restAmount = IMTools.formatFloat(itemRsp.getTotalMoney() - itemRsp.getRestMoney());
        String duration = DateUtils.formatDurationChinese(itemRsp.getCostTime());
        // Statuses 1 and 2 share a text. Status 3 uses the formatted cost time. For status 4,
        // non-owners get a text without arguments. Any other value logs a warning and passes null
        // to showStatusText.
        switch (type) {
            case 1: //拆红包中（可抢）
            case 2:
                statusText = isOwner ? view.getContext().getString(R.string.im_red_packet_group_detail_dismantling_self,
                    restCount, totalCount, restAmount, totalAmount) :
                    view.getContext().getString(R.string.im_red_packet_group_detail_dismantling,
                        restCount, totalCount);
                break;
            case 3: // 已领完
                statusText = isOwner ? view.getContext().getString(R.string.im_red_packet_group_detail_over_self,
                    totalCount, totalAmount, duration)
                    : view.getContext().getString(R.string.im_red_packet_group_detail_over, totalCount, duration);
                break;
            case 4: // 已过期
                statusText = isOwner ? view.getContext().getString(R.string.im_red_packet_group_detail_timeout_self,
                    restCount, totalCount, restAmount, totalAmount)
                    : view.getContext().getString(R.string.im_red_packet_group_detail_timeout);
                break;
            default:
                Logger.warn(TAG, "红包状态异常:" + type);
                break;
        }

        // Stored before the view is filled, so getSenderId reflects this packet.
        senderId = itemRsp.getSenderId();
        view.showSenderPhoto(itemRsp.getSenderPhoto());
        view.showSenderInfo(itemRsp.getSenderName(), itemRsp.getDisType() == 2);
        view.showRemark(itemRsp.getRemark());
        view.showAmount(receiveAmount);
        view.showStatusText(statusText);
        // The list shown here is the same one searched above for the current user's amount.
        view.showReceivers(list);
    }

    /**
     * A single packet never shows the lucky icon. Only the sender sees a status line and,
     * when claimed, the receiver. Anyone else sees just the amount.
     */
    private void showSingleDetail(ShowRedPacketResponse.SingleRedPacketInfo itemRsp) {
        senderId = itemRsp.getSenderId();
        view.showSenderPhoto(itemRsp.getSenderPhoto());
        view.showSenderInfo(itemRsp.getSenderName(), false);
        view.showRemark(itemRsp.getRemark());

        // The single packet's whole amount drives both the owner's status text and the non-owner's
        // showAmount.
        float amount = itemRsp.getAmount();
        int type = itemRsp.getStatus();
        // The sender gets a status text and never an amount. Anyone else gets only showAmount and
        // no status text.
        if (itemRsp.getSenderId().equals(view.getSelfUserId())) {
            String statusText = null;
            switch (type) {
                case 1: // 1:未领，
                    statusText = view.getContext().getString(R.string.im_red_packet_single_detail_dismantling,
                        IMTools.formatFloat(amount));
                    break;
                case 3: // 3：已领取
                    statusText = view.getContext().getString(R.string.im_red_packet_single_detail_over,
                        IMTools.formatFloat(amount));

                    // Only status 3 builds a receiver list: one entry copied from the single
                    // packet's receiver fields. Other statuses show no receivers.
                    List<ShowRedPacketResponse.GroupRedPacketReceiverInfo> list = new ArrayList<>();
                    ShowRedPacketResponse.GroupRedPacketReceiverInfo item = new ShowRedPacketResponse.GroupRedPacketReceiverInfo();
                    item.setReceiveAmount(amount);
                    item.setReceiverName(itemRsp.getReceiverName());
                    item.setReceiverPhoto(itemRsp.getReceiverPhoto());
                    item.setReceiveTime(itemRsp.getReceiveTime());
                    item.setReceiverId(itemRsp.getReceiverId());
                    list.add(item);

                    view.showReceivers(list);
                    break;
                case 4:
                    statusText = view.getContext().getString(R.string.im_red_packet_single_detail_timeout,
                        IMTools.formatFloat(amount));
                    break;
                // Status 2 and any unknown value land here. They log a warning and pass null to
                // showStatusText.
                default:
                    Logger.warn(TAG, "红包状态异常:" + type);
                    break;
            }
            view.showStatusText(statusText);
        } else {
            view.showAmount(amount);
        }
    }
}
