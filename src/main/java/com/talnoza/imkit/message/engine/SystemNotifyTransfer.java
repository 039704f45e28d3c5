/*
 * Turns a system notice into a conversation row. It counts the sender's unread system messages and
 * builds one system-type ImMsgTable holding a summary of the notice. It then stores the row with
 * insertOrReplaceAndNotify and passes the returned value to notifyMessage.
 */
package com.talnoza.imkit.message.engine;

import com.talnoza.imkit.bean.sysmsg.BaseSystemMsgBean;
import com.talnoza.imkit.constants.MessageStatus;
import com.talnoza.imkit.db.bean.ImMsgTable;
import com.talnoza.imkit.db.cache.MessageManager;
import com.talnoza.imkit.db.chatrecord.sync.MsgHelper;
import com.talnoza.imkit.db.chatrecord.sync.SysMsgHelper;
import com.talnoza.imkit.util.MessageSummaryUtil;

public class SystemNotifyTransfer extends AbstractNotifier implements MsgHandler<BaseSystemMsgBean> {

    private static final String TAG = SystemNotifyTransfer.class.getSimpleName();

    @Override
    public void handle(String from, long time, int flag, BaseSystemMsgBean systemModel) {
        long count = SysMsgHelper.countUnread(from);
        // The notice's reciveTime fills both time arguments, and the unread count is taken before
        // this row is written. time is the cursor MessageEngine passes, which is 0 for system
        // notices.
        ImMsgTable message = MsgHelper.buildMsg(MessageStatus.msgTypeSystem, from, MessageStatus.systemSender,
                "系统通知", "", MessageSummaryUtil.getSystemMsgSummary(systemModel),
                systemModel.reciveTime, systemModel.reciveTime, 0,
                false, false, count, time, MessageStatus.displaySystem);
        if (message != null) {
            MessageManager manager = MessageManager.getInstance();
            long table = manager.insertOrReplaceAndNotify(message);
            notifyMessage(table, message);

        }
    }

    @Override
    protected boolean shouldNotify() {
        // Always true, so every handled system notice asks for notification.
        return true;
    }
}
