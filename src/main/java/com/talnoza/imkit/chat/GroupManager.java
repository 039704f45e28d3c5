/*
 * Wraps group operations as thin calls that build a protocol request through RequestFactory and
 * start a matching task, keyed by the request's id and given the caller's TaskCallback. The
 * operations are create, invite, request and accept joins, read group info and members, change
 * settings and member power, exit and dismiss. getGroupInfo, getMyGroupList and getMemberList wrap
 * their tasks in ProtocolObserverTask with a sender from ImRequestFactory, while
 * getMemberListObservable returns the task's Observable instead of taking a callback.
 * uploadGroupAvatar composes a bitmap from avatar URLs on an IO thread and uploads it as JPEG
 * bytes. By default it then stores the returned file code through updateGroup. The class keeps no
 * mutable state.
 */
package com.talnoza.imkit.chat;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.talnoza.comm.bean.UploadFileBean;
import com.talnoza.comm.http.BaseSubscriber;
import com.talnoza.comm.http.HttpManager;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.CreateGroupRequest;
import com.talnoza.imkit.bean.protocol.CreateGroupResponse;
import com.talnoza.imkit.bean.protocol.DismissGroupRequest;
import com.talnoza.imkit.bean.protocol.DismissGroupResponse;
import com.talnoza.imkit.bean.protocol.ExitGroupRequest;
import com.talnoza.imkit.bean.protocol.ExitGroupResponse;
import com.talnoza.imkit.bean.protocol.GetGroupInfoRequest;
import com.talnoza.imkit.bean.protocol.GetGroupInfoResponse;
import com.talnoza.imkit.bean.protocol.GetMemberListRequest;
import com.talnoza.imkit.bean.protocol.GetMemberListResponse;
import com.talnoza.imkit.bean.protocol.GetMemberRequest;
import com.talnoza.imkit.bean.protocol.GetMemberResponse;
import com.talnoza.imkit.bean.protocol.GetMyGroupListRequest;
import com.talnoza.imkit.bean.protocol.GetMyGroupListResponse;
import com.talnoza.imkit.bean.protocol.InviteJoinGroupRequest;
import com.talnoza.imkit.bean.protocol.InviteJoinGroupResponse;
import com.talnoza.imkit.bean.protocol.JoinGroupAcceptedRequest;
import com.talnoza.imkit.bean.protocol.JoinGroupAcceptedResponse;
import com.talnoza.imkit.bean.protocol.RequestJoinGroupRequest;
import com.talnoza.imkit.bean.protocol.RequestJoinGroupResponse;
import com.talnoza.imkit.bean.protocol.SetMemberPowerRequest;
import com.talnoza.imkit.bean.protocol.SetMemberPowerResponse;
import com.talnoza.imkit.bean.protocol.UpdateGroupRequest;
import com.talnoza.imkit.bean.protocol.UpdateGroupResponse;
import com.talnoza.imkit.bean.protocol.UpdateUserSetsInGroupRequest;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.task.CreateGroupTask;
import com.talnoza.imkit.task.DismissGroupTask;
import com.talnoza.imkit.task.ExitGroupTask;
import com.talnoza.imkit.task.GetGroupTask;
import com.talnoza.imkit.task.GetMemberListTask;
import com.talnoza.imkit.task.GetMemberTask;
import com.talnoza.imkit.task.GetMyGroupListTask;
import com.talnoza.imkit.task.ImRequestFactory;
import com.talnoza.imkit.task.InviteJoinGroupTask;
import com.talnoza.imkit.task.JoinGroupAcceptedTask;
import com.talnoza.imkit.task.ProtocolObserverTask;
import com.talnoza.imkit.task.RequestJoinGroupTask;
import com.talnoza.imkit.task.SetMemberPowerTask;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.task.UpdateGroupTask;
import com.talnoza.imkit.task.UpdateUserSetsInGroupTask;
import com.talnoza.imkit.util.BitmapUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public class GroupManager {
    private static final String TAG = "IMGroupManager";

    /**
     * 创建群
     *
     * @param userId        当前用户ID
     * @param photo         群头像
     * @param userIds       好友ID
     * @param callback      回调函数
     */
    public void createGroup(String userId, String photo, List<String> userIds,
                            TaskCallback<CreateGroupRequest, CreateGroupResponse> callback) {
        // Every wrapper keeps this order: the request is built first so that its id can key the
        // task, and only then does onRequest start the task. The callback is handed only to the
        // task.
        CreateGroupRequest request = RequestFactory.createCreateGroupRequest(userId, photo, userIds);

        // A new task instance is made per call, and nothing is cached or reused between calls.
        new CreateGroupTask(request.getId(), callback).onRequest(request);
    }

    /**
     * 邀请加入群
     *
     * @param userId            当前用户ID
     * @param groupId           群ID
     * @param groupName         群名称
     * @param groupPhoto        群头像
     * @param groupIntroduction 群介绍
     * @param userIds           好友ID
     * @param inviteUserPhoto   邀请人头像
     * @param inviteUserName    邀请人名字
     * @param callback          回调函数
     */
    public void inviteJoinGroup(String userId, String groupId, String groupName, String groupPhoto, String groupIntroduction, List<String> userIds, String inviteUserPhoto, String inviteUserName,
                                TaskCallback<InviteJoinGroupRequest, InviteJoinGroupResponse> callback) {
        // All invite details, including the inviter's photo and name and the userIds list, go to
        // the factory as given.
        InviteJoinGroupRequest request = RequestFactory.createInviteJoinGroupRequest(userId, groupId, groupName, groupPhoto, groupIntroduction, userIds,
                inviteUserPhoto, inviteUserName);

        new InviteJoinGroupTask(request.getId(), callback).onRequest(request);
    }

    /**
     * 申请加入群
     *
     * @param userId        当前用户ID
     * @param groupId       群ID
     * @param remark        申请备注
     * @param userName      申请人用户名
     * @param photo         申请人头像
     * @param inviteUserId  邀请人ID
     * @param inviteId      邀请ID
     * @param callback      回调函数
     */
    public void requestJoinGroup(String userId, String groupId, String remark, String userName, String photo,
                                 String inviteUserId, String inviteId,
                                 TaskCallback<RequestJoinGroupRequest, RequestJoinGroupResponse> callback) {
        // inviteId is passed through as given. This method does not interpret it.
        RequestJoinGroupRequest request = RequestFactory.createRequestJoinGroupRequest(userId, groupId, remark,
                userName, photo, inviteUserId, inviteId);

        new RequestJoinGroupTask(request.getId(), callback).onRequest(request);
    }

    /**
     * 加入群
     *
     * @param userId    申请人ID
     * @param userName  申请人名称
     * @param photo     申请人头像
     * @param remark    审核备注
     * @param groupId   群ID
     * @param action    动作
     * @param callback  回调函数
     */
    public void joinGroupAccepted(String userId, String userName, String photo, String remark,
                                  String groupId, @ChatConstants.Mode int action,
                                  TaskCallback<JoinGroupAcceptedRequest, JoinGroupAcceptedResponse> callback) {
        // Unlike the other wrappers, the callback is passed both to the request factory and to the
        // task. action is an int tagged with ChatConstants.Mode.
        JoinGroupAcceptedRequest request = RequestFactory.createJoinGroupAcceptedRequest(userId, userName, photo, remark, groupId, action, callback);

        new JoinGroupAcceptedTask(request.getId(), callback).onRequest(request);
    }

    /**
     * 获取群详细信息
     *
     * @param userId        当前用户ID
     * @param groupId       群ID
     * @param getFromServer 是否从服务器获取
     * @param callback      回调函数
     */
    public void getGroupInfo(String userId, String groupId, boolean getFromServer,
                             TaskCallback<GetGroupInfoRequest, GetGroupInfoResponse> callback) {
        GetGroupInfoRequest request = RequestFactory.createGetGroupInfoRequest(userId, groupId);

        // getFromServer is handed to GetGroupTask. ProtocolObserverTask pairs that task with the
        // group-info sender from ImRequestFactory, and onRequest is called on the wrapper, not on
        // the inner task.
        new ProtocolObserverTask<>(
                new GetGroupTask(request.getId(), getFromServer, callback),
                ImRequestFactory.getInstance().getGroupInfoSender()).onRequest(request);
    }

    /**
     * 获取我的群列表
     *
     * @param userId   用户ID
     * @param callback 回调函数
     */
    public void getMyGroupList(String userId, TaskCallback<GetMyGroupListRequest, GetMyGroupListResponse> callback) {
        GetMyGroupListRequest request = RequestFactory.createGetMyGroupListRequest(userId);

        // Same wrapping as getGroupInfo, with the group-list sender and no getFromServer flag.
        new ProtocolObserverTask<>(
                new GetMyGroupListTask(request.getId(), callback),
                ImRequestFactory.getInstance().getMyGroupListSender()).onRequest(request);
    }


    /**
     * @param userId    当前用户ID
     * @param groupId   群ID
     * @param memberId  成员Id
     * @param callback  回调函数
     */
    public void getMember(String userId, String groupId,String memberId,
                          TaskCallback<GetMemberRequest, GetMemberResponse> callback){
        // Starts GetMemberTask directly, without the ProtocolObserverTask wrapper that
        // getMemberList uses.
        GetMemberRequest request = RequestFactory.createGetMemberRequest(userId,groupId,memberId);
        new GetMemberTask(request.getId(),callback).onRequest(request);
    }

    /**
     * 获取成员列表
     *
     * @param userId        当前用户ID
     * @param groupId       群ID
     * @param getFromServer 是否从服务器获取
     * @param callback      回调函数
     */
    public void getMemberList(String userId, String groupId, String keyword, boolean getFromServer,
                              TaskCallback<GetMemberListRequest, GetMemberListResponse> callback) {
        GetMemberListRequest request = RequestFactory.createGetMemberListRequest(userId, groupId, keyword);

        // keyword is part of the request. GetMemberListTask takes the callback before
        // getFromServer, the reverse of GetGroupTask's argument order.
        new ProtocolObserverTask<>(
                new GetMemberListTask(request.getId(), callback, getFromServer),
                ImRequestFactory.getInstance().getMemberListSender()).onRequest(request);
    }

    /**
     * 获取成员列表，并获得检测的Observable对象
     *
     * @param userId        当前用户ID
     * @param groupId       群ID
     * @param keyword       关键字
     * @param getFromServer 是否从服务器获取
     */
    public Observable<GetMemberListResponse> getMemberListObservable(String userId, String groupId, String keyword, boolean getFromServer) {
        GetMemberListRequest request = RequestFactory.createGetMemberListRequest(userId, groupId, keyword);

        // The callback is null because results come from toObservable(request) instead of a
        // TaskCallback.
        GetMemberListTask getMemberListTask = new GetMemberListTask(request.getId(), null, getFromServer);

        return getMemberListTask.toObservable(request);
    }

    /**
     * 修改群用户设置
     *
     * @param userId         当前用户Id
     * @param groupId        群ID
     * @param choice         选项
     * @param choiceSettings 选项设置
     * @param callback       回调函数
     */
    public void updateUserSetsInGroup(String userId, String groupId, @ChatConstants.Choice int choice,
                                      String choiceSettings, TaskCallback<UpdateUserSetsInGroupRequest, UpdateUserSetsInGroupRequest> callback) {
        UpdateUserSetsInGroupRequest request = RequestFactory.createUpdateUserSetsInGroupRequest(userId, groupId, choice, choiceSettings);

        new UpdateUserSetsInGroupTask(request.getId(), callback).onRequest(request);
    }

    /**
     * 修改群全局设置
     *
     * @param userId   当前用户ID
     * @param groupId  群ID
     * @param category 目录
     * @param value    值
     * @param callback 回调函数
     */
    public void updateGroup(String userId, String groupId, @ChatConstants.Category int category,
                            String value, TaskCallback<UpdateGroupRequest, UpdateGroupResponse> callback) {
        // uploadGroupAvatar's default upload handler calls this method with category 3, the
        // uploaded file code and a null callback.
        UpdateGroupRequest request = RequestFactory.createUpdateGroupRequest(userId, groupId, category, value);

        new UpdateGroupTask(request.getId(), callback).onRequest(request);
    }

    /**
     * 设置群成员为管理员
     *
     * @param userId        当前用户ID
     * @param groupId       群ID
     * @param role          角色
     * @param membersUserId 成员用户ID列表
     * @param callback      回调函数
     */
    public void setMemberPower(String userId, String groupId, @ChatConstants.AdminAction String role,
                               List<Integer> membersUserId, TaskCallback<SetMemberPowerRequest, SetMemberPowerResponse> callback) {
        // membersUserId holds Integer ids, while userId and groupId are Strings. role is a String
        // tagged with ChatConstants.AdminAction.
        SetMemberPowerRequest request = RequestFactory.createSetMemberPowerRequest(userId, groupId, role, membersUserId);

        new SetMemberPowerTask(request.getId(), callback).onRequest(request);
    }

    /**
     * 退出群
     *
     * @param userId                      当前用户Id
     * @param groupId                     群ID
     * @param adminId                     管理员ID
     * @param targetUserIdWhenAdminDelete 如果是管理员，则可删除对应的userId
     * @param callback                    回调函数
     */
    public void exitGroup(String userId, String groupId, String adminId,
                          List<Integer> targetUserIdWhenAdminDelete,
                          TaskCallback<ExitGroupRequest, ExitGroupResponse> callback) {
        // adminId and targetUserIdWhenAdminDelete are passed to the factory unchanged, alongside
        // the exiting user's and group's ids.
        ExitGroupRequest exitGroupRequest = RequestFactory.createExitGroupRequest(userId, groupId, adminId, targetUserIdWhenAdminDelete);

        new ExitGroupTask(exitGroupRequest.getId(), callback).onRequest(exitGroupRequest);
    }

    /**
     * 解散群
     *
     * @param userId   当前用户ID
     * @param groupId  群ID
     * @param callback 回调函数
     */
    public void dismissGroup(String userId, String groupId,
                             TaskCallback<DismissGroupRequest, DismissGroupResponse> callback) {
        DismissGroupRequest request = RequestFactory.createDismissGroupRequest(userId, groupId);

        new DismissGroupTask(request.getId(), callback).onRequest(request);
    }

    /**
     * 上传拼装的群头像
     *
     * @param userId
     * @param groupId
     * @param avatarUrls
     */
    public void uploadGroupAvatar(final String userId, final String groupId, final List<String> avatarUrls,
                                  final Context context, final BaseSubscriber<ResponseBody> callback) {
        // A null avatarUrls list does nothing at all: there is no upload, and the callback is
        // never called, not even onError or onComplete.
        if (avatarUrls != null) {
            // subscribeOn(Schedulers.io()) with no observeOn means the bitmap composition, the
            // JPEG compression and the upload call in onNext all run on an RxJava IO thread, not
            // on the caller's thread.
            Observable.just(avatarUrls)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<List<String>, Bitmap>() {
                        @Override
                        public Bitmap apply(List<String> avatarUrls) throws Exception {
                            // Composes the member avatars into one 200 by 200 bitmap. An exception
                            // here reaches onError instead of onNext.
                            return BitmapUtils.composeAvatar(context, avatarUrls, 200, 200);
                        }
                    })
                    .subscribe(new Observer() {
                        @Override
                        public void onNext(Object o) {
                            // The raw Observer receives Object, so this cast relies on map having
                            // produced a Bitmap.
                            uploadAvatar((Bitmap) o);
                        }

                        public void uploadAvatar(Bitmap bitmap) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();

                            //按 JPEG 质量 100 压缩，把压缩后的数据存放到baos中
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                            // The whole JPEG, compressed at quality 100, is held in memory as one
                            // byte array before the upload.
                            byte[] bytes = baos.toByteArray();

                            // A caller-supplied subscriber receives the raw response, and in that
                            // case this method does not update the group. Only the fallback
                            // subscriber below parses the result and calls updateGroup.
                            BaseSubscriber<ResponseBody> call = callback != null ? callback : new BaseSubscriber<ResponseBody>() {
                                @Override
                                public void onSuccess(ResponseBody data) {
                                    String dt = "";

                                    try {
                                        // ResponseBody.string() reads the whole body at once. The
                                        // text is logged and then parsed with Gson into
                                        // UploadFileBean.
                                        dt = data.string();
                                        Logger.verbose("群头像上传结果：" + dt);

                                        Gson gson = new Gson();

                                        UploadFileBean uploadFileBean = gson.fromJson(dt, UploadFileBean.class);

                                        // Nothing more happens when the upload reports failure or
                                        // returns no file list.
                                        if (uploadFileBean.isSuccess()) {
                                            List<UploadFileBean.FileNameCode> fileName = uploadFileBean.getFileName();

                                            if (fileName != null) {
                                                // Only the first returned file's code is used, since
                                                // one image was uploaded.
                                                String fileCode = fileName.get(0).getFileCode();

                                                updateGroup(userId, groupId, 3, fileCode, null);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any read, parse or index error is caught here and only
                                        // printed, so the fallback path reports nothing to anyone.
                                        e.printStackTrace();
                                    }
                                }
                            };

                            // Uploads the bytes to ApiUrls.fileUploadUrl with parameters built
                            // from the current user's name. The null argument and the chosen
                            // subscriber are passed through to HttpManager.
                            HttpManager.uploadBytes(context, ApiUrls.fileUploadUrl, bytes, RequestParams.buildParams(ImClient.getInstance().getUserName()), null, call);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors from composing the bitmap are forwarded only when a callback
                            // was given. Otherwise they are dropped.
                            if (callback != null) callback.onError(e);
                        }

                        @Override
                        public void onComplete() {
                            // The given callback's onComplete is called once the single-item
                            // stream ends after onNext. Without a callback it is ignored.
                            if (callback != null) callback.onComplete();
                        }
                    });
        }
    }
}
