/*
 * Stores chat messages as greenDAO rows and reads them back, as the message layer over the generic
 * ModelDbCache base. fillRecord and fillMessage map between an IMChatMessage and an
 * ImChatRecordTable field by field, and the sub type chooses which body class is read or built.
 * The four overrides pass these mappings and two id lookups to the base class. The query methods
 * filter by owner login id, conversation partner and type, run at once on the calling thread, and
 * wrap the converted list in an RxJava Observable. The single instance also listens to
 * FriendsManager, so friend events rewrite or delete the matching type-1 conversation.
 */
package com.talnoza.imkit.db.cache;

import android.text.TextUtils;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.log.Logger;
import com.talnoza.im.dao.ImChatRecordTableDao;
import com.talnoza.imkit.bean.message.IMAddGroupNoticeBody;
import com.talnoza.imkit.bean.message.IMChangeToTempBody;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMFaceMessageBody;
import com.talnoza.imkit.bean.message.IMFileMessageBody;
import com.talnoza.imkit.bean.message.IMForbiddenSendMessageBody;
import com.talnoza.imkit.bean.message.IMImageMessageBody;
import com.talnoza.imkit.bean.message.IMInviteJoinGroupMessageBody;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.bean.message.IMRedPacketReceiveMessageBody;
import com.talnoza.imkit.bean.message.IMRedPacketSendOutMessageBody;
import com.talnoza.imkit.bean.message.IMRequestJoinGroupMessageBody;
import com.talnoza.imkit.bean.message.IMShareDynamicBody;
import com.talnoza.imkit.bean.message.IMShareSpaceBody;
import com.talnoza.imkit.bean.message.IMSmallVideoMessageBody;
import com.talnoza.imkit.bean.message.IMSystemMessageBody;
import com.talnoza.imkit.bean.message.IMTxtMessageBody;
import com.talnoza.imkit.bean.message.IMUnknowMessageBody;
import com.talnoza.imkit.bean.message.IMVideoMessageBody;
import com.talnoza.imkit.bean.message.IMVoiceMessageBody;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImChatRecordTable;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.chatrecord.sync.MsgHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The generic parameters tie the message type used by the app to the greenDAO row type it is
 * stored as.
 */
public class ChatRecordManager extends ModelDbCache<IMChatMessage, ImChatRecordTable> {

    /**
     * Hook for converting a message to a row. It passes the caller's row on, so fillRecord can
     * reuse it or create one when it is null. It can return null when the body class does not
     * match the sub type.
     */
    @Override
    public ImChatRecordTable toRow(IMChatMessage src, ImChatRecordTable destRecord) {
        return fillRecord(src, destRecord);
    }

    /**
     * Hook for converting a row to a message. A null row gives null, and a null destination gets a
     * fresh IMChatMessage.
     */
    @Override
    public IMChatMessage toEntity(ImChatRecordTable src, IMChatMessage destMessage) {
        return fillMessage(src, destMessage);
    }

    /**
     * Reloads the stored state of a message, keyed by its sql id, into the same object; see
     * findBySqlId.
     */
    @Override
    public IMChatMessage prepareEntity(IMChatMessage message) {
        return findBySqlId(message);
    }

    /**
     * Builds a new message from the stored row with the same id. Only the id of the passed row is
     * used.
     */
    @Override
    public IMChatMessage readEntity(ImChatRecordTable record) {
        return findByRecordId(record);
    }

    public static final String logTag = ChatRecordManager.class.getSimpleName();
    /**
     * Created eagerly when the class loads. The constructor's FriendsManager registration
     * therefore runs once, the first time this class is used.
     */
    private static final ChatRecordManager INSTANCE = new ChatRecordManager();

    /**
     * Taken once, while the singleton is built. ImClient must already hold a DAO session when this
     * class is first touched, and every query and base-class operation here uses this one DAO.
     */
    private ImChatRecordTableDao chatRecordDao = ImClient.getInstance().getDaoSession().getImChatRecordTableDao();

    // region init singleton

    public static ChatRecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way in. The listener registered here is never removed in
     * this class, so it stays active as long as the singleton exists.
     */
    private ChatRecordManager() {
        FriendsManager.getInstance().addListener(new FriendsManager.FriendsListener() {
            @Override
            public void onEntityChanged(int eventType, ImFriendsTable friend) {
                applyFriendChange(eventType, friend);
            }

            @Override
            public void onListChanged(int eventType, List<ImFriendsTable> t) {
                // Event types 0 and 3 reset the chat type of each friend's conversation, and type
                // 1 deletes it. Any other type is ignored, and a null or empty list does nothing.
                switch (eventType) {
                    case 0:
                    case 3:
                        if (t != null && t.size() > 0) {
                            for (ImFriendsTable friend: t) {
                                setFriendChatType(friend);
                            }
                        }
                        break;
                    case 1:
                        if (t != null && t.size() > 0) {
                            for (ImFriendsTable friend: t) {
                                clearFriendChats(friend);
                            }
                        }
                        break;
                }
            }

            // Same mapping as onListChanged, for one friend. There is no null check on this path,
            // so friend must be non-null for the handled event types.
            public void applyFriendChange(int eventType, ImFriendsTable friend) {

                switch (eventType) {
                    case 0:
                    case 3:
                        setFriendChatType(friend);
                        break;
                    case 1:
                        clearFriendChats(friend);

                        break;
                }
            }
        });
    }

    // endregion

    // region friend change communication

    private void clearFriendChats(ImFriendsTable friend) {
        // Deletes every type-1 message between the friend's user and partner, after clearing
        // unread state, through deleteChatMessages.
        deleteChatMessages(friend.getUserId(), friend.getPartnerUserId(), 1);
    }

    private void setFriendChatType(ImFriendsTable friend) {
        // Sets chat type 0 on the type-1 messages with this partner. It goes through
        // updateChatType and so loadAllChatMessages, which excludes sub type 0 rows, so those keep
        // their chat type.
        updateChatType(friend.getUserId(), friend.getPartnerUserId(), 1, 0);
    }

    // endregion

    public ImChatRecordTable fillRecord(IMChatMessage chatImMessage, ImChatRecordTable result) {
        // Copies the message's header fields into result, creating a row when result is null, then
        // copies the body fields chosen by sub type. It returns null for a null message or when
        // the body class does not match the sub type. When the body is null it returns the row
        // without setting the sub type. For a sub type with no case below it returns the row with
        // only the header and sub type set.
        IMMessageBody body;
        if (chatImMessage == null) {
            Logger.warn(logTag, "IMChatMessage is null");
            return null;
        }
        // A row supplied by the caller is filled in place. Columns not written below keep their
        // earlier values, so a reused row can still hold body columns from another sub type.
        if (result == null) result = new ImChatRecordTable();
        result.setSend_user_id(chatImMessage.getSendId());
        result.setSend_time(chatImMessage.getSendTime());
        result.setBelong_id(chatImMessage.getBelongId());
        result.setTarget_id(chatImMessage.getTargetId());
        result.setType(chatImMessage.getType());
        result.setChat_type(chatImMessage.getChatType());
        result.setStatus(chatImMessage.getSendStatus());
        // The sql id becomes the row's primary key, which is the key findBySqlId and
        // findByRecordId query on.
        result.setId(chatImMessage.getSqlId());
        result.setMessage_content_id(chatImMessage.getMessageId());
        // The read and checked flags are stored as ints, 1 or 0. The read flag goes into
        // Is_selected, the column the unread counts and queries filter on with 0.
        result.setIs_selected(chatImMessage.isRead() ? 1 : 0);
        result.setIsCheck(chatImMessage.isCheck() ? 1 : 0);
        result.setUser_name(chatImMessage.getNickName());
        result.setHead_path(chatImMessage.getHeadPath());
        // A null talk id list leaves whatever value the row already held.
        if (chatImMessage.getTalkIds() != null) {
            result.setTalk_ids(chatImMessage.getTalkIds());
        }

        body = chatImMessage.getBody();
        // With no body, the row keeps its previous sub type and body columns and is still
        // returned, not null.
        if (body == null) {
            Logger.warn(logTag, "body is null");
            return result;
        }

        int subType = chatImMessage.getSubType();
        result.setSub_type(subType);
        // Each case checks the body class first and returns null on a mismatch, so callers must
        // treat null as a failed conversion. Operate holds the main payload: the text for text and
        // system bodies, the remote media path for media bodies, and the shared item id for share
        // bodies.
        switch (subType) {
            case 0:
            case 1:
                if (!(body instanceof IMTxtMessageBody)) {
                    Logger.warn(logTag, "IMChatMessage is not null but body is wrong");
                    return null;
                }
                IMTxtMessageBody txt = (IMTxtMessageBody) body;
                result.setOperate(txt.getText());
                break;
            case 2:
                if (!(body instanceof IMImageMessageBody)) {
                    Logger.warn(logTag, "IMChatMessage is not null but body is wrong");
                    return null;
                }
                IMImageMessageBody img = (IMImageMessageBody) body;
                // The remote path goes into Operate. The local path and the previews have their
                // own columns, so the remote and local copies can differ.
                result.setOperate(img.getMediaPath());
                result.setLocalMediaPath(img.getLocalMediaPath());
                result.setRecord_time(img.getMediaTime());
                result.setMedia_size(img.getMediaSize());
                result.setPreview_img(img.getPreviewImage());
                result.setProcess(img.getProcess());
                result.setLocalPreview_img(img.getLocalPreviewImage());
                result.setWidth(img.getWidth());
                result.setHeight(img.getHeight());
                break;
            case 4:
                if (!(body instanceof IMSystemMessageBody)) {
                    Logger.warn(logTag, "IMChatMessage is not null but body is wrong");
                    return null;
                }
                IMSystemMessageBody sys = (IMSystemMessageBody) body;
                result.setOperate(sys.getText());
                break;
            case 6:
                if (!(body instanceof IMVoiceMessageBody)) {
                    Logger.warn(logTag, "IMChatMessage is not null but body is wrong");
                    return null;
                }
                IMVoiceMessageBody voc = (IMVoiceMessageBody) body;
                result.setOperate(voc.getMediaPath());
                result.setLocalMediaPath(voc.getLocalMediaPath());
                result.setRecord_time(voc.getMediaTime());
                result.setMedia_size(voc.getMediaSize());
                result.setProcess(voc.getProcess());
                // Playing state is stored as 1 or 0; resetStaleStates finds these rows with
                // Isplaying = 1.
                result.setIsplaying(voc.isPlaying() ? 1 : 0);
                break;
            case 7:
                if (!(body instanceof IMSmallVideoMessageBody)) {
                    Logger.warn(logTag, "IMChatMessage is not null but body is wrong");
                    return null;
                }
                IMSmallVideoMessageBody smv = (IMSmallVideoMessageBody) body;
                result.setOperate(smv.getMediaPath());
                result.setLocalMediaPath(smv.getLocalMediaPath());
                result.setRecord_time(smv.getMediaTime());
                result.setMedia_size(smv.getMediaSize());
                result.setProcess(smv.getProcess());
                result.setPreview_img(smv.getPreviewImage());
                result.setLocalPreview_img(smv.getLocalPreviewImage());
                result.setIsplaying(smv.isPlaying() ? 1 : 0);
                result.setWidth(smv.getWidth());
                result.setHeight(smv.getHeight());
                break;
            case 8:
                if (!(body instanceof IMVideoMessageBody)) {
                    Logger.warn(logTag, "IMChatMessage is not null but body is wrong");
                    return null;
                }
                IMVideoMessageBody video = (IMVideoMessageBody) body;
                result.setOperate(video.getMediaPath());
                result.setLocalMediaPath(video.getLocalMediaPath());
                result.setRecord_time(video.getMediaTime());
                result.setMedia_size(video.getMediaSize());
                result.setProcess(video.getProcess());
                result.setPreview_img(video.getPreviewImage());
                result.setIsplaying(video.isPlaying() ? 1 : 0);
                break;
            case 10:
                if (!(body instanceof IMFileMessageBody)) {
                    Logger.warn(logTag, "IMChatMessage is not null but body is wrong");
                    return null;
                }
                IMFileMessageBody file = (IMFileMessageBody) body;
                result.setMedia_size(file.getMediaSize());
                result.setProcess(file.getProcess());
                // File dimensions reuse the width and height columns that image and small-video
                // rows use.
                result.setWidth(file.getFileWidth());
                result.setHeight(file.getFileHeight());
                result.setFileName(file.getFileName());
                result.setFileStatus(file.getFileStatus());
                result.setOperate(file.getMediaPath());
                result.setLocalMediaPath(file.getLocalMediaPath());
                result.setPreview_img(file.getFilePreviewImage());
                result.setLocalPreview_img(file.getFileLocalPreviewImage());
                break;
            case 13:
                if (!(body instanceof IMFaceMessageBody)) {
                    Logger.warn(logTag, "IMChatMessage is not null but body is wrong");
                    return null;
                }
                IMFaceMessageBody face = (IMFaceMessageBody) body;
                result.setOperate(face.getMediaPath());
                result.setLocalMediaPath(face.getLocalMediaPath());
                result.setRecord_time(face.getMediaTime());
                result.setMedia_size(face.getMediaSize());
                result.setProcess(face.getProcess());
                break;
            case 20:
                if (!(body instanceof IMShareDynamicBody)) {
                    Logger.warn(logTag, "IMChatMessage is not null but body is wrong");
                    return null;
                }
                IMShareDynamicBody moment = (IMShareDynamicBody) body;
                // Share bodies reuse columns of other types. The text goes into FileName, the
                // image into Preview_img and, for this body, the media type into IsShowTime;
                // fillMessage reads the same columns back.
                result.setOperate(moment.getId());
                result.setFileName(moment.getText());
                result.setPreview_img(moment.getImg());
                result.setIsShowTime(moment.getMediaType());
                break;
            case 21:
                if (!(body instanceof IMShareSpaceBody)) {
                    Logger.warn(logTag, "IMChatMessage is not null but body is wrong");
                    return null;
                }
                IMShareSpaceBody sharePhoto = (IMShareSpaceBody) body;
                result.setOperate(sharePhoto.getId());
                result.setFileName(sharePhoto.getText());
                result.setPreview_img(sharePhoto.getImg());
                break;
            case 14:
                if (!(body instanceof IMInviteJoinGroupMessageBody)) {
                    Logger.warn(logTag, "IMChatMessage is not null but body is wrong");
                    return null;
                }
                IMInviteJoinGroupMessageBody inviteGroup = (IMInviteJoinGroupMessageBody) body;
                // Invite and request bodies store their response objects whole through dedicated
                // setters rather than splitting them into columns.
                result.setInviteJoinGroupResponse(inviteGroup.getInviteJoinGroupResponse());
                break;
            case 15:
                if (!(body instanceof IMRequestJoinGroupMessageBody)) {
                    Logger.warn(logTag, "IMChatMessage is not null but body is wrong");
                    return null;
                }
                IMRequestJoinGroupMessageBody requestGroup = (IMRequestJoinGroupMessageBody) body;
                result.setRequestRequestJoinGroupResponse(requestGroup.getRequestJoinGroupResponse());
                break;
            case 17: {
                if (!(body instanceof IMRedPacketSendOutMessageBody)) {
                    Logger.warn(logTag, "IMChatMessage is not null but body is wrong");
                    return null;
                }
                IMRedPacketSendOutMessageBody redSendOut = (IMRedPacketSendOutMessageBody) body;
                result.setRedPacketSendOut(redSendOut.getRedEnvelopesSendOutBody());
            }
            break;
            case 18: {
                if (!(body instanceof IMRedPacketReceiveMessageBody)) {
                    Logger.warn(logTag, "IMChatMessage is not null but body is wrong");
                    return null;
                }
                IMRedPacketReceiveMessageBody redReceive = (IMRedPacketReceiveMessageBody) body;
                result.setRedPacketReceive(redReceive.getRedEnvelopesReceiveBody());
            }
            break;
            case 16: {
                if (!(body instanceof IMChangeToTempBody)) {
                    Logger.warn(logTag, "IMChatMessage is not null but body is wrong");
                    return null;
                }
                // The body object itself is stored, and fillMessage sets the stored value back as
                // the body without building a new one.
                result.setChangeToTemp((IMChangeToTempBody) body);
            }
            break;
            case 23:
                if (!(body instanceof IMForbiddenSendMessageBody)) {
                    Logger.warn(logTag, "IMChatMessage is not null but body is wrong");
                    return null;
                }
                IMForbiddenSendMessageBody forb = (IMForbiddenSendMessageBody) body;
                // The forbidden time is kept in the Media_size column, and fillMessage reads it
                // back from there.
                result.setMedia_size(forb.getForbiddenTime());
                break;
            case 22:
                if (!(body instanceof IMAddGroupNoticeBody)) {
                    Logger.warn(logTag, "IMChatMessage is not null but body is wrong");
                    return null;
                }
                // Only the body class is checked and nothing of this body is stored. fillMessage
                // rebuilds it with just the send flag.
                break;
        }
        return result;
    }

    /**
     * Mirror of fillRecord. It copies the header fields, then builds a fresh body for the stored
     * sub type. A null row gives null and a null dest gets a new message. An unknown sub type gets
     * an IMUnknowMessageBody. Sub type 16 takes whatever object the row returns, which can be
     * null.
     */
    public IMChatMessage fillMessage(ImChatRecordTable result, IMChatMessage dest) {
        if (result == null) {
            Logger.warn(logTag, "ImChatRecordTable is null");
            return null;
        }
        // Filling the caller's message lets findBySqlId and findByMessageId refresh an existing
        // object in place.
        if (dest == null) dest = new IMChatMessage();
        dest.setSendId(result.getSend_user_id());
        dest.setSendTime(result.getSend_time());
        dest.setTargetId(result.getTarget_id());
        dest.setBelongId(result.getBelong_id());
        dest.setType(result.getType());
        dest.setChatType(result.getChat_type());
        dest.setSendStatus(result.getStatus());
        dest.setSqlId(result.getId());
        dest.setMessageId(result.getMessage_content_id());
        // Any value other than 1 reads as false, so both 0 and an unset column mean unread.
        dest.setRead(result.getIs_selected() == 1);
        dest.setCheck(result.getIsCheck() == 1);
        dest.setHeadPath(result.getHead_path());
        dest.setNickName(result.getUser_name());
        if (result.getTalk_ids() != null) {
            dest.setTalkIds(result.getTalk_ids());
        }

        // These cases must stay in step with fillRecord, so that each column is read back into the
        // same body field it was written from.
        int subType = result.getSub_type();
        dest.setSubType(subType);
        switch (subType) {
            case 0:
            case 1:
                IMTxtMessageBody txt = new IMTxtMessageBody();
                txt.setText(result.getOperate());
                // The send flag is not stored. It is derived by comparing the sender id with the
                // current ImClient user id, so the row's sender id must be non-null or equals
                // throws. Example: sender "u1" and current user "u1" give true.
                txt.setSend(result.getSend_user_id().equals(ImClient.getInstance().getUserId()));
                dest.setBody(txt);
                break;
            case 2:
                IMImageMessageBody img = new IMImageMessageBody();
                img.setProcess(result.getProcess());
                img.setMediaPath(result.getOperate());
                img.setLocalMediaPath(result.getLocalMediaPath());
                img.setMediaTime(result.getRecord_time());
                img.setMediaSize(result.getMedia_size());
                img.setPreviewImage(result.getPreview_img());
                img.setSend(result.getSend_user_id().equals(ImClient.getInstance().getUserId()));
                img.setLocalPreviewImage(result.getLocalPreview_img());
                img.setWidth(result.getWidth());
                img.setHeight(result.getHeight());
                dest.setBody(img);
                break;
            case 4:
                IMSystemMessageBody sys = new IMSystemMessageBody();
                sys.setText(result.getOperate());
                sys.setSend(result.getSend_user_id().equals(ImClient.getInstance().getUserId()));
                dest.setBody(sys);
                break;
            case 6:
                IMVoiceMessageBody voc = new IMVoiceMessageBody();
                voc.setSend(result.getSend_user_id().equals(ImClient.getInstance().getUserId()));
                voc.setMediaPath(result.getOperate());
                voc.setLocalMediaPath(result.getLocalMediaPath());
                voc.setMediaTime(result.getRecord_time());
                voc.setMediaSize(result.getMedia_size());
                voc.setProcess(result.getProcess());
                voc.setPlaying(result.getIsplaying() == 1);
                dest.setBody(voc);
                break;
            case 7:
                IMSmallVideoMessageBody smv = new IMSmallVideoMessageBody();
                smv.setSend(result.getSend_user_id().equals(ImClient.getInstance().getUserId()));
                smv.setMediaPath(result.getOperate());
                smv.setLocalMediaPath(result.getLocalMediaPath());
                smv.setMediaTime(result.getRecord_time());
                smv.setMediaSize(result.getMedia_size());
                smv.setProcess(result.getProcess());
                smv.setLocalPreviewImage(result.getLocalPreview_img());
                smv.setPreviewImage(result.getPreview_img());
                smv.setPlaying(result.getIsplaying() == 1);
                smv.setWidth(result.getWidth());
                smv.setHeight(result.getHeight());
                dest.setBody(smv);
                break;
            case 8:
                IMVideoMessageBody video = new IMVideoMessageBody();
                video.setSend(result.getSend_user_id().equals(ImClient.getInstance().getUserId()));
                video.setMediaPath(result.getOperate());
                video.setLocalMediaPath(result.getLocalMediaPath());
                video.setMediaTime(result.getRecord_time());
                video.setMediaSize(result.getMedia_size());
                video.setProcess(result.getProcess());
                video.setPreviewImage(result.getPreview_img());
                video.setPlaying(result.getIsplaying() == 1);
                dest.setBody(video);
                break;
            case 10:
                IMFileMessageBody file = new IMFileMessageBody();
                file.setSend(result.getSend_user_id().equals(ImClient.getInstance().getUserId()));
                file.setProcess(result.getProcess());
                file.setMediaPath(result.getOperate());
                file.setLocalMediaPath(result.getLocalMediaPath());
                file.setFileName(result.getFileName());
                file.setFileStatus(result.getFileStatus());
                file.setFileWidth(result.getWidth());
                file.setFileHeight(result.getHeight());
                file.setMediaSize(result.getMedia_size());
                file.setFilePreviewImage(result.getPreview_img());
                file.setFileLocalPreviewImage(result.getLocalPreview_img());
                dest.setBody(file);
                break;
            case 13:
                IMFaceMessageBody face = new IMFaceMessageBody();
                face.setSend(result.getSend_user_id().equals(ImClient.getInstance().getUserId()));
                face.setMediaPath(result.getOperate());
                face.setLocalMediaPath(result.getLocalMediaPath());
                face.setMediaTime(result.getRecord_time());
                face.setMediaSize(result.getMedia_size());
                face.setProcess(result.getProcess());
                dest.setBody(face);
                break;
            case 14:
                IMInviteJoinGroupMessageBody inviteJoinGroupMessageBody = new IMInviteJoinGroupMessageBody();
                inviteJoinGroupMessageBody.setSend(result.getSend_user_id().equals(ImClient.getInstance().getUserId()));
                inviteJoinGroupMessageBody.setInviteJoinGroupResponse(result.getInviteJoinGroupResponse());
                dest.setBody(inviteJoinGroupMessageBody);
                break;
            case 15:
                IMRequestJoinGroupMessageBody requsetJoinGroupMessageBody = new IMRequestJoinGroupMessageBody();
                requsetJoinGroupMessageBody.setRequestJoinGroupResponse(result.getRequestRequestJoinGroupResponse());
                dest.setBody(requsetJoinGroupMessageBody);
                break;
            case 16: {
                // No new body is built here; the stored object becomes the message body as it is.
                dest.setBody(result.getChangeToTemp());
                break;
            }
            case 20:
                IMShareDynamicBody momentBody = new IMShareDynamicBody();
                momentBody.setSend(result.getSend_user_id().equals(ImClient.getInstance().getUserId()));
                momentBody.setId(result.getOperate());
                momentBody.setText(result.getFileName());
                momentBody.setImg(result.getPreview_img());
                momentBody.setMediaType(result.getIsShowTime());
                dest.setBody(momentBody);
                break;
            case 21:
                IMShareSpaceBody sharePhotoBody = new IMShareSpaceBody();
                sharePhotoBody.setSend(result.getSend_user_id().equals(ImClient.getInstance().getUserId()));
                sharePhotoBody.setId(result.getOperate());
                sharePhotoBody.setText(result.getFileName());
                sharePhotoBody.setImg(result.getPreview_img());
                dest.setBody(sharePhotoBody);
                break;
            case 17: {
                IMRedPacketSendOutMessageBody sendOutMessageBody = new IMRedPacketSendOutMessageBody();
                sendOutMessageBody.setRedEnvelopesSendOutBody(result.getRedPacketSendOut());
                sendOutMessageBody.setSend(result.getSend_user_id().equals(ImClient.getInstance().getUserId()));
                dest.setBody(sendOutMessageBody);
            }
            break;
            case 18: {
                IMRedPacketReceiveMessageBody redPacketReceiveMessageBody = new IMRedPacketReceiveMessageBody();
                redPacketReceiveMessageBody.setRedEnvelopesReceiveBody(result.getRedPacketReceive());
                dest.setBody(redPacketReceiveMessageBody);
            }
            break;
            case 23:
                IMForbiddenSendMessageBody forb = new IMForbiddenSendMessageBody();
                forb.setForbiddenTime(result.getMedia_size());
                dest.setBody(forb);
                break;
            case 22:
                IMAddGroupNoticeBody addGroup = new IMAddGroupNoticeBody();
                addGroup.setSend(result.getSend_user_id().equals(ImClient.getInstance().getUserId()));
                dest.setBody(addGroup);
                break;
            // A sub type with no case still gets a body object carrying the send flag, so callers
            // do not receive a message without a body for these rows.
            default:
                IMUnknowMessageBody unknow = new IMUnknowMessageBody();
                unknow.setSend(result.getSend_user_id().equals(ImClient.getInstance().getUserId()));
                dest.setBody(unknow);
        }
        return dest;
    }

    // region ModelDbCache

    @Override
    protected AbstractDao getDao() {
        // Gives the base class the shared DAO, so its generic operations act on the same table as
        // the queries here.
        return chatRecordDao;
    }

    // endregion


    public IMChatMessage findBySqlId(IMChatMessage srcMessage) {
        // Finds the row whose primary key is the message's sql id and refills the same message
        // object from it. When no row matches, fillMessage gets null and returns null, and
        // srcMessage is left unchanged.
        ImChatRecordTable record = chatRecordDao.queryBuilder()
                .where(ImChatRecordTableDao.Properties.Id.eq(srcMessage.getSqlId()))
                .unique();
        return fillMessage(record, srcMessage);
    }

    public IMChatMessage findByMessageId(IMChatMessage record) {
        // Same as findBySqlId but keyed on the content id across all owners. greenDAO's unique
        // throws if more than one row shares that id.
        ImChatRecordTable result = chatRecordDao.queryBuilder().where(ImChatRecordTableDao.Properties.Message_content_id.eq(record.getMessageId())).unique();
        return fillMessage(result, record);
    }

    public IMChatMessage findByRecordId(ImChatRecordTable record) {
        // Returns a new message rather than filling any caller object; only the id of the passed
        // row is used.
        ImChatRecordTable result = chatRecordDao.queryBuilder()
                .where(ImChatRecordTableDao.Properties.Id.eq(record.getId()))
                .unique();
        return fillMessage(result, null);
    }

    public Observable<Boolean> hasChatMessages(String loginId, String targetId, int type) {
        // Fetches at most one message through loadMessagePage (beforeId 0 means no bound, page
        // size 1) and maps the list to whether it is non-empty. Unlike loadNonEmptyMessages, that
        // page also counts sub type 0 rows.
        return loadMessagePage(loginId, targetId, type, 0, 1).map(new Function<List<IMChatMessage>, Boolean>() {
            @Override
            public Boolean apply(@NonNull List<IMChatMessage> chatMessages) throws Exception {
                return chatMessages.size() > 0;
            }
        });
    }

    public Observable<List<IMChatMessage>> loadAllChatMessages(String loginId, String targetId, int type) {
        // A time of 0 and a page size of 0 both mean no limit, so this emits every message of the
        // conversation except sub type 0 rows, in ascending send time.
        return loadNonEmptyMessages(loginId, targetId, type, 0, 0);
    }

    public Observable<List<IMChatMessage>> loadMessagesBefore(IMChatMessage preMessage, int pageSize) {

        IMChatMessage imMessage = preMessage;

        // Returns null, not an Observable, for a null message, so callers must check before
        // subscribing. Otherwise it pages back from the message's send time, with the partner
        // taken from getOtherId.
        if (imMessage == null) {
            Logger.warn(logTag, "getMoreIMMessage error message is null");
            return null;
        }
        String loginId = imMessage.getBelongId();
        String targetId = imMessage.getOtherId();
        int type = imMessage.getType();
        long beforeDate = imMessage.getSendTime();
        return loadNonEmptyMessages(loginId, targetId, type, beforeDate, pageSize);
    }

    /**
     * Pages by primary key rather than send time. It selects rows with id below beforeId, newest
     * first, up to pageSize, then reverses them so the list runs oldest to newest. Example: ids 1
     * to 10 with beforeId 8 and pageSize 3 select 7, 6, 5 and emit 5, 6, 7. The query runs at once
     * on the calling thread.
     */
    public Observable<List<IMChatMessage>> loadMessagePage(String loginId, String targetId, int type, long beforeId, int pageSize) {
        // Zero or negative means no bound, since Long.MAX_VALUE is above every id; the page size
        // works the same way with Integer.MAX_VALUE.
        if (beforeId <= 0) {
            beforeId = Long.MAX_VALUE;
        }
        if (pageSize <= 0) {
            pageSize = Integer.MAX_VALUE;
        }
        // Belong_id selects the owner's copy of each message. The whereOr matches rows addressed
        // to or sent by the partner, so both directions of the conversation are included.
        List<ImChatRecordTable> content = chatRecordDao.queryBuilder()
                .where(ImChatRecordTableDao.Properties.Belong_id.eq(loginId))
                .whereOr(ImChatRecordTableDao.Properties.Target_id.eq(targetId), ImChatRecordTableDao.Properties.Send_user_id.eq(targetId))
                .where(ImChatRecordTableDao.Properties.Type.eq(type))
                .where(ImChatRecordTableDao.Properties.Id.lt(beforeId))
                .orderDesc(ImChatRecordTableDao.Properties.Id)
                .limit(pageSize).list();

        // A null query result is replaced by an empty list before conversion, so subscribers
        // always get a list.
        return Observable.just(content == null ? new ArrayList<ImChatRecordTable>() : content).map(new Function<List<ImChatRecordTable>, List<IMChatMessage>>() {
            @Override
            public List<IMChatMessage> apply(@NonNull List<ImChatRecordTable> records) throws Exception {
                List<IMChatMessage> result = convertToEntities(records, null);
                if (result != null) {
                    Collections.reverse(result);
                }
                return result;
            }
        });
    }

    /**
     * Like loadMessagePage, but it drops sub type 0 rows, bounds and orders by send time instead
     * of id, and returns an empty list for empty ids. The query runs at once on the caller's
     * thread. subscribeOn only moves the conversion and the reversal to the io scheduler.
     */
    public Observable<List<IMChatMessage>> loadNonEmptyMessages(String loginId, String targetId, int type, long beforeTime, int pageSize) {
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(targetId)) {
            Logger.warn(logTag, "getMoreIMMessage error: loginId=" + loginId + " targetId=" + targetId);
            return Observable.just(new ArrayList<IMChatMessage>());
        }

        if (beforeTime <= 0) {
            beforeTime = Long.MAX_VALUE;
        }
        if (pageSize <= 0) {
            pageSize = Integer.MAX_VALUE;
        }
        // Send_time.lt makes the bound exclusive, so the anchor message passed through
        // loadMessagesBefore is not repeated in the next page.
        List<ImChatRecordTable> list = chatRecordDao.queryBuilder()
                .where(ImChatRecordTableDao.Properties.Belong_id.eq(loginId))
                .whereOr(ImChatRecordTableDao.Properties.Target_id.eq(targetId),
                        ImChatRecordTableDao.Properties.Send_user_id.eq(targetId))
                .where(ImChatRecordTableDao.Properties.Type.eq(type))
                .where(ImChatRecordTableDao.Properties.Sub_type.notEq(0))
                .where(ImChatRecordTableDao.Properties.Send_time.lt(beforeTime))
                .orderDesc(ImChatRecordTableDao.Properties.Send_time)
                .limit(pageSize).list();
        return Observable.just(list).subscribeOn(Schedulers.io()).map(new Function<List<ImChatRecordTable>, List<IMChatMessage>>() {
            @Override
            public List<IMChatMessage> apply(@NonNull List<ImChatRecordTable> records) throws Exception {
                List<IMChatMessage> msgs = convertToEntities(records, null);
                // Reversing turns the newest-first query result into oldest-first order.
                Collections.reverse(msgs);
                return msgs;
            }
        });
    }

    /**
     * Same as loadNonEmptyMessages except that only Target_id is matched. It returns messages
     * addressed to targetId but not those sent by it.
     */
    public Observable<List<IMChatMessage>> loadDirectMessages(String loginId, String targetId, int type, long beforeTime, int pageSize) {
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(targetId)) {
            Logger.warn(logTag, "getMoreIMMessage error: loginId=" + loginId + " targetId=" + targetId);
            return Observable.just(new ArrayList<IMChatMessage>());
        }

        if (beforeTime <= 0) {
            beforeTime = Long.MAX_VALUE;
        }
        if (pageSize <= 0) {
            pageSize = Integer.MAX_VALUE;
        }
        List<ImChatRecordTable> list = chatRecordDao.queryBuilder()
                .where(ImChatRecordTableDao.Properties.Belong_id.eq(loginId))
                .where(ImChatRecordTableDao.Properties.Target_id.eq(targetId))
                .where(ImChatRecordTableDao.Properties.Type.eq(type))
                .where(ImChatRecordTableDao.Properties.Sub_type.notEq(0))
                .where(ImChatRecordTableDao.Properties.Send_time.lt(beforeTime))
                .orderDesc(ImChatRecordTableDao.Properties.Send_time)
                .limit(pageSize).list();
        return Observable.just(list).subscribeOn(Schedulers.io()).map(new Function<List<ImChatRecordTable>, List<IMChatMessage>>() {
            @Override
            public List<IMChatMessage> apply(@NonNull List<ImChatRecordTable> records) throws Exception {
                List<IMChatMessage> msgs = convertToEntities(records, null);
                Collections.reverse(msgs);
                return msgs;
            }
        });
    }


    /**
     * Emits the single sub type 0 row of the conversation as a message. When the ids are empty, no
     * row matches or several rows match, it emits an empty IMChatMessage instead of an error, so
     * subscribers cannot tell these cases apart.
     */
    public Observable<IMChatMessage> loadDraftMessage(String loginId, String targetId, int type) {
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(targetId)) {
            Logger.warn(logTag, "getDraftIMMessage error: loginId=" + loginId + " targetId=" + targetId);
            return Observable.just(new IMChatMessage());
        }

        // The whereOr matches both directions of the conversation, so only one sub type 0 row may
        // exist per owner, partner and type across both.
        QueryBuilder<ImChatRecordTable> builder = chatRecordDao.queryBuilder()
                .where(ImChatRecordTableDao.Properties.Belong_id.eq(loginId))
                .whereOr(ImChatRecordTableDao.Properties.Target_id.eq(targetId),
                        ImChatRecordTableDao.Properties.Send_user_id.eq(targetId))
                .where(ImChatRecordTableDao.Properties.Type.eq(type))
                .where(ImChatRecordTableDao.Properties.Sub_type.eq(0));
        ImChatRecordTable unique;
        // unique throws when several rows match. Every matching row is then logged and passed to
        // deleteRows, and an empty message is emitted.
        try {
            unique = builder.unique();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(logTag, "getChatRecortByMessageId error:" + "数据库存在消息如下=======");
            List<ImChatRecordTable> list = builder.list();
            Logger.warn(logTag, list.toString());
            deleteRows(list);
            return Observable.just(new IMChatMessage());
        }
        if (unique == null) {
            Logger.warn(logTag, "getDraftIMMessage error: unique=null");
            return Observable.just(new IMChatMessage());
        }

        // The row is already loaded at this point; only fillMessage runs on the io scheduler.
        return Observable.just(unique).subscribeOn(Schedulers.io()).map(new Function<ImChatRecordTable, IMChatMessage>() {
            @Override
            public IMChatMessage apply(@NonNull ImChatRecordTable record) throws Exception {
                return fillMessage(record, null);
            }
        });
    }


    public long insertOrReplaceMessage(IMChatMessage message) {
        // Both this method and saveMessage delegate to the base class's insertOrReplaceEntity and
        // return its long result unchanged.
        return insertOrReplaceEntity(message);
    }

    public long saveMessage(IMChatMessage message) {
        return insertOrReplaceEntity(message);
    }

    public ImChatRecordTable findRecordOf(IMChatMessage message) {
        // Looks up by the message's owner id and content id; see findRecordByMessageId.
        return findRecordByMessageId(message.getBelongId(), message.getMessageId());
    }

    /**
     * Returns the owner's row with this content id. It returns null when mId is empty, when no row
     * matches, or when several match. In the last case the rows are only logged; unlike
     * loadDraftMessage, nothing is deleted.
     */
    public ImChatRecordTable findRecordByMessageId(String belongId, String mId) {
        ImChatRecordTable unique;
        Logger.debug(logTag, "getChatRecortByMessageId Message_content_id " + mId + "-----" + Thread.currentThread().getId());
        QueryBuilder<ImChatRecordTable> builder = chatRecordDao.queryBuilder()
                .where(ImChatRecordTableDao.Properties.Belong_id.eq(belongId));
        // A null or empty content id skips the query and yields null.
        if (TextUtils.isEmpty(mId)) {
            Logger.debug(logTag, "getChatRecortByMessageId Message_content_id 为空 无法查问");
            unique = null;
        } else {
            builder.where(ImChatRecordTableDao.Properties.Message_content_id.eq(mId));
            try {
                unique = builder.unique();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.warn(logTag, "getChatRecortByMessageId error:" + "数据库存在消息如下=======");
                List<ImChatRecordTable> list = builder.list();
                Logger.warn(logTag, list.toString());
                return null;
            }
            if (unique == null) {
                Logger.debug(logTag, "getChatRecortByMessageId 没有 Message_content_id=" + mId + ",消息 ");
            } else {
                Logger.debug(logTag, "getChatRecortByMessageId 已有 Message_content_id=" + mId + ",消息 ");
            }
        }
        return unique;
    }


    public void deleteChatMessages(String ownerID, String targetId, int type) {

        // Unread state is cleared through MsgHelper before the rows are loaded. The value 4 passed
        // there is fixed whatever type is given.
        MsgHelper.clearUnread(ownerID, targetId, 4);

        // Loads every row of the conversation for the type, in both directions and all sub types,
        // and hands them to deleteRows.
        List<ImChatRecordTable> table = chatRecordDao.queryBuilder()
                .where(ImChatRecordTableDao.Properties.Belong_id.eq(ownerID))
                .whereOr(ImChatRecordTableDao.Properties.Target_id.eq(targetId), ImChatRecordTableDao.Properties.Send_user_id.eq(targetId))
                .where(ImChatRecordTableDao.Properties.Type.eq(type))
                .list();
        deleteRows(table);
    }


    public Collection<IMChatMessage> loadSessionMessages(String loginId, int chatType) {
        // Loads every message of the owner with this chat type in which the owner is sender or
        // target, highest id first. Unlike the conversation loaders it is synchronous and returns
        // a plain collection.
        List<ImChatRecordTable> list = chatRecordDao.queryBuilder()
                .where(ImChatRecordTableDao.Properties.Belong_id.eq(loginId))
                .where(ImChatRecordTableDao.Properties.Chat_type.eq(chatType))
                .whereOr(ImChatRecordTableDao.Properties.Send_user_id.eq(loginId),
                        ImChatRecordTableDao.Properties.Target_id.eq(loginId))
                .orderDesc(ImChatRecordTableDao.Properties.Id)
                .list();
        return convertToEntities(list, null);
    }


    public void markAsRead(String loginId, String targetId, int type) {
        // Subscribing starts the work here, so the unread query runs before this method returns.
        // Marking and saving then happen on the io scheduler, because loadUnreadMessagesAfter sets
        // subscribeOn.
        loadUnreadMessages(loginId, targetId, type).subscribe(new DefaultObserver() {
            @Override
            public void onNext(Object o) {
                // DefaultObserver is untyped here, so onNext receives Object and must cast it back
                // to the list emitted upstream.
                List<IMChatMessage> list = (List<IMChatMessage>) o;
                markReadAndSave(list);
            }

            public void markReadAndSave(List<IMChatMessage> list) {
                for (IMChatMessage record: list) {
                    record.setRead(true);
                }
                // Saves through insertOrReplaceEntitiesSilently, whereas markAsReadUpTo and
                // markAsReadFrom use insertOrReplaceEntities.
                insertOrReplaceEntitiesSilently(list);
            }
        });
    }


    public void markAsReadUpTo(String loginId, String targetId, int type, String msgId) {
        // Marks as read the unread messages sent at or before the send time of msgId. If msgId has
        // no row for this owner and type, the list is empty and nothing changes.
        loadUnreadMessagesAfter(loginId, targetId, type, msgId).subscribe(new DefaultObserver() {
            @Override
            public void onNext(Object o) {
                List<IMChatMessage> list = (List<IMChatMessage>) o;
                markReadAndSave(list);
            }

            public void markReadAndSave(List<IMChatMessage> list) {
                for (IMChatMessage record: list) {
                    record.setRead(true);
                }
                insertOrReplaceEntities(list);
            }
        });
    }


    public void markAsReadFrom(String loginId, String targetId, int type, String msgId) {
        // Marks as read the unread messages sent at or after the send time of msgId. The source
        // sets no scheduler, so the conversion and save run on the calling thread.
        loadUnreadMessagesSince(loginId, targetId, type, msgId).subscribe(new DefaultObserver() {
            @Override
            public void onNext(Object o) {
                List<IMChatMessage> list = (List<IMChatMessage>) o;
                markReadAndSave(list);
            }

            public void markReadAndSave(List<IMChatMessage> list) {
                for (IMChatMessage record: list) {
                    record.setRead(true);
                }
                insertOrReplaceEntities(list);
            }
        });
    }


    public long countUnread(String loginId, String targetId, int type) {
        // Counts rows with Is_selected 0 in the conversation, in both directions and for every sub
        // type, synchronously.
        return chatRecordDao.queryBuilder()
                .where(ImChatRecordTableDao.Properties.Belong_id.eq(loginId))
                .whereOr(ImChatRecordTableDao.Properties.Target_id.eq(targetId),
                        ImChatRecordTableDao.Properties.Send_user_id.eq(targetId))
                .where(ImChatRecordTableDao.Properties.Type.eq(type))
                .where(ImChatRecordTableDao.Properties.Is_selected.eq(0))
                .count();
    }


    public long countUnreadChats(String loginId) {
        // Counts the owner's unread rows with chat type 1 across all partners and types.
        return chatRecordDao.queryBuilder()
                .where(ImChatRecordTableDao.Properties.Belong_id.eq(loginId))
                .where(ImChatRecordTableDao.Properties.Chat_type.eq(1))
                .where(ImChatRecordTableDao.Properties.Is_selected.eq(0))
                .count();
    }

    public Observable<List<IMChatMessage>> loadUnreadMessages(String loginId, String targetId, int type) {
        // A null msgId keeps the upper bound at Long.MAX_VALUE, so every unread message of the
        // conversation qualifies.
        return loadUnreadMessagesAfter(loginId, targetId, type, null);
    }

    /**
     * The anchor is found by owner, type and content id only, not by partner, and its send time
     * becomes an inclusive upper bound. Example: an anchor sent at 500 selects unread messages at
     * 500 or earlier, oldest first. unique throws if several rows share the content id.
     */
    private Observable<List<IMChatMessage>> loadUnreadMessagesAfter(String loginId, String targetId, int type, String msgId) {
        long after = Long.MAX_VALUE;
        if (msgId != null) {
            ImChatRecordTable prevRecord = chatRecordDao.queryBuilder()
                    .where(ImChatRecordTableDao.Properties.Belong_id.eq(loginId))
                    .where(ImChatRecordTableDao.Properties.Type.eq(type))
                    .where(ImChatRecordTableDao.Properties.Message_content_id.eq(msgId))
                    .unique();
            if (prevRecord == null) {
                // An unknown anchor gives an empty list rather than all unread messages.
                return Observable.just((List<IMChatMessage>) new ArrayList<IMChatMessage>());
            }
            after = prevRecord.getSend_time();
        }
        List<ImChatRecordTable> unreadList = chatRecordDao.queryBuilder()
                .where(ImChatRecordTableDao.Properties.Belong_id.eq(loginId))
                .whereOr(ImChatRecordTableDao.Properties.Target_id.eq(targetId),
                        ImChatRecordTableDao.Properties.Send_user_id.eq(targetId))
                .where(ImChatRecordTableDao.Properties.Type.eq(type))
                .where(ImChatRecordTableDao.Properties.Is_selected.eq(0))
                .where(ImChatRecordTableDao.Properties.Send_time.le(after))
                .orderAsc(ImChatRecordTableDao.Properties.Send_time)
                .list();
        return Observable.just(unreadList).subscribeOn(Schedulers.io()).map(new Function<List<ImChatRecordTable>, List<IMChatMessage>>() {
            @Override
            public List<IMChatMessage> apply(@NonNull List<ImChatRecordTable> records) throws Exception {
                return convertToEntities(records, null);
            }
        });
    }

    /**
     * Mirror of loadUnreadMessagesAfter with an inclusive lower bound. With no msgId the bound is
     * 0, so every unread message qualifies. With an anchor sent at 500, unread messages from 500
     * on are returned, oldest first.
     */
    private Observable<List<IMChatMessage>> loadUnreadMessagesSince(String loginId, String targetId, int type, String msgId) {

        long after = 0;
        if (msgId != null) {
            ImChatRecordTable prevRecord = chatRecordDao.queryBuilder()
                    .where(ImChatRecordTableDao.Properties.Belong_id.eq(loginId))
                    .where(ImChatRecordTableDao.Properties.Type.eq(type))
                    .where(ImChatRecordTableDao.Properties.Message_content_id.eq(msgId))
                    .unique();
            if (prevRecord == null) {
                return Observable.just((List<IMChatMessage>) new ArrayList<IMChatMessage>());
            }
            after = prevRecord.getSend_time();
        }

        List<ImChatRecordTable> unreadList = chatRecordDao.queryBuilder()
                .where(ImChatRecordTableDao.Properties.Belong_id.eq(loginId))
                .whereOr(ImChatRecordTableDao.Properties.Target_id.eq(targetId),
                        ImChatRecordTableDao.Properties.Send_user_id.eq(targetId))
                .where(ImChatRecordTableDao.Properties.Type.eq(type))
                .where(ImChatRecordTableDao.Properties.Is_selected.eq(0))
                .where(ImChatRecordTableDao.Properties.Send_time.ge(after))
                .orderAsc(ImChatRecordTableDao.Properties.Send_time)
                .list();
        return Observable.just(unreadList).map(new Function<List<ImChatRecordTable>, List<IMChatMessage>>() {
            @Override
            public List<IMChatMessage> apply(@NonNull List<ImChatRecordTable> records) throws Exception {
                return convertToEntities(records, null);
            }
        });
    }

    public void updateChatType(String loginId, String targetId, int type, final int chatType) {
        // Sets the chat type on every message of the conversation except sub type 0 rows and saves
        // them silently. Because it goes through loadNonEmptyMessages, empty ids change nothing.
        loadAllChatMessages(loginId, targetId, type).subscribe(new DefaultObserver() {
            @Override
            public void onNext(Object o) {
                List<IMChatMessage> list = (List<IMChatMessage>) o;
                applyChatType(list);
            }

            public void applyChatType(List<IMChatMessage> list) {
                for (IMChatMessage record: list) {
                    record.setChatType(chatType);
                }
                // getInstance returns this same singleton, so the write goes through the shared
                // DAO.
                getInstance().insertOrReplaceEntitiesSilently(list);
            }
        });
    }

    public void updateChatTypeAll(String loginId, String targetId, int type, final int chatType) {
        // Same as updateChatType but goes through loadMessagePage, so sub type 0 rows are included
        // and empty ids are not rejected. That loader sets no scheduler, so the save runs on the
        // calling thread.
        loadMessagePage(loginId, targetId, type, 0, 0).subscribe(new DefaultObserver() {
            @Override
            public void onNext(Object o) {
                List<IMChatMessage> list = (List<IMChatMessage>) o;
                applyChatType(list);
            }

            public void applyChatType(List<IMChatMessage> list) {
                for (IMChatMessage record: list) {
                    record.setChatType(chatType);
                }
                getInstance().insertOrReplaceEntitiesSilently(list);
            }
        });
    }

    public long getLastMessageTime(String loginId, String targetId, int type) {
        // Returns the newest send time among messages addressed to targetId, excluding sub type 0,
        // or 0 when there are none. Messages sent by targetId are not considered.
        List<ImChatRecordTable> list = chatRecordDao.queryBuilder()
                .where(ImChatRecordTableDao.Properties.Belong_id.eq(loginId))
                .where(ImChatRecordTableDao.Properties.Target_id.eq(targetId))
                .where(ImChatRecordTableDao.Properties.Type.eq(type))
                .where(ImChatRecordTableDao.Properties.Sub_type.notEq(0))
                .orderDesc(ImChatRecordTableDao.Properties.Send_time)
                .limit(1)
                .list();
        if (list == null || list.size() == 0) {
            return 0;
        }

        return list.get(0).getSend_time();
    }

    public void resetStaleStates(final String loginId) {
        // On each call, the io scheduler runs two steps in order for the one emitted id. First the
        // owner's rows with status 1, 4 or 5 get status 3; then rows marked playing are set to not
        // playing. subscribe has no error handler, so an exception here goes to RxJava's global
        // error handling.
        Observable.just(loginId).subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String loginId) throws Exception {
                        List<ImChatRecordTable> sending = chatRecordDao.queryBuilder()
                                .where(ImChatRecordTableDao.Properties.Belong_id.eq(loginId))
                                .where(ImChatRecordTableDao.Properties.Status.in(1, 4, 5))
                                .list();
                        // Rows are changed in memory and written back as one batch; an empty list
                        // still reaches insertOrReplaceRows.
                        for (ImChatRecordTable record: sending) {
                            record.setStatus(3);
                        }
                        insertOrReplaceRows(sending);
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String loginId) throws Exception {
                        List<ImChatRecordTable> playing = chatRecordDao.queryBuilder()
                                .where(ImChatRecordTableDao.Properties.Belong_id.eq(loginId))
                                .where(ImChatRecordTableDao.Properties.Isplaying.eq(1))
                                .list();
                        // Clears only the stored flag, by writing 0 so that fillMessage restores
                        // these bodies with isPlaying false.
                        for (ImChatRecordTable voice: playing) {
                            voice.setIsplaying(0);
                        }
                        insertOrReplaceRows(playing);
                    }
                })
                .subscribe();
    }

}
