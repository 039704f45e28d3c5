/*
 * Represents one chat message and translates it to and from the MessageRequest wire form exchanged
 * with the server. Incoming requests pass through converFromMessageRequest, which maps the string
 * type and subType to the int codes and body classes held here. Outgoing messages are built by the
 * obtain* factories, all of which start from obtainBaseChatMessage, and are turned back into
 * requests by converToMessageRequest together with createBaseRequest. Both directions read the
 * logged-in user and the currently open chat from the ImClient singleton, so that client must be
 * ready before any of these are called. The same objects also supply context-menu entries and are
 * copied through Parcel and clone.
 */
package com.talnoza.imkit.bean.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.ListUtil;
import com.talnoza.imkit.ImConstants.ChatType;
import com.talnoza.imkit.ImConstants.MessageType;
import com.talnoza.imkit.ImConstants.SubType;
import com.talnoza.imkit.bean.protocol.InviteJoinGroupResponse;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.bean.protocol.RequestJoinGroupResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.core.ExpiryCache;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.menu.ChatMenuProvider;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.imkit.util.IMTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Identity under equals is the messageId alone. The int codes type and subType decide how the rest
 * is read, so a subType must always travel with the matching IMMessageBody subclass: both
 * converters cast the body to the class that the subType implies.
 */
public class IMChatMessage implements Parcelable, ChatMenuProvider, Cloneable {




    /**
     * Menu labels as displayed text. getMenuList builds its result from COPY, RETRACT, FORWARD and
     * DELTE, in that order.
     */
    public @interface MessageMenuList {

        String ADDTOFACE = "添加到表情";
        String COPY = "复制";
        String RETRACT = "撤回";
        String DELTE = "删除";
        String FORWARD="转发";
    }

    /**
     * 数据库主键ID
     */
    private Long sqlId;

    /**
     * A Long rather than a long, so an unsaved message can carry null. Every factory here leaves
     * it null except obtainNewBelowMessage, which sets -1. writeToParcel uses writeValue so that
     * the null survives the round trip.
     */
    public Long getSqlId() {
        return sqlId;
    }

    public void setSqlId(Long sqlId) {
        this.sqlId = sqlId;
    }

    /**
     * 消息ID，每条消息对应的唯一ID
     */
    private String messageId;

    /**
     * 发送人昵称
     */
    private String nickName;

    /**
     * 发送人头像
     */
    private String headPath;

    /**
     * 发送人ID
     */
    private String sendId;

    /**
     * 接收人ID(如果消息类型为群聊，则该ID为群ID)
     */
    private String targetId;

    /**
     * 所属用户ID
     */
    private String belongId;

    /**
     * 消息发送时间
     */
    private long sendTime;


    /**
     * 1 is single chat, 2 group chat and 3 space, matching the "chat", "groupChat" and "space"
     * strings used by the converters. getOtherId returns null for any other value, and getMemberId
     * returns null for any value except 2 and 3.
     */
    @MessageType
    private int type;

    /**
     * Passed through unchanged to and from the request's chatType. No code in this class branches
     * on it.
     */
    @ChatType
    private int chatType;

    /**
     * Selects the body class. The converters pair 1 with txt, 2 img, 3 retract, 6 audio, 7
     * smallVideo, 8 video, 10 file, 13 face, 17 and 18 the two red-envelope kinds, 20 shareDyn and
     * 21 shareSpace. 14 is sent as inviteJoinGroup. 22 (addGroupNotice) and -1 (unknown) occur
     * only on incoming messages. 0, 4, 9, 15, 16 and 23 are set only by local factories.
     */
    @SubType
    private int subType;

    /**
     * 发送状态
     */
    private int sendStatus;

    /**
     * 是否已读
     */
    private boolean isRead;

    /**
     * 是否被选中
     */
    private boolean isCheck;

    /**
     * 艾特用户ID列表
     */
    private List<String> talkIds;

    /**
     * 消息正文
     */
    private IMMessageBody body;

    /**
     * Set to true by every factory through obtainBaseChatMessage and kept across Parcel and clone.
     * Messages built by converFromMessageRequest leave it false.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * 接收方（用户或群）的昵称及头像，不参与序列化
     */
    private transient String TargetNickName, TargetHeadPath;

    /**
     * Leaves every field at its default. converFromMessageRequest starts from here, so it does not
     * receive the sender, read and check values that obtainBaseChatMessage presets.
     */
    public IMChatMessage() {
    }

    public String getBelongId() {
        return belongId;
    }

    public void setBelongId(String belongId) {
        this.belongId = belongId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @MessageType
    public int getType() {
        return type;
    }

    public void setType(@MessageType int type) {
        this.type = type;
    }

    /**
     * Receiver name. For group and space chats createBaseRequest sends it as the group name.
     * writeToParcel does not write it, so a parceled copy comes back with null.
     */
    public String getTargetNickName() {
        return TargetNickName;
    }

    public void setTargetNickName(String targetNickName) {
        TargetNickName = targetNickName;
    }

    public String getTargetHeadPath() {
        return TargetHeadPath;
    }

    public void setTargetHeadPath(String targetHeadPath) {
        TargetHeadPath = targetHeadPath;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Milliseconds. Incoming messages get it from IMTools.parseTimeMillis and local ones from
     * System.currentTimeMillis. converToMessageRequest does not send it; the request is stamped
     * with the conversion time instead.
     */
    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    @ChatType
    public int getChatType() {
        return chatType;
    }

    public void setChatType(@ChatType int chatType) {
        this.chatType = chatType;
    }

    @SubType
    public int getSubType() {
        return subType;
    }

    public void setSubType(@SubType int subType) {
        this.subType = subType;
    }

    /**
     * No factory here sets it. getMenuList offers retract and forward only when it equals 2.
     */
    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public List<String> getTalkIds() {
        return talkIds;
    }

    /**
     * Stores the caller's list object as is. clone shares the same list with the copy, so changing
     * one list changes it for both messages.
     */
    public void setTalkIds(List<String> talkIds) {
        this.talkIds = talkIds;
    }

    /**
     * May be null: obtainMediaMessage leaves it unset for a subType it does not handle, and
     * converToForwardMessage keeps a null body from a null original.
     */
    public IMMessageBody getBody() {
        return body;
    }

    public void setBody(IMMessageBody body) {
        this.body = body;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Two messages are equal only when both have the same non-null messageId. A message whose id
     * is null is not even equal to itself. Per-invitee invite messages each get their own
     * generated id, so they stay distinct under this test.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (null != o && null != this.getMessageId()) {
            if (o instanceof IMChatMessage) {
                equal = this.getMessageId().equals(((IMChatMessage) o).getMessageId());
            }
        }
        return equal;
    }

    /********************************************************************************
     * 跟消息接口相关,MessageRequest用来跟服务器交换消息
     ********************************************************************************/

    public static final String TAG = IMChatMessage.class.getSimpleName();

    /**
     * 根据messageRequest生成IMChatMessage
     */
    public static IMChatMessage converFromMessageRequest(MessageRequest<?> request) {
        // Starts from a bare object rather than obtainBaseChatMessage, so the sender, names and
        // read state all come from the request. The current user supplies only belongId and the
        // isSend flag of the body, which is true when the request's from matches the current user.
        IMChatMessage chatMessage = new IMChatMessage();
        MessageRequest.Request baseRequest = request.getData();
        String otherId = null;// 聊天对象的ChatId
        // The type string chooses the target and the other party's chat id. For "chat" the target
        // is the request's to and the other party its from. For "groupChat" and "space" both are
        // the group id read from GroupInfo.
        switch (baseRequest.getType()) {
            case "chat":// 单聊
                chatMessage.setType(1);
                chatMessage.setTargetId(request.getTo());
                otherId = request.getFrom();
                break;
            case "groupChat":// 群聊
                chatMessage.setType(2);
                MessageRequest.GroupInfo groupInfo = baseRequest.getGroupInfo();
                chatMessage.setTargetId(groupInfo.getGroupId());
                otherId = groupInfo.getGroupId();
                break;
            case "space":
                chatMessage.setType(3);
                MessageRequest.GroupInfo spaceWall = baseRequest.getGroupInfo();
                chatMessage.setTargetId(spaceWall.getGroupId());
                otherId = spaceWall.getGroupId();
                break;
            default:
                Logger.warn(TAG, "createBaseRequest:unknow type:" + baseRequest.getType());
                break;
        }

        // Reached for any type other than the three above. Returning null here skips the read
        // marking, the body mapping and the link back to the request, so callers must handle a
        // null result.
        if (otherId == null) {
            Logger.warn(TAG, "消息目标ID为空！！！");
            return null;
        }

        // 聊天对象ID与数据存储中的当前ID一致时设为已读并同步已读状态
        if (otherId.equals(ImClient.getInstance().getChatManager().getCurrentUserId())) {
            chatMessage.setRead(true);
            // Space messages are marked read locally but not synced, because only "chat" and
            // "groupChat" call markRead. For a single chat the other id goes in the third
            // argument, and for a group in the second; the request id names the message.
            switch (baseRequest.getType()) {
                case "chat":// 单聊
                    ImClient.getInstance().getChatManager().markRead(
                            ImClient.getInstance().getUserId(), null, otherId, request.getId(), 1);
                    break;
                case "groupChat":// 群聊
                    ImClient.getInstance().getChatManager().markRead(
                            ImClient.getInstance().getUserId(), otherId, null, request.getId(), 1);
                    break;
            }
        } else {
            // 设置是否已读
            chatMessage.setRead(request.getRead() == 1);
        }

        // Sender and receiver info are optional. When they are absent the names and photos stay
        // null; they do not fall back to the current user's profile.
        MessageRequest.SenderInfo senderInfo = baseRequest.getSenderInfo();
        if (senderInfo != null) {
            chatMessage.setNickName(senderInfo.getUserName());// 昵称
            chatMessage.setHeadPath(senderInfo.getPhoto());// 头像
        }

        MessageRequest.ReceiverInfo receiverInfo = baseRequest.getReceiverInfo();
        if (receiverInfo != null) {
            chatMessage.setTargetNickName(receiverInfo.getUserName());// 昵称
            chatMessage.setTargetHeadPath(receiverInfo.getPhoto());// 头像
        }

        chatMessage.setChatType(baseRequest.getChatType());// 聊天类型
        chatMessage.setSendTime(IMTools.parseTimeMillis(request.getTime(), true));// 发送时间
        // belongId is always the logged-in user. getOtherId relies on this to tell received
        // single-chat messages, whose target equals belongId, from sent ones.
        chatMessage.setBelongId(ImClient.getInstance().getUserId()); // 所属用户
        chatMessage.setMessageId(request.getId());// 消息ID
        chatMessage.setSendId(request.getFrom()); // 发送ID
        chatMessage.setTalkIds(baseRequest.getTokenIds());// 艾特ID列表

        // Each branch casts the request body to the class that matches the subType string, copies
        // its fields into the local body class and sets isSend. For example, a "txt" request from
        // the current user becomes subType 1 with an IMTxtMessageBody whose isSend is true. A body
        // of any other class throws ClassCastException.
        switch (baseRequest.getSubType()) {
            case "retract":
                MessageRequest.RetractBody retractRequestBody =
                        (MessageRequest.RetractBody) baseRequest.getBody();
                IMRetractMessageBody retractBody = new IMRetractMessageBody();
                retractBody.setRetractId(retractRequestBody.getRetractId());
                retractBody.setRetarctType(retractRequestBody.getRetarctType());
                retractBody.setSend(
                        chatMessage.getSendId().equals(ImClient.getInstance().getUserId()));
                chatMessage.setSubType(3);
                chatMessage.setBody(retractBody);
                break;
            case "txt":
                MessageRequest.TxtBody txtRequestBody = (MessageRequest.TxtBody) baseRequest.getBody();
                IMTxtMessageBody txtBody = new IMTxtMessageBody();
                txtBody.setText(txtRequestBody.getText());
                txtBody.setSend(chatMessage.getSendId().equals(ImClient.getInstance().getUserId()));
                chatMessage.setSubType(1);
                chatMessage.setBody(txtBody);
                break;
            case "img":
                MessageRequest.ImgBody imgRequestBody = (MessageRequest.ImgBody) baseRequest.getBody();
                IMImageMessageBody imgBody = new IMImageMessageBody();
                imgBody.setMediaPath(imgRequestBody.getId());
                // Incoming images carry server ids in mediaPath and previewImage. Locally built
                // images instead hold a file path in localMediaPath, and their cover in
                // previewImage.
                imgBody.setPreviewImage(imgRequestBody.getSmallId());
                imgBody.setWidth(imgRequestBody.getWidth());
                imgBody.setHeight(imgRequestBody.getHeight());
                imgBody.setSend(chatMessage.getSendId().equals(ImClient.getInstance().getUserId()));
                chatMessage.setSubType(2);
                chatMessage.setBody(imgBody);
                break;
            case "face":
                MessageRequest.FaceBody faceRequestBody =
                        (MessageRequest.FaceBody) baseRequest.getBody();
                IMFaceMessageBody faceBody = new IMFaceMessageBody();
                faceBody.setMediaPath(faceRequestBody.getId());
                faceBody.setSend(chatMessage.getSendId().equals(ImClient.getInstance().getUserId()));
                chatMessage.setSubType(13);
                chatMessage.setBody(faceBody);
                break;
            case "audio":
                MessageRequest.AudioBody audioRequestBody =
                        (MessageRequest.AudioBody) baseRequest.getBody();
                IMVoiceMessageBody audioBody = new IMVoiceMessageBody();
                audioBody.setMediaPath(audioRequestBody.getId());
                // The wire names differ from the local ones: recordTime becomes mediaTime and
                // fileSize becomes mediaSize. converToMessageRequest maps them back the same way.
                audioBody.setMediaTime(audioRequestBody.getRecordTime());
                audioBody.setMediaSize(audioRequestBody.getFileSize());
                audioBody.setSend(chatMessage.getSendId().equals(ImClient.getInstance().getUserId()));
                chatMessage.setSubType(6);
                chatMessage.setBody(audioBody);
                break;
            case "smallVideo":
                MessageRequest.SmallVideoBody smallVideoRequestBody =
                        (MessageRequest.SmallVideoBody) baseRequest.getBody();
                IMSmallVideoMessageBody smallVideoBody = new IMSmallVideoMessageBody();
                smallVideoBody.setMediaPath(smallVideoRequestBody.getId());
                smallVideoBody.setMediaTime(smallVideoRequestBody.getRecordTime());
                smallVideoBody.setMediaSize(smallVideoRequestBody.getFileSize());
                smallVideoBody.setPreviewImage(smallVideoRequestBody.getPreviewId());
                smallVideoBody.setWidth(smallVideoRequestBody.getWidth());
                smallVideoBody.setHeight(smallVideoRequestBody.getHeight());
                smallVideoBody.setSend(chatMessage.getSendId().equals(ImClient.getInstance().getUserId()));
                chatMessage.setSubType(7);
                chatMessage.setBody(smallVideoBody);
                break;
            case "video":
                MessageRequest.VideoBody videoRequestBody =
                        (MessageRequest.VideoBody) baseRequest.getBody();
                IMVideoMessageBody videoBody = new IMVideoMessageBody();
                videoBody.setMediaPath(videoRequestBody.getId());
                videoBody.setMediaTime(videoRequestBody.getRecordTime());
                videoBody.setMediaSize(videoRequestBody.getFileSize());
                videoBody.setPreviewImage(videoRequestBody.getPreviewId());
                videoBody.setSend(chatMessage.getSendId().equals(ImClient.getInstance().getUserId()));
                chatMessage.setSubType(8);
                chatMessage.setBody(videoBody);
                break;
            case "redEnvelopesSendOut":
                MessageRequest.RedEnvelopesSendOutBody redPacketSendOutRequestBody =
                        (MessageRequest.RedEnvelopesSendOutBody) baseRequest.getBody();
                IMRedPacketSendOutMessageBody redPacketSendOutBody =
                        new IMRedPacketSendOutMessageBody();
                // Red-envelope bodies wrap the request body object itself instead of copying its
                // fields, so converToMessageRequest can send that same object back.
                redPacketSendOutBody.setRedEnvelopesSendOutBody(redPacketSendOutRequestBody);
                redPacketSendOutBody.setSend(
                        chatMessage.getSendId().equals(ImClient.getInstance().getUserId()));
                chatMessage.setSubType(17);
                chatMessage.setBody(redPacketSendOutBody);
                break;
            case "redEnvelopesReceive":
                MessageRequest.RedEnvelopesReceiveBody redPacketReceviceRequestBody =
                        (MessageRequest.RedEnvelopesReceiveBody) baseRequest.getBody();
                IMRedPacketReceiveMessageBody redPacketReceviceBody =
                        new IMRedPacketReceiveMessageBody();
                redPacketReceviceBody.setRedEnvelopesReceiveBody(redPacketReceviceRequestBody);
                redPacketReceviceBody.setSend(
                        chatMessage.getSendId().equals(ImClient.getInstance().getUserId()));
                chatMessage.setSubType(18);
                chatMessage.setBody(redPacketReceviceBody);
                break;
            case "file":
                MessageRequest.FileBody fileRequestBody = (MessageRequest.FileBody) baseRequest.getBody();
                IMFileMessageBody fileBody = new IMFileMessageBody();
                fileBody.setMediaPath(fileRequestBody.getId());
                fileBody.setFileName(fileRequestBody.getFileName());
                fileBody.setMediaSize(fileRequestBody.getFileSize());
                fileBody.setFilePreviewImage(fileRequestBody.getImg());
                fileBody.setFileWidth(fileRequestBody.getWidth());
                fileBody.setFileHeight(fileRequestBody.getHeight());
                fileBody.setSend(chatMessage.getSendId().equals(ImClient.getInstance().getUserId()));
                chatMessage.setSubType(10);
                chatMessage.setBody(fileBody);
                break;
            case "shareDyn":
                MessageRequest.ShareDynamicBody shareDynamicRequestBody =
                        (MessageRequest.ShareDynamicBody) baseRequest.getBody();
                IMShareDynamicBody shareDynamicBody = new IMShareDynamicBody();
                shareDynamicBody.setId(shareDynamicRequestBody.getId());
                shareDynamicBody.setText(shareDynamicRequestBody.getText());
                shareDynamicBody.setImg(shareDynamicRequestBody.getImg());
                shareDynamicBody.setMediaType(shareDynamicRequestBody.getMediaType());
                shareDynamicBody.setSend(
                        chatMessage.getSendId().equals(ImClient.getInstance().getUserId()));
                chatMessage.setSubType(20);
                chatMessage.setBody(shareDynamicBody);
                break;
            case "shareSpace":
                MessageRequest.ShareSpaceBody shareSpaceRequestBody =
                        (MessageRequest.ShareSpaceBody) baseRequest.getBody();
                IMShareSpaceBody shareSpaceBody = new IMShareSpaceBody();
                shareSpaceBody.setId(shareSpaceRequestBody.getId());
                shareSpaceBody.setText(shareSpaceRequestBody.getText());
                shareSpaceBody.setImg(shareSpaceRequestBody.getImg());
                shareSpaceBody.setSend(
                        chatMessage.getSendId().equals(ImClient.getInstance().getUserId()));
                chatMessage.setSubType(21);
                chatMessage.setBody(shareSpaceBody);
                break;
            case "addGroupNotice":
                MessageRequest.AddGroupNoticeBody addGroupNoticeBody =
                        (MessageRequest.AddGroupNoticeBody) baseRequest.getBody();
                // The local notice body keeps only the isSend flag. converToMessageRequest has no
                // case for 22, so such a message falls to its default branch there.
                IMAddGroupNoticeBody imAddGroupNoticeBody = new IMAddGroupNoticeBody();
                imAddGroupNoticeBody.setSend(
                        chatMessage.getSendId().equals(ImClient.getInstance().getUserId()));
                chatMessage.setSubType(22);
                chatMessage.setBody(imAddGroupNoticeBody);
                break;
            // Unknown subtypes are kept as subType -1 with an empty IMUnknowMessageBody instead of
            // being dropped, so the message can still be stored and shown.
            default:
                IMUnknowMessageBody unknowBody = new IMUnknowMessageBody();
                unknowBody.setSend(chatMessage.getSendId().equals(ImClient.getInstance().getUserId()));
                chatMessage.setSubType(-1);
                chatMessage.setBody(unknowBody);
                Logger.warn(TAG, "converToMessageRequest:unknow subtype:" + chatMessage.subType);
                break;
        }
        // Links the request to the message built from it. createBaseRequest sets the same
        // back-reference on outgoing requests.
        request.setChatMessage(chatMessage);// 关联messageRequest
        return chatMessage;
    }

    /**
     * IMChatMessage转MessageRequest
     */
    public static MessageRequest<?> converToMessageRequest(IMChatMessage chatMessage) {

        // createBaseRequest fills the target, sender and common fields first, so the switch below
        // adds only the subType string and the body. The raw MessageRequest type lets each branch
        // attach a different body class.
        MessageRequest request = createBaseRequest(chatMessage);
        MessageRequest.Request baseRequest = (MessageRequest.Request) request.getData();

        // Used only for the analytics report. talkIds of ["u7"] gives true; a null or empty list
        // gives false.
        boolean hasAite = false;
        if (chatMessage.getTalkIds() != null && !chatMessage.getTalkIds().isEmpty()) {
            hasAite = true;
        }

        // Only type 2 counts as a group for reporting, so space messages (type 3) are reported as
        // not group.
        boolean isGroupChat = false;
        if (chatMessage.getType() == 2) {
            isGroupChat = true;
        }

        // Subtypes 1, 2, 3, 6, 7, 8, 10, 13 and 18 report a send event after their body is built.
        // 14, 17, 20 and 21 are sent without a report. Any other code falls to the default branch,
        // which reports it as unknown.
        switch (chatMessage.subType) {
            case 1:
                MessageRequest.TxtBody txtBody = new MessageRequest.TxtBody();
                txtBody.setText(((IMTxtMessageBody) chatMessage.body).getText());
                baseRequest.setSubType("txt");
                baseRequest.setBody(txtBody);

                // 打点上报
                EventReporter.reportChatSend("文本", "", isGroupChat, hasAite);
                break;
            case 2:
                MessageRequest.ImgBody imgBody = new MessageRequest.ImgBody();
                IMImageMessageBody body = (IMImageMessageBody) chatMessage.body;
                imgBody.setId(body.getMediaPath());
                imgBody.setSmallId(body.getPreviewImage());
                imgBody.setWidth(body.getWidth());
                imgBody.setHeight(body.getHeight());
                baseRequest.setSubType("img");
                baseRequest.setBody(imgBody);

                // 打点上报
                EventReporter.reportChatSend("图片", "", isGroupChat, hasAite);
                break;
            case 13:
                MessageRequest.FaceBody faceBody = new MessageRequest.FaceBody();
                faceBody.setId(((IMFaceMessageBody) chatMessage.body).getMediaPath());
                baseRequest.setSubType("face");
                baseRequest.setBody(faceBody);

                // 打点上报
                EventReporter.reportChatSend("gif", "", isGroupChat, hasAite);
                break;
            case 6:
                // The duration is also placed in the report's extra text; a mediaTime of 5 gives
                // "duration :5".
                MessageRequest.AudioBody audioBody = new MessageRequest.AudioBody();
                IMVoiceMessageBody voiceBody = (IMVoiceMessageBody) chatMessage.body;
                audioBody.setId(voiceBody.getMediaPath());
                audioBody.setFileSize(voiceBody.getMediaSize());
                audioBody.setRecordTime(voiceBody.getMediaTime());
                baseRequest.setSubType("audio");
                baseRequest.setBody(audioBody);

                // 打点上报
                EventReporter.reportChatSend("语音", "duration :" + voiceBody.getMediaTime(), isGroupChat, hasAite);
                break;
            case 7:
                MessageRequest.SmallVideoBody smallVideoBody = new MessageRequest.SmallVideoBody();
                IMSmallVideoMessageBody smallVideBody = (IMSmallVideoMessageBody) chatMessage.body;
                smallVideoBody.setId(smallVideBody.getMediaPath());
                smallVideoBody.setFileSize(smallVideBody.getMediaSize());
                smallVideoBody.setRecordTime(smallVideBody.getMediaTime());
                smallVideoBody.setPreviewId(smallVideBody.getPreviewImage());
                smallVideoBody.setWidth(smallVideBody.getWidth());
                smallVideoBody.setHeight(smallVideBody.getHeight());
                baseRequest.setSubType("smallVideo");
                baseRequest.setBody(smallVideoBody);

                // 打点上报
                EventReporter.reportChatSend("小视频", "duration :" + smallVideBody.getMediaTime(), isGroupChat, hasAite);
                break;
            case 8:
                MessageRequest.VideoBody videoBody = new MessageRequest.VideoBody();
                IMVideoMessageBody video = (IMVideoMessageBody) chatMessage.body;
                videoBody.setId(video.getMediaPath());
                videoBody.setFileSize(video.getMediaSize());
                videoBody.setRecordTime(video.getMediaTime());
                videoBody.setPreviewId(video.getPreviewImage());
                baseRequest.setSubType("video");
                baseRequest.setBody(videoBody);

                // 打点上报
                EventReporter.reportChatSend("视频", "duration :" + video.getMediaTime(), isGroupChat, hasAite);
                break;
            // Invitations go out with only the subType string and no body. The invite details held
            // in IMInviteJoinGroupMessageBody are not copied into the request.
            case 14:
                baseRequest.setSubType("inviteJoinGroup");
                break;
            // retarctType is copied as it is. obtainRetractMessage never sets it, so locally built
            // retractions send the field's default value.
            case 3:
                MessageRequest.RetractBody retractBody = new MessageRequest.RetractBody();
                IMRetractMessageBody retract = (IMRetractMessageBody) chatMessage.body;
                retractBody.setRetractId(retract.getRetractId());
                retractBody.setRetarctType(retract.getRetarctType());
                baseRequest.setSubType("retract");
                baseRequest.setBody(retractBody);

                // 打点上报
                EventReporter.reportChatSend("撤回", "", isGroupChat, hasAite);
                break;
            // The stored wire body is reused as the request body. appName "RP" is set only for
            // this subtype, and no send event is reported.
            case 17:
                IMRedPacketSendOutMessageBody sendOutBody = (IMRedPacketSendOutMessageBody)
                        chatMessage.body;
                baseRequest.setSubType("redEnvelopesSendOut");
                baseRequest.setBody(sendOutBody.getRedEnvelopesSendOutBody());
                request.setAppName("RP");
                break;
            // Requires a non-null wrapped body, because its amount is read for the report.
            case 18:
                IMRedPacketReceiveMessageBody receiceBody = (IMRedPacketReceiveMessageBody)
                        chatMessage.body;
                baseRequest.setSubType("redEnvelopesReceive");
                baseRequest.setBody(receiceBody.getRedEnvelopesReceiveBody());

                // 打点上报
                EventReporter.reportChatSend("红包", "amount :" + receiceBody.getRedEnvelopesReceiveBody().getAmount(), isGroupChat, hasAite);
                break;
            case 10:
                MessageRequest.FileBody fileBody = new MessageRequest.FileBody();
                IMFileMessageBody file = (IMFileMessageBody) chatMessage.body;
                fileBody.setId(file.getMediaPath());
                fileBody.setFileName(file.getFileName());
                fileBody.setFileSize(file.getMediaSize());
                fileBody.setImg(file.getFilePreviewImage());
                fileBody.setWidth(file.getFileWidth());
                fileBody.setHeight(file.getFileHeight());
                baseRequest.setSubType("file");
                baseRequest.setBody(fileBody);

                // 打点上报
                EventReporter.reportChatSend("文件", "duration :" + file.getMediaTime(), isGroupChat, hasAite);
                break;
            // Shares are sent without a report. Unlike dynamic shares, space shares carry no
            // mediaType.
            case 20:
                MessageRequest.ShareDynamicBody shareDynamic = new MessageRequest.ShareDynamicBody();
                IMShareDynamicBody dynamic = (IMShareDynamicBody) chatMessage.body;
                shareDynamic.setId(dynamic.getId());
                shareDynamic.setImg(dynamic.getImg());
                shareDynamic.setText(dynamic.getText());
                shareDynamic.setMediaType(dynamic.getMediaType());
                baseRequest.setSubType("shareDyn");
                baseRequest.setBody(shareDynamic);
                break;
            case 21:
                MessageRequest.ShareSpaceBody shareSpaceBody = new MessageRequest.ShareSpaceBody();
                IMShareSpaceBody space = (IMShareSpaceBody) chatMessage.body;
                shareSpaceBody.setId(space.getId());
                shareSpaceBody.setImg(space.getImg());
                shareSpaceBody.setText(space.getText());
                baseRequest.setSubType("shareSpace");
                baseRequest.setBody(shareSpaceBody);
                break;
            // Draft (0), system (4), join request (15) and the other local-only codes land here.
            // The request keeps the base fields from createBaseRequest but gets no subType string
            // or body.
            default:
                Logger.warn(TAG, "converToMessageRequest:unknow subtype:" + chatMessage.subType);

                // 打点上报
                EventReporter.reportChatSend("UnKnow", "sub type :" + chatMessage.subType, isGroupChat, hasAite);
                break;
        }
        // Sets the same Request object that createBaseRequest already attached; the branches above
        // changed it in place.
        request.setData(baseRequest);
        return request;
    }

    /**
     * 转发消息对象
     */
    public static IMChatMessage converToForwardMessage(IMChatMessage message, String targetId, String targetNickName,
                                                       String targetHeadName, int type, int chatType) {

        // The forwarded message gets a fresh generated id, the current user as sender and the
        // current time. Its body is a copy of the original's body, marked as sent by the current
        // user.
        IMChatMessage chatMessage = obtainBaseChatMessage(null, System.currentTimeMillis());
        // The subType is copied as is, so the cloned body class still matches it when the
        // converters cast it.
        chatMessage.setSubType(message.getSubType());
        IMMessageBody forwardBody = message.body;
        // A null body makes the clone call throw NullPointerException, which is caught here, so
        // the forwarded message keeps a null body. If clone itself fails, the forwarded message
        // shares the original body object and that body's isSend flag is left unchanged.
        try {
            forwardBody = message.body.clone();
            forwardBody.setSend(true);
        } catch (Exception e) {
            Logger.warn(TAG, "converToForwardMessage:clone body failed:" + e);
        }
        chatMessage.setBody(forwardBody);
        // Target name and photo go straight into the transient fields. createBaseRequest reads
        // them, but writeToParcel does not write them.
        chatMessage.targetId = targetId;
        chatMessage.TargetNickName = targetNickName;
        chatMessage.TargetHeadPath = targetHeadName;
        chatMessage.setType(type);
        chatMessage.setChatType(chatType);
        return chatMessage;
    }

    /**
     * MessageRequest基础创建
     */
    private static MessageRequest<?> createBaseRequest(IMChatMessage chatMessage) {

        // Builds the envelope shared by all outgoing subtypes. Single chats address the receiver
        // through the request's to field plus ReceiverInfo. Group and space chats carry the target
        // only inside GroupInfo, with the target nickname as the group name, and leave to unset.
        MessageRequest request = new MessageRequest<>();
        MessageRequest.Request baseRequest = new MessageRequest.Request<>();

        switch (chatMessage.type) {
            case 1:// 单聊
                baseRequest.setType("chat");
                request.setTo(chatMessage.targetId);// 目标用户ID

                MessageRequest.ReceiverInfo receiverInfo = new MessageRequest.ReceiverInfo();
                receiverInfo.setUserName(chatMessage.TargetNickName);
                receiverInfo.setPhoto(chatMessage.TargetHeadPath);
                baseRequest.setReceiverInfo(receiverInfo);
                break;
            case 2:// 群聊
                baseRequest.setType("groupChat");

                MessageRequest.GroupInfo groupInfo = new MessageRequest.GroupInfo();
                groupInfo.setGroupId(chatMessage.targetId);
                groupInfo.setGroupName(chatMessage.getTargetNickName());
                baseRequest.setGroupInfo(groupInfo);
                break;
            case 3:
                baseRequest.setType("space");
                MessageRequest.GroupInfo spaceWall = new MessageRequest.GroupInfo();
                spaceWall.setGroupId(chatMessage.targetId);
                spaceWall.setGroupName(chatMessage.getTargetNickName());
                baseRequest.setGroupInfo(spaceWall);
                break;
            // An unknown type, such as the 0 on share messages built without a target, still
            // produces a request, just without a type string or a target.
            default:
                Logger.warn(TAG, "createBaseRequest:unknow type:" + chatMessage.type);
                break;
        }

        // Sender info comes from the message's own fields, which obtainBaseChatMessage fills from
        // the current user's profile row when one exists.
        MessageRequest.SenderInfo senderInfo = new MessageRequest.SenderInfo();
        senderInfo.setUserName(chatMessage.nickName);
        senderInfo.setPhoto(chatMessage.headPath);
        baseRequest.setSenderInfo(senderInfo);
        baseRequest.setTokenIds(chatMessage.talkIds);
        baseRequest.setChatType(chatMessage.chatType);
        // The request time is the moment of conversion formatted by DateUtils, not the message's
        // sendTime. Converting an older message again therefore stamps the current time.
        String time = DateUtils.formatIsoMillis(System.currentTimeMillis());
        request.setId(chatMessage.messageId);
        request.setFrom(chatMessage.sendId);
        request.setTime(time);
        request.setData(baseRequest);
        request.setChatMessage(chatMessage);
        return request;
    }


    /********************************************************************************
     * 根据消息类型创建不同消息对象
     *******************************************************************************/

    /**
     * 获取基础聊天消息对象
     */
    protected static IMChatMessage obtainBaseChatMessage(String messageId, long sendTime) {
        // Common starting point for every local factory. The sender and owner are the logged-in
        // user, and the message starts read and checked. Callers then override whatever differs,
        // such as the sender of system, invite or join-request messages.
        IMChatMessage chatMessage = new IMChatMessage();
        chatMessage.setSendId(ImClient.getInstance().getUserId());// 发送人ID
        chatMessage.setBelongId(ImClient.getInstance().getUserId());// 所属用户
        // A sendTime of 0 means now, so passing 0 yields System.currentTimeMillis(). Any other
        // value, even a negative one, is kept as given.
        chatMessage.setSendTime(sendTime == 0 ? System.currentTimeMillis() : sendTime);// 发送时间
        chatMessage.setRead(true);// 默认已读
        chatMessage.setCheck(true);// 初始化check状态true

        // 设置消息ID
        if (TextUtils.isEmpty(messageId)) {
            chatMessage.messageId = chatMessage.sendId + IMTools.generateRandomId();
        } else {
            chatMessage.messageId = messageId;
        }

        // Without a current-user row, the sender name and photo stay null, and createBaseRequest
        // sends them as null in SenderInfo.
        ImUserInfoTable table = ImClient.getInstance().getUserManager().getCurrentUser();
        // 设置昵称及头像
        if (table != null) {
            chatMessage.setNickName(table.getUserName());// 昵称
            chatMessage.setHeadPath(table.getPhoto());// 头像
        }
        return chatMessage;
    }

    public static IMChatMessage obtainTextMessage(String targetId, String targetNickName, String targetHeadName,
                                                  int type, int chatType, String text, List<String> talkIds) {
        // Outgoing text with an optional list of mention ids. subType 1 maps to "txt" in
        // converToMessageRequest. Unlike the media factories, this one does not set the body's
        // isSend flag.
        IMChatMessage chatMessage = obtainBaseChatMessage(null, System.currentTimeMillis());
        chatMessage.setTargetNickName(targetNickName);
        chatMessage.setTargetHeadPath(targetHeadName);
        chatMessage.setTargetId(targetId);
        chatMessage.setType(type);
        chatMessage.setChatType(chatType);
        chatMessage.setTalkIds(talkIds);// 艾特列表

        chatMessage.setSubType(1);
        IMTxtMessageBody txtBody = new IMTxtMessageBody();
        txtBody.setText(text);
        chatMessage.setBody(txtBody);
        return chatMessage;
    }

    /**
     * 分享动态
     */
    public static IMChatMessage obtainShareDynamicMessage(String id, String img,
                                                          String text, int mediaType) {
        // Target, type and chatType keep their defaults (null and 0). They must be set before
        // conversion, or createBaseRequest takes its unknown-type branch.
        IMChatMessage chatMessage = obtainBaseChatMessage(null, System.currentTimeMillis());
        chatMessage.setSubType(20);
        IMShareDynamicBody shareDynamicBody = new IMShareDynamicBody();
        shareDynamicBody.setId(id);
        shareDynamicBody.setImg(img);
        shareDynamicBody.setText(text);
        shareDynamicBody.setMediaType(mediaType);
        chatMessage.setBody(shareDynamicBody);
        return chatMessage;
    }

    /**
     * 分享主页
     */
    public static IMChatMessage obtainShareSpaceMessage(String id, String img,
                                                        String text) {
        // Like the dynamic share, this message has no target or type. The space share body also
        // has no mediaType.
        IMChatMessage chatMessage = obtainBaseChatMessage(null, System.currentTimeMillis());
        chatMessage.setSubType(21);
        IMShareSpaceBody shareSpaceBody = new IMShareSpaceBody();
        shareSpaceBody.setId(id);
        shareSpaceBody.setImg(img);
        shareSpaceBody.setText(text);
        chatMessage.setBody(shareSpaceBody);
        return chatMessage;
    }

    /**
     * 发文件
     */
    public static IMChatMessage obtainFileMessage(String targetId, String targetNickName, String targetHeadName,
                                                  int type, int chatType, String fileName, String localFilePath,
                                                  long size, String fileType, String localFilePreview) {
        // Starts with local data only: the local path, size, file type and local preview. The
        // server-side mediaPath, preview and size fields that converToMessageRequest sends are
        // left unset here.
        IMChatMessage chatMessage = obtainBaseChatMessage(null, System.currentTimeMillis());
        chatMessage.setTargetNickName(targetNickName);
        chatMessage.setTargetHeadPath(targetHeadName);
        chatMessage.setTargetId(targetId);
        chatMessage.setType(type);
        chatMessage.setChatType(chatType);

        chatMessage.setSubType(10);
        IMFileMessageBody fileBody = new IMFileMessageBody();
        fileBody.setFileName(fileName);
        fileBody.setLocalMediaPath(localFilePath);
        fileBody.setMediaSize(size);
        fileBody.setFileType(fileType);
        fileBody.setFileLocalPreviewImage(localFilePreview);
        chatMessage.setBody(fileBody);
        return chatMessage;
    }

    public static IMChatMessage obtainDraftMessage(String targetId, String targetNickName, String targetHeadName,
                                                   int type, int chatType, String text, List<String> talkIds) {
        // Built like obtainTextMessage but with subType 0. converToMessageRequest has no case for
        // 0, so converting a draft logs it and reports it as unknown.
        IMChatMessage chatMessage = obtainBaseChatMessage(null, System.currentTimeMillis());
        chatMessage.setTargetNickName(targetNickName);
        chatMessage.setTargetHeadPath(targetHeadName);
        chatMessage.setTargetId(targetId);
        chatMessage.setType(type);
        chatMessage.setChatType(chatType);
        chatMessage.setTalkIds(talkIds);// 艾特列表

        chatMessage.setSubType(0);
        IMTxtMessageBody txtBody = new IMTxtMessageBody();
        txtBody.setText(text);
        chatMessage.setBody(txtBody);
        return chatMessage;
    }

    public static IMChatMessage obtainRetractMessage(String targetId, int type, int chatType, String retractId) {
        // Only retractId is filled, and no target name or photo is set. A single-chat retraction
        // therefore sends a ReceiverInfo with null name and photo.
        IMChatMessage chatMessage = obtainBaseChatMessage(null, System.currentTimeMillis());
        chatMessage.setTargetId(targetId);
        chatMessage.setType(type);
        chatMessage.setChatType(chatType);

        chatMessage.setSubType(3);
        IMRetractMessageBody retractBody = new IMRetractMessageBody();
        retractBody.setRetractId(retractId);
        chatMessage.setBody(retractBody);
        return chatMessage;
    }

    /**
     * 获取系统消息对象
     *
     * @param targetId 接收者ID
     * @param type     消息类型（单聊/群聊）
     * @param chatType 聊天类型
     * @param text     消息内容
     */
    public static IMChatMessage obtainSystemMessage(String targetId, int type,
                                                    int chatType, String text) {
        // Delegates with a null id, so an id is generated, and the current time.
        return obtainSystemMessage(targetId, type, chatType, text, null,
                System.currentTimeMillis());
    }

    /**
     * 获取系统消息对象
     *
     * @param targetId 接收者ID
     * @param type     消息类型（单聊/群聊）
     * @param chatType 聊天类型
     * @param text     消息内容
     * @param time     时间戳
     */
    public static IMChatMessage obtainSystemMessage(String targetId, int type,
                                                    int chatType, String text, String messageId, long time) {
        // The caller's id and time are passed on. An empty id is replaced by a generated one, and
        // a time of 0 means now.
        IMChatMessage chatMessage = obtainBaseChatMessage(messageId, time);
        chatMessage.setSendId(ImClient.getInstance().getUserId());// 发送人ID,系统模拟为本人发送
        chatMessage.setTargetId(targetId);
        chatMessage.setType(type);
        chatMessage.setChatType(chatType);

        chatMessage.setSubType(4);
        IMSystemMessageBody systemBody = new IMSystemMessageBody();
        systemBody.setText(text);
        chatMessage.setBody(systemBody);
        return chatMessage;
    }

    /**
     * 获取系统消息对象
     *
     * @param sendId   发送者ID
     * @param targetId 接收者ID 或群ID
     * @param type     消息类型（单聊/群聊）
     * @param chatType 聊天类型
     * @param text     消息内容
     * @param time     时间戳
     */
    public static IMChatMessage obtainSystemMessage(String sendId, String nickName, String photo,
                                                    String targetId, int type,
                                                    int chatType, String text, String messageId, long time) {
        // Unlike the overload above, the sender and its name and photo come from the caller and
        // replace the current user's values. A null nickName or photo overwrites them with null.
        IMChatMessage chatMessage = obtainBaseChatMessage(messageId, time);
        chatMessage.setSendId(sendId);
        chatMessage.setTargetId(targetId);
        chatMessage.setType(type);
        chatMessage.setChatType(chatType);
        chatMessage.setNickName(nickName);
        chatMessage.setHeadPath(photo);

        chatMessage.setSubType(4);
        IMSystemMessageBody systemBody = new IMSystemMessageBody();
        systemBody.setText(text);
        chatMessage.setBody(systemBody);
        return chatMessage;
    }

    public static IMChatMessage obtainForbiddenSendMessage(String targetId, int type, int chatType,
                                                           long forbiddenMsTime) {
        // subType 23 holds the forbidden duration in milliseconds. converToMessageRequest has no
        // case for it, so conversion falls to the default branch.
        IMChatMessage chatMessage = obtainBaseChatMessage(null, System.currentTimeMillis());
        chatMessage.setSendId(ImClient.getInstance().getUserId());// 发送人ID,系统模拟为本人发送
        chatMessage.setTargetId(targetId);
        chatMessage.setType(type);
        chatMessage.setChatType(chatType);

        chatMessage.setSubType(23);
        IMForbiddenSendMessageBody forbiddenSendBody = new IMForbiddenSendMessageBody();
        forbiddenSendBody.setForbiddenTime(forbiddenMsTime);
        chatMessage.setBody(forbiddenSendBody);
        return chatMessage;
    }

    /**
     * 获取邀请加群聊消息对象 <br>
     * 本人为邀请人时为每个被邀请人生成一条已读消息,否则生成一条邀请人发给本人的消息<br>
     */
    public static List<IMChatMessage> obtainInviteJoinGroupMessage(int chatType,
                                                                   InviteJoinGroupResponse inviteJoinGroup) {
        // Has two shapes. When the current user is the inviter, it returns one message per id in
        // userIds, each with a generated id and that invitee as target. Otherwise it returns one
        // message from the inviter to the current user that keeps the server id. For example, an
        // inviter who is the current user with userIds [a, b] gets two messages targeting a and b.
        // A null or empty userIds returns null, not an empty list.
        InviteJoinGroupResponse.Request request = inviteJoinGroup.getData();
        IMChatMessage chatMessage = null;
        List<IMChatMessage> chatMessageList = null;
        String myID = ImClient.getInstance().getUserId();
        long sendTime = IMTools.parseTimeMillis(inviteJoinGroup.getTime(), true);
        String messageId = inviteJoinGroup.getId();
        if (myID.equals(request.InviteUserId)) {
            List<String> chatIds = request.userIds;
            if (chatIds != null && chatIds.size() > 0) {
                chatMessageList = new ArrayList<>(chatIds.size());
                for (String chatId : chatIds) {// 不同人的邀请记录
                    // A null id forces a generated id, so the per-invitee messages do not share
                    // the server id and stay distinct under equals.
                    chatMessage = obtainBaseChatMessage(null, sendTime);
                    chatMessage.setSendId(request.InviteUserId);
                    chatMessage.setNickName(request.inviteUserName);
                    chatMessage.setHeadPath(request.inviteUserPhoto);
                    chatMessage.setRead(true);

                    chatMessage.setTargetId(chatId);
                    // The invitee id becomes the chat id, so the read check in genInviteJoinMsg
                    // compares it with the open chat.
                    genInviteJoinMsg(true, chatType, sendTime, inviteJoinGroup, chatMessage, chatId);
                    chatMessageList.add(chatMessage);
                }
            }
        } else {
            // A received invite keeps the server id and the parsed time. The inviter's id is the
            // chat id used for the read check.
            chatMessage = obtainBaseChatMessage(messageId, sendTime);
            chatMessageList = new ArrayList<>(1);
            chatMessage.setSendId(request.InviteUserId);
            chatMessage.setNickName(request.inviteUserName);
            chatMessage.setHeadPath(request.inviteUserPhoto);

            chatMessage.setTargetId(ImClient.getInstance().getUserId());
            genInviteJoinMsg(false, chatType, sendTime, inviteJoinGroup, chatMessage,
                    request.InviteUserId);
            chatMessageList.add(chatMessage);
        }
        return chatMessageList;
    }

    /**
     * Fills the parts shared by both invite shapes. type is always set to 1 (single chat),
     * whatever the group, and subType is 14. The message is read when its chat is the one
     * currently open; otherwise it is read only if the current user sent it. For example, a
     * received invite whose inviter's chat is not open comes out unread.
     */
    private static void genInviteJoinMsg(boolean isSend, int chatType, long sendTime,
                                         InviteJoinGroupResponse inviteJoinGroup, IMChatMessage chatMessage, String chatId) {
        chatMessage.setSendTime(sendTime);
        chatMessage.setType(1);
        chatMessage.setSubType(14);
        chatMessage.setChatType(chatType);

        String selfChatId = ImClient.getInstance().getChatManager().getCurrentUserId();
        if (chatId.equals(selfChatId)) {
            chatMessage.setRead(true);
        } else {
            chatMessage.setRead(isSend);
        }

        IMInviteJoinGroupMessageBody body = new IMInviteJoinGroupMessageBody();
        body.setInviteJoinGroupResponse(inviteJoinGroup);
        body.setSend(isSend);
        chatMessage.setBody(body);
    }

    /**
     * 获取请求加群聊消息对象
     */
    public static IMChatMessage obtainRequestJoinGroupMessage(
            RequestJoinGroupResponse requestJoinGroup) {
        // Uses the server id and the parsed time, so repeated deliveries of the same response
        // produce messages that are equal. The requester is the sender and the group is the
        // target.
        IMChatMessage chatMessage = obtainBaseChatMessage(requestJoinGroup.getId(),
                IMTools.parseTimeMillis(requestJoinGroup.getTime(), true));
        RequestJoinGroupResponse.Request request = requestJoinGroup.getData();
        chatMessage.setSendId(request.userId);
        chatMessage.setNickName(request.userName);
        chatMessage.setHeadPath(request.photo);

        chatMessage.setTargetId(request.groupId);
        chatMessage.setType(2);
        chatMessage.setSubType(15);
        // The message is read only when this group's chat is the one currently open; otherwise it
        // stays unread.
        String selfChatId = ImClient.getInstance().getChatManager().getCurrentUserId();
        if (request.groupId.equals(selfChatId)) {
            chatMessage.setRead(true);
        } else {
            chatMessage.setRead(false);
        }

        IMRequestJoinGroupMessageBody body = new IMRequestJoinGroupMessageBody();
        body.setRequestJoinGroupResponse(requestJoinGroup);
        chatMessage.setBody(body);
        return chatMessage;
    }

    /**
     * 获取尝试转临时会话消息对象
     *
     * @param sendId   发送者ID
     * @param type     消息类型（单聊/群聊）
     */
    public static IMChatMessage obtainNeedChangeToTempMessage(String sendId, int type,
                                                              int chatType, boolean redPacet) {
        // Addressed from the given sender to the current user, the reverse of most local
        // factories. The redPacket flag is stored on the body.
        IMChatMessage chatMessage = obtainBaseChatMessage(null, System.currentTimeMillis());
        chatMessage.setSendId(sendId);
        chatMessage.setTargetId(ImClient.getInstance().getUserId());
        chatMessage.setType(type);
        chatMessage.setChatType(chatType);

        chatMessage.setSubType(16);
        IMChangeToTempBody body = new IMChangeToTempBody();
        body.setRedPacket(redPacet);
        chatMessage.setBody(body);
        return chatMessage;
    }

    public static IMChatMessage obtainNewBelowMessage() {
        // Carries no target, type or chat type. sqlId is set to -1 instead of the null that the
        // other factories leave.
        IMChatMessage chatMessage = obtainBaseChatMessage(null, System.currentTimeMillis());
        chatMessage.setSubType(9);
        chatMessage.setSqlId(-1l);
        IMNewBelowMessageBody body = new IMNewBelowMessageBody();
        chatMessage.setBody(body);
        return chatMessage;
    }

    public static IMChatMessage obtainImageMessage(String targetId, String targetNickName, String targetHeadName,
                                                   int type, int chatType, String filePath) {
        // Passes a duration of 0, a size of 0 and no cover to obtainMediaMessage, then adds the
        // target name and photo that obtainMediaMessage does not take.
        IMChatMessage chatMessage = obtainMediaMessage(targetId, type, chatType, 2, filePath, 0, 0,
                null);
        chatMessage.setTargetNickName(targetNickName);
        chatMessage.setTargetHeadPath(targetHeadName);
        return chatMessage;
    }

    public static IMChatMessage obtainRedPacketSendOutMessage(String targetId, String targetNickName, String targetHeadName,
                                                              int type, int chatType, float amount, int disType, long tranId, String remark) {
        // The wire body is built here and stored inside the local body, so converToMessageRequest
        // sends it unchanged with appName "RP". tranId becomes the body id.
        IMChatMessage chatMessage = obtainBaseChatMessage(null, System.currentTimeMillis());
        chatMessage.setTargetNickName(targetNickName);
        chatMessage.setTargetHeadPath(targetHeadName);
        chatMessage.setTargetId(targetId);
        chatMessage.setType(type);
        chatMessage.setChatType(chatType);
        chatMessage.setSubType(17);
        IMRedPacketSendOutMessageBody body = new IMRedPacketSendOutMessageBody();
        MessageRequest.RedEnvelopesSendOutBody sendOutBody =
                new MessageRequest.RedEnvelopesSendOutBody();
        sendOutBody.setAmount(amount);
        sendOutBody.setDisType(disType);
        sendOutBody.setId(tranId);
        sendOutBody.setRemark(remark);
        body.setRedEnvelopesSendOutBody(sendOutBody);
        chatMessage.setBody(body);
        return chatMessage;
    }

    public static IMChatMessage obtainRedPacketReceiveMessage(String targetId, String targetNickName, String targetHeadName,
                                                              int type, int chatType, float amount, long tranId, boolean isOver, String sendId, String sendName) {
        // sendId and sendName describe the red envelope's sender inside the body. The message's
        // own sender is still the current user from obtainBaseChatMessage.
        IMChatMessage chatMessage = obtainBaseChatMessage(null, System.currentTimeMillis());
        chatMessage.setTargetNickName(targetNickName);
        chatMessage.setTargetHeadPath(targetHeadName);
        chatMessage.setTargetId(targetId);
        chatMessage.setType(type);
        chatMessage.setChatType(chatType);
        chatMessage.setSubType(18);
        IMRedPacketReceiveMessageBody body = new IMRedPacketReceiveMessageBody();
        MessageRequest.RedEnvelopesReceiveBody receiveBody =
                new MessageRequest.RedEnvelopesReceiveBody();
        receiveBody.setAmount(amount);
        receiveBody.setId(tranId);
        receiveBody.setOver(isOver);
        receiveBody.setSendId(sendId);
        receiveBody.setSendName(sendName);
        body.setRedEnvelopesReceiveBody(receiveBody);
        chatMessage.setBody(body);
        return chatMessage;
    }

    /**
     * 发送表情
     */
    public static IMChatMessage obtainFaceMessage(String targetId, int type, int chatType,
                                                  String filePath) {
        // No target name or photo is set, so a single-chat face message sends a ReceiverInfo with
        // null fields.
        return obtainMediaMessage(targetId, type, chatType, 13, filePath, 0, 0, null);
    }

    public static IMChatMessage obtainAudioMessage(String targetId, String targetNickName, String targetHeadName,
                                                   int type, int chatType, String filePath, int duration) {
        // The duration is passed as mediaTime, the size stays 0 and no cover is given.
        IMChatMessage chatMessage = obtainMediaMessage(targetId, type, chatType, 6, filePath, duration, 0,
                null);
        chatMessage.setTargetNickName(targetNickName);
        chatMessage.setTargetHeadPath(targetHeadName);
        return chatMessage;
    }

    public static IMChatMessage obtainSmallVideoMessage(String targetId, String targetNickName, String targetHeadName,
                                                        int type, int chatType, String videoPath, int duration, long fileSize,
                                                        String localCover) {
        // The local cover path is stored as previewImage until the upload replaces it with server
        // ids.
        IMChatMessage chatMessage = obtainMediaMessage(targetId, type, chatType, 7, videoPath,
                duration, fileSize, localCover);
        chatMessage.setTargetNickName(targetNickName);
        chatMessage.setTargetHeadPath(targetHeadName);
        return chatMessage;
    }

    public static IMChatMessage obtainLargeVideoMessage(String targetId, int type, int chatType,
                                                        String videoPath, int duration, long fileSize, String localCover) {
        // Unlike the small-video factory, this one sets no target name or photo.
        return obtainMediaMessage(targetId, type, chatType, 8, videoPath, duration, fileSize,
                localCover);
    }

    /**
     * Shared builder for image, face, voice, small-video and video messages. Each body is marked
     * as sent and holds the local file path, duration and size. Image and the two video kinds also
     * take localCover as previewImage. Any other subType is logged and the message comes back with
     * a null body.
     */
    protected static IMChatMessage obtainMediaMessage(String targetId, int type,
                                                      int chatType, int subType, String filePath, int duration, long size,
                                                      String localCover) {
        IMChatMessage chatMessage = obtainBaseChatMessage(null, System.currentTimeMillis());
        chatMessage.setTargetId(targetId);
        chatMessage.setType(type);
        chatMessage.setChatType(chatType);
        chatMessage.setSubType(subType);

        switch (subType) {
            case 2:
                IMImageMessageBody mediaBody = new IMImageMessageBody();
                mediaBody.setSend(true);
                mediaBody.setLocalMediaPath(filePath);
                mediaBody.setMediaTime(duration);
                mediaBody.setMediaSize(size);
                mediaBody.setPreviewImage(localCover);
                chatMessage.setBody(mediaBody);
                break;
            case 13:
                IMFaceMessageBody faceBody = new IMFaceMessageBody();
                faceBody.setSend(true);
                faceBody.setLocalMediaPath(filePath);
                faceBody.setMediaTime(duration);
                faceBody.setMediaSize(size);
                chatMessage.setBody(faceBody);
                break;
            case 6:
                IMVoiceMessageBody voiceBody = new IMVoiceMessageBody();
                voiceBody.setSend(true);
                voiceBody.setLocalMediaPath(filePath);
                voiceBody.setMediaTime(duration);
                voiceBody.setMediaSize(size);
                chatMessage.setBody(voiceBody);
                break;
            case 7:
                IMSmallVideoMessageBody smallVideoBody = new IMSmallVideoMessageBody();
                smallVideoBody.setSend(true);
                smallVideoBody.setLocalMediaPath(filePath);
                smallVideoBody.setMediaTime(duration);
                smallVideoBody.setMediaSize(size);
                smallVideoBody.setPreviewImage(localCover);
                chatMessage.setBody(smallVideoBody);
                break;
            case 8:
                IMVideoMessageBody videoBody = new IMVideoMessageBody();
                videoBody.setSend(true);
                videoBody.setLocalMediaPath(filePath);
                videoBody.setMediaTime(duration);
                videoBody.setMediaSize(size);
                videoBody.setPreviewImage(localCover);
                chatMessage.setBody(videoBody);

                break;
            default:
                Logger.warn(TAG, "obtainMediaMessage unknow subtype:" + subType);
                break;
        }
        return chatMessage;
    }

    /********************************************************************************
     * 特定类型提取
     ********************************************************************************/
    public String getOtherId() {
        // Returns the id of the conversation this message belongs to. For a single chat with
        // belongId u1: u2 sending to u1 gives targetId u1 and returns u2, and u1 sending to u2
        // also returns u2. Group and space return the target. Any other type returns null.
        String chatId = null;
        switch (type) {
            case 1:// 单聊
                chatId = (targetId.equals(belongId)) ? sendId : targetId;
                break;
            case 2:// 群聊
            case 3:// 空间
                chatId = targetId;
                break;
        }
        return chatId;
    }

    /**
     * 获取消息成员的ID
     * 群聊：发送人的ChatId
     * 单聊：null
     */
    public String getMemberId() {
        // Space (3) is treated the same as group here, returning the sender.
        String chatId = null;
        switch (type) {
            case 2:// 群聊
            case 3:// 空间
                chatId = sendId;
                break;
        }
        return chatId;
    }

    @Override
    public List<String> getMenuList() {
        // Entries are added in a fixed order: copy, retract, forward, delete. For example, a text
        // message with sendStatus 2 whose id is still in ExpiryCache gives [复制, 撤回, 转发, 删除]. Once
        // the id has left the cache, 撤回 is no longer offered.
        List<String> menuList = new ArrayList<>();
        if (subType == 1) {
            menuList.add(MessageMenuList.COPY);
        }

        // Retract needs sendStatus 2 and the id still present in ExpiryCache. Sent red envelopes
        // (17) never offer it.
        if (sendStatus == 2
                && ExpiryCache.getInstance().containsKey(messageId)
                && subType != 17) {
            menuList.add(MessageMenuList.RETRACT);
        }

        // Forward is withheld from invites (14), voice (6) and sent red envelopes (17). Files (10)
        // offer it only when their fileStatus is 5, and the body is cast to IMFileMessageBody for
        // that check.
        if (sendStatus == 2
                && subType != 14 && subType != 6
                && subType != 17) {
            if (subType == 10) {
                IMFileMessageBody fileMessageBody = ((IMFileMessageBody) body);
                if (fileMessageBody.getFileStatus() == 5) {
                    menuList.add(MessageMenuList.FORWARD);
                }
            } else {
                menuList.add(MessageMenuList.FORWARD);
            }
        }

        // Delete is always added, so the list is never empty.
        menuList.add(MessageMenuList.DELTE);

        return menuList;
    }

    /**
     * 判断本人是否有被@
     */
    public boolean isAtMe() {
        // True when the owner's id is among the mention ids.
        return ListUtil.contains(talkIds, belongId);
    }

    /********************************************************************************
     * 实现序列化接口
     ********************************************************************************/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor, read for read, so a new field
        // must go at the same position in both. sqlId uses writeValue so that null survives.
        // Booleans take one byte each. The transient target name and photo are not written.
        dest.writeValue(this.sqlId);
        dest.writeString(this.messageId);
        dest.writeString(this.nickName);
        dest.writeString(this.headPath);
        dest.writeString(this.sendId);
        dest.writeString(this.targetId);
        dest.writeString(this.belongId);
        dest.writeLong(this.sendTime);
        dest.writeInt(this.type);
        dest.writeInt(this.chatType);
        dest.writeInt(this.subType);
        dest.writeInt(this.sendStatus);
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.talkIds);
        dest.writeParcelable(this.body, flags);
    }

    protected IMChatMessage(Parcel in) {
        // Reads in exactly the order writeToParcel writes. The body is restored with
        // IMMessageBody's class loader, so body subclasses must be Parcelable with their own
        // creators.
        this.sqlId = (Long) in.readValue(Long.class.getClassLoader());
        this.messageId = in.readString();
        this.nickName = in.readString();
        this.headPath = in.readString();
        this.sendId = in.readString();
        this.targetId = in.readString();
        this.belongId = in.readString();
        this.sendTime = in.readLong();
        this.type = in.readInt();
        this.chatType = in.readInt();
        this.subType = in.readInt();
        this.sendStatus = in.readInt();
        this.isRead = in.readByte() != 0;
        this.isCheck = in.readByte() != 0;
        this.talkIds = in.createStringArrayList();
        this.body = in.readParcelable(IMMessageBody.class.getClassLoader());
    }

    public static final Parcelable.Creator<IMChatMessage> CREATOR =
            new Parcelable.Creator<IMChatMessage>() {
                @Override
                public IMChatMessage createFromParcel(Parcel source) {
                    return new IMChatMessage(source);
                }

                @Override
                public IMChatMessage[] newArray(int size) {
                    return new IMChatMessage[size];
                }
            };

    @Override
    public IMChatMessage clone() throws CloneNotSupportedException {
        // A shallow copy plus a deep copy of the body. Scalar and String fields, the transient
        // ones included, are copied, while talkIds stays the same list object in both. If the
        // body's clone throws CloneNotSupportedException, this method throws too.
        IMChatMessage chatMessage = (IMChatMessage) super.clone();
        if (body != null)
            chatMessage.setBody(body.clone());
        return chatMessage;
    }

    @Override
    public String toString() {
        // Includes the transient target name and photo, which the parcel form leaves out.
        return "IMChatMessage{" +
                "sqlId=" + sqlId +
                ", messageId='" + messageId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", headPath='" + headPath + '\'' +
                ", TargetNickName='" + TargetNickName + '\'' +
                ", TargetHeadPath='" + TargetHeadPath + '\'' +
                ", sendId='" + sendId + '\'' +
                ", targetId='" + targetId + '\'' +
                ", belongId='" + belongId + '\'' +
                ", sendTime=" + sendTime +
                ", type=" + type +
                ", chatType=" + chatType +
                ", subType=" + subType +
                ", sendStatus=" + sendStatus +
                ", isRead=" + isRead +
                ", isCheck=" + isCheck +
                ", talkIds=" + talkIds +
                ", body=" + body +
                '}';
    }
}
