/*
 * Maps each message body class to an int view type, then builds a holder for that type. Each
 * body's type(factory) calls factory.type(this), and because this has the body's own static type,
 * Java picks the matching overload at compile time without instanceof checks.
 */
package com.talnoza.imkit.bean.message;

import android.view.View;

public interface IChatMessageTypeFactory<T> {

    int type(IMTxtMessageBody body);
    int type(IMFileMessageBody body);
    int type(IMFaceMessageBody body);
    int type(IMChangeToTempBody body);
    int type(IMForbiddenSendMessageBody body);
    int type(IMAddGroupNoticeBody body);
    int type(IMSmallVideoMessageBody body);
    int type(IMRedPacketReceiveMessageBody body);
    int type(IMRedPacketSendOutMessageBody body);
    int type(IMRequestJoinGroupMessageBody body);
    int type(IMInviteJoinGroupMessageBody body);
    int type(IMShareDynamicBody body);
    int type(IMShareSpaceBody body);
    int type(IMCallMessageBody body);
    int type(IMUnknowMessageBody body);
    int type(IMSystemMessageBody body);
    int type(IMVoiceMessageBody body);
    int type(IMImageMessageBody body);
    int type(IMVideoMessageBody body);
    int type(IMNewBelowMessageBody body);


    /**
     * Receives an int that one of the type overloads returned, plus the View already made for it.
     * T is whatever holder type the implementation chooses.
     */
    T createViewHolder(int viewType, View view);



}
