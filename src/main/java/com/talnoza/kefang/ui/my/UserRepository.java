/*
 * Gathers the wallet, pay password, profile, privacy, attention and friend operations a user
 * screen needs behind one object. Two styles coexist. Wallet, pay password, space background and
 * feedback calls build the WalletApi Retrofit service and return an Observable that the caller
 * must subscribe to. Profile, settings, attention and friend calls forward at once to the ImClient
 * user or friend manager and report back through a TaskCallback or ResponseCallback. The class
 * holds no state of its own: the cached current user lives in the user manager, friend rows are
 * read through FriendHelper, and address data is parsed from a bundled asset off the main thread.
 */
package com.talnoza.kefang.ui.my;

import android.content.Context;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.comm.http.RxTransformers;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.bean.protocol.AddAttentionRequest;
import com.talnoza.imkit.bean.protocol.AddAttentionResponse;
import com.talnoza.imkit.bean.protocol.AddFriendRequest;
import com.talnoza.imkit.bean.protocol.AddFriendResponse;
import com.talnoza.imkit.bean.protocol.CheckPasswordRequest;
import com.talnoza.imkit.bean.protocol.CheckPasswordResponse;
import com.talnoza.imkit.bean.protocol.DeleteAttentionRequest;
import com.talnoza.imkit.bean.protocol.DeleteAttentionResponse;
import com.talnoza.imkit.bean.protocol.DeleteCannotSeeMyDynamicUserRequest;
import com.talnoza.imkit.bean.protocol.DeleteCannotSeeMyDynamicUserResponse;
import com.talnoza.imkit.bean.protocol.DeleteMyNotSeeDynamicUserRequest;
import com.talnoza.imkit.bean.protocol.DeleteMyNotSeeDynamicUserResponse;
import com.talnoza.imkit.bean.protocol.GetCannotSeeMyDynamicListRequest;
import com.talnoza.imkit.bean.protocol.GetCannotSeeMyDynamicListResponse;
import com.talnoza.imkit.bean.protocol.GetCardRequest;
import com.talnoza.imkit.bean.protocol.GetCardResponse;
import com.talnoza.imkit.bean.protocol.GetMyNotSeeDynamicListRequest;
import com.talnoza.imkit.bean.protocol.GetMyNotSeeDynamicListResponse;
import com.talnoza.imkit.bean.protocol.GetUserMessageSettingRequest;
import com.talnoza.imkit.bean.protocol.GetUserPrivacySettingRequest;
import com.talnoza.imkit.bean.protocol.GetUserPrivacySettingResponse;
import com.talnoza.imkit.bean.protocol.GetUserRequest;
import com.talnoza.imkit.bean.protocol.GetUserResponse;
import com.talnoza.imkit.bean.protocol.UpdateUserRequest;
import com.talnoza.imkit.bean.protocol.UpdateUserResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.kefang.bean.AddressJsonBean;
import com.talnoza.kefang.bean.http.AddFeedBackRequest;
import com.talnoza.kefang.bean.http.password.CheckPayPasswordRequest;
import com.talnoza.kefang.bean.http.password.CheckPayPasswordResponse;
import com.talnoza.kefang.bean.http.password.HasPayPasswordRequest;
import com.talnoza.kefang.bean.http.password.ReSetPayPasswordRequest;
import com.talnoza.kefang.bean.http.password.SetPayPasswordRequest;
import com.talnoza.kefang.bean.http.space.GetSpaceBackgroundResponse;
import com.talnoza.kefang.bean.http.wallet.GetWalletRequest;
import com.talnoza.kefang.bean.http.wallet.GetWalletResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class UserRepository {

    interface WalletApi {
        @POST
        Observable<GetWalletResponse> postGetWallet(@Url String url, @Body GetWalletRequest token, @HeaderMap HashMap<String, String> headers);

        @POST
        Observable<ApiResult> postSetPayPassword(@Url String url, @Body SetPayPasswordRequest vo, @HeaderMap HashMap<String, String> headers);

        @POST
        Observable<ApiResult> postResetPayPassword(@Url String url, @Body ReSetPayPasswordRequest vo, @HeaderMap HashMap<String, String> headers);

        @POST
        Observable<CheckPayPasswordResponse> postCheckPayPassword(@Url String url, @Body CheckPayPasswordRequest vo, @HeaderMap HashMap<String, String> headers);

        @POST
        Observable<ApiResult> postHasPayPassword(@Url String url, @Body HasPayPasswordRequest vo, @HeaderMap HashMap<String, String> headers);

        /**
         * The only GET here: the user id travels as the userId query parameter instead of in a
         * request body.
         */
        @GET
        Observable<GetSpaceBackgroundResponse> querySpaceBackground(@Url String url, @Query("userId") String id, @HeaderMap HashMap<String, String> headers);

        @POST
        Observable<ApiResult> postFeedback(@Url String url, @Body AddFeedBackRequest req, @HeaderMap HashMap<String, String> headers);
    }


    /**
     * Builds the service from the shared RetrofitManager on each call and applies the
     * networkIoMain transformer with the given context; nothing is sent until the returned
     * Observable is subscribed. The four pay password methods below follow the same pattern with
     * their own endpoint and body type.
     */
    public Observable<GetWalletResponse> getWallet(Context context, GetWalletRequest vo, HashMap<String, String> headers) {
        return RetrofitManager.getInstance().createService(WalletApi.class)
                .postGetWallet(ApiUrls.getWalletUrl, vo, headers)
                .compose(RxTransformers.networkIoMain(context));
    }

    public Observable<ApiResult> setPayPassword(Context context, SetPayPasswordRequest vo, HashMap<String, String> headers) {
        return RetrofitManager.getInstance().createService(WalletApi.class)
                .postSetPayPassword(ApiUrls.setPayPwdUrl, vo, headers)
                .compose(RxTransformers.networkIoMain(context));
    }

    public Observable<ApiResult> resetPayPassword(Context context, ReSetPayPasswordRequest vo, HashMap<String, String> headers) {
        return RetrofitManager.getInstance().createService(WalletApi.class)
                .postResetPayPassword(ApiUrls.resetPayPwdUrl, vo, headers)
                .compose(RxTransformers.networkIoMain(context));
    }

    public Observable<CheckPayPasswordResponse> checkPayPassword(Context context, CheckPayPasswordRequest vo, HashMap<String, String> headers) {
        return RetrofitManager.getInstance().createService(WalletApi.class)
                .postCheckPayPassword(ApiUrls.checkPayPwdUrl, vo, headers)
                .compose(RxTransformers.networkIoMain(context));
    }

    /**
     * Posts to checkPayPwdExistUrl, not the checkPayPwdUrl used by checkPayPassword, so the two
     * endpoints must not be swapped when editing either method.
     */
    public Observable<ApiResult> hasPayPassword(Context context, HasPayPasswordRequest vo, HashMap<String, String> headers) {
        return RetrofitManager.getInstance().createService(WalletApi.class)
                .postHasPayPassword(ApiUrls.checkPayPwdExistUrl, vo, headers)
                .compose(RxTransformers.networkIoMain(context));
    }


    /**
     * Whenever the user manager has a current user cached, that object is returned whatever userId
     * is passed. Only when the cache is empty does it fall back to loadUserInfo, querying by
     * userId, and that result may itself be null.
     */
    public ImUserInfoTable getUserInfo(String userId) {
        ImUserInfoTable myuserInfo = ImClient.getInstance().getUserManager().getCurrentUser();
        if (myuserInfo != null) {
            return myuserInfo;
        }
        return loadUserInfo(userId);
    }

    public ImUserInfoTable loadUserInfo(String userId) {
        return ImClient.getInstance().getUserManager().queryUserInfo(userId);
    }

    /**
     * Forwards to the user manager with a fixed true flag; the outcome arrives later through the
     * callback rather than as a return value.
     */
    public void fetchUser(String userId, TaskCallback<GetUserRequest, GetUserResponse> callback) {
        ImClient.getInstance().getUserManager().fetchUser(userId, true, callback);
    }

    /**
     * The nickname, sex, photo and signature setters all go through updateUser and differ only in
     * the hard-coded field code they pass; updateUserField lets a caller supply any code directly.
     */
    public void updateUserNickname(String userId, String nickname, TaskCallback<UpdateUserRequest, UpdateUserResponse> callback) {
        ImClient.getInstance().getUserManager().updateUser(userId, 0, nickname, callback);
    }

    public void updateUserSex(String userId, String value, TaskCallback<UpdateUserRequest, UpdateUserResponse> callback) {
        ImClient.getInstance().getUserManager().updateUser(userId, 6, value, callback);
    }

    public void updateUserPhoto(String userId, String value, TaskCallback<UpdateUserRequest, UpdateUserResponse> callback) {
        ImClient.getInstance().getUserManager().updateUser(userId, 11, value, callback);
    }

    public void updateUserSignature(String userId, String value, TaskCallback<UpdateUserRequest, UpdateUserResponse> callback) {
        ImClient.getInstance().getUserManager().updateUser(userId, 7, value, callback);
    }


    public void updateUserField(String userId, int field, String value, TaskCallback<UpdateUserRequest, UpdateUserResponse> callback) {
        ImClient.getInstance().getUserManager().updateUser(userId, field, value, callback);
    }

    /**
     * The plain password is not passed on: only its digest from Md5Util is sent, as the value for
     * field code 4.
     */
    public void updateLoginPassword(String userId, String password, TaskCallback<UpdateUserRequest, UpdateUserResponse> callback) {
        String passwordMd5 = Md5Util.md5(password);
        ImClient.getInstance().getUserManager().updateUser(userId, 4, passwordMd5, callback);
    }

    /**
     * Sends both digests in one value, the old digest, then a comma, then the new digest, under
     * the same field code 4 as updateLoginPassword, so the receiver must split on the comma to
     * tell them apart.
     */
    public void updateLoginPasswordWithOld(String userId, String oldPassword, String newPassword, TaskCallback<UpdateUserRequest, UpdateUserResponse> callback) {
        String oldPasswordMd5 = Md5Util.md5(oldPassword);
        String newPasswordMd5 = Md5Util.md5(newPassword);
        ImClient.getInstance().getUserManager().updateUser(userId, 4, oldPasswordMd5 + "," + newPasswordMd5, callback);
    }

    /**
     * Sets the cached current user to null, so the next getUserInfo call falls through to the
     * lookup by id.
     */
    public void clearUserInfo(String userId) {
        ImClient.getInstance().getUserManager().setCurrentUserInfo(null);
    }

    /**
     * Like the other forwarding methods, it returns immediately; the verification result reaches
     * the caller only through the callback.
     */
    public void checkPassword(String userId, TaskCallback<CheckPasswordRequest, CheckPasswordResponse> callback) {
        ImClient.getInstance().getUserManager().verifyPassword(userId, callback);
    }

    public void getCard(String userId, String targetId, String barcode, int type, TaskCallback<GetCardRequest, GetCardResponse<?>> callback) {
        ImClient.getInstance().getUserManager().fetchCard(userId, targetId, barcode, type, callback);
    }

    public void getMessageSetting(String userId, TaskCallback<GetUserMessageSettingRequest, GetUserMessageSettingRequest> callback) {
        ImClient.getInstance().getUserManager().fetchMessageSettings(userId, callback);
    }

    /**
     * Encodes the boolean as the string "1" for true and "0" for false, because updateUser takes
     * every value as text. For example, flag false on any field sends "0".
     */
    public void updateUserFlag(String userId, int field, boolean flag, TaskCallback<UpdateUserRequest, UpdateUserResponse> callback) {
        ImClient.getInstance().getUserManager().updateUser(userId, field, flag ? "1" : "0", callback);
    }

    //隐私设置
    public void getPrivacySetting(String userId, TaskCallback<GetUserPrivacySettingRequest, GetUserPrivacySettingResponse> callback) {
        ImClient.getInstance().getUserManager().fetchPrivacySettings(userId, callback);
    }

    /**
     * Paging values are passed through unchanged, so their valid range and whether the first page
     * is numbered 0 or 1 are decided by the user manager, not here.
     */
    public void getMyNotSeeDynamicList(String userId, int pageIndex, int pageSize, TaskCallback<GetMyNotSeeDynamicListRequest, GetMyNotSeeDynamicListResponse> callback) {
        ImClient.getInstance().getUserManager().fetchNotSeeDynamicList(userId, pageIndex, pageSize, callback);
    }

    public void getCannotSeeMyDynamicList(String userId, int pageIndex, int pageSize, TaskCallback<GetCannotSeeMyDynamicListRequest, GetCannotSeeMyDynamicListResponse> callback) {
        ImClient.getInstance().getUserManager().fetchCannotSeeDynamicList(userId, pageIndex, pageSize, callback);
    }

    /**
     * Routed to the friend manager rather than the user manager, with an empty string supplied for
     * its fifth argument.
     */
    public void addFriend(String userId, String fromId, String knowSource, String remarks, ResponseCallback<AddFriendRequest, AddFriendResponse> callback) {
        ImClient.getInstance().getFriendManager().addFriend(userId, fromId, knowSource, remarks, "", callback);
    }

    public void addAttention(String userId, String destinationId, ResponseCallback<AddAttentionRequest, AddAttentionResponse> callback) {
        ImClient.getInstance().getUserManager().addAttention(userId, destinationId, callback);
    }

    /**
     * Takes the destination as an int, unlike addAttention, which takes a String, so callers
     * holding a string id must convert it first.
     */
    public void deleteAttention(String userId, int destinationId, ResponseCallback<DeleteAttentionRequest, DeleteAttentionResponse> callback) {
        ImClient.getInstance().getUserManager().deleteAttention(userId, destinationId, callback);
    }

    /**
     * The two dynamic visibility removals go to the friend manager, while the matching list
     * fetches above go to the user manager.
     */
    public void deleteCannotSeeMyDynamicUser(String userId, String destinationId, TaskCallback<DeleteCannotSeeMyDynamicUserRequest, DeleteCannotSeeMyDynamicUserResponse> callback) {
        ImClient.getInstance().getFriendManager().deleteCannotSeeMyDynamicUser(userId, destinationId, callback);
    }

    public void deleteMyNotSeeDynamicUser(String userId, String destinationId, TaskCallback<DeleteMyNotSeeDynamicUserRequest, DeleteMyNotSeeDynamicUserResponse> callback) {
        ImClient.getInstance().getFriendManager().deleteMyNotSeeDynamicUser(userId, destinationId, callback);
    }

    /**
     * Both friend lookups return directly from FriendHelper without a callback, so they answer
     * synchronously on the calling thread.
     */
    public boolean isFriend(String userId, String friendId) {
        return FriendHelper.hasFriend(userId, friendId);
    }

    public ImFriendsTable getFriend(String userId, String friendId) {
        return FriendHelper.getFriend(userId, friendId);
    }

    //空间
    public Observable<GetSpaceBackgroundResponse> getSpaceBackground(Context context, String userId, String token) {
        // Turns the token into a header map with RequestParams.buildParams, unlike the wallet
        // methods, which take a ready-made map from the caller.
        return RetrofitManager.getInstance().createService(WalletApi.class)
                .querySpaceBackground(ApiUrls.userSpaceImageUrl, userId, RequestParams.buildParams(token))
                .compose(RxTransformers.networkIoMain(context));
    }


    //解析 address.json
    public void loadAddressList(final Context context, DefaultObserver<AddressJsonBean> observer) {
        // Emits the asset name on an io scheduler so that reading and parsing stay off the main
        // thread, then switches to the main thread before the observer sees the result. Any
        // IOException or parse exception thrown in apply is delivered to the observer's onError
        // rather than thrown to the caller.
        Observable.just("address.json")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, AddressJsonBean>() {
                    @Override
                    public AddressJsonBean apply(@NonNull String s) throws Exception {
                        InputStream assetInputStream = context.getAssets().open("address.json");
                        String line;
                        String json = "";
                        InputStreamReader isr = new InputStreamReader(assetInputStream);
                        BufferedReader reader = new BufferedReader(isr);
                        // Lines are concatenated without separators, which is harmless for valid
                        // JSON because line breaks can only appear between tokens, where they
                        // count as whitespace.
                        while ((line = reader.readLine()) != null) {
                            json += line;
                        }
                        // Gson maps the whole document onto AddressJsonBean in one pass, so the
                        // bean's field layout must match the asset's structure.
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        return gson.fromJson(json, AddressJsonBean.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Posts the request body to addFeedbackUrl with headers built from the token, as in
     * getSpaceBackground; the returned Observable sends nothing until it is subscribed.
     */
    public Observable<ApiResult> addFeedback(Context context, final AddFeedBackRequest vo, String token) {
        return RetrofitManager.getInstance().createService(WalletApi.class)
                .postFeedback(ApiUrls.addFeedbackUrl, vo, RequestParams.buildParams(token))
                .compose(RxTransformers.networkIoMain(context));
    }

}
