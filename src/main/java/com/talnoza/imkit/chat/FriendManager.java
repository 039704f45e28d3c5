/*
 * Turns friend and contact operations into protocol requests and hands each request to a matching
 * task. Every public method follows the same order: build a request through RequestFactory, create
 * the task with that request's id and the caller's callback, then call onRequest with the request.
 * Three operations (contacts, friend-apply list and single-friend lookup) wrap their task in a
 * ProtocolObserverTask together with a sender taken from the ImRequestFactory singleton; the rest
 * call onRequest on the task directly. The class keeps no mutable fields, and its methods return
 * nothing, so the caller learns the outcome through the callback it passed in.
 */
package com.talnoza.imkit.chat;

import com.talnoza.imkit.bean.protocol.AddCannotSeeMyDynamicUserRequest;
import com.talnoza.imkit.bean.protocol.AddCannotSeeMyDynamicUserResponse;
import com.talnoza.imkit.bean.protocol.AddFriendAcceptedRequest;
import com.talnoza.imkit.bean.protocol.AddFriendAcceptedResponse;
import com.talnoza.imkit.bean.protocol.AddFriendRequest;
import com.talnoza.imkit.bean.protocol.AddFriendResponse;
import com.talnoza.imkit.bean.protocol.AddMyNotSeeDynamicUserRequest;
import com.talnoza.imkit.bean.protocol.AddMyNotSeeDynamicUserResponse;
import com.talnoza.imkit.bean.protocol.DeleteCannotSeeMyDynamicUserRequest;
import com.talnoza.imkit.bean.protocol.DeleteCannotSeeMyDynamicUserResponse;
import com.talnoza.imkit.bean.protocol.DeleteFriendApplyRequest;
import com.talnoza.imkit.bean.protocol.DeleteFriendApplyResponse;
import com.talnoza.imkit.bean.protocol.DeleteFriendRequest;
import com.talnoza.imkit.bean.protocol.DeleteFriendResponse;
import com.talnoza.imkit.bean.protocol.DeleteMyNotSeeDynamicUserRequest;
import com.talnoza.imkit.bean.protocol.DeleteMyNotSeeDynamicUserResponse;
import com.talnoza.imkit.bean.protocol.GetAttentionListRequest;
import com.talnoza.imkit.bean.protocol.GetAttentionListResponse;
import com.talnoza.imkit.bean.protocol.GetBlackListRequest;
import com.talnoza.imkit.bean.protocol.GetContactsRequest;
import com.talnoza.imkit.bean.protocol.GetContactsResponse;
import com.talnoza.imkit.bean.protocol.GetFriendApplyListRequest;
import com.talnoza.imkit.bean.protocol.GetFriendApplyResponse;
import com.talnoza.imkit.bean.protocol.GetFriendRequest;
import com.talnoza.imkit.bean.protocol.GetFriendResponse;
import com.talnoza.imkit.bean.protocol.SearchNewFriendRequest;
import com.talnoza.imkit.bean.protocol.SearchNewFriendResponse;
import com.talnoza.imkit.bean.protocol.SetEndChatForStrangerRequest;
import com.talnoza.imkit.bean.protocol.SetEndChatForStrangerResponse;
import com.talnoza.imkit.bean.protocol.UpdateFriendRelationRequest;
import com.talnoza.imkit.bean.protocol.UpdateFriendRelationResponse;
import com.talnoza.imkit.bean.protocol.UpdateFriendSetRequest;
import com.talnoza.imkit.bean.protocol.UpdateFriendSetResponse;
import com.talnoza.imkit.task.AddCannotSeeMyDynamicUserTask;
import com.talnoza.imkit.task.AddFriendAcceptedTask;
import com.talnoza.imkit.task.AddFriendTask;
import com.talnoza.imkit.task.AddMyNotSeeDynamicUserTask;
import com.talnoza.imkit.task.DeleteCannotSeeMyDynamicUserTask;
import com.talnoza.imkit.task.DeleteFriendApplyTask;
import com.talnoza.imkit.task.DeleteFriendTask;
import com.talnoza.imkit.task.DeleteMyNotSeeDynamicUserTask;
import com.talnoza.imkit.task.GetAttentionListTask;
import com.talnoza.imkit.task.GetBlackListTask;
import com.talnoza.imkit.task.GetContactsTask;
import com.talnoza.imkit.task.GetFriendApplyListTask;
import com.talnoza.imkit.task.GetFriendTask;
import com.talnoza.imkit.task.ImRequestFactory;
import com.talnoza.imkit.task.ProtocolObserverTask;
import com.talnoza.imkit.task.SearchNewFriendTask;
import com.talnoza.imkit.task.SetEndChatForStrangerTask;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.task.UpdateFriendRelationTask;
import com.talnoza.imkit.task.UpdateFriendSetTask;

import java.util.List;

/**
 * 好友管理类
 */
public class FriendManager {

    /**
     * 获取联系人列表
     *
     * @param fromCache
     * @param accountId
     * @param timestamp
     * @param callback
     */
    public void getContacts(boolean fromCache, String accountId,String timestamp, TaskCallback<GetContactsRequest,
            GetContactsResponse> callback) {

        // The request must exist before the task, because the task is given request.getId();
        // timestamp goes into the request, while fromCache is passed only to the task.
        GetContactsRequest getContactsRequest = RequestFactory.createGetContactsRequest(accountId, timestamp);
        // Wrapping the task in a ProtocolObserverTask pairs it with the contacts sender, and the
        // outer observer task, not GetContactsTask, is the one that receives onRequest.
        ProtocolObserverTask observerTask = new ProtocolObserverTask(new GetContactsTask
                (fromCache, getContactsRequest.getId(), callback),
                ImRequestFactory.getInstance().getContactsSender());
        observerTask.onRequest(getContactsRequest);
    }

    /**
     * 获取黑名单
     * @param accountId 账号
     * @param pageIndex 分页信息--页数
     * @param pageSize  分页信息--每页的数据数量
     * @param callback
     */
    public void getBlackList(String accountId,int pageIndex,int pageSize,TaskCallback<GetContactsRequest, GetContactsResponse> callback) {
        // The callback keeps the contacts request and response types even though the request built
        // here is a GetBlackListRequest; pageIndex and pageSize are forwarded unchanged with no
        // range check.
        GetBlackListRequest getBlackListRequest = RequestFactory.createGetBlackListRequest(accountId, pageIndex, pageSize);
        // No ProtocolObserverTask or sender is used here; the task itself receives the request.
        GetBlackListTask task = new GetBlackListTask(getBlackListRequest.getId(), callback);
        task.onRequest(getBlackListRequest);
    }

    /**
     * 更新好友关系
     * @param accountId 当前用户ID
     * @param friendId  好友ID
     * @param token     好友令牌
     * @param timestamp 更新时间戳
     * @param relationType  好友关系
     * @param callback
     */
    public void updateFriendRelation(final String accountId, final String friendId, String token,
                                     String timestamp, int relationType, final TaskCallback<UpdateFriendRelationRequest,
            UpdateFriendRelationResponse> callback) {
        // Only accountId, friendId and relationType go into the request; token and timestamp are
        // handed to the task on the next line instead.
        UpdateFriendRelationRequest request = RequestFactory.createUpdateFriendRelationRequest(accountId,
                friendId, relationType);
        UpdateFriendRelationTask task = new UpdateFriendRelationTask(request.getId(), token, timestamp, callback);
        task.onRequest(request);
    }



    /**
     * 发送好友申请
     *
     * @param accountId
     * @param friendId
     * @param userName
     * @param photo
     * @param callback
     */
    public void addFriend(String accountId, String friendId, String userName, String photo,
                          String remark,
                          TaskCallback<AddFriendRequest, AddFriendResponse> callback) {
        // Here the name, photo and remark travel inside the request, unlike in updateFriendRelation.
        AddFriendRequest addFriendRequest = RequestFactory.createAddFriendRequest(accountId, friendId, userName,
                photo, remark);
        // The second constructor argument is a fixed 0, not taken from any parameter of this
        // method.
        AddFriendTask task = new AddFriendTask(addFriendRequest.getId(), 0, callback);
        task.onRequest(addFriendRequest);
    }

    private static final String TAG = "IMFriendManager";
    /**
     * 获取新的好友申请列表
     *
     * @param accountId
     * @param version
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void getFriendApplyList(String accountId,String version, int pageIndex,
                                   int pageSize,
                                   TaskCallback<GetFriendApplyListRequest, GetFriendApplyResponse> callback) {
        // Unlike the other factory calls in this class, the callback is also passed into the
        // request builder, in addition to being given to the task.
        GetFriendApplyListRequest request = RequestFactory.createGetFriendApplyListRequest(
                  accountId,version, pageIndex, pageSize, callback);
        // Paired with the friend-apply-list sender from ImRequestFactory; the observer task,
        // rather than GetFriendApplyListTask, receives onRequest.
        ProtocolObserverTask task = new ProtocolObserverTask(new GetFriendApplyListTask(request.getId(), callback), ImRequestFactory.getInstance().getFriendApplyListSender());
        task.onRequest(request);
    }

    /**
     * 处理好友申请
     *
     * @param accountId 当前用户ID
     * @param friendId  好友ID
     * @param relation  好友关系
     * @param remark
     * @param userName
     * @param photo
     * @param callback
     */
    public void acceptFriendRequest(final String accountId, final String friendId,
                                    int relation, String remark, String userName, String photo, final TaskCallback<AddFriendAcceptedRequest,
            AddFriendAcceptedResponse> callback) {
        // All six values, including remark, user name and photo, are placed in the request; the
        // task gets only the id and the callback.
        AddFriendAcceptedRequest request = RequestFactory.createAddFriendAcceptedRequest(accountId, friendId, relation,
                remark, userName, photo);
        AddFriendAcceptedTask task = new AddFriendAcceptedTask(request.getId(), callback);
        task.onRequest(request);
    }

    /**
     * 获取关注列表
     *
     * @param accountId
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void getAttentionList( String accountId,int pageIndex, int pageSize, TaskCallback<GetAttentionListRequest,
            GetAttentionListResponse> callback) {
        // Paging values pass through unchanged; nothing here checks that pageIndex or pageSize is
        // positive.
        GetAttentionListRequest request = RequestFactory.createGetAttentionListRequest(accountId,pageIndex, pageSize);
        GetAttentionListTask task = new GetAttentionListTask(request.getId(), callback);
        task.onRequest(request);

    }

    /**
     * 加入朋友圈黑名单，设置不允许查看自己的动态
     * @param currentUserId
     * @param cannotSeeDynamicUserId
     * @param callback
     */
    public void addCannotSeeMyDynamicUser(String currentUserId, String cannotSeeDynamicUserId,
                                          TaskCallback<AddCannotSeeMyDynamicUserRequest, AddCannotSeeMyDynamicUserResponse> callback) {
        // The two ids go to the factory in this order: the current user first, then the other
        // user; deleteCannotSeeMyDynamicUser uses the same argument order.
        AddCannotSeeMyDynamicUserRequest request = RequestFactory.createAddCannotSeeMyDynamicUserRequest(currentUserId, cannotSeeDynamicUserId);

        AddCannotSeeMyDynamicUserTask task = new AddCannotSeeMyDynamicUserTask(request.getId(), callback);
        task.onRequest(request);
    }

    /**
     *移出朋友圈黑名单
     * @param currentUserId
     * @param cannotSeeDynamicUserId
     * @param callback
     */
    public void deleteCannotSeeMyDynamicUser(String currentUserId, String cannotSeeDynamicUserId,
                                          TaskCallback<DeleteCannotSeeMyDynamicUserRequest, DeleteCannotSeeMyDynamicUserResponse> callback) {
        DeleteCannotSeeMyDynamicUserRequest request = RequestFactory.createDeleteCannotSeeMyDynamicUserRequest(currentUserId, cannotSeeDynamicUserId);

        DeleteCannotSeeMyDynamicUserTask task = new DeleteCannotSeeMyDynamicUserTask(request.getId(), callback);
        task.onRequest(request);
    }


    /**
     * 设置不查看该用户的动态
     * @param currentUserId
     * @param canSeeClamorUserId
     * @param callback
     */
    public void addMyNotSeeDynamicUser(String currentUserId, String canSeeClamorUserId,
                                          TaskCallback<AddMyNotSeeDynamicUserRequest, AddMyNotSeeDynamicUserResponse> callback) {
        // Mirrors addCannotSeeMyDynamicUser in argument order and flow; only the request and task
        // types differ.
        AddMyNotSeeDynamicUserRequest request = RequestFactory.createAddMyNotSeeDynamicUserRequest(currentUserId, canSeeClamorUserId);

        AddMyNotSeeDynamicUserTask task = new AddMyNotSeeDynamicUserTask(request.getId(), callback);
        task.onRequest(request);
    }

    /**
     * 取消不查看该用户的动态
     * @param currentUserId
     * @param canSeeClamorUserId
     * @param callback
     */
    public void deleteMyNotSeeDynamicUser(String currentUserId, String canSeeClamorUserId,
                                             TaskCallback<DeleteMyNotSeeDynamicUserRequest, DeleteMyNotSeeDynamicUserResponse> callback) {
        // Paired with addMyNotSeeDynamicUser: the same two ids, in the same order, go into a
        // delete request.
        DeleteMyNotSeeDynamicUserRequest request = RequestFactory.createDeleteMyNotSeeDynamicUserRequest(currentUserId, canSeeClamorUserId);

        DeleteMyNotSeeDynamicUserTask task = new DeleteMyNotSeeDynamicUserTask(request.getId(), callback);
        task.onRequest(request);
    }


    /**
     * 删除好友
     *
     * @param hasBlock 是否拉黑
     * @param relationType 删除好友的类型
     * @param friendUserId 好友工号
     */
    public void deleteFriend(final boolean hasBlock,int relationType,String currentUserId, final String friendUserId, final TaskCallback<DeleteFriendRequest,
            DeleteFriendResponse> callback) {

        // relationType is sent in the request, while hasBlock is given only to the task, so the
        // block choice is not among the values passed to the request factory.
        DeleteFriendRequest request = RequestFactory.createDeleteFriendRequest(currentUserId, friendUserId, relationType);
        DeleteFriendTask task = new DeleteFriendTask(request.getId(), hasBlock, callback);
        task.onRequest(request);

    }

    /**
     * 搜索用户
     *
     * @param accountId
     * @param tag
     * @param pageIndex
     * @param pageSize
     * @param searchValue
     * @param callback
     */
    public void searchNewFriend(String accountId, String tag, int pageIndex, int pageSize, String searchValue,
                                TaskCallback<SearchNewFriendRequest, SearchNewFriendResponse> callback) {
        // tag and searchValue are passed along with the paging values; an empty or null
        // searchValue is not checked before the request is built.
        SearchNewFriendRequest request = RequestFactory.createSearchNewFriendRequest(accountId, tag, pageIndex,
                pageSize, searchValue);
        SearchNewFriendTask task = new SearchNewFriendTask(request.getId(), callback);
        task.onRequest(request);
    }

    /**
     * 更新好友设置
     * @param accountId 当前用户Id
     * @param friendId  好友Id
     * @param selection 好友设置值
     * @param setProperty  好友设置属性
     * @param callback
     */
    public void updateFriendSet(String accountId, String friendId,@ChatConstants.Selection int selection,String setProperty,
                                TaskCallback<UpdateFriendSetRequest, UpdateFriendSetResponse> callback) {
        // One request carries a single property name together with one selection value for one
        // friend.
        UpdateFriendSetRequest request = RequestFactory.createUpdateFriendSetRequest(accountId, friendId,selection,setProperty);
        UpdateFriendSetTask task = new UpdateFriendSetTask(request.getId(), callback);
        task.onRequest(request);
    }

    /**
     * 获取好友信息
     *
     * @param accountId
     * @param friendId
     * @param isOrganization
     * @param callback
     */
    public void getFriend(String accountId, String friendId, boolean isOrganization,
                          TaskCallback<GetFriendRequest, GetFriendResponse> callback) {
        // The request carries only the two ids; isOrganization is given to the task below and is
        // not passed to the request factory.
        GetFriendRequest request = RequestFactory.createGetFriendRequest(accountId, friendId);
        GetFriendTask task = new GetFriendTask(request.getId(), isOrganization, callback);
        // Paired with the friend sender, so this lookup, like getContacts and getFriendApplyList,
        // goes through a ProtocolObserverTask.
        ProtocolObserverTask protocolObserverTask = new ProtocolObserverTask(task, ImRequestFactory.getInstance().getFriendSender());
        protocolObserverTask.onRequest(request);
    }

    /**
     * 删除好友申请列表信息
     * @param currentUserId
     * @param friendIds 好友申请列表拼接的ids
     * @param callback
     */
    public void deleteFriendApply(String currentUserId,List<String> friendIds,
                          TaskCallback<DeleteFriendApplyRequest, DeleteFriendApplyResponse> callback) {

        // The whole list is handed to the factory in one call; an empty list is not rejected here.
        DeleteFriendApplyRequest request = RequestFactory.createDeleteFriendApplyRequest(currentUserId, friendIds);
        DeleteFriendApplyTask task = new DeleteFriendApplyTask(request.getId(), callback);
        task.onRequest(request);

    }

    /**
     * 结束与陌生人的会话
     * @param userId
     * @param strangerId
     * @param callback
     */
    public void setEndChatForStranger(String userId,String strangerId,TaskCallback<SetEndChatForStrangerRequest,SetEndChatForStrangerResponse> callback){
        // Both ids go into the request in the order userId, then strangerId; the task gets only
        // the id and the callback.
        SetEndChatForStrangerRequest request = RequestFactory.createSetEndChatForStrangerRequest(userId,strangerId);
        SetEndChatForStrangerTask task = new SetEndChatForStrangerTask(request.getId(),callback);
        task.onRequest(request);
    }

}
