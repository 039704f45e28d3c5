/*
 * Supplies one factory instance whose ProtocolSender objects turn each list or settings request
 * into an RxJava Observable HTTP call. On each send, a sender gets a ProtocolApi service from
 * RetrofitManager. It then passes a fixed URL from ApiUrls, the request body, and parameters built
 * from the current client user name, and returns the call's Observable for the caller to subscribe
 * to. The user name is read on each send, not when the sender is built, so a kept sender follows a
 * change of logged-in user.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.imkit.bean.protocol.GetAttentionListRequest;
import com.talnoza.imkit.bean.protocol.GetAttentionListResponse;
import com.talnoza.imkit.bean.protocol.GetContactsRequest;
import com.talnoza.imkit.bean.protocol.GetContactsResponse;
import com.talnoza.imkit.bean.protocol.GetFriendApplyListRequest;
import com.talnoza.imkit.bean.protocol.GetFriendApplyResponse;
import com.talnoza.imkit.bean.protocol.GetFriendRequest;
import com.talnoza.imkit.bean.protocol.GetFriendResponse;
import com.talnoza.imkit.bean.protocol.GetGroupInfoRequest;
import com.talnoza.imkit.bean.protocol.GetGroupInfoResponse;
import com.talnoza.imkit.bean.protocol.GetMemberListRequest;
import com.talnoza.imkit.bean.protocol.GetMemberListResponse;
import com.talnoza.imkit.bean.protocol.GetMyGroupListRequest;
import com.talnoza.imkit.bean.protocol.GetMyGroupListResponse;
import com.talnoza.imkit.bean.protocol.GetPhotoListRequest;
import com.talnoza.imkit.bean.protocol.GetPhotoListResponse;
import com.talnoza.imkit.bean.protocol.GetUserMessageSettingRequest;
import com.talnoza.imkit.bean.protocol.GetUserPrivacySettingRequest;
import com.talnoza.imkit.bean.protocol.GetUserPrivacySettingResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;

import io.reactivex.Observable;

public class ImRequestFactory {
    /**
     * Private, so getInstance is the only way to obtain the factory.
     */
    private ImRequestFactory(){}

    /**
     * The holder class is loaded only on the first call, so the instance is created lazily. JVM
     * class initialization also makes it be created once, even when several threads call at the
     * same time.
     */
    public static ImRequestFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Keeping the instance in a nested class keeps its creation out of ImRequestFactory's own
     * static initialization.
     */
    private static class InstanceHolder{
        private static final ImRequestFactory INSTANCE=new ImRequestFactory();
    }

    /**
     * Sender for the privacy-setting request: it posts to ApiUrls.privacySettingUrl through
     * getUserPrivacySetting and emits GetUserPrivacySettingResponse. Every getter here builds a
     * new anonymous sender that holds no per-request state, so a caller may keep one and call send
     * repeatedly.
     */
    public ProtocolObserverTask.ProtocolSender<GetUserPrivacySettingRequest, GetUserPrivacySettingResponse> getPrivacySettingSender() {
        return new ProtocolObserverTask.ProtocolSender<GetUserPrivacySettingRequest, GetUserPrivacySettingResponse>() {
            @Override
            public Observable<GetUserPrivacySettingResponse> send(GetUserPrivacySettingRequest data) {
                // createService is called on every send rather than once per sender, so any reuse
                // of the service is up to RetrofitManager.
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .getUserPrivacySetting(ApiUrls.privacySettingUrl, data, RequestParams.buildParams(ImClient.getInstance().getUserName()));

            }
        };
    }

    /**
     * Sender for the message-setting request, aimed at ApiUrls.messageSettingUrl through
     * getMineMessageSetting. Both type parameters are GetUserMessageSettingRequest, so subscribers
     * receive that type as the reply.
     */
    public ProtocolObserverTask.ProtocolSender<GetUserMessageSettingRequest, GetUserMessageSettingRequest> getMessageSettingSender() {
        return new ProtocolObserverTask.ProtocolSender<GetUserMessageSettingRequest, GetUserMessageSettingRequest>() {
            @Override
            public Observable<GetUserMessageSettingRequest> send(GetUserMessageSettingRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .getMineMessageSetting(ApiUrls.messageSettingUrl, data,RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }

    /**
     * Sender for the photo list, aimed at ApiUrls.photoListUrl through getPhotoList and emitting
     * GetPhotoListResponse.
     */
    public ProtocolObserverTask.ProtocolSender<GetPhotoListRequest, GetPhotoListResponse> getPhotoListSender() {
        return new ProtocolObserverTask.ProtocolSender<GetPhotoListRequest, GetPhotoListResponse>() {
            @Override
            public Observable<GetPhotoListResponse> send(GetPhotoListRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .getPhotoList(ApiUrls.photoListUrl, data, RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }

    /**
     * Sender for the attention list, aimed at ApiUrls.attentionListUrl through getAttentionList.
     */
    public ProtocolObserverTask.ProtocolSender<GetAttentionListRequest, GetAttentionListResponse> getAttentionListSender() {
        return new ProtocolObserverTask.ProtocolSender<GetAttentionListRequest, GetAttentionListResponse>() {
            @Override
            public Observable<GetAttentionListResponse> send(GetAttentionListRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .getAttentionList(ApiUrls.attentionListUrl, data, RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }

    /**
     * Sender for the contact list, aimed at ApiUrls.contactsListUrl through getContactList and
     * emitting GetContactsResponse.
     */
    public ProtocolObserverTask.ProtocolSender<GetContactsRequest, GetContactsResponse> getContactsSender() {
        return new ProtocolObserverTask.ProtocolSender<GetContactsRequest, GetContactsResponse>() {
            @Override
            public Observable<GetContactsResponse> send(GetContactsRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .getContactList(ApiUrls.contactsListUrl, data, RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }

    /**
     * Sender for the friend-apply list, aimed at ApiUrls.friendApplyListUrl; its reply type is
     * GetFriendApplyResponse.
     */
    public ProtocolObserverTask.ProtocolSender<GetFriendApplyListRequest, GetFriendApplyResponse> getFriendApplyListSender() {
        return new ProtocolObserverTask.ProtocolSender<GetFriendApplyListRequest, GetFriendApplyResponse>() {
            @Override
            public Observable<GetFriendApplyResponse> send(GetFriendApplyListRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .getFriendApplyList(ApiUrls.friendApplyListUrl, data, RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }

    /**
     * Sender for the friend list, aimed at ApiUrls.friendUrl through getFriendList.
     */
    public ProtocolObserverTask.ProtocolSender<GetFriendRequest, GetFriendResponse> getFriendSender() {
        return new ProtocolObserverTask.ProtocolSender<GetFriendRequest, GetFriendResponse>() {
            @Override
            public Observable<GetFriendResponse> send(GetFriendRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .getFriendList(ApiUrls.friendUrl,data,RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }

    /**
     * Sender for a single group's info, aimed at ApiUrls.groupUrl through getGroupInfo.
     */
    public ProtocolObserverTask.ProtocolSender<GetGroupInfoRequest, GetGroupInfoResponse> getGroupInfoSender() {
        return new ProtocolObserverTask.ProtocolSender<GetGroupInfoRequest, GetGroupInfoResponse>() {
            @Override
            public Observable<GetGroupInfoResponse> send(GetGroupInfoRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .getGroupInfo(ApiUrls.groupUrl,data,RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }

    /**
     * Sender for a group's member list, aimed at ApiUrls.memberListUrl through getMemberList.
     */
    public ProtocolObserverTask.ProtocolSender<GetMemberListRequest, GetMemberListResponse> getMemberListSender() {
        return new ProtocolObserverTask.ProtocolSender<GetMemberListRequest, GetMemberListResponse>() {
            @Override
            public Observable<GetMemberListResponse> send(GetMemberListRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .getMemberList(ApiUrls.memberListUrl, data, RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }

    /**
     * Sender for the current user's group list, aimed at ApiUrls.myGroupListUrl through
     * getMyGroupList.
     */
    public ProtocolObserverTask.ProtocolSender<GetMyGroupListRequest, GetMyGroupListResponse> getMyGroupListSender() {
        return new ProtocolObserverTask.ProtocolSender<GetMyGroupListRequest, GetMyGroupListResponse>() {
            @Override
            public Observable<GetMyGroupListResponse> send(GetMyGroupListRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .getMyGroupList(ApiUrls.myGroupListUrl, data, RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }
}
