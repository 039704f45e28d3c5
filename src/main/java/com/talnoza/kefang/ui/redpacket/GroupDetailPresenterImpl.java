/*
 * Loads a group red packet's detail and fills a DetailView with it. loadDetail shows a loading
 * state and builds a show-group request from the view's packet id and self user id. It fetches
 * that request through RedPacketRepository with an anonymous subscriber. On success, the callback
 * finds the current user's own amount and builds a status line from the packet status and whether
 * the user is the sender. It also stores the sender id that getSenderId returns later. On error,
 * the view is put into state 2 and finished.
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
import com.talnoza.kefang.bean.http.redpacket.ShowGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.ShowGroupRedPacketResponse;
import com.talnoza.kefang.ui.redpacket.RedPacketDetailContract.DetailPresenter;
import com.talnoza.kefang.ui.redpacket.RedPacketDetailContract.DetailView;

public class GroupDetailPresenterImpl implements DetailPresenter {
    private static final String TAG = GroupDetailPresenterImpl.class.getSimpleName();
    private final DetailView view;
    private final RedPacketRepository redPacketApi;
    /**
     * Null until a successful load stores the response's sender id. Before that, getSenderId
     * returns null.
     */
    private String senderId;

    /**
     * The presenter registers itself on the view before keeping the reference. Each instance
     * creates its own repository.
     */
    public GroupDetailPresenterImpl(DetailView view) {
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

        // The request and every later comparison use the same view.getSelfUserId(), so the amount
        // lookup and owner check match the user the server was asked about.
        ShowGroupRedPacketRequest request = DynamicRequestFactory.createShowGroupRequest(view.getPacketId(), view.getSelfUserId());

        redPacketApi.fetchGroupRedPacket(view.getContext(), request, RequestParams.buildParams(ImClient.getInstance().getUserName()),
            new BaseApiSubscriber() {
                @Override
                protected void onHandlerSuccess(ApiResult result) {
                    onDetailLoaded((ShowGroupRedPacketResponse) result);
                }

                // Reached only through the cast in onHandlerSuccess. Because the subscriber is
                // raw, a result of another type would throw ClassCastException at that cast.
                protected void onDetailLoaded(ShowGroupRedPacketResponse response) {
                    view.hideLoading();
                    //显示拆红包者的个人红包金额信息
                    float receiveAmount = -1f;
                    // receiveAmount stays -1 when no entry's receiver id equals the self id, and
                    // showAmount gets that -1. The loop stops at the first match, so a duplicate
                    // receiver id later in the list is ignored.
                    for (ShowGroupRedPacketResponse.GroupRedPacketInfo info : response.getReceivedList()) {
                        if (info.getReceiverId().equals(view.getSelfUserId())) {
                            receiveAmount = info.getReceiveAmount();
                            break;
                        }
                    }

                    //红包状态信息
                    String statusText = null;
                    // The owner gets the _self string variants, which add amounts. Others get
                    // shorter variants with counts only, or no arguments when the packet has
                    // expired.
                    boolean isOwner = view.getSelfUserId().equals(response.getSenderId());
                    int type = response.getStatus();
                    String totalCount = String.valueOf(response.getTotalCount());
                    // restCount holds totalCount minus getRestCount. For example, total 10 and
                    // rest 3 give "7". restAmount is built the same way: total 100.0 and rest 30.0
                    // give the formatted value of 70.0.
                    String restCount = String.valueOf(response.getTotalCount() - response.getRestCount());
                    String totalAmount = IMTools.formatFloat(response.getTotalMoney());
                    String restAmount = IMTools.formatFloat(response.getTotalMoney() - response.getRestMoney());
                    String duration = DateUtils.formatDurationChinese(response.getCostTime());
                    // Statuses 1 and 2 share one text. Status 3 adds the formatted cost time. An
                    // unknown status only logs a warning and leaves statusText null, which is
                    // still passed to showStatusText.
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

                    // Stored before the view calls, so getSenderId gives the new value from the
                    // moment the view is filled.
                    senderId = response.getSenderId();
                    view.showSenderPhoto(response.getSenderPhoto());
                    // disType 2 (拼手气红包) is passed as the view's isLucky flag.
                    view.showSenderInfo(response.getSenderName(), response.getDisType() == 2);
                    view.showRemark(response.getRemark());
                    view.showAmount(receiveAmount);
                    view.showStatusText(statusText);
                }

                @Override
                public void onHandlerError(int code, String message) {
                    // The base handler runs first. Then state 2 and finishOnLoadFailed close the
                    // screen instead of leaving it half filled.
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
