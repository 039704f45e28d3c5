/*
 * Declares the contracts for opening a red packet: two request interfaces, one for one-to-one
 * packets and one for group packets, each with a check call and an open call. A second pair splits
 * screen logic from display. Going by their supertypes, ShowRedPacketView extends BasePresenter
 * and carries the four check and open actions. ShowRedPacketPresenter extends
 * BaseView<ShowRedPacketView>, supplies the packet id and current user data, and receives status
 * and opening-progress callbacks.
 */
package com.talnoza.kefang.ui.redpacket;

import android.content.Context;

import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.imkit.ImConstants;
import com.talnoza.kefang.bean.http.redpacket.CheckGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.CheckGroupRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.CheckSingleRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.CheckSingleRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.OpenGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.OpenGroupRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.OpenSingleRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.OpenSingleRedPacketResponse;

import java.util.HashMap;

public class RedPacketApi {

    /**
     * Each call takes a context, the request bean and a header map, and reports its result through
     * the given subscriber instead of a return value.
     */
    interface SingleRedPacketApi {

        void checkSingleRedPacket(Context context, CheckSingleRedPacketRequest request, HashMap<String, String> headers, BaseApiSubscriber<CheckSingleRedPacketResponse> observer);

        void openSingleRedPacket(Context context, OpenSingleRedPacketRequest request, HashMap<String, String> headers,
                                 BaseApiSubscriber<OpenSingleRedPacketResponse> observer);

    }

    interface GroupRedPacketApi {

        void checkGroupRedPacket(Context context, CheckGroupRedPacketRequest request, HashMap<String, String> headers, BaseApiSubscriber<CheckGroupRedPacketResponse> observer);

        void openGroupRedPacket(Context context, OpenGroupRedPacketRequest request, HashMap<String, String> headers,
                                 BaseApiSubscriber<OpenGroupRedPacketResponse> observer);
    }


    interface ShowRedPacketView extends BasePresenter {

        void checkGroupRedPacket();

        void checkSingleRedPacket();

        void openGroupRedPacket();

        void openSingleRedPacket();

    }

    interface ShowRedPacketPresenter extends BaseView<ShowRedPacketView> {

        long getRedPacketId();

        /**
         * The type annotation limits status to the ImConstants.RedPacketStatus values.
         */
        void setRedPacketStatus(@ImConstants.RedPacketStatus int status, boolean received);

        String getCurrentUserId();

        /**
         * Unlike setRedPacketStatus, status here carries no type annotation, so any int compiles.
         */
        void openRedPacketSuccess(int status, boolean received);

        String getCurrentUserName();

        String getCurrentUserPhoto();

        void startOpening();

        void finishOpening();
    }

}
