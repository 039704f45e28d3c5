/*
 * Builds the request objects that the client sends to the server. Each public static method
 * creates a new request, stamps an envelope id (usually IMTools.generateRandomId(), for chat
 * messages a value derived from the caller's message id or the clock), sets a sender and often a
 * recipient, fills a nested Request or Data payload, and attaches it with setData. No state lives
 * here. A few builders read the logged-in user id and context from the ImClient singleton, or the
 * device id from KeywordFilter, at the moment they run. Typed chat messages go through
 * createMessageBase, which sets the chat type, id and time before each creator adds its subtype
 * and body.
 */
package com.talnoza.imkit.chat;

import android.text.TextUtils;

import com.talnoza.imkit.bean.MediaChatInfo;
import com.talnoza.imkit.bean.protocol.AddAttentionRequest;
import com.talnoza.imkit.bean.protocol.AddCannotSeeMyDynamicUserRequest;
import com.talnoza.imkit.bean.protocol.AddFriendAcceptedRequest;
import com.talnoza.imkit.bean.protocol.AddFriendRequest;
import com.talnoza.imkit.bean.protocol.AddMyNotSeeDynamicUserRequest;
import com.talnoza.imkit.bean.protocol.AddPhotoRequest;
import com.talnoza.imkit.bean.protocol.AuthRequest;
import com.talnoza.imkit.bean.protocol.CheckPasswordRequest;
import com.talnoza.imkit.bean.protocol.CheckRegisterStatusRequest;
import com.talnoza.imkit.bean.protocol.ConfirmRequest;
import com.talnoza.imkit.bean.protocol.ConnectRequest;
import com.talnoza.imkit.bean.protocol.CreateGroupRequest;
import com.talnoza.imkit.bean.protocol.DeleteAttentionRequest;
import com.talnoza.imkit.bean.protocol.DeleteCannotSeeMyDynamicUserRequest;
import com.talnoza.imkit.bean.protocol.DeleteFriendApplyRequest;
import com.talnoza.imkit.bean.protocol.DeleteFriendRequest;
import com.talnoza.imkit.bean.protocol.DeleteMyNotSeeDynamicUserRequest;
import com.talnoza.imkit.bean.protocol.DeletePhotoRequest;
import com.talnoza.imkit.bean.protocol.DismissGroupRequest;
import com.talnoza.imkit.bean.protocol.ExitGroupRequest;
import com.talnoza.imkit.bean.protocol.FileIsExistsRequest;
import com.talnoza.imkit.bean.protocol.GetAdminListRequest;
import com.talnoza.imkit.bean.protocol.GetAttentionListRequest;
import com.talnoza.imkit.bean.protocol.GetBlackListRequest;
import com.talnoza.imkit.bean.protocol.GetCannotSeeMyDynamicListRequest;
import com.talnoza.imkit.bean.protocol.GetCardRequest;
import com.talnoza.imkit.bean.protocol.GetContactsRequest;
import com.talnoza.imkit.bean.protocol.GetFriendApplyListRequest;
import com.talnoza.imkit.bean.protocol.GetFriendApplyResponse;
import com.talnoza.imkit.bean.protocol.GetFriendRequest;
import com.talnoza.imkit.bean.protocol.GetGroupInfoRequest;
import com.talnoza.imkit.bean.protocol.GetMemberListRequest;
import com.talnoza.imkit.bean.protocol.GetMemberRequest;
import com.talnoza.imkit.bean.protocol.GetMyGroupListRequest;
import com.talnoza.imkit.bean.protocol.GetMyNotSeeDynamicListRequest;
import com.talnoza.imkit.bean.protocol.GetOfflineMessageListRequest;
import com.talnoza.imkit.bean.protocol.GetPhotoListRequest;
import com.talnoza.imkit.bean.protocol.GetUserMessageSettingRequest;
import com.talnoza.imkit.bean.protocol.GetUserPrivacySettingRequest;
import com.talnoza.imkit.bean.protocol.GetUserRequest;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.bean.protocol.InviteJoinGroupRequest;
import com.talnoza.imkit.bean.protocol.IsMobileNoRegisterRequest;
import com.talnoza.imkit.bean.protocol.JoinGroupAcceptedRequest;
import com.talnoza.imkit.bean.protocol.JoinGroupAcceptedResponse;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.bean.protocol.PCExitRequest;
import com.talnoza.imkit.bean.protocol.PublishCommentRequest;
import com.talnoza.imkit.bean.protocol.PublishDynamicRequest;
import com.talnoza.imkit.bean.protocol.RequestJoinGroupRequest;
import com.talnoza.imkit.bean.protocol.SearchNewFriendRequest;
import com.talnoza.imkit.bean.protocol.SetEndChatForStrangerRequest;
import com.talnoza.imkit.bean.protocol.SetInterestRequest;
import com.talnoza.imkit.bean.protocol.SetMemberPowerRequest;
import com.talnoza.imkit.bean.protocol.SyncMsgStatusRequest;
import com.talnoza.imkit.bean.protocol.TopAttentionUserRequest;
import com.talnoza.imkit.bean.protocol.UpdateFriendRelationRequest;
import com.talnoza.imkit.bean.protocol.UpdateFriendSetRequest;
import com.talnoza.imkit.bean.protocol.UpdateGroupRequest;
import com.talnoza.imkit.bean.protocol.UpdatePhotoRankRequest;
import com.talnoza.imkit.bean.protocol.UpdateUserRequest;
import com.talnoza.imkit.bean.protocol.UpdateUserSetsInGroupRequest;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.db.dynamic.DynamicTypes;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.imkit.util.IMTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and no fields, so every call returns a freshly built object and nothing
 * carries over between calls. Addressing (id, from, to) always goes on the outer envelope, while
 * the values specific to each operation go into its nested payload.
 */
public class RequestFactory {

    /**
     * Builds a bare envelope with no payload and no recipient. Both arguments are stored exactly
     * as given, so a null from or id stays null on the result.
     */
    public static IMBaseProtocol createBaseProtocol(String from, String id) {
        IMBaseProtocol baseProtocol = new IMBaseProtocol();
        baseProtocol.setFrom(from);
        baseProtocol.setId(id);
        return baseProtocol;
    }

    /**
     * Sets no sender or recipient, so the caller must address this message before it is sent. The
     * payload is marked type "chat" with subType "request", and no body is attached.
     */
    public static MessageRequest createChatMessageRequest() {
        MessageRequest request = new MessageRequest();
        // The id is the current clock value in milliseconds written as a decimal string; for
        // example, a clock reading of 1234 gives the id "1234". Two calls within the same
        // millisecond therefore produce the same id.
        request.setId(System.currentTimeMillis() + "");
        MessageRequest.Request data = new MessageRequest.Request();
        data.setSubType("request");
        data.setType("chat");
        request.setData(data);
        return request;
    }

    /**
     * The confirmation reuses the given message id as its own envelope id instead of drawing a
     * random one, so it carries the id of the message it answers.
     */
    public static ConfirmRequest createConfirmRequest(String messageId, String from) {
        ConfirmRequest confirmRequest = new ConfirmRequest();
        confirmRequest.setFrom(from);
        confirmRequest.setId(messageId);
        return confirmRequest;
    }

    /**
     * Reads the user id and the Android context from the ImClient singleton, so ImClient must
     * already hold them when the connect request is built.
     */
    public static ConnectRequest createConnectRequest() {
        ConnectRequest request = new ConnectRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(ImClient.getInstance().getUserId());
        ConnectRequest.Request data = new ConnectRequest.Request();
        // The protocol version is fixed at "1.0". The device id comes from IMTools.getImei using
        // the client's context.
        data.setVersion("1.0");
        data.setDeviceId(IMTools.getImei(ImClient.getInstance().getContext()));
        // The time field takes whatever DateUtils.getLastNotifyTime() returns at the moment this
        // request is built.
        data.setTime(DateUtils.getLastNotifyTime());
        request.setData(data);
        return request;
    }

    /**
     * Builds a password login. The userId argument goes into the payload's mobile field, while the
     * envelope sender comes from ImClient, not from that argument. Before a first login, the
     * sender is therefore whatever ImClient currently reports.
     */
    public static AuthRequest createAuthRequest(String userId, String pwd, String session, String keyVersion) {
        AuthRequest request = new AuthRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(ImClient.getInstance().getUserId());
        AuthRequest.Request data = new AuthRequest.Request();
        data.setMobile(userId);
        data.setPassword(pwd);
        // Both deviceId and imei are set from KeywordFilter.getDeviceId(), so both fields carry
        // the same identifier.
        data.setDeviceId(KeywordFilter.getDeviceId());
        data.setImei(KeywordFilter.getDeviceId());
        data.setKeyVersion(keyVersion);
        data.setSession(session);
        data.setImei(KeywordFilter.getDeviceId());
        // The resource type is fixed at 2, the same value the token login below uses.
        data.setResourceType(2);
        request.setData(data);
        return request;
    }

    /**
     * Token login variant. It fills the same device fields, session, key version and resource type
     * 2 as the password login, but sets the token in place of the mobile and password fields.
     */
    public static AuthRequest createTokenAuthRequest(String token, String session,String version) {
        AuthRequest request = new AuthRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(ImClient.getInstance().getUserId());
        AuthRequest.Request data = new AuthRequest.Request();
        data.setDeviceId(KeywordFilter.getDeviceId());
        data.setImei(KeywordFilter.getDeviceId());
        data.setKeyVersion(version);
        data.setToken(token);
        data.setImei(KeywordFilter.getDeviceId());
        data.setSession(session);
        data.setResourceType(2);
        request.setData(data);
        return request;
    }

    /**
     * The same userId serves as the envelope sender and as the payload user. The version string
     * passes through unchanged, and no recipient is set.
     */
    public static GetContactsRequest createGetContactsRequest(String userId, String version){
        GetContactsRequest request = new GetContactsRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        GetContactsRequest.Request data = new GetContactsRequest.Request();
        data.userId = userId;
        data.version = version;
        request.setData(data);
        return request;
    }

    /**
     * The paging bounds are copied as given, with no check or reordering here; a caller wanting
     * entries 1 to 20 passes min 1 and max 20. No recipient is set.
     */
    public static GetBlackListRequest createGetBlackListRequest(String userId, int min, int max){
        GetBlackListRequest request = new GetBlackListRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        GetBlackListRequest.Request data = new GetBlackListRequest.Request();
        data.userId = userId;
        data.max = max;
        data.min = min;
        request.setData(data);
        return request;
    }

    /**
     * The page bounds are fixed as the strings "1" and "30", so the request always asks for the
     * first thirty entries by those bounds. The group is addressed only as the envelope recipient;
     * the payload holds no group id.
     */
    public static GetAdminListRequest createGetAdminListRequest(String from, String groupId){
        GetAdminListRequest request = new GetAdminListRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(from);
        request.setTo(groupId);
        GetAdminListRequest.Request data = new GetAdminListRequest.Request();
        data.setMin("1");
        data.setMax("30");
        request.setData(data);
        return request;
    }

    /**
     * The target id is used twice: as the envelope recipient and as the payload userId. The
     * requesting user appears only as the sender.
     */
    public static GetUserRequest createGetUserRequest(String from, String to) {
        GetUserRequest request = new GetUserRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(from);
        request.setTo(to);
        GetUserRequest.Request data = new GetUserRequest.Request();
        data.userId = to;
        request.setData(data);
        return request;
    }

    /**
     * The user being changed is to, not from; to fills both the recipient and the payload userId.
     * The updateType and content values pass through unchanged.
     */
    public static UpdateUserRequest createUpdateUserRequest(String from, String to, int updateType, String content) {
        UpdateUserRequest request = new UpdateUserRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(from);
        request.setTo(to);
        UpdateUserRequest.Request data = new UpdateUserRequest.Request();
        data.setUserId(to);
        data.setUpdateType(updateType);
        data.setContent(content);
        request.setData(data);
        return request;
    }


    /**
     * Self-addressed: userId fills from, to and the payload user id alike.
     */
    public static CheckPasswordRequest createCheckPasswordRequest(String userId) {
        CheckPasswordRequest request = new CheckPasswordRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        request.setTo(userId);
        CheckPasswordRequest.Request data = new CheckPasswordRequest.Request();
        data.setUserId(userId);
        request.setData(data);
        return request;
    }

    /**
     * strangerSourceId decides which fields are filled. Value 1 sets both groupId and partnerId; 2
     * or 3 set only partnerId; any other value sets neither. For example, source 1 with groupId
     * "g7" and strangerId "u9" sends groupId g7, partnerId u9 and type 1.
     */
    public static GetCardRequest createGetCardRequest(String userId, String groupId, String strangerId,int strangerSourceId) {
        GetCardRequest request = new GetCardRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        request.setTo(strangerId);
        GetCardRequest.Request data = new GetCardRequest.Request();
        data.setUserId(userId);
        if (strangerSourceId ==1) {
            data.setGroupId(groupId);
            data.setPartnerId(strangerId);
        } else if (strangerSourceId ==2 || strangerSourceId ==3){
            data.setPartnerId(strangerId);
        }
        // The type field is set for every source value, including values that filled no id fields
        // above, so the raw value always reaches the server.
        data.setType(strangerSourceId);
        request.setData(data);
        return request;

    }

    /**
     * The lower bound is fixed at 1, so max alone sets the page size; max 9 asks for entries 1
     * through 9. The request is addressed to the album owner (userId), while from identifies the
     * viewer.
     */
    public static GetPhotoListRequest createGetPhotoListRequest(String from, String userId, int max) {
        GetPhotoListRequest request = new GetPhotoListRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(from);
        request.setTo(userId);
        GetPhotoListRequest.Request data = new GetPhotoListRequest.Request();
        data.setUserId(userId);
        data.setMin(1);
        data.setMax(max);
        request.setData(data);
        return request;
    }

    /**
     * Self-addressed. The payload holds the user id and the given album list as it stands.
     */
    public static AddPhotoRequest createAddPhotoRequest(String userId, List<AddPhotoRequest.Album> pathList) {
        AddPhotoRequest request = new AddPhotoRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        request.setTo(userId);
        AddPhotoRequest.Request data = new AddPhotoRequest.Request();
        data.setUserId(userId);
        data.setAlbums(pathList);
        request.setData(data);
        return request;
    }

    /**
     * Reuses AddPhotoRequest.Request as its payload, so a reorder has the same shape as an add:
     * the user id plus the album list in the order the caller supplies. Only the outer request
     * class tells the two operations apart.
     */
    public static UpdatePhotoRankRequest createUpdatePhotoRankRequest(String userId, List<AddPhotoRequest.Album> pathList) {
        UpdatePhotoRankRequest request = new UpdatePhotoRankRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        request.setTo(userId);
        AddPhotoRequest.Request data = new AddPhotoRequest.Request();
        data.setUserId(userId);
        data.setAlbums(pathList);
        request.setData(data);
        return request;
    }

    /**
     * attentionId is stored as strangerLinkId, which is the only payload field. The user is
     * identified only by the self-addressed envelope.
     */
    public static DeleteAttentionRequest createDeleteAttentionRequest(String userId, int attentionId) {
        DeleteAttentionRequest request = new DeleteAttentionRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        request.setTo(userId);
        DeleteAttentionRequest.Request data = new DeleteAttentionRequest.Request();
        data.setStrangerLinkId(attentionId);
        request.setData(data);
        return request;
    }

    /**
     * The payload carries only the integer list, sent as userPhotoIds. The owner is identified
     * only by the self-addressed envelope.
     */
    public static DeletePhotoRequest createDeletePhotoRequest(String userId, List<Integer> pathList) {
        DeletePhotoRequest request = new DeletePhotoRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        request.setTo(userId);
        DeletePhotoRequest.Request data = new DeletePhotoRequest.Request();
        data.setUserPhotoIds(pathList);
        request.setData(data);
        return request;
    }

    /**
     * This payload uses the nested Data class rather than Request, unlike the neighbouring
     * builders. Otherwise it is a self-addressed request carrying just the user id.
     */
    public static GetUserMessageSettingRequest createGetUserMessageSettingRequest(String userId) {
        GetUserMessageSettingRequest request = new GetUserMessageSettingRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        request.setTo(userId);
        GetUserMessageSettingRequest.Data data = new GetUserMessageSettingRequest.Data();
        data.setUserId(userId);
        request.setData(data);
        return request;
    }


    /**
     * Self-addressed read of the user's privacy settings; the payload holds only the user id.
     */
    public static GetUserPrivacySettingRequest createGetUserPrivacySettingRequest(String userId) {
        GetUserPrivacySettingRequest request = new GetUserPrivacySettingRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        request.setTo(userId);
        GetUserPrivacySettingRequest.Request data = new GetUserPrivacySettingRequest.Request();
        data.setUserId(userId);
        request.setData(data);
        return request;
    }

    /**
     * The paging bounds pass through unchecked. This method and the next build identical envelopes
     * and payloads and differ only in the request classes.
     */
    public static GetMyNotSeeDynamicListRequest createGetMyNotSeeDynamicListRequest(String userId, int min, int max) {
        GetMyNotSeeDynamicListRequest request = new GetMyNotSeeDynamicListRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        request.setTo(userId);
        GetMyNotSeeDynamicListRequest.Request data = new GetMyNotSeeDynamicListRequest.Request();
        data.setUserId(userId);
        data.setMin(min);
        data.setMax(max);
        request.setData(data);
        return request;
    }

    /**
     * The same self-addressed paging request as the previous method, built on the "cannot see my
     * dynamic" request classes.
     */
    public static GetCannotSeeMyDynamicListRequest createGetCannotSeeMyDynamicListRequest(String userId, int min, int max) {
        GetCannotSeeMyDynamicListRequest request = new GetCannotSeeMyDynamicListRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        request.setTo(userId);
        GetCannotSeeMyDynamicListRequest.Request data = new GetCannotSeeMyDynamicListRequest.Request();
        data.setUserId(userId);
        data.setMin(min);
        data.setMax(max);
        request.setData(data);
        return request;
    }

    /**
     * The envelope is self-addressed even though a stranger is the subject. The stranger's id
     * appears only in the payload, next to the user's own id.
     */
    public static AddAttentionRequest createAddAttentionRequest(String userId, String strangerId) {
        AddAttentionRequest request = new AddAttentionRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        request.setTo(userId);
        AddAttentionRequest.Request data = new AddAttentionRequest.Request();
        data.setUserId(userId);
        data.setStrangerId(strangerId);
        request.setData(data);
        return request;
    }



    /**
     * Wraps a PublishCommentRequest.Request payload with type 0 inside the dynamic request class.
     * It fills the author, content and photos but no reply fields.
     */
    public static PublishDynamicRequest createPublishDynamicRequest(String userId, int dynamicId, String userName,String photo, String content, String dynamicPhoto) {
        PublishDynamicRequest request = new PublishDynamicRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        request.setTo(userId);
        PublishCommentRequest.Request data = new PublishCommentRequest.Request();
        data.setType(0);
        data.setDynamicId(dynamicId);
        data.setUserName(userName);
        data.setContent(content);
        data.setPhoto(photo);
        data.setUserId(userId);
        data.setDynamicPhoto(dynamicPhoto);
        request.setData(data);
        return request;
    }

    /**
     * Uses the same envelope and payload classes as publishing, but with type 5. It carries only
     * the dynamic id and the user id, with no content or photos.
     */
    public static PublishDynamicRequest createDynamicActionRequest(String userId, int dynamicId) {
        PublishDynamicRequest request = new PublishDynamicRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        request.setTo(userId);
        PublishCommentRequest.Request data = new PublishCommentRequest.Request();
        data.setType(5);
        data.setDynamicId(dynamicId);
        data.setUserId(userId);
        request.setData(data);
        return request;
    }


    /**
     * type must come from DynamicTypes.CommentType. The to argument becomes the payload
     * replyUserId, not the envelope recipient; the envelope stays addressed to userId itself. The
     * payload's own userId field is not set here, unlike the two dynamic builders above.
     */
    public static PublishCommentRequest createPublishCommentRequest(String userId, String to, @DynamicTypes.CommentType int type,
                                                                    int dynamicId, int replyId,  String userName, String photo, String content, String dynamicPhoto, String replyChartId, int mediaType) {
        PublishCommentRequest request = new PublishCommentRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        request.setTo(userId);
        PublishCommentRequest.Request data = new PublishCommentRequest.Request();
        data.setType(type);
        data.setReplyUserId(to);
        // TextUtils.isEmpty treats both null and "" as empty, so either is sent as "0". For
        // example, "" gives "0" and "42" stays "42".
        data.setReplyAtUserId(TextUtils.isEmpty(replyChartId) ? "0" : replyChartId);
        data.setReplyId(replyId);
        data.setDynamicId(dynamicId);
        data.setUserName(userName);
        data.setContent(content);
        data.setPhoto(photo);
        data.setMediaType(mediaType);
        data.setDynamicPhoto(dynamicPhoto);
        request.setData(data);
        return request;
    }

    /**
     * Shared start for every typed chat message. The flag picks "groupChat" or "chat". The
     * envelope id is the given id followed by the sender, so "1001" from "u7" gives "1001u7". The
     * same id string is also stored as the message time. subType and body are left for the caller
     * to fill.
     */
    private static MessageRequest<?> createMessageBase(String from, String to, boolean isGroupChat, String id) {
        MessageRequest request = new MessageRequest();
        MessageRequest.Request data = new MessageRequest.Request();
        data.setType(isGroupChat ? "groupChat" : "chat");
        request.setId(id + from);
        request.setFrom(from);
        request.setTo(to);
        request.setTime(id);
        request.setData(data);
        return request;
    }

    /**
     * Follows the order all the typed creators share: build the body, take the base message, cast
     * its payload back, then set the subtype and body and attach the payload again. MsgId drives
     * both the envelope id and the time.
     */
    public static MessageRequest createTextMessage(String from, String to, boolean isGroupChat, String body, String MsgId) {
        MessageRequest.TxtBody txtBody = new MessageRequest.TxtBody();
        txtBody.setText(body);
        MessageRequest message = createMessageBase(from, to, isGroupChat, MsgId);
        // The cast is needed because the base message comes back as a raw MessageRequest, whose
        // getData is not typed as MessageRequest.Request.
        MessageRequest.Request data = (MessageRequest.Request) message.getData();
        data.setSubType("txt");
        data.setBody(txtBody);
        message.setData(data);
        return message;
    }

    /**
     * The id argument identifies the image inside the body and is separate from MsgId, which feeds
     * the envelope id and time through createMessageBase.
     */
    public static MessageRequest createImageMessage(String from, String to, boolean isGroupChat, String id,  String MsgId) {
        MessageRequest.ImgBody imgBody = new MessageRequest.ImgBody();
        imgBody.setId(id);
        MessageRequest message = createMessageBase(from, to, isGroupChat, MsgId);
        MessageRequest.Request data = (MessageRequest.Request) message.getData();
        data.setSubType("img");
        data.setBody(imgBody);
        message.setData(data);
        return message;
    }

    /**
     * length is stored as the body's recordTime in whatever unit the caller uses; the body also
     * holds the audio id.
     */
    public static MessageRequest createAudioMessage(String from, String to, boolean isGroupChat, String id,  int length, String MsgId) {
        MessageRequest.AudioBody audioBody = new MessageRequest.AudioBody();
        audioBody.setId(id);
        audioBody.setRecordTime(length);
        MessageRequest message = createMessageBase(from, to, isGroupChat, MsgId);
        MessageRequest.Request data = (MessageRequest.Request) message.getData();
        data.setSubType("audio");
        data.setBody(audioBody);
        message.setData(data);
        return message;
    }

    /**
     * Like audio, but the body also records fileSize as a long, alongside the id and recordTime.
     */
    public static MessageRequest createVideoMessage(String from, String to, boolean isGroupChat, String id,  int length, long fileSize, String MsgId) {
        MessageRequest.VideoBody videoBody = new MessageRequest.VideoBody();
        videoBody.setId(id);
        videoBody.setRecordTime(length);
        videoBody.setFileSize(fileSize);
        MessageRequest message = createMessageBase(from, to, isGroupChat, MsgId);
        MessageRequest.Request data = (MessageRequest.Request) message.getData();
        data.setSubType("video");
        data.setBody(videoBody);
        message.setData(data);
        return message;
    }

    /**
     * Unlike the "video" subtype, this body carries only the id, with no duration or size.
     */
    public static MessageRequest createSmallVideoMessage(String from, String to, boolean isGroupChat, String id, String MsgId) {
        MessageRequest.SmallVideoBody videoBody = new MessageRequest.SmallVideoBody();
        videoBody.setId(id);
        MessageRequest message = createMessageBase(from, to, isGroupChat, MsgId);
        MessageRequest.Request data = (MessageRequest.Request) message.getData();
        data.setSubType("smallVideo");
        data.setBody(videoBody);
        message.setData(data);
        return message;
    }

    /**
     * The body carries the file id, name and size. The name is stored as given, with no check on
     * its content.
     */
    public static MessageRequest createFileMessage(String from, String to, boolean isGroupChat, String id, String fileName, long fileSize, String MsgId) {
        MessageRequest.FileBody fileBody = new MessageRequest.FileBody();
        fileBody.setId(id);
        fileBody.setFileName(fileName);
        fileBody.setFileSize(fileSize);
        MessageRequest message = createMessageBase(from, to, isGroupChat, MsgId);
        MessageRequest.Request data = (MessageRequest.Request) message.getData();
        data.setSubType("file");
        data.setBody(fileBody);
        message.setData(data);
        return message;
    }

    /**
     * The face body is attached with no fields set here, so the message carries only its subtype
     * and addressing.
     */
    public static MessageRequest createFaceMessage(String from, String to, boolean isGroupChat, String MsgId) {
        MessageRequest.FaceBody faceBody = new MessageRequest.FaceBody();
        MessageRequest message = createMessageBase(from, to, isGroupChat, MsgId);
        MessageRequest.Request data = (MessageRequest.Request) message.getData();
        data.setSubType("face");
        data.setBody(faceBody);
        message.setData(data);
        return  message;
    }

    /**
     * Built directly rather than through createMessageBase. The id is the current millis followed
     * by the sender JID, so a clock value of 1234 and the JID "a@x" give "1234a@x". No time field
     * is set, and the type is always "chat", even between group members.
     */
    public static MessageRequest createCallMessage(MediaChatInfo mediaChatInfo) {
        MessageRequest messageRequest = new MessageRequest();
        messageRequest.setId(System.currentTimeMillis() + mediaChatInfo.getFromJID());
        messageRequest.setFrom(mediaChatInfo.getFromJID());
        messageRequest.setTo(mediaChatInfo.getToJID());
        MessageRequest.Request data = new MessageRequest.Request();
        data.setType("chat");
        data.setSubType("call");
        MessageRequest.CallBody callBody = new MessageRequest.CallBody();
        // Status, media type, count time and chat mark are copied from mediaChatInfo without
        // conversion.
        callBody.setStatus(mediaChatInfo.getStatus());
        callBody.setType(mediaChatInfo.getMediaType());
        callBody.setTime(mediaChatInfo.getCountTime());
        callBody.setMediaCallMark(mediaChatInfo.getChatMark());

        // The sender's NAT address, gateway and local address and port go in together with only
        // the receiver's NAT port, sent as distPort. The body thus carries ports for both ends but
        // addresses for the sender only.
        callBody.setIp(mediaChatInfo.getFromNatIP());
        callBody.setSrcPort(mediaChatInfo.getFromNatPort());
        callBody.setGatewayIp(mediaChatInfo.getFromGatewayIP());
        callBody.setLocalIp(mediaChatInfo.getFromLocalIP());
        callBody.setLocalPort(mediaChatInfo.getFromLocalPort());
        callBody.setDistPort(mediaChatInfo.getToNatPort());

        data.setBody(callBody);
        messageRequest.setData(data);
        return messageRequest;
    }

    /**
     * Minimal call signal: it has no id, no chat type and no time, only subType "call" and a body
     * whose type is the given callType string.
     */
    public static MessageRequest createCallTypeMessage(String from, String to, String callType) {
        MessageRequest messageRequest = new MessageRequest();
        messageRequest.setFrom(from);
        messageRequest.setTo(to);
        MessageRequest.Request data = new MessageRequest.Request();
        data.setSubType("call");
        MessageRequest.CallBody callBody = new MessageRequest.CallBody();
        callBody.setType(callType);
        data.setBody(callBody);
        messageRequest.setData(data);
        return messageRequest;
    }

    public static MessageRequest createLocationMessage(String from, String to, boolean isGroupChat, float latitude, float longitude, String MsgId) {
        return null;
    }
    
    public static MessageRequest createStubMessage(String from, String to, boolean isGroupChat, String MsgId) {
        return null;
    }

    /**
     * The mobile list is sent as the payload item field, as given. Both sender and recipient come
     * from the caller.
     */
    public static IsMobileNoRegisterRequest createIsMobileNoRegisterRequest(String from, String to, List<String> mobiles) {
        IsMobileNoRegisterRequest request = new IsMobileNoRegisterRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(from);
        request.setTo(to);
        IsMobileNoRegisterRequest.Request data = new IsMobileNoRegisterRequest.Request();
        data.setItem(mobiles);
        request.setData(data);
        return request;
    }

    
    /**
     * path is sent as picName and version as picDir, with length as an int fileLength. No
     * recipient is set.
     */
    public static FileIsExistsRequest createFileIsExistsRequest(String userId, String path, String version, int length) {
        FileIsExistsRequest request = new FileIsExistsRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        FileIsExistsRequest.Request data = new FileIsExistsRequest.Request();
        data.setPicName(path);
        data.setPicDir(version);
        data.setFileLength(length);
        request.setData(data);
        return request;
    }

    /**
     * partnerId is both the envelope recipient and the payload friendId. The sender's name, photo
     * and remark ride along in the payload.
     */
    public static AddFriendRequest createAddFriendRequest(String userId, String partnerId, String userName, String photo, String remark) {
        AddFriendRequest request = new AddFriendRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        request.setTo(partnerId);
        AddFriendRequest.Request data = new AddFriendRequest.Request();
        data.remark = remark;
        data.userId = userId;
        data.userName = userName;
        data.friendId = partnerId;
        data.photo = photo;
        request.setData(data);
        return request;
    }

    /**
     * Version and paging bounds pass through into the payload. Only the sender is set on the
     * envelope.
     */
    public static GetFriendApplyListRequest createGetFriendApplyListRequest(String userId, String version, int min, int max, TaskCallback<GetFriendApplyListRequest, GetFriendApplyResponse> callback){

        GetFriendApplyListRequest request = new GetFriendApplyListRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        GetFriendApplyListRequest.Request data = new GetFriendApplyListRequest.Request();
        data.userId = userId;
        data.version = version;
        data.min = min;
        data.max = max;
        request.setData(data);
        return request;

    }


    /**
     * Maps the arguments onto audit fields: status becomes auditStatus and remark becomes
     * auditRemark. userName and photo are stored as partnerName and partnerPhoto. friendId is also
     * the envelope recipient.
     */
    public static AddFriendAcceptedRequest createAddFriendAcceptedRequest(String userId, String friendId, int status, String remark, String userName, String photo){
        AddFriendAcceptedRequest request = new AddFriendAcceptedRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        request.setTo(friendId);
        AddFriendAcceptedRequest.Request data = new AddFriendAcceptedRequest.Request();
        data.userId = userId;
        data.friendId = friendId;
        data.auditStatus = status;
        data.auditRemark = remark;
        data.partnerName = userName;
        data.partnerPhoto = photo;
        request.setData(data);
        return request;
    }


    /**
     * No recipient is set. The user id appears as both the sender and the payload user.
     */
    public static GetMyGroupListRequest createGetMyGroupListRequest(String userId){
        GetMyGroupListRequest request = new GetMyGroupListRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        GetMyGroupListRequest.Request data = new GetMyGroupListRequest.Request();
        data.userId = userId;
        request.setData(data);
        return request;
    }


    /**
     * The paging bounds and user id go into the payload, and the envelope carries only the sender.
     */
    public static GetAttentionListRequest createGetAttentionListRequest(String userId, int min, int max){
        GetAttentionListRequest request = new GetAttentionListRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        GetAttentionListRequest.Request data = new GetAttentionListRequest.Request();
        data.max = max;
        data.min = min;
        data.userId = userId;
        request.setData(data);
        return request;
    }


    /**
     * friendId is both the recipient and the payload friend. relationType passes through as an
     * int.
     */
    public static UpdateFriendRelationRequest createUpdateFriendRelationRequest(String userId, String friendId, int relationType){
        UpdateFriendRelationRequest request = new UpdateFriendRelationRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        request.setTo(friendId);
        UpdateFriendRelationRequest.Request data = new UpdateFriendRelationRequest.Request();
        data.userId = userId;
        data.friendId = friendId;
        data.relationType = relationType;
        request.setData(data);
        return request;
    }



    /**
     * The creator appears only as the envelope sender. The payload holds the group photo and the
     * member id list, and no group name.
     */
    public static CreateGroupRequest createCreateGroupRequest(String userId, String photo, List<String> memberIds) {
        CreateGroupRequest request = new CreateGroupRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        CreateGroupRequest.Request data = new CreateGroupRequest.Request();
        data.groupPhoto = photo;
        data.items = memberIds;
        request.setData(data);
        return request;
    }


    /**
     * groupId is both the envelope recipient and the payload group id.
     */
    public static GetGroupInfoRequest createGetGroupInfoRequest(String userId, String groupId) {
        GetGroupInfoRequest request = new GetGroupInfoRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        request.setTo(groupId);
        GetGroupInfoRequest.Request data = new GetGroupInfoRequest.Request();
        data.groupId = groupId;
        request.setData(data);
        return request;
    }

    /**
     * This method and the three after it put the same pair in envelope and payload: userId as
     * from, targetId as to.
     */
    public static AddCannotSeeMyDynamicUserRequest createAddCannotSeeMyDynamicUserRequest(String userId, String targetId) {
        // The payload's from and to fields are public fields filled directly rather than through
        // setters.
        AddCannotSeeMyDynamicUserRequest request = new AddCannotSeeMyDynamicUserRequest();
        request.setFrom(userId);
        request.setTo(targetId);
        request.setId(IMTools.generateRandomId());
        AddCannotSeeMyDynamicUserRequest.Request data = new AddCannotSeeMyDynamicUserRequest.Request();
        data.from = userId;
        data.to = targetId;
        request.setData(data);
        return request;
    }

    /**
     * Identical to the add variant apart from the request classes, so only the class tells removal
     * from addition.
     */
    public static DeleteCannotSeeMyDynamicUserRequest createDeleteCannotSeeMyDynamicUserRequest(String userId, String targetId) {
        DeleteCannotSeeMyDynamicUserRequest request = new DeleteCannotSeeMyDynamicUserRequest();
        request.setFrom(userId);
        request.setTo(targetId);
        request.setId(IMTools.generateRandomId());
        DeleteCannotSeeMyDynamicUserRequest.Request data = new DeleteCannotSeeMyDynamicUserRequest.Request();
        data.from = userId;
        data.to = targetId;
        request.setData(data);
        return request;
    }

    /**
     * Same shape as the two "cannot see my dynamic" builders above; only the request classes
     * differ.
     */
    public static AddMyNotSeeDynamicUserRequest createAddMyNotSeeDynamicUserRequest(String userId, String targetId) {
        AddMyNotSeeDynamicUserRequest request = new AddMyNotSeeDynamicUserRequest();
        request.setFrom(userId);
        request.setTo(targetId);
        request.setId(IMTools.generateRandomId());
        AddMyNotSeeDynamicUserRequest.Request data = new AddMyNotSeeDynamicUserRequest.Request();
        data.from = userId;
        data.to = targetId;
        request.setData(data);
        return request;
    }

    /**
     * Mirror of the add variant above, differing only in its request classes.
     */
    public static DeleteMyNotSeeDynamicUserRequest createDeleteMyNotSeeDynamicUserRequest(String userId, String targetId) {
        DeleteMyNotSeeDynamicUserRequest request = new DeleteMyNotSeeDynamicUserRequest();
        request.setFrom(userId);
        request.setTo(targetId);
        request.setId(IMTools.generateRandomId());
        DeleteMyNotSeeDynamicUserRequest.Request data = new DeleteMyNotSeeDynamicUserRequest.Request();
        data.from = userId;
        data.to = targetId;
        request.setData(data);
        return request;
    }

    /**
     * relation is stored as the payload type, and friendId is both the recipient and the payload
     * friend.
     */
    public static DeleteFriendRequest createDeleteFriendRequest(String userId, String friendId, int relation){
        DeleteFriendRequest request = new DeleteFriendRequest();
        request.setFrom(userId);
        request.setTo(friendId);
        request.setId(IMTools.generateRandomId());
        DeleteFriendRequest.Request data = new DeleteFriendRequest.Request();
        data.userId = userId;
        data.friendId = friendId;
        data.type = relation;
        request.setData(data);
        return request;
    }


    /**
     * No recipient is set. The payload holds only the mobile list, with no user id.
     */
    public static CheckRegisterStatusRequest createCheckRegisterStatusRequest(String userId, List<String> mobiles) {
        CheckRegisterStatusRequest request = new CheckRegisterStatusRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        CheckRegisterStatusRequest.Request data = new CheckRegisterStatusRequest.Request();
        data.mobiles = mobiles;
        request.setData(data);
        return request;
    }

    /**
     * from fills both the envelope sender and the payload userId, and memberId is sent as
     * partnerId. No recipient is set.
     */
    public static GetMemberRequest createGetMemberRequest(String from, String groupId, String memberId) {
        GetMemberRequest request = new GetMemberRequest();
        request.setFrom(from);
        request.setId(IMTools.generateRandomId());
        GetMemberRequest.Request data = new GetMemberRequest.Request();
        data.setGroupId(groupId);
        data.setUserId(from);
        data.setPartnerId(memberId);
        request.setData(data);
        return request;
    }

    /**
     * The keyword passes through as given. The payload holds no requesting user; that user appears
     * only as the envelope sender.
     */
    public static GetMemberListRequest createGetMemberListRequest(String userId, String groupId, String keyword) {
        GetMemberListRequest request = new GetMemberListRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        GetMemberListRequest.Request data = new GetMemberListRequest.Request();
        data.groupId = groupId;
        data.keyword = keyword;
        request.setData(data);
        return request;
    }

    /**
     * groupId is also the envelope recipient. inviteUserId and inviteId pass through as given.
     */
    public static RequestJoinGroupRequest createRequestJoinGroupRequest(String userId, String groupId, String remark, String userName, String photo, String inviteUserId, String inviteId) {
        // Copies all seven arguments into the payload, while only userId and groupId also appear
        // on the envelope.
        RequestJoinGroupRequest request = new RequestJoinGroupRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        request.setTo(groupId);
        RequestJoinGroupRequest.Request data = new RequestJoinGroupRequest.Request();
        data.userId = userId;
        data.groupId = groupId;
        data.remark = remark;
        data.userName = userName;
        data.photo = photo;
        data.inviteUserId = inviteUserId;
        data.inviteId = inviteId;
        request.setData(data);
        return request;
    }

    /**
     * groupId is again the recipient too. The sender userId is recorded as the
     * inviting user.
     */
    public static InviteJoinGroupRequest createInviteJoinGroupRequest(String userId, String groupId,
                                                                      String groupName, String groupPhoto, String groupIntroduc,
                                                                      List<String> userIds, String inviteUserPhoto, String inviteUserName) {
        // The invitee list is sent as userIds, as given, and groupIntroduc is stored as
        // groupIntroduction. The inviter's name and photo come from the caller rather than from
        // ImClient.
        InviteJoinGroupRequest request = new InviteJoinGroupRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        request.setTo(groupId);
        InviteJoinGroupRequest.Request data = new InviteJoinGroupRequest.Request();
        data.userIds = userIds;
        data.groupId = groupId;
        data.InviteUserId = userId;
        data.groupName = groupName;
        data.groupPhoto = groupPhoto;
        data.groupIntroduction = groupIntroduc;
        data.inviteUserPhoto = inviteUserPhoto;
        data.inviteUserName = inviteUserName;
        request.setData(data);
        return request;
    }

    /**
     * linkId is sent as strangerLinkId and opration as oprationType. The payload holds no user id;
     * userId appears only as the envelope sender.
     */
    public static TopAttentionUserRequest createTopAttentionUserRequest(String userId, String partnerId, int linkId, String opration) {
        TopAttentionUserRequest request = new TopAttentionUserRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        request.setTo(partnerId);
        TopAttentionUserRequest.Request data = new TopAttentionUserRequest.Request();
        data.strangerLinkId = linkId;
        data.oprationType = opration;
        request.setData(data);
        return request;
    }

    /**
     * The keyword and paging bounds pass through into the payload, with no recipient set.
     */
    public static SearchNewFriendRequest createSearchNewFriendRequest(String userId, String keyword, int min, int max, String type) {
        SearchNewFriendRequest request = new SearchNewFriendRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        SearchNewFriendRequest.Request data = new SearchNewFriendRequest.Request();
        data.keyword = keyword;
        data.min = min;
        data.max = max;
        data.userId = type;
        request.setData(data);
        return request;
    }



    /**
     * selectionType must be a ChatConstants.Selection value; content carries the new value as a
     * string. No recipient is set.
     */
    public static UpdateFriendSetRequest createUpdateFriendSetRequest(
            String userId, String friendId, @ChatConstants.Selection int selectionType, String content) {
        UpdateFriendSetRequest request = new UpdateFriendSetRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        UpdateFriendSetRequest.Request data = new UpdateFriendSetRequest.Request();
        data.setUserId(userId);
        data.setFriendId(friendId);
        data.setSetType(selectionType);
        data.setContent(content);
        request.setData(data);
        return request;
    }

    /**
     * Group counterpart of the friend settings builder: selectionType is constrained by
     * ChatConstants.Choice, and the group appears only in the payload.
     */
    public static UpdateUserSetsInGroupRequest createUpdateUserSetsInGroupRequest(
            String userId, String groupId, @ChatConstants.Choice int selectionType, String content){
        UpdateUserSetsInGroupRequest request = new UpdateUserSetsInGroupRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        UpdateUserSetsInGroupRequest.Request data = new UpdateUserSetsInGroupRequest.Request();
        data.setUserId(userId);
        data.setGroupId(groupId);
        data.setSetType(selectionType);
        data.setContent(content);
        request.setData(data);
        return request;

    }

    /**
     * friendId is both the recipient and the payload friend, next to the requesting userId.
     */
    public static GetFriendRequest createGetFriendRequest(String userId, String friendId){
        GetFriendRequest request = new GetFriendRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        request.setTo(friendId);
        GetFriendRequest.Request data = new GetFriendRequest.Request();
        data.userId = userId;
        data.friendId = friendId;
        request.setData(data);
        return request;
    }


    /**
     * time and count pass through unchanged. The envelope has a sender but no recipient.
     */
    public static GetOfflineMessageListRequest createGetOfflineMessageListRequest(String from, String time, int count){
        GetOfflineMessageListRequest request = new GetOfflineMessageListRequest();
        request.setFrom(from);
        request.setId(IMTools.generateRandomId());
        GetOfflineMessageListRequest.Request data = new GetOfflineMessageListRequest.Request();
        data.time = time;
        data.count = count;
        request.setData(data);
        return request;
    }

    /**
     * update group settings
     * @param userId userId
     * @param groupId groupId
     * @param setType {@link ChatConstants.Category }
     * @param content content
     * @return {@link UpdateGroupRequest}
     */
    public static UpdateGroupRequest createUpdateGroupRequest(
            String userId, String groupId, @ChatConstants.Category int setType, String content) {
        // No recipient is set; the group is named only in the payload, next to the acting user.
        UpdateGroupRequest request = new UpdateGroupRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        UpdateGroupRequest.Request data = new UpdateGroupRequest.Request();
        data.setUserId(userId);
        data.setGroupId(groupId);
        data.setSetType(setType);
        data.setContent(content);
        request.setData(data);
        return request;
    }

    /**
     * The sender is also recorded as adminId. type is a string and userIds a list of integers,
     * both passed as given.
     */
    public static SetMemberPowerRequest createSetMemberPowerRequest(String userId, String groupId, String type, List<Integer> userIds){
        SetMemberPowerRequest request = new SetMemberPowerRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        SetMemberPowerRequest.Request data = new SetMemberPowerRequest.Request();
        data.setAdminId(userId);
        data.setGroupId(groupId);
        data.setType(type);
        data.setUserIds(userIds);
        request.setData(data);
        return request;
    }

    /**
     * The payload holds the user id and the given list of friend ids. No recipient is set.
     */
    public static DeleteFriendApplyRequest createDeleteFriendApplyRequest(String userId, List<String> friendIds) {
        DeleteFriendApplyRequest request = new DeleteFriendApplyRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        DeleteFriendApplyRequest.Request data = new DeleteFriendApplyRequest.Request();
        data.userId = userId;
        data.friendIds = friendIds;
        request.setData(data);
        return request;
    }

    /**
     * The acting admin is the current ImClient user, not the userId argument. userId is the
     * applicant, who becomes both the recipient and memberId. For example, admin "a1" accepting
     * "u5" into "g2" sends from a1, to u5, adminId a1, memberId u5, groupId g2.
     */
    public static JoinGroupAcceptedRequest createJoinGroupAcceptedRequest(String userId, String userName, String photo, String remark, String groupId, int status, TaskCallback<JoinGroupAcceptedRequest, JoinGroupAcceptedResponse> callback) {
        JoinGroupAcceptedRequest request = new JoinGroupAcceptedRequest();
        String from = ImClient.getInstance().getUserId();
        request.setFrom(from);
        request.setTo(userId);
        request.setId(IMTools.generateRandomId());
        JoinGroupAcceptedRequest.Request data = new JoinGroupAcceptedRequest.Request();
        data.adminId = from;
        data.groupId = groupId;
        data.memberId = userId;
        data.userName = userName;
        data.photo = photo;
        data.auditRemark = remark;
        data.auditStatus = status;
        request.setData(data);
        return request;
    }


    /**
     * The id list passes through as given.
     */
    public static ExitGroupRequest createExitGroupRequest(String userId, String groupId, String adminId, List<Integer> userIds){
        // adminId is taken from the argument, separately from the sender. No recipient is set, so
        // the group appears only in the payload.
        ExitGroupRequest request = new ExitGroupRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        ExitGroupRequest.Request data = new ExitGroupRequest.Request();
        data.setGroupId(groupId);
        data.setAdminId(adminId);
        data.setUserIds(userIds);
        request.setData(data);
        return request;
    }

    /**
     * The sender is also recorded as the ownerId, with no recipient set.
     */
    public static DismissGroupRequest createDismissGroupRequest(String userId, String groupId){
        DismissGroupRequest request = new DismissGroupRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        DismissGroupRequest.Request data = new DismissGroupRequest.Request();
        data.setOwnerId(userId);
        data.setGroupId(groupId);
        request.setData(data);
        return request;
    }

    /**
     * The payload names both the user and the stranger; the envelope carries only the sender.
     */
    public static SetEndChatForStrangerRequest createSetEndChatForStrangerRequest(String userId, String strangerId){
        SetEndChatForStrangerRequest request = new SetEndChatForStrangerRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        SetEndChatForStrangerRequest.Request data = new SetEndChatForStrangerRequest.Request();
        data.setStrangerId(strangerId);
        data.setUserId(userId);
        request.setData(data);
        return request;

    }

    /**
     * deviceType is fixed at 2. groupId and partnerId are both copied as given, and MsgId is sent
     * as lastMsgID together with readNum.
     */
    public static SyncMsgStatusRequest createSyncMsgStatusRequest(String userId, String groupId, String partnerId, String MsgId, int readNum){
        SyncMsgStatusRequest request = new SyncMsgStatusRequest();
        request.setFrom(userId);
        request.setId(IMTools.generateRandomId());
        SyncMsgStatusRequest.Request data = new SyncMsgStatusRequest.Request();
        data.setDeviceType(2);
        data.setGroupId(groupId);
        data.setPartnerId(partnerId);
        data.setLastMsgID(MsgId);
        data.setReadNum(readNum);
        request.setData(data);
        return request;
    }

    /**
     * Self-addressed: userId fills from, to and the payload.
     */
    public static PCExitRequest createPCExitRequest(String userId) {
        PCExitRequest request = new PCExitRequest();
        request.setId(IMTools.generateRandomId());
        request.setFrom(userId);
        request.setTo(userId);
        PCExitRequest.Request data = new PCExitRequest.Request();
        data.userId = userId;
        request.setData(data);
        return request;
    }

    /**
     * The envelope carries only an id. The user is named only in the payload, and ids are sent as
     * the favorites list.
     */
    public static SetInterestRequest createSetInterestRequest(String userId, ArrayList<String> ids) {
        SetInterestRequest request = new SetInterestRequest();
        request.setId(IMTools.generateRandomId());
        SetInterestRequest.Request data = new SetInterestRequest.Request();
        data.userId = userId;
        data.favorites = ids;
        request.setData(data);
        return request;
    }

}
