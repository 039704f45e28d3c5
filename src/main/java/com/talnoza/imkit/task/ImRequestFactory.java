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

import io.reactivex.w;

/**
 * One factory for the HTTP protocol senders. Each sender posts its request body to a fixed ApiUrls
 * entry, with common params built from the current user name.
 */
public class ImRequestFactory {
    /**
     * Private constructor, so the only instance is the one returned by getInstance.
     */
    private ImRequestFactory(){}

    /**
     * The holder class is loaded on the first getInstance call. Class initialization then builds
     * INSTANCE exactly once, even with concurrent callers.
     */
    public static ImRequestFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder{
        private static final ImRequestFactory INSTANCE=new ImRequestFactory();
    }

    /**
     * Every call returns a new anonymous sender. The user name is read inside send, not when the
     * sender is made, so a sender kept across a login change uses the newer name.
     */
    public HttpRequestTask.ProtocolSender<GetUserPrivacySettingRequest, GetUserPrivacySettingResponse> getPrivacySettingSender() {
        return new HttpRequestTask.ProtocolSender<GetUserPrivacySettingRequest, GetUserPrivacySettingResponse>() {
            @Override
            public w<GetUserPrivacySettingResponse> send(GetUserPrivacySettingRequest data) {
                // A service is obtained from RetrofitManager on every send, and the params are
                // rebuilt each time from ImClient's current user name.
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .post(ApiUrls.privacySettingUrl, data, RequestParams.buildParams(ImClient.getInstance().getUserName()));

            }
        };
    }

    public HttpRequestTask.ProtocolSender<GetUserMessageSettingRequest, GetUserMessageSettingRequest> getMessageSettingSender() {
        return new HttpRequestTask.ProtocolSender<GetUserMessageSettingRequest, GetUserMessageSettingRequest>() {
            @Override
            public w<GetUserMessageSettingRequest> send(GetUserMessageSettingRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .post(ApiUrls.messageSettingUrl, data,RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }

    /**
     * Same pattern as the privacy sender, posting to photoListUrl.
     */
    public HttpRequestTask.ProtocolSender<GetPhotoListRequest, GetPhotoListResponse> getPhotoListSender() {
        return new HttpRequestTask.ProtocolSender<GetPhotoListRequest, GetPhotoListResponse>() {
            @Override
            public w<GetPhotoListResponse> send(GetPhotoListRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .post(ApiUrls.photoListUrl, data, RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }

    /**
     * Same pattern, posting to attentionListUrl.
     */
    public HttpRequestTask.ProtocolSender<GetAttentionListRequest, GetAttentionListResponse> getAttentionListSender() {
        return new HttpRequestTask.ProtocolSender<GetAttentionListRequest, GetAttentionListResponse>() {
            @Override
            public w<GetAttentionListResponse> send(GetAttentionListRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .post(ApiUrls.attentionListUrl, data, RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }

    /**
     * Same pattern, posting to contactsListUrl.
     */
    public HttpRequestTask.ProtocolSender<GetContactsRequest, GetContactsResponse> getContactsSender() {
        return new HttpRequestTask.ProtocolSender<GetContactsRequest, GetContactsResponse>() {
            @Override
            public w<GetContactsResponse> send(GetContactsRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .post(ApiUrls.contactsListUrl, data, RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }

    /**
     * Same pattern, posting to friendApplyListUrl. The reply type is GetFriendApplyResponse.
     */
    public HttpRequestTask.ProtocolSender<GetFriendApplyListRequest, GetFriendApplyResponse> getFriendApplyListSender() {
        return new HttpRequestTask.ProtocolSender<GetFriendApplyListRequest, GetFriendApplyResponse>() {
            @Override
            public w<GetFriendApplyResponse> send(GetFriendApplyListRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .post(ApiUrls.friendApplyListUrl, data, RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }

    /**
     * Same pattern, posting to friendUrl.
     */
    public HttpRequestTask.ProtocolSender<GetFriendRequest, GetFriendResponse> getFriendSender() {
        return new HttpRequestTask.ProtocolSender<GetFriendRequest, GetFriendResponse>() {
            @Override
            public w<GetFriendResponse> send(GetFriendRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .post(ApiUrls.friendUrl,data,RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }

    /**
     * Same pattern, posting to groupUrl. The reply is parsed as GetGroupInfoResponse.
     */
    public HttpRequestTask.ProtocolSender<GetGroupInfoRequest, GetGroupInfoResponse> getGroupInfoSender() {
        return new HttpRequestTask.ProtocolSender<GetGroupInfoRequest, GetGroupInfoResponse>() {
            @Override
            public w<GetGroupInfoResponse> send(GetGroupInfoRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .post(ApiUrls.groupUrl,data,RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }

    /**
     * Same pattern, posting to memberListUrl.
     */
    public HttpRequestTask.ProtocolSender<GetMemberListRequest, GetMemberListResponse> getMemberListSender() {
        return new HttpRequestTask.ProtocolSender<GetMemberListRequest, GetMemberListResponse>() {
            @Override
            public w<GetMemberListResponse> send(GetMemberListRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .post(ApiUrls.memberListUrl, data, RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }

    /**
     * Same pattern, posting to myGroupListUrl.
     */
    public HttpRequestTask.ProtocolSender<GetMyGroupListRequest, GetMyGroupListResponse> getMyGroupListSender() {
        return new HttpRequestTask.ProtocolSender<GetMyGroupListRequest, GetMyGroupListResponse>() {
            @Override
            public w<GetMyGroupListResponse> send(GetMyGroupListRequest data) {
                return RetrofitManager.getInstance()
                    .createService(ProtocolApi.class)
                    .post(ApiUrls.myGroupListUrl, data, RequestParams.buildParams(ImClient.getInstance().getUserName()));
            }
        };
    }
}
