/*
 * Declares Retrofit endpoints for user settings, attention, group, member, friend apply, contact,
 * friend and photo queries, each returned as an RxJava Observable of the reply type. Every method
 * is a POST whose address is passed at call time through @Url instead of being fixed in the
 * annotation. The request object travels as the body and is converted by the Retrofit instance's
 * converter. Headers are supplied per call as a map.
 */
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

public interface ProtocolApi {
    @retrofit2.http.POST
    Observable<GetUserMessageSettingRequest> getMineMessageSetting(@retrofit2.http.Url String url, @retrofit2.http.Body GetUserMessageSettingRequest body, @retrofit2.http.HeaderMap HashMap<String, String> headers);

    @retrofit2.http.POST
    Observable<GetUserPrivacySettingResponse> getUserPrivacySetting(@retrofit2.http.Url String url, @retrofit2.http.Body GetUserPrivacySettingRequest body, @retrofit2.http.HeaderMap HashMap<String, String> headers);

    @retrofit2.http.POST
    Observable<GetAttentionListResponse> getAttentionList(@retrofit2.http.Url String url, @retrofit2.http.Body GetAttentionListRequest body, @retrofit2.http.HeaderMap HashMap<String, String> headers);

    /**
     * Nothing is sent until the returned Observable is subscribed, and each new subscription sends
     * the request again.
     */
    @retrofit2.http.POST
    Observable<GetGroupInfoResponse> getGroupInfo(@retrofit2.http.Url String url, @retrofit2.http.Body GetGroupInfoRequest body, @retrofit2.http.HeaderMap HashMap<String, String> headers);

    @retrofit2.http.POST
    Observable<GetFriendApplyResponse> getFriendApplyList(@retrofit2.http.Url String url, @retrofit2.http.Body GetFriendApplyListRequest body, @retrofit2.http.HeaderMap HashMap<String, String> headers);


    /**
     * Each entry of the header map becomes one request header, so per-call values such as tokens
     * have to be put into the map by the caller.
     */
    @retrofit2.http.POST
    Observable<GetMemberListResponse> getMemberList(@retrofit2.http.Url String url, @retrofit2.http.Body GetMemberListRequest body, @retrofit2.http.HeaderMap HashMap<String, String> headers);

    @retrofit2.http.POST
    Observable<GetMyGroupListResponse> getMyGroupList(@retrofit2.http.Url String url, @retrofit2.http.Body GetMyGroupListRequest body, @retrofit2.http.HeaderMap HashMap<String, String> headers);
    @retrofit2.http.POST
    Observable<GetContactsResponse> getContactList(@retrofit2.http.Url String url, @retrofit2.http.Body GetContactsRequest body, @retrofit2.http.HeaderMap HashMap<String, String> headers);

    @retrofit2.http.POST
    Observable<GetFriendResponse> getFriendList(@retrofit2.http.Url String url, @retrofit2.http.Body GetFriendRequest body, @retrofit2.http.HeaderMap HashMap<String, String> headers);

    /**
     * Same shape as the other methods: only the request body type and the reply type differ.
     */
    @retrofit2.http.POST
    Observable<GetPhotoListResponse> getPhotoList(@retrofit2.http.Url String url, @retrofit2.http.Body GetPhotoListRequest body, @retrofit2.http.HeaderMap HashMap<String, String> headers);
}
