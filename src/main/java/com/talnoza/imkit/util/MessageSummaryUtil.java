/*
 * Turns a chat message into a short one-line summary, either from an outgoing protocol request
 * keyed by a string subtype or from a stored message keyed by an integer subtype. Media kinds get
 * fixed bracketed labels. Text, system, join-group, recall and red-packet entries read their body
 * or fill string resources through the ImClient context. Both paths cut any result longer than 50
 * characters to its first 50 plus an ellipsis.
 */
package com.talnoza.imkit.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnoza.comm.R;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMRedPacketReceiveMessageBody;
import com.talnoza.imkit.bean.message.IMRedPacketSendOutMessageBody;
import com.talnoza.imkit.bean.message.IMRequestJoinGroupMessageBody;
import com.talnoza.imkit.bean.message.IMSystemMessageBody;
import com.talnoza.imkit.bean.message.IMTxtMessageBody;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.bean.protocol.RequestJoinGroupResponse;
import com.talnoza.imkit.bean.sysmsg.BaseSystemMsgBean;
import com.talnoza.imkit.chat.ImClient;

public class MessageSummaryUtil {


    /**
     * Each cast needs the body class that matches the subtype string. Unknown subtypes, including
     * redEnvelopesReturn, fall through to the unknown-message resource.
     */
    public static String getRequestText(MessageRequest<?> request) {
        MessageRequest.Request<?> data = request.getData();
        String text = "";
        switch (data.getSubType()) {
            case "txt":
            case "bigtxt":
                MessageRequest.TxtBody txtBody = (MessageRequest.TxtBody) data.getBody();
                text = txtBody.getText();
                break;
            case "img":
                MessageRequest.ImgBody imgBody = (MessageRequest.ImgBody) data.getBody();
                text = "[图片]";
                break;
            case "face":
                MessageRequest.FaceBody faceBody = (MessageRequest.FaceBody) data.getBody();
                text = "[表情]";
                break;
            case "audio":
                MessageRequest.AudioBody audioBody = (MessageRequest.AudioBody) data.getBody();
                text = "[语音]";
                break;
            case "smallVideo":
                text = "[小视频]";
                break;
            case "video":
                text = "[视频]";
                break;
            case "inviteJoinGroup":
                text = "[群名片]";
                break;
            case "file":
                text = "[文件]";
                break;

            case "shareDyn":
                text = "[动态]";

                break;
            case "shareSpace":
                text = "[空间]";

                break;
            case "addGroupNotice":
                text = "[群公告，请在pc端查看]";

                break;
            case "redEnvelopesSendOut":
                MessageRequest.RedEnvelopesSendOutBody requestBody = (MessageRequest.RedEnvelopesSendOutBody) data.getBody();
                ImClient m = ImClient.getInstance();
                Context c = m.getContext();
                // The prompt resource is used as a format string and filled with the packet's
                // remark.
                String format = c.getString(R.string.im_red_packet_prompt);
                text = String.format(format, requestBody.getRemark());
                break;
            case "redEnvelopesReceive":
                ImClient imClient = ImClient.getInstance();
                Context context = imClient.getContext();
                MessageRequest.RedEnvelopesReceiveBody body = (MessageRequest.RedEnvelopesReceiveBody) data.getBody();
                MessageRequest.SenderInfo senderInfo = data.getSenderInfo();
                String myUserId = imClient.getUserId();
                // If another user sent the packet, only the sender of this request gets text,
                // filled with 你 and the packet sender's name, and everyone else gets an empty
                // string. If the current user sent the packet, or the send id is empty, the
                // request's sender sees 你 and 自己, and others see senderInfo's name followed by 你.
                if (!TextUtils.equals(myUserId, body.getSendId()) && !TextUtils.isEmpty(body.getSendId())) {
                    if (TextUtils.equals(myUserId, request.getFrom())) {
                        text = context.getString(R.string.im_red_packet_get, "你", body.getSendName());
                    } else {
                        text = "";
                    }
                } else {
                    if (TextUtils.equals(myUserId, request.getFrom())) {
                        text = context.getString(R.string.im_red_packet_get, "你", "自己");
                    } else {
                        text = context.getString(R.string.im_red_packet_get, senderInfo.getUserName(), "你");
                    }
                    // The exhausted suffix is added only in this branch, and only to non-empty
                    // text.
                    if (body.isOver() && !TextUtils.isEmpty(text)) {
                        text += context.getString(R.string.im_red_packet_receive_over);
                    }
                }
                break;
            case "retract":
                text = ImClient.getInstance().getContext().getString(R.string.im_retract_msg_othera);
                break;
            case "redEnvelopesReturn":
            default:
                text = ImClient.getInstance().getContext().getString(R.string.chat_unknow_msg);

                break;
        }
        // Example: a 60-character text becomes its first 50 characters plus ..., 53 characters in
        // all, while text of exactly 50 is kept whole.
        if (text.length() > 50) {
            text = text.substring(0, 50) + "...";
        }
        return text;
    }

    public static String getRequestSummary(MessageRequest<?> request) {
        // The request's string subtype is ignored here; the attached IMChatMessage is summarised
        // through its integer code.
        IMChatMessage chatMessage = request.getChatMessage();
        return getMessageSummary(chatMessage);
    }

    @NonNull
    public static String getMessageSummary(IMChatMessage chatMessage) {
        String summary = "";
        // 0 and 1 read the text body, 4 the system text, 15 fills a resource with the requester's
        // userName, and 16 uses a fixed resource. Any code not listed yields the unknown-message
        // resource.
        switch (chatMessage.getSubType()) {
            case 0:
            case 1:
                IMTxtMessageBody txtMessageBody = (IMTxtMessageBody) chatMessage.getBody();
                summary = txtMessageBody.getText();
                break;
            case 2:
                summary = "[图片]";
                break;
            case 4:
                IMSystemMessageBody imSystemMessage = (IMSystemMessageBody) chatMessage.getBody();
                summary = imSystemMessage.getText();
                break;
            case 6:
                summary = "[语音]";
                break;
            case 7:
                summary = "[小视频]";
                break;
            case 8:
                summary = "[视频]";
                break;
            case 10:
                summary = "[文件]";
                break;
            case 13:
                summary = "[表情]";
                break;
            case 14:
                summary = "[群名片]";
                break;
            case 15:
                IMRequestJoinGroupMessageBody requestJoinGroupMessageBody = (IMRequestJoinGroupMessageBody) chatMessage.getBody();
                RequestJoinGroupResponse groupResponse = requestJoinGroupMessageBody.getRequestJoinGroupResponse();
                RequestJoinGroupResponse.Request request = groupResponse.getData();
                summary = ImClient.getInstance().getContext().getString(R.string.chat_request_join_group_content_msg, request.userName);
                break;
            case 16:
                summary = ImClient.getInstance().getContext().getString(R.string.chat_need_change_to_temp_msg);

                break;
            //发红包
            case 17:
                IMRedPacketSendOutMessageBody imRedPacketSendOutMessageBody = (IMRedPacketSendOutMessageBody) chatMessage.getBody();
                String format = ImClient.getInstance().getContext().getString(R.string.im_red_packet_prompt);
                summary = String.format(format, imRedPacketSendOutMessageBody.getRedEnvelopesSendOutBody().getRemark());
                break;
            //领取红包
            case 18:
                ImClient imClient = ImClient.getInstance();
                Context context = imClient.getContext();
                IMRedPacketReceiveMessageBody imRedPacketReceiveMessageBody = (IMRedPacketReceiveMessageBody) chatMessage.getBody();
                MessageRequest.RedEnvelopesReceiveBody body = imRedPacketReceiveMessageBody.getRedEnvelopesReceiveBody();
                String myUserId = imClient.getUserId();
                // Unlike getRequestText, this never checks who sent the message. A packet from
                // another user always gives the 你 plus sender-name form, and the exhausted suffix
                // only follows when the send id is empty or belongs to the current user.
                if (!TextUtils.isEmpty(body.getSendId()) && !TextUtils.equals(myUserId, body.getSendId())) {
                    summary = context.getString(R.string.im_red_packet_get, "你", body.getSendName());
                } else {
                    summary = context.getString(R.string.im_red_packet_get, "你", "自己");
                    if (body.isOver() && !TextUtils.isEmpty(summary)) {
                        summary += context.getString(R.string.im_red_packet_receive_over);
                    }
                }
                break;
            case 20:
                summary = "[动态]";

                break;
            case 21:
                summary = "[空间]";
                break;
            case 22:
                summary = "[群公告，请在pc端查看]";

                break;
            default:
                summary = ImClient.getInstance().getContext().getString(R.string.chat_unknow_msg);

                break;

        }

        // Applies the same 50-character cut as getRequestText.
        if (summary.length() > 50) {
            summary = summary.substring(0, 50) + "...";
        }
        return summary;
    }

    public static String getSystemMsgSummary(BaseSystemMsgBean systemMsgBean) {
        StringBuilder sb = new StringBuilder();

        // Only sysType 401 produces text; every other type returns an empty string.
        switch (systemMsgBean.sysType) {
            case 401:
                sb.append("红包退款通知");
                break;
        }

        return sb.toString();
    }
}
