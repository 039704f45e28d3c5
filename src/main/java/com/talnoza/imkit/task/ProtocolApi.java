package com.talnoza.imkit.task;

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

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * Each call takes its url, request body and header map from the caller. It returns an RxJava
 * Observable of the typed response. The interface holds no endpoint or header state of its own.
 */
public interface ProtocolApi {
    @retrofit2.b.o
    Observable<GetUserMessageSettingRequest> getMineMessageSetting(@retrofit2.b.x String url, @retrofit2.b.a_2 GetUserMessageSettingRequest body, @retrofit2.b.j HashMap<String, String> headers);

    @retrofit2.b.o
    Observable<GetUserPrivacySettingResponse> getUserPrivacySetting(@retrofit2.b.x String url, @retrofit2.b.a_2 GetUserPrivacySettingRequest body, @retrofit2.b.j HashMap<String, String> headers);

    @retrofit2.b.o
    Observable<GetAttentionListResponse> getAttentionList(@retrofit2.b.x String url, @retrofit2.b.a_2 GetAttentionListRequest body, @retrofit2.b.j HashMap<String, String> headers);

    @retrofit2.b.o
    Observable<GetGroupInfoResponse> getGroupInfo(@retrofit2.b.x String url, @retrofit2.b.a_2 GetGroupInfoRequest body, @retrofit2.b.j HashMap<String, String> headers);

    @retrofit2.b.o
    Observable<GetFriendApplyResponse> getFriendApplyList(@retrofit2.b.x String url, @retrofit2.b.a_2 GetFriendApplyListRequest body, @retrofit2.b.j HashMap<String, String> headers);


    @retrofit2.b.o
    Observable<GetMemberListResponse> getMemberList(@retrofit2.b.x String url, @retrofit2.b.a_2 GetMemberListRequest body, @retrofit2.b.j HashMap<String, String> headers);

    @retrofit2.b.o
    Observable<GetMyGroupListResponse> getMyGroupList(@retrofit2.b.x String url, @retrofit2.b.a_2 GetMyGroupListRequest body, @retrofit2.b.j HashMap<String, String> headers);
    @retrofit2.b.o
    Observable<GetContactsResponse> getContactList(@retrofit2.b.x String url, @retrofit2.b.a_2 GetContactsRequest body, @retrofit2.b.j HashMap<String, String> headers);

    @retrofit2.b.o
    Observable<GetFriendResponse> getFriendList(@retrofit2.b.x String url, @retrofit2.b.a_2 GetFriendRequest body, @retrofit2.b.j HashMap<String, String> headers);

    @retrofit2.b.o
    Observable<GetPhotoListResponse> getPhotoList(@retrofit2.b.x String url, @retrofit2.b.a_2 GetPhotoListRequest body, @retrofit2.b.j HashMap<String, String> headers);
}
