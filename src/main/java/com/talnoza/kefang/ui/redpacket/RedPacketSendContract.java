/*
 * Declares the MVP interfaces for sending red packets, split into single and group variants. Each
 * API interface offers an async send, a synchronous send that returns the response, and a check
 * call. Each presenter mirrors those three operations. Each view supplies the form values the
 * presenter reads when building requests, and receives the outcome callbacks.
 */
package com.talnoza.kefang.ui.redpacket;

import android.content.Context;

import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.kefang.bean.http.redpacket.CheckGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.CheckGroupRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.CheckSingleRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.CheckSingleRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.SendGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.SendGroupRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.SendSingleRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.SendSingleRedPacketResponse;

import java.util.HashMap;

public class RedPacketSendContract {

    /**
     * SingleSendPresenterImpl stores RedPacketRepository under this interface type, so the
     * repository must implement it.
     */
    interface SingleRedPacketApi {
        void sendSingleRedPacket(Context context, SendSingleRedPacketRequest request, HashMap<String, String> paramsMap, BaseApiSubscriber<SendSingleRedPacketResponse> subscriber);

        /**
         * SingleSendPresenterImpl logs a null return as "error" and passes it on unchanged.
         */
        SendSingleRedPacketResponse sendSingleRedPacketSync(Context context, SendSingleRedPacketRequest request, HashMap<String, String> paramsMap);

        void checkSingleRedPacket(Context context, CheckSingleRedPacketRequest request, HashMap<String, String> paramsMap, BaseApiSubscriber<CheckSingleRedPacketResponse> subscriber);
    }

    interface GroupRedPacketApi {
        void sendGroupRedPacket(Context context, SendGroupRedPacketRequest request, HashMap<String, String> paramsMap, BaseApiSubscriber<SendGroupRedPacketResponse> subscriber);

        SendGroupRedPacketResponse sendGroupRedPacketSync(Context context, SendGroupRedPacketRequest request, HashMap<String, String> paramsMap);

        void checkGroupRedPacket(Context context, CheckGroupRedPacketRequest request, HashMap<String, String> paramsMap, BaseApiSubscriber<CheckGroupRedPacketResponse> subscriber);
    }

    /**
     * The "Now" method returns its response to the caller, while the other two report through the
     * view.
     */
    interface SingleSendPresenter extends BasePresenter {
        void sendSingleRedPacket();

        SendSingleRedPacketResponse sendSingleRedPacketNow();

        void checkSingleRedPacket();
    }

    interface GroupSendPresenter extends BasePresenter {
        void sendGroupRedPacket();

        SendGroupRedPacketResponse sendGroupRedPacketNow();

        void checkGroupRedPacket();
    }

    interface SingleSendView extends BaseView<SingleSendPresenter> {

        float getAmount();

        String getPassword();

        String getRemark();

        String getCoverImage();

        int getRedPacketCount();

        String getTargetId();

        long getPacketId();

        /**
         * Shown by the single check for any status other than 1, and on check error.
         */
        void showUnavailable();

        void showSent();
    }

    /**
     * getTotalAmount and getSingleAmount are both float. GroupSendPresenterImpl passes them to the
     * factory in different argument positions, so their order there matters.
     */
    interface GroupSendView extends BaseView<GroupSendPresenter> {

        int getInitData();

        String getTargetId();

        String getRemark();

        String getPassword();

        String getCoverImage();

        /**
         * Called by GroupSendPresenterImpl when the group check reports status 1.
         */
        void ensureDisposables();

        /**
         * Called for any other check status and when the check request fails.
         */
        void showUnopened();

        int getRedPacketType();

        float getTotalAmount();

        float getSingleAmount();

        int getPacketCount();

        long getPacketId();
    }

}
