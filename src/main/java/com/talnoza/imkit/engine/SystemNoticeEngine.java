/*
 * Singleton engine for incoming system notifications. onReceived drops notices with an empty body
 * or a message id already recorded for the operator. It saves the rest as unread rows, then hands
 * each to every registered listener. Subtypes 107 and 401 are also parsed from JSON into a
 * BaseSystemMsgBean subclass and forwarded to MessageEngine.
 */
package com.talnoza.imkit.engine;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.NotcieRedPacketReturnBean;
import com.talnoza.imkit.bean.NotcieWebLoginBean;
import com.talnoza.imkit.bean.protocol.SystemNotifyResponse;
import com.talnoza.imkit.bean.sysmsg.BaseSystemMsgBean;
import com.talnoza.imkit.db.bean.ImSysMsgTable;
import com.talnoza.imkit.db.cache.SysMsgOperator;
import com.talnoza.imkit.db.chatrecord.sync.SysMsgHelper;
import com.talnoza.imkit.message.engine.MessageEngine;
import com.talnoza.imkit.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 系统消息通知
 */
public class SystemNoticeEngine extends BaseEngineAdapter<SystemNotifyResponse> {
    private static final String TAG = "SystemNoticeEngine";
    /**
     * Listeners fire in the order added; adding one twice makes it fire twice.
     */
    private List<SystemNoticeListener> listeners = new ArrayList<>();

    public void addListener(SystemNoticeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SystemNoticeListener listener) {
        listeners.remove(listener);
    }

    public static class SingletonHolder {
        private static final SystemNoticeEngine INSTANCE = new SystemNoticeEngine();
    }

    public static SystemNoticeEngine getInstance() {
        return SystemNoticeEngine.SingletonHolder.INSTANCE;
    }

    @Override
    public void onSent(String operatorId, SystemNotifyResponse response, int errorCode) {
    }

    @Override
    public void onReceived(String operatorId, SystemNotifyResponse response) {
        SystemNotifyResponse.Response bean = response.getData();
        String notice = bean.bodyData;
        if (TextUtils.isEmpty(notice)) return;
        //收到连续重复相同消息解决方案
        String msgId = response.getId();
        // Checked before saving, so a repeat delivery with the same id for the same operator is
        // neither stored nor dispatched again.
        if (SysMsgHelper.existsSysMsg(operatorId, msgId)) {
            return;
        }
        long reciveTime = DateUtils.parseIsoMillis(response.getTime());
        /**
         * 保存通知
         */
        saveSysMsg(operatorId, bean, notice, msgId, reciveTime);
        // Saving comes first, so a parse failure during dispatch still leaves the notice stored.
        dispatchToListeners(operatorId, bean, response.getId(), reciveTime);
    }

    /**
     * Listeners get the raw payload for every subtype; a listener exception is not caught here.
     * Example: subType 401 parses bodyData as NotcieRedPacketReturnBean, stamps sysType 401 and
     * the receive time, and passes it to receiveSystemMessage with 0. Other subtypes leave data
     * null and stop.
     */
    private void dispatchToListeners(String operatorId, SystemNotifyResponse.Response bean, String msgId, long reciveTime) {
        for (SystemNoticeListener listener : listeners) {
            listener.onSystemNotify(operatorId, bean, msgId, reciveTime);
        }
        BaseSystemMsgBean data = null;
        try {
            switch (bean.subType) {
                case 107:
                    //扫码登录
                    data = new Gson().fromJson(bean.bodyData, NotcieWebLoginBean.class);
                    break;
                case 401:
                    //红包退回
                    data = new Gson().fromJson(bean.bodyData, NotcieRedPacketReturnBean.class);
                    break;
                default:
                    break;
            }
            if (data != null) {
                data.sysType = bean.subType;
                data.reciveTime = reciveTime;
                MessageEngine.getInstance().receiveSystemMessage(operatorId, msgId, 0, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("收到一条非法系统通知！-->" + bean.bodyData);
        }
    }


    /**
     * 保存系统消息
     */
    private void saveSysMsg(String operatorId, SystemNotifyResponse.Response bean, String notice, String msgId, long reciveTime) {
        ImSysMsgTable imSysMsgTable = new ImSysMsgTable();
        imSysMsgTable.setMsgId(msgId);
        imSysMsgTable.setBelongId(operatorId);
        // The subtype, not the top-level type, is stored as the message type, and the raw JSON
        // goes in as data.
        imSysMsgTable.setMsgType(bean.subType);
        imSysMsgTable.setIsRead(false);
        imSysMsgTable.setReciveTime(reciveTime);
        imSysMsgTable.setData(notice);
        SysMsgOperator.getInstance().insertOrReplaceAndNotify(imSysMsgTable);
    }

    /**
     * 系统消息通知
     */
    public interface SystemNoticeListener {
        void onSystemNotify(String operatorId, SystemNotifyResponse.Response bean, String msgId, long reciveTime);
    }
}
