/*
 * Groups the MVP interfaces for the red-packet detail screen. There is an API for fetching single
 * and group packet detail with typed subscribers, a presenter that loads detail and exposes the
 * sender id, and the view it fills. GroupDetailPresenterImpl, ShowDetailPresenterImpl and
 * SingleDetailPresenterImpl implement DetailPresenter against this DetailView.
 */
package com.talnoza.kefang.ui.redpacket;

import android.content.Context;

import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.kefang.bean.http.redpacket.ShowGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.ShowGroupRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.ShowRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.ShowRedPacketResponse;

import java.util.HashMap;
import java.util.List;

public class RedPacketDetailContract {
    interface RedPacketDetailApi {
        void fetchRedPacket(Context context, ShowRedPacketRequest request, HashMap<String, String> paramsMap, BaseApiSubscriber<ShowRedPacketResponse> subscriber);

        void fetchGroupRedPacket(Context context, ShowGroupRedPacketRequest request, HashMap<String, String> paramsMap, BaseApiSubscriber<ShowGroupRedPacketResponse> subscriber);
    }

    interface DetailPresenter extends BasePresenter {
        void loadDetail();

        String getSenderId();
    }

    interface DetailView extends BaseView<DetailPresenter> {

        /**
         * The presenters pass true when the packet's disType is 2. Single packets always pass
         * false.
         */
        void showSenderInfo(String senderName, boolean isLucky);

        void showSenderPhoto(String senderPhoto);

        /**
         * The single-packet path of ShowDetailPresenterImpl wraps its one receiver in this same
         * list type, so the view can use one receiver display for both kinds.
         */
        void showReceivers(List<ShowRedPacketResponse.GroupRedPacketReceiverInfo> list);

        long getPacketId();

        String getSelfUserId();

        void showRemark(String remark);

        void finishOnLoadFailed();

        /**
         * The group presenters pass -1 when the current user has no entry in the received list.
         */
        void showAmount(float amount);

        void showStatusText(String statusText);
    }
}
