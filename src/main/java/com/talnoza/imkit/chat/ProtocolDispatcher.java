/*
 * Turns each incoming JSON protocol string into a typed IMBaseProtocol object and hands that
 * object to a task callback. onResult reads apiId and id, and dispatchByApiId picks the Gson
 * target type from apiId, with extra parsing for a few ids. It then routes the object either to
 * the pending task stored under id in TaskPoolManager or to a task newly built by TaskFactory.
 * Chat messages get their body type from data.subType through parseMessageRequest, which
 * offline-message batches also use. The other items in such a batch are fed back through onResult
 * one by one. No state is kept between calls, and every parse builds a new Gson.
 */
package com.talnoza.imkit.chat;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.GroupMemberBean;
import com.talnoza.imkit.bean.UserInfoBean;
import com.talnoza.imkit.bean.protocol.AddAttentionResponse;
import com.talnoza.imkit.bean.protocol.AddCannotSeeMyDynamicUserResponse;
import com.talnoza.imkit.bean.protocol.AddFriendAcceptedResponse;
import com.talnoza.imkit.bean.protocol.AddFriendResponse;
import com.talnoza.imkit.bean.protocol.AddMyNotSeeDynamicUserResponse;
import com.talnoza.imkit.bean.protocol.AddPhotoResponse;
import com.talnoza.imkit.bean.protocol.AuthResponse;
import com.talnoza.imkit.bean.protocol.CheckPasswordResponse;
import com.talnoza.imkit.bean.protocol.CheckRegisterStatusResponse;
import com.talnoza.imkit.bean.protocol.ConnectResponse;
import com.talnoza.imkit.bean.protocol.CreateGroupResponse;
import com.talnoza.imkit.bean.protocol.DeleteAttentionResponse;
import com.talnoza.imkit.bean.protocol.DeleteCannotSeeMyDynamicUserResponse;
import com.talnoza.imkit.bean.protocol.DeleteFriendApplyResponse;
import com.talnoza.imkit.bean.protocol.DeleteFriendResponse;
import com.talnoza.imkit.bean.protocol.DeleteMyNotSeeDynamicUserResponse;
import com.talnoza.imkit.bean.protocol.DeletePhotoResponse;
import com.talnoza.imkit.bean.protocol.DismissGroupResponse;
import com.talnoza.imkit.bean.protocol.ExitGroupResponse;
import com.talnoza.imkit.bean.protocol.ExitedNotifyResponse;
import com.talnoza.imkit.bean.protocol.GetAdminListResponse;
import com.talnoza.imkit.bean.protocol.GetAttentionListResponse;
import com.talnoza.imkit.bean.protocol.GetBlackListResponse;
import com.talnoza.imkit.bean.protocol.GetCannotSeeMyDynamicListResponse;
import com.talnoza.imkit.bean.protocol.GetCardResponse;
import com.talnoza.imkit.bean.protocol.GetContactsResponse;
import com.talnoza.imkit.bean.protocol.GetFriendApplyResponse;
import com.talnoza.imkit.bean.protocol.GetFriendResponse;
import com.talnoza.imkit.bean.protocol.GetGroupInfoResponse;
import com.talnoza.imkit.bean.protocol.GetMemberListResponse;
import com.talnoza.imkit.bean.protocol.GetMemberResponse;
import com.talnoza.imkit.bean.protocol.GetMyGroupListResponse;
import com.talnoza.imkit.bean.protocol.GetMyNotSeeDynamicListResponse;
import com.talnoza.imkit.bean.protocol.GetOfflineMessageListResponse;
import com.talnoza.imkit.bean.protocol.GetPhotoListResponse;
import com.talnoza.imkit.bean.protocol.GetUserMessageSettingRequest;
import com.talnoza.imkit.bean.protocol.GetUserPrivacySettingResponse;
import com.talnoza.imkit.bean.protocol.GetUserResponse;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.bean.protocol.InviteJoinGroupResponse;
import com.talnoza.imkit.bean.protocol.JoinGroupAcceptedResponse;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.bean.protocol.PCExitResponse;
import com.talnoza.imkit.bean.protocol.PublishCommentResponse;
import com.talnoza.imkit.bean.protocol.PublishDynamicResponse;
import com.talnoza.imkit.bean.protocol.QCTimeoutNotifyResponse;
import com.talnoza.imkit.bean.protocol.ReportFriendResponse;
import com.talnoza.imkit.bean.protocol.RequestJoinGroupResponse;
import com.talnoza.imkit.bean.protocol.SearchNewFriendResponse;
import com.talnoza.imkit.bean.protocol.SetEndChatForStrangerResponse;
import com.talnoza.imkit.bean.protocol.SetInterestRequest;
import com.talnoza.imkit.bean.protocol.SetMemberPowerResponse;
import com.talnoza.imkit.bean.protocol.SyncMsgStatusResponse;
import com.talnoza.imkit.bean.protocol.SystemNotifyResponse;
import com.talnoza.imkit.bean.protocol.TopAttentionUserResponse;
import com.talnoza.imkit.bean.protocol.UpdateFriendRelationResponse;
import com.talnoza.imkit.bean.protocol.UpdateFriendSetResponse;
import com.talnoza.imkit.bean.protocol.UpdateGroupResponse;
import com.talnoza.imkit.bean.protocol.UpdatePhotoRankResponse;
import com.talnoza.imkit.bean.protocol.UpdateUserResponse;
import com.talnoza.imkit.bean.protocol.UpdateUserSetsInGroupRequest;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.core.TaskPoolManager;
import com.talnoza.imkit.task.DataProtocol;
import com.talnoza.imkit.task.TaskFactory;
import com.talnoza.imkit.task.TaskListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is protocol dispatcher which is responsible for dispatch protocol
 */
public class ProtocolDispatcher implements ResultCallback{
    /**
     * Log tag used by the verbose dispatch trace.
     */
    public static final String TAG = ProtocolDispatcher.class.getSimpleName();

    /**
     * Entry point for one raw protocol string. Both "apiId" (an int) and "id" must be present at
     * the top level, or the JSONException is caught. In that case the payload and the error
     * message are reported under "protocol-parse" and nothing is dispatched. Gson failures thrown
     * later inside dispatchByApiId are runtime exceptions, so this catch does not handle them.
     */
    @Override
    public void onResult(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int apiId = jsonObject.getInt("apiId");
            String id = jsonObject.getString("id");
            dispatchByApiId(s,apiId,id);
        } catch (JSONException e) {
            e.printStackTrace();
            EventReporter.reportException("protocol-parse",s+ "," + e.getMessage());
        }
    }

    /**
     * Parses s into the protocol class chosen by apiId and delivers it to a task callback. An
     * apiId without a case leaves entity null, so that message is logged but reaches no callback.
     */
    private void dispatchByApiId(String s,int apiId, String id) {
        // Looks up a pending task by the message id; a match means this message answers a request
        // this client is still tracking.
        TaskListener task = TaskPoolManager.getInstance().getTask(id);
        Logger.verbose(TAG,"taskHandler apiId:" + apiId + "  id:" + id + " task is null?" + (task == null));

        IMBaseProtocol entity = null;
        // Only the 1050 branch uses this, because it needs a generic Type instead of a plain
        // class.
        Type type;
        switch (apiId){
            case 1087:
                entity = new Gson().fromJson(s,DataProtocol.class);
                break;
            case 1001:
                entity = new Gson().fromJson(s,ConnectResponse.class);
                break;
            case 1002:
                entity = new Gson().fromJson(s,AuthResponse.class);
                break;
            case 1003:
                // Message payloads are typed by their data.subType. A null result (the subtypes
                // parseMessageRequest skips) means no callback at all.
                entity = parseMessageRequest(s);
                break;
            case 1004:
                entity = new Gson().fromJson(s,GetContactsResponse.class);
                break;
            case 1005:
                entity = new Gson().fromJson(s,GetBlackListResponse.class);
                break;
            case 1006:
                entity = new Gson().fromJson(s,GetMemberResponse.class);
                break;
            case 1007:
                entity = new Gson().fromJson(s,GetMemberListResponse.class);
                break;
            case 1008:
                entity = new Gson().fromJson(s,GetAdminListResponse.class);
                break;
            case 1009:
                entity = new Gson().fromJson(s, GetUserResponse.class);
                break;
            case 1010:
                entity = new Gson().fromJson(s, UpdateUserResponse.class);
                break;
            case 1011:
                entity = new Gson().fromJson(s,UpdateFriendSetResponse.class);
                break;
            case 1012:
                entity = new Gson().fromJson(s, CreateGroupResponse.class);
                break;
            case 1013:
                entity = new Gson().fromJson(s, UpdateGroupResponse.class);
                break;
            case 1014:
                entity = new Gson().fromJson(s, GetMyGroupListResponse.class);
                break;
            case 1015:
                entity = new Gson().fromJson(s, AddFriendResponse.class);
                break;
            case 1016:
                entity = new Gson().fromJson(s, AddFriendAcceptedResponse.class);
                break;
            case 1017:
                entity = new Gson().fromJson(s, AddFriendAcceptedResponse.class);
                break;
            case 1018:
                entity = new Gson().fromJson(s,ReportFriendResponse.class);
                break;
            case 1019:
                entity = new Gson().fromJson(s,DeleteFriendResponse.class);
                break;
            case 1020:
                entity = new Gson().fromJson(s,UpdateFriendRelationResponse.class);
                break;
            case 1021:
                entity = new Gson().fromJson(s,GetFriendApplyResponse.class);
                break;
            case 1022:
                entity = new Gson().fromJson(s,AddPhotoResponse.class);
                break;
            case 1023:
                entity = new Gson().fromJson(s,RequestJoinGroupResponse.class);
                break;
            case 1024:
                entity = new Gson().fromJson(s,JoinGroupAcceptedResponse.class);
                break;
            case 1025:
                entity = new Gson().fromJson(s,InviteJoinGroupResponse.class);
                break;
            case 1026:
                entity = new Gson().fromJson(s,ExitGroupResponse.class);
                break;
            case 1027:
                entity = new Gson().fromJson(s,SetMemberPowerResponse.class);
                break;
            case 1028:
                entity = new Gson().fromJson(s,GetGroupInfoResponse.class);
                break;
            case 1029:
                entity = new Gson().fromJson(s,UpdateUserSetsInGroupRequest.class);
                break;
            case 1030:
                // Two-stage parse: Gson fills the envelope first, then the "data" text is re-read
                // by hand so that each offline item gets its own typed class.
                entity = new Gson().fromJson(s,GetOfflineMessageListResponse.class);
                try {
                    JSONObject object = new JSONObject(s);
                    // Non-message items are dispatched through onResult inside this call. Their
                    // callbacks therefore fire before this 1030 response reaches its own task.
                    // msgs is null when the batch has no apiId 1003 items.
                    List<IMBaseProtocol<?>> msgs = parseOfflineMessages(object.getString("data"));
                    ((GetOfflineMessageListResponse) entity).setMsgs(msgs);
                } catch (JSONException e) {
                    // If "data" is missing or unreadable, setMsgs is skipped and the entity keeps
                    // only what Gson filled in.
                    e.printStackTrace();
                }
                break;
            case 1031:
                entity = new Gson().fromJson(s,SyncMsgStatusResponse.class);
                break;
            case 1034:
                entity = new Gson().fromJson(s,CheckRegisterStatusResponse.class);
                break;
            case 1040:
                entity = new Gson().fromJson(s,DismissGroupResponse.class);
                break;
            case 1046:
                entity = new Gson().fromJson(s,GetAttentionListResponse.class);
                break;
            case 1047:
                entity = new Gson().fromJson(s,TopAttentionUserResponse.class);
                break;
            case 1048:
                entity = new Gson().fromJson(s,DeleteFriendApplyResponse.class);
                break;
            case 1049:
                entity = new Gson().fromJson(s,DeleteAttentionResponse.class);
                break;
            case 1050:
                // Fallback used when data.type is missing, unreadable or not 1–4. Gson then parses
                // the card with no concrete type argument.
                type = GetCardResponse.class;
                try {
                    JSONObject object = new JSONObject(s);
                    JSONObject dataObj = object.getJSONObject("data");
                    // Selects the card bean from data.type. For example, {"data":{"type":3}} takes
                    // the same FriendBean type as type 2, and type 4 takes UserInfoBean.
                    int cardType = dataObj.getInt("type");
                    switch (cardType){
                        case 1://群员名片
                            type = new TypeToken<GetCardResponse<GroupMemberBean>>(){}.getType();
                            break;
                        case 2://好友名片
                        case 3: //关注用户名片
                            type = new TypeToken<GetCardResponse<GetContactsResponse.FriendBean>>(){}.getType();
                            break;
                        case 4: //陌生人名片
                            type = new TypeToken<GetCardResponse<UserInfoBean>>(){}.getType();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only the raw payload is reported here, and parsing still continues with the
                    // fallback type.
                    EventReporter.reportException("protocol-parse",s);
                }
                // Runs even after a JSONException, so a card whose type could not be read is still
                // delivered.
                entity = new Gson().fromJson(s,type);
                break;
            case 1051:
                entity = new Gson().fromJson(s,DeletePhotoResponse.class);
                break;
            case 1052:
                entity = new Gson().fromJson(s,UpdatePhotoRankResponse.class);
                break;
            case 1053:
                entity = new Gson().fromJson(s,GetPhotoListResponse.class);
                break;
            case 1054:
                entity = new Gson().fromJson(s,GetUserMessageSettingRequest.class);
                break;
            case 1055:
                entity = new Gson().fromJson(s, GetUserPrivacySettingResponse.class);
                break;
            case 1056:
                entity = new Gson().fromJson(s, AddMyNotSeeDynamicUserResponse.class);
                break;
            case 1057:
                entity = new Gson().fromJson(s, AddCannotSeeMyDynamicUserResponse.class);
                break;
            case 1058:
                entity = new Gson().fromJson(s, DeleteMyNotSeeDynamicUserResponse.class);
                break;
            case 1059:
                entity = new Gson().fromJson(s, DeleteCannotSeeMyDynamicUserResponse.class);
                break;
            case 1060:
                entity = new Gson().fromJson(s, GetMyNotSeeDynamicListResponse.class);
                break;
            case 1061:
                entity = new Gson().fromJson(s, GetCannotSeeMyDynamicListResponse.class);
                break;
            case 1062:
                entity = new Gson().fromJson(s, SearchNewFriendResponse.class);
                break;
            case 1065:
                entity = new Gson().fromJson(s,AddAttentionResponse.class);
                break;
            case 1066:
                entity = new Gson().fromJson(s,SetEndChatForStrangerResponse.class);
                break;
            case 1068:
                entity = new Gson().fromJson(s,CheckPasswordResponse.class);
                break;
            case 1069:
                entity = new Gson().fromJson(s, GetFriendResponse.class);
                break;
            case 1071:
                entity = new Gson().fromJson(s, PublishDynamicResponse.class);
                break;
            case 1072:
                entity = new Gson().fromJson(s, PublishCommentResponse.class);
                break;
            case 1081:
                entity = new Gson().fromJson(s, QCTimeoutNotifyResponse.class);
                break;
            case 1082:
                entity = new Gson().fromJson(s, PCExitResponse.class);
                break;
            case 1083:
                entity = new Gson().fromJson(s, ExitedNotifyResponse.class);
                break;
            case 1086:
                entity = new Gson().fromJson(s, SetInterestRequest.class);
                break;
            case 1100:
                entity = new Gson().fromJson(s, SystemNotifyResponse.class);
                // Copies data.body as a plain string into bodyData, and this overwrites whatever
                // Gson put there. The cast assumes Gson produced a SystemNotifyResponse.Response
                // as the data object.
                try {
                    JSONObject object = new JSONObject(s);
                    JSONObject dataObj = object.getJSONObject("data");
                    ((SystemNotifyResponse.Response) entity.getData()).bodyData = dataObj.getString("body");
                } catch (JSONException e) {
                    // On failure bodyData keeps its Gson-parsed value, and the notification is
                    // still dispatched.
                    e.printStackTrace();
                }
                break;
        }

        // Routing table. With a pending task, the entity always goes to onSuccessResponse. Without
        // one, a task is built from apiId. A needSync entity then goes to onSuccessResponse, and a
        // non-response push goes to onResponse. For example, a push with isResponse false,
        // needSync false and an unknown id reaches the new task's onResponse.
        if(entity != null) {
            if(task == null){
                // The factory task is used only for this one delivery and is not stored. A null
                // from the factory for this apiId drops the entity.
                task = TaskFactory.getInstance().createTask(apiId);
                //needSync的必定走失败回调
                if(entity.isNeedSynacMsg()){
                    if(task != null){
                        task.onSuccessResponse(entity);
                    }
                }else if(task != null && !entity.isResponse()){
                    // A response (isResponse true) whose request is no longer pending gets no
                    // callback at all; only non-response pushes reach onResponse here.
                    task.onResponse(entity);
                }
            }else{
                //有task的，则一律走失败回调
                task.onSuccessResponse(entity);
            }
        }
    }

    /**
     * Splits the offline "items" array. Each apiId 1003 item is parsed into a MessageRequest and
     * collected in order. Every other item is dispatched immediately through onResult, so it
     * reaches tasks on its own and is not part of the returned list.
     */
    private List<IMBaseProtocol<?>> parseOfflineMessages(String data) {
        // Stays null until the first message item arrives, so callers get null rather than an
        // empty list when none are present.
        List<IMBaseProtocol<?>> msgs = null;
        try {
            JSONObject object = new JSONObject(data);
            JSONArray jsonArray = object.getJSONArray("items");

            if(jsonArray.length() > 0){
                for (int index = 0; index < jsonArray.length(); ++index) {
                    JSONObject dataObj = jsonArray.getJSONObject(index);
                    // Every item must be an object with an int apiId. A bad item throws and ends
                    // the whole loop through the outer catch.
                    int apiId = dataObj.getInt("apiId");
                    // The item's text form is what both parseMessageRequest and onResult take as
                    // input.
                    String itemData = jsonArray.getString(index);
                    if(apiId == 1003){
                        if(msgs == null) {
                            msgs = new ArrayList();
                        }
                        MessageRequest msg = parseMessageRequest(itemData);
                        // Items whose subType is skipped by parseMessageRequest return null and
                        // are left out of the list.
                        if(msg != null) {
                            msgs.add(msg);
                        }
                    }else{
                        // Full re-entry: the item looks up its own id in TaskPoolManager, and it
                        // may itself be a 1030 batch, which recurses again.
                        onResult(itemData);
                    }
                }
            }
        } catch (Exception e) {
            // This catches every exception, including Gson failures from nested onResult calls.
            // Items after the failing one are not processed, and the messages gathered so far are
            // still returned.
            e.printStackTrace();
        }
        return msgs;
    }

    /**
     * 根据消息类型 解析对应请求的消息体
     */
    @Nullable
    public static MessageRequest parseMessageRequest(String data){
        // Default used when data or data.subType is missing, or when the subType has no case
        // below. Gson then parses the body with no concrete type argument.
        Type type = MessageRequest.class;
        try {
            JSONObject object = new JSONObject(data);
            JSONObject dataObj = object.getJSONObject("data");
            String subType = dataObj.getString("subType");
            // Maps the subType string to its body class. For example, {"data":{"subType":"img"}}
            // is parsed as MessageRequest<ImgBody>.
            switch (subType){
                case "shareDyn":
                    type = new TypeToken<MessageRequest<MessageRequest.ShareDynamicBody>>() {}.getType();
                    break;
                case "txt":
                    type = new TypeToken<MessageRequest<MessageRequest.TxtBody>>() {}.getType();
                    break;
                case "bigtxt":
                    type = new TypeToken<MessageRequest<MessageRequest.BigTxtBody>>() {}.getType();
                    break;
                case "img":
                    type = new TypeToken<MessageRequest<MessageRequest.ImgBody>>() {}.getType();
                    break;
                case "face":
                    type = new TypeToken<MessageRequest<MessageRequest.FaceBody>>() {}.getType();
                    break;
                case "audio":
                    type = new TypeToken<MessageRequest<MessageRequest.AudioBody>>() {}.getType();
                    break;
                case "video":
                    type = new TypeToken<MessageRequest<MessageRequest.VideoBody>>() {}.getType();
                    break;
                case "smallVideo":
                    type = new TypeToken<MessageRequest<MessageRequest.SmallVideoBody>>() {}.getType();
                    break;
                case "file":
                    type = new TypeToken<MessageRequest<MessageRequest.FileBody>>() {}.getType();
                    break;
                case "call":
                    type = new TypeToken<MessageRequest<MessageRequest.CallBody>>() {}.getType();
                    break;
                case "retract":
                    type = new TypeToken<MessageRequest<MessageRequest.RetractBody>>() {}.getType();
                    break;
                case "redEnvelopesSendOut":
                    type = new TypeToken<MessageRequest<MessageRequest.RedEnvelopesSendOutBody>>() {}.getType();
                    break;
                case "redEnvelopesReceive":
                    type = new TypeToken<MessageRequest<MessageRequest.RedEnvelopesReceiveBody>>() {}.getType();
                    break;
                case "redEnvelopesReturn":
                    type = new TypeToken<MessageRequest<MessageRequest.RedEnvelopesReturnBody>>() {}.getType();
                    break;
                case "shareSpace":
                    type = new TypeToken<MessageRequest<MessageRequest.ShareSpaceBody>>() {}.getType();
                    break;
                case "addGroupNotice":
                    type = new TypeToken<MessageRequest<MessageRequest.AddGroupNoticeBody>>() {}.getType();
                    break;
                case "deleteGroupNotice":
                // Callers treat the resulting null as "no message": dispatchByApiId sends nothing,
                // and the offline list skips the item.
                case "onlinefile":
                    //这两种消息类型直接返回null
                    return null;
            }
        } catch (JSONException e) {
            // A parse failure here is only printed, and the method falls through to parse with the
            // default type.
            e.printStackTrace();
        }
        // Gson errors are not caught here and propagate to the caller.
        return new Gson().fromJson(data,type);
    }
}
