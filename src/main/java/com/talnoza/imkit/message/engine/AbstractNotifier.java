/*
 * Posts the system notification and badge count for a stored conversation row. notifyMessage acts
 * only when the subclass allows it and the user's message-notify and popup settings are both on.
 * With preview enabled it posts a per-conversation notification whose intent opens the matching
 * screen; otherwise it replaces every notification with one summary notice. getNotifyId maps a
 * row's type and target id to the notification id, so later messages from one conversation reuse
 * one notification.
 */
package com.talnoza.imkit.message.engine;

import android.content.Context;
import android.content.Intent;

import com.talnoza.comm.util.FormatUtils;
import com.talnoza.comm.util.NotificationHelper;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.constants.MessageStatus;
import com.talnoza.imkit.db.bean.ImMsgTable;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.chatrecord.sync.MsgHelper;
import com.talnoza.imkit.http.ApiUrls;

public abstract class AbstractNotifier implements Notifier {

    @Override
    public final void notifyMessage(long row, ImMsgTable msg) {
        // All three conditions must hold; otherwise nothing is posted and the badge is left as it
        // was.
        if (shouldNotify() && ImClient.getInstance().getUserManager().getMsgNotifyStatus()
                && ImClient.getInstance().getUserManager().isPopupEnabled()) {
            Context ctx = ImClient.getInstance().getContext();
            try {
                // Total used for the badge and the summary text: unread chat records for the
                // owning user plus the count MsgHelper reports for the same owner.
                long msgCount = ChatRecordManager.getInstance().countUnreadChats(msg.getBelongId()) + MsgHelper.countByBelong(msg.getBelongId());
                Intent intent = new Intent();
                // Marks the launch as coming from a notification, for whichever screen is set
                // below.
                intent.putExtra("from_notify", true);

                boolean isSound = ImClient.getInstance().getUserManager().isSoundEnabled();
                boolean isShake = ImClient.getInstance().getUserManager().isVibrateEnabled();
                if (ImClient.getInstance().getUserManager().isPreviewEnabled()) {
                    // Types 2, 4 and 5 open the chat screen with target name and id plus a
                    // type/chattype pair (1/0, 2/0 and 1/2); type 3 opens the stranger list; any
                    // other type sets no class on the intent. Screens are loaded by class name, so
                    // a missing class throws and is caught below.
                    switch (msg.getMsgType()) {
                        case 2:
                            intent.setClass(ctx, Class.forName("com.talnoza.kefang.ui.chat.IMChatActivity"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("targetname", msg.getName());
                            intent.putExtra("targetid", msg.getTargetId());
                            intent.putExtra("type", 1);
                            intent.putExtra("chattype", 0);
                            break;
                        case 4:
                            intent.setClass(ctx, Class.forName("com.talnoza.kefang.ui.chat.IMChatActivity"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("targetname", msg.getName());
                            intent.putExtra("targetid", msg.getTargetId());
                            intent.putExtra("type", 2);
                            intent.putExtra("chattype", 0);
                            break;
                        case 3:
                            intent.setClass(ctx, Class.forName("com.talnoza.kefang.ui.user.stranger.StrangerActivity"));
                            break;
                        case 5:
                            intent.setClass(ctx, Class.forName("com.talnoza.kefang.ui.chat.IMChatActivity"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("targetname", msg.getName());
                            intent.putExtra("targetid", msg.getTargetId());
                            intent.putExtra("type", 1);
                            intent.putExtra("chattype", 2);
                            break;
                    }
                    // The same type and target always yield the same id, so a newer message
                    // replaces that conversation's earlier notification.
                    int notifyId = getNotifyId(msg.getMsgType(), msg.getTargetId());
                    String title = msg.getName();
                    String content = msg.getContent();

                    // The bracketed count is prefixed only when more than one message is unread; a
                    // single unread message shows the bare content.
                    String unreadMsgCountPrefix = msg.getUnreadMsgCount() > 1 ? "[" + FormatUtils.formatCount(msg.getUnreadMsgCount()) + "条]" : "";
                    /*如果是显示包含头像的提示，此处手动取消机型栏个数提示*/
                    NotificationHelper.getInstance().cancelNotification(NotificationHelper.MAX_NOTIFY_ID);
                    // The icon is fetched from the download base URL joined with the row's icon
                    // path.
                    NotificationHelper.getInstance().notifyWithRemoteView(isSound, isShake, title, unreadMsgCountPrefix + content,
                            ApiUrls.fileDownloadUrl + msg.getIcon(), notifyId, intent, msgCount);
                } else {
                    intent.setClass(ctx, Class.forName("com.talnoza.kefang.ui.portal.MainActivity"));
                    // Summary mode keeps a single notification: everything is cleared and one
                    // notification is posted under MAX_NOTIFY_ID.
                    NotificationHelper.getInstance().cancelAll();
                    // Title and text are fixed apart from the total from msgCount; the sender and
                    // content are not shown.
                    NotificationHelper.getInstance().notify(isSound, isShake, "可访", "你收到" + FormatUtils.formatCount(msgCount) + "条消息!", NotificationHelper.MAX_NOTIFY_ID, intent, msgCount);
                }
                /*更新最新的小红点个数*/
                NotificationHelper.getInstance().setBadgeNumber((int) msgCount);
            } catch (Exception e) {
                // Any failure, including a non-numeric targetId in getNotifyId, only prints the
                // stack trace.
                e.printStackTrace();
            }
        }
    }

    /**
     * @param msgType  消息类型
     * @param targetId 消息发送人的id
     */
    public static int getNotifyId(@MessageStatus.MsgTypeMarker int msgType, String targetId) {
        // Types 2 and 5 set bit 29 on the numeric targetId and type 4 sets bit 28. For example,
        // "1001" gives 536871913 for type 2 and 268436457 for type 4. Types 1 and 3 give both
        // bits, 805306368. Any other type gives MAX_NOTIFY_ID, the summary id.
        int notifyId = (1 << 28) | (1 << 29);
        switch (msgType) {
            case 1:
            case 3:
                break;
            case 2:
                notifyId = (Integer.valueOf(targetId) | (1 << 29));
                break;
            case 4:
                notifyId = (Integer.valueOf(targetId) | (1 << 28));
                break;
            case 5:
                notifyId = (Integer.valueOf(targetId) | (1 << 29));
                break;
            default:
                notifyId = NotificationHelper.MAX_NOTIFY_ID;
                break;
        }
        return notifyId;
    }

    /**
     * Checked before the user settings; returning false turns off notifications for that engine
     * whatever the settings say.
     */
    protected abstract boolean shouldNotify();
}
