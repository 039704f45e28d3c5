/*
 * Tracks the logged-in IM user and sends the user-related server requests. The account id and
 * token live in static fields shared by every instance and are mirrored into ImPreferences; the
 * static getters read those preferences when the fields are empty. login stores them, starts
 * ImSocketServiceImpl if needed and hands them to LoginEngine, while logout clears this state on a
 * pool thread. Each request method builds a request through RequestFactory and sends it with a
 * task keyed by the request id. Notification flags are nullable overrides of stored preferences.
 */
package com.talnoza.imkit.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.bean.protocol.AddAttentionRequest;
import com.talnoza.imkit.bean.protocol.AddAttentionResponse;
import com.talnoza.imkit.bean.protocol.AddPhotoRequest;
import com.talnoza.imkit.bean.protocol.AddPhotoResponse;
import com.talnoza.imkit.bean.protocol.CheckPasswordRequest;
import com.talnoza.imkit.bean.protocol.CheckPasswordResponse;
import com.talnoza.imkit.bean.protocol.CheckRegisterStatusRequest;
import com.talnoza.imkit.bean.protocol.CheckRegisterStatusResponse;
import com.talnoza.imkit.bean.protocol.DeleteAttentionRequest;
import com.talnoza.imkit.bean.protocol.DeleteAttentionResponse;
import com.talnoza.imkit.bean.protocol.DeletePhotoRequest;
import com.talnoza.imkit.bean.protocol.DeletePhotoResponse;
import com.talnoza.imkit.bean.protocol.GetCannotSeeMyDynamicListRequest;
import com.talnoza.imkit.bean.protocol.GetCannotSeeMyDynamicListResponse;
import com.talnoza.imkit.bean.protocol.GetCardRequest;
import com.talnoza.imkit.bean.protocol.GetCardResponse;
import com.talnoza.imkit.bean.protocol.GetMyNotSeeDynamicListRequest;
import com.talnoza.imkit.bean.protocol.GetMyNotSeeDynamicListResponse;
import com.talnoza.imkit.bean.protocol.GetOfflineMessageListRequest;
import com.talnoza.imkit.bean.protocol.GetOfflineMessageListResponse;
import com.talnoza.imkit.bean.protocol.GetPhotoListRequest;
import com.talnoza.imkit.bean.protocol.GetPhotoListResponse;
import com.talnoza.imkit.bean.protocol.GetUserMessageSettingRequest;
import com.talnoza.imkit.bean.protocol.GetUserPrivacySettingRequest;
import com.talnoza.imkit.bean.protocol.GetUserPrivacySettingResponse;
import com.talnoza.imkit.bean.protocol.GetUserRequest;
import com.talnoza.imkit.bean.protocol.GetUserResponse;
import com.talnoza.imkit.bean.protocol.SetInterestRequest;
import com.talnoza.imkit.bean.protocol.TopAttentionUserRequest;
import com.talnoza.imkit.bean.protocol.TopAttentionUserResponse;
import com.talnoza.imkit.bean.protocol.UpdatePhotoRankRequest;
import com.talnoza.imkit.bean.protocol.UpdatePhotoRankResponse;
import com.talnoza.imkit.bean.protocol.UpdateUserRequest;
import com.talnoza.imkit.bean.protocol.UpdateUserResponse;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.db.cache.UserInfoOperator;
import com.talnoza.imkit.db.ChatDatabaseOperator;
import com.talnoza.imkit.engine.LoginEngine;
import com.talnoza.imkit.core.ThreadPoolManager;
import com.talnoza.imkit.socket.TcpSocketClient;
import com.talnoza.imkit.task.AddAttentionTask;
import com.talnoza.imkit.task.AddPhotoTask;
import com.talnoza.imkit.task.CheckPasswordTask;
import com.talnoza.imkit.task.CheckRegisterStatusTask;
import com.talnoza.imkit.task.DeleteAttentionTask;
import com.talnoza.imkit.task.DeletePhotoTask;
import com.talnoza.imkit.task.GetCannotSeeMyDynamicListTask;
import com.talnoza.imkit.task.GetCardTask;
import com.talnoza.imkit.task.GetMyNotSeeDynamicListTask;
import com.talnoza.imkit.task.GetOfflineMessageListTask;
import com.talnoza.imkit.task.GetPhotoListTask;
import com.talnoza.imkit.task.GetUserMessageSettingTask;
import com.talnoza.imkit.task.GetUserPrivacySettingTask;
import com.talnoza.imkit.task.GetUserTask;
import com.talnoza.imkit.task.ImRequestFactory;
import com.talnoza.imkit.task.ProtocolObserverTask;
import com.talnoza.imkit.task.SetInterestTask;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.task.TopAttentionUserTask;
import com.talnoza.imkit.task.UpdatePhotoRankTask;
import com.talnoza.imkit.task.UpdateUserTask;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.imkit.util.ImPreferences;
import com.talnoza.imkit.util.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

public class IMUserManager {

    private static final String TAG = IMUserManager.class.getSimpleName();

    public enum LoginStatue{
        ING , //正在登陆中
        FINISH , //登陆完成
        EXCEPTION ,  //连接失败
        CONNECT   //正在连接
    };

    /**
     * Static, so every IMUserManager instance sees the same account. getCurrentUserId and getToken
     * treat an empty value as unset and read ImPreferences instead.
     */
    private static String currentUserId ; //登录 im account
    private static String token ;

    /**
     * Starts null, so isLoginFinished, isConnecting and isLoggingIn all answer false until
     * setLoginStatus is called.
     */
    private LoginStatue loginStatus ;
    /**
     * Set back to true by every login call.
     */
    private boolean firstLaunch = true ;
    private boolean autoRefresh = true ;

    //当前用户资料
    private ImUserInfoTable currentUserInfo ;
    private Context context ; //上下文


    /**
     * These Boolean fields have three states. Null means no in-memory override, and the matching
     * getter then returns the stored preference instead.
     */
    private Boolean msgNotifyStatus ;//im消息通知
    private Boolean msgNotifySwitch ; //im消息通知开关
    private Boolean soundEnabled ; //声音通知
    private Boolean vibrateEnabled ; //震动通知
    private Boolean ledEnabled ; //圈亮通知
    private Boolean popupEnabled ; //弹出通知
    private Boolean previewEnabled ; //预览通知

    /**
     * 是否显示动态更新的通知
     */
    private Boolean newDynamicNotify;

    /**
     * Only stored and read here; nothing in this class changes it on its own.
     */
    private int loginRetries;  //im登陆 重试的次数

    /**
     * Written through setMediaUser.
     */
    private int userType;  //用户类型, 登录返回的 isMediaUser

    public IMUserManager(Context context) {
        this.context = context;
    }

    // 登录
    void login(String currentUserId ,String token, ChatCallback callback) {
        // Id and token go into the static fields and are also committed to preferences. This lets
        // the static getters recover them after the fields are emptied.
        IMUserManager.currentUserId = currentUserId;
        IMUserManager.token = token;
        firstLaunch = true;

        ImPreferences.getInstance().putStringCommit("token"  , token);
        ImPreferences.getInstance().putStringCommit("userId"  , currentUserId);


        // The socket service is started only when it is not already running. A second login while
        // it runs just logs a warning and goes on to bind the engine.
        Intent intent = new Intent(context,ImSocketServiceImpl.class);
        if(!IMTools.isServiceRunning(context,ImSocketServiceImpl.class.getName())){
            context.startService(intent);
        }else{
            Logger.warn(TAG, " 服务已经启动");
        }


        Logger.verbose(TAG, "[onHandlerSuccess:] 登录im");
        // setConnecting(false) runs before bindChatListener, and the second argument to
        // bindChatListener is always an empty string here.
        LoginEngine engine = LoginEngine.getInstance();
        engine.setConnecting(false);
        engine.bindChatListener(IMUserManager.currentUserId ,"", token ,callback);
    }

    // 注销
    void logout(){
        // The cleanup runs on the default pool, so logout returns before any state is cleared.
        // Callers cannot assume the user is gone once it returns.
        ThreadPoolManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                // Empty strings here make getCurrentUserId and getToken fall back to
                // ImPreferences. Those preferences still hold the old account until clearUser runs
                // a few steps later.
                IMUserManager.currentUserId = "";
                IMUserManager.token = "";
                currentUserInfo = null;
                // Order: the socket is closed and LoginEngine logged out first. Then
                // notifications, the database instance and the stored user are cleared, and the
                // in-memory notification overrides are dropped last.
                TcpSocketClient.getInstance().close();
                LoginEngine.getInstance().logout();
                NotificationHelper.cancelAllNotify(null);
                ChatDatabaseOperator.getInstance().clearInstance();
                ImPreferences.getInstance().clearUser();
                resetSettings();
            }
        });
    }

    public int getUserType() {
        return userType;
    }

    public void setMediaUser(int userType) {
        this.userType = userType;
    }

    public int getLoginRetries() {
        return loginRetries;
    }

    public void setLoginRetries(int loginRetries) {
        this.loginRetries = loginRetries;
    }

    public void reconnectIfNeeded() {
        LoginEngine.getInstance().reconnectIfNeeded();
    }

    public ImUserInfoTable getCurrentUser() {
        // A cache miss queries the database through queryUserInfo on every call. The result is not
        // stored back, so currentUserInfo stays null until setCurrentUserInfo is called.
        if(currentUserInfo == null){
            return queryUserInfo(getCurrentUserId());
        }else{
            return currentUserInfo;
        }

    }

    public void setCurrentUserInfo(ImUserInfoTable currentUserInfo) {
        this.currentUserInfo = currentUserInfo;
    }


    public ImUserInfoTable queryUserInfo(String userId){
        // The lookup probe carries only the user id.
        ImUserInfoTable probe = new ImUserInfoTable();
        probe.setUserId(userId);
        return UserInfoOperator.getInstance().findByUserId(probe);
    }

    public void requestUserInfo(String to ,TaskCallback<GetUserRequest, GetUserResponse> callback) {
        // Same as fetchUser with rx false.
        fetchUser(to,false,callback);
    }

    public void fetchUser(String to ,boolean rx, TaskCallback<GetUserRequest, GetUserResponse> callback) {
        // Uses the target id as the request's sender as well, so from and to are equal.
        fetchUserWithSource(to,to,rx,callback);
    }

    public void fetchUserWithSource(String from,String to ,boolean rx, TaskCallback<GetUserRequest, GetUserResponse> callback) {
        GetUserRequest request = RequestFactory.createGetUserRequest(from,to);
        // The task is keyed by the request's own id so the response can be matched to this
        // callback.
        new GetUserTask(request.getId(), callback)
                .setUseRx(rx).onRequest(request);
    }

    public void updateUser(String userId,int key,String value,
                           TaskCallback<UpdateUserRequest, UpdateUserResponse> callback) {
        // The user id fills both of the factory's first two parameters.
        UpdateUserRequest request = RequestFactory.createUpdateUserRequest(userId,userId,key,value);
        new UpdateUserTask(request.getId(), callback).onRequest(request);
    }

    public void verifyPassword(String userId,
                           TaskCallback<CheckPasswordRequest, CheckPasswordResponse> callback) {
        CheckPasswordRequest request = RequestFactory.createCheckPasswordRequest(userId);
        new CheckPasswordTask(request.getId(), callback).onRequest(request);
    }

    public void fetchCard(String userId,String groupId,String strangerId,int clickPlace,
                          TaskCallback<GetCardRequest, GetCardResponse<?>> callback) {
        GetCardRequest request = RequestFactory.createGetCardRequest(userId,groupId,strangerId,clickPlace);
        new GetCardTask(request.getId(), callback).onRequest(request);
    }

    public void fetchPhotoList(String from,String userId,int max,
                               TaskCallback<GetPhotoListRequest, GetPhotoListResponse> callback) {
        GetPhotoListRequest request = RequestFactory.createGetPhotoListRequest(from,userId,max);
        // The photo list, add and rank-update tasks set the Rx flag to true; deletePhotos sends
        // without it.
        new GetPhotoListTask(request.getId(), callback).setUseRx(true).onRequest(request);
    }

    public void addPhotos(String from, List<AddPhotoRequest.Album> list,
                               TaskCallback<AddPhotoRequest, AddPhotoResponse> callback) {
        AddPhotoRequest request = RequestFactory.createAddPhotoRequest(from,list);
        new AddPhotoTask(request.getId(), callback).setUseRx(true).onRequest(request);
    }
    public void updatePhotoRank(String from, List<AddPhotoRequest.Album> list,
                          TaskCallback<UpdatePhotoRankRequest, UpdatePhotoRankResponse> callback) {
        UpdatePhotoRankRequest request = RequestFactory.createUpdatePhotoRankRequest(from,list);
        new UpdatePhotoRankTask(request.getId(), callback).setUseRx(true).onRequest(request);
    }
    public void deletePhotos(String from, List<Integer> list,
                               TaskCallback<DeletePhotoRequest, DeletePhotoResponse> callback) {
        DeletePhotoRequest request = RequestFactory.createDeletePhotoRequest(from,list);
        Logger.verbose(TAG,"DeletePhotoRequest id:"+request.getId());
        new DeletePhotoTask(request.getId(), callback).onRequest(request);
    }
    public void fetchMessageSettings(String from,
                       TaskCallback<GetUserMessageSettingRequest, GetUserMessageSettingRequest> callback) {
        GetUserMessageSettingRequest request = RequestFactory.createGetUserMessageSettingRequest(from);
        // The settings fetches wrap their task in a ProtocolObserverTask along with a dedicated
        // sender from ImRequestFactory, and the wrapper receives onRequest.
        ProtocolObserverTask task = new ProtocolObserverTask<>(new GetUserMessageSettingTask(request.getId(),callback),ImRequestFactory.getInstance().getMessageSettingSender());
        task.onRequest(request);
    }

    public void fetchPrivacySettings(String from,
                                          TaskCallback<GetUserPrivacySettingRequest, GetUserPrivacySettingResponse> callback) {
        GetUserPrivacySettingRequest request = RequestFactory.createGetUserPrivacySettingRequest(from);
        // Same wrapping as fetchMessageSettings, using the privacy-setting sender.
        ProtocolObserverTask task = new ProtocolObserverTask<>(new GetUserPrivacySettingTask(request.getId(),callback),ImRequestFactory.getInstance().getPrivacySettingSender());
        task.onRequest(request);
    }

    public void fetchNotSeeDynamicList(String userId ,int page ,int pageSize,
                         TaskCallback<GetMyNotSeeDynamicListRequest, GetMyNotSeeDynamicListResponse> callback) {
        GetMyNotSeeDynamicListRequest request = RequestFactory.createGetMyNotSeeDynamicListRequest(userId,page,pageSize);
        new GetMyNotSeeDynamicListTask(request.getId(), callback).onRequest(request);
    }

    public void fetchCannotSeeDynamicList(String userId ,int page ,int pageSize,
                      TaskCallback<GetCannotSeeMyDynamicListRequest, GetCannotSeeMyDynamicListResponse> callback) {
        GetCannotSeeMyDynamicListRequest request = RequestFactory.createGetCannotSeeMyDynamicListRequest(userId,page,pageSize);
        new GetCannotSeeMyDynamicListTask(request.getId(), callback).onRequest(request);
    }

    public void addAttention(String userId,String strangerId,
                                     TaskCallback<AddAttentionRequest, AddAttentionResponse> callback) {
        AddAttentionRequest request = RequestFactory.createAddAttentionRequest(userId,strangerId);
        new AddAttentionTask(request.getId(), callback).onRequest(request);
    }

    public void deleteAttention(String from ,int cardId,
                                 TaskCallback<DeleteAttentionRequest, DeleteAttentionResponse> callback) {
        DeleteAttentionRequest request = RequestFactory.createDeleteAttentionRequest(from,cardId);
        new DeleteAttentionTask(request.getId(), callback).onRequest(request);
    }

    public void topAttentionUser(String from ,String to,int sort,String time,
                                TaskCallback<TopAttentionUserRequest, TopAttentionUserResponse> callback) {
        TopAttentionUserRequest request = RequestFactory.createTopAttentionUserRequest(from,to,sort,time);
        new TopAttentionUserTask(request.getId(), callback).onRequest(request);
    }


    public void setInterest(String userId , ArrayList<String> list,TaskCallback<SetInterestRequest, SetInterestRequest> callback) {
        SetInterestRequest request = RequestFactory.createSetInterestRequest(userId,list);
        new SetInterestTask(request.getId(), callback).onRequest(request);
    }

    public boolean isLoggedIn() {
        // True when login has finished with a stored session, or when a connection is in progress
        // without one. A null status gives false.
        return (isLoginFinished() || isConnecting());
    }

    static String getCurrentUserId(){
        // An empty or null static id falls back to the id saved in ImPreferences.
        return TextUtils.isEmpty(currentUserId)? ImPreferences.getUserId() : currentUserId;
    }
    static String getToken(){
        return TextUtils.isEmpty(token)? ImPreferences.getToken() : token;
    }
    static void setToken(String token){
        // An empty or null token is ignored with a warning, so this method never blanks an
        // existing token.
        if(!TextUtils.isEmpty(token)){
            IMUserManager.token = token;
            ImPreferences.getInstance().putStringCommit("token"  , token);
        }else{
            Logger.warn(TAG," ---token---is null");
        }
    }
    static void setCurrentUserId(String currentUserId) {
        // Unlike saveCredentials and login, this updates only the static field and persists
        // nothing.
        IMUserManager.currentUserId = currentUserId;
    }
    public boolean isLoginFinished() {
        // Needs both a stored session and FINISH; FINISH without a stored session counts as not
        // finished.
        return isSessionValid() && loginStatus == LoginStatue.FINISH;
    }

    public boolean isConnecting() {
        // CONNECT counts only while there is no stored session. For example, status CONNECT with
        // ImPreferences.isLoggedIn() true yields false, and isLoggedIn then depends on
        // isLoginFinished.
        return !isSessionValid() && loginStatus == LoginStatue.CONNECT;
    }

    public boolean isLoggingIn(){
        return loginStatus == LoginStatue.ING;
    }

    /**
     * 判断当前用户是否有session
     */
    public boolean isSessionValid(){
        // Reads the stored login flag, not loginStatus, so it can be true before this process has
        // connected.
        return ImPreferences.isLoggedIn();
    }

    public LoginStatue getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(LoginStatue loginStatus) {
        this.loginStatus = loginStatus;
    }


    public void saveCredentials(String currentUserId,String token){
        IMUserManager.currentUserId = currentUserId;
        IMUserManager.token = token;
        // Persists through saveUser rather than the two separate commits that login uses.
        ImPreferences.getInstance().saveUser(currentUserId, token);
    }


    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public boolean getMsgNotifyStatus() {
        // With no override set, the stored preference answers.
        if(msgNotifyStatus == null){
            return ImPreferences.getInstance().isReceiveNews();
        }else{
            return msgNotifyStatus.booleanValue();
        }
    }

    public Boolean getMsgNotifySwitch() {
        if(msgNotifySwitch == null){
            // Falls back to the stored flag when no override is set.
            return ImPreferences.getInstance().isMsgNotifySwitchShowed();
        }else{
            return msgNotifySwitch.booleanValue();
        }
    }

    public void setMsgNotifySwitch(Boolean msgNotifySwitch) {
        this.msgNotifySwitch = msgNotifySwitch;
        // Persisted under a key prefixed with the current user id, so each account keeps its own
        // value.
        ImPreferences.getInstance().putBooleanCommit(
                ImClient.getInstance().getUserId() + "shared_msg_notify_switch_showed", msgNotifySwitch);
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setMsgNotifyStatus(Boolean msgNotifyStatus) {
        // The new value is broadcast as a msg_notify_status action and kept only in memory;
        // nothing is written to preferences here.
        ImClient.getInstance().getEventBus().post(new Actions("msg_notify_status", msgNotifyStatus));
        this.msgNotifyStatus = msgNotifyStatus;
    }

    public boolean isSoundEnabled() {
        if(soundEnabled == null){
            // Falls back to ImPreferences.isShowCallDialog() when unset. Each of the other flag
            // getters below likewise maps to its own preference getter.
            return ImPreferences.getInstance().isShowCallDialog();
        }else{
            return soundEnabled.booleanValue();
        }
    }

    public void setSoundEnabled(Boolean soundEnabled) {
        // Kept in memory only; resetSettings returns the getter to the stored preference.
        this.soundEnabled = soundEnabled;
    }

    public boolean isVibrateEnabled() {
        if(vibrateEnabled == null){
            return ImPreferences.getInstance().isShowCallVoice();
        }else{
            return vibrateEnabled.booleanValue();
        }
    }

    public void setVibrateEnabled(Boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    public boolean isLedEnabled() {
        if(ledEnabled == null){
            return ImPreferences.getInstance().isShowMessageInfo();
        }else{
            return ledEnabled.booleanValue();
        }
    }

    public void setLedEnabled(Boolean ledEnabled) {
        this.ledEnabled = ledEnabled;
    }

    public boolean isPopupEnabled() {
        if(popupEnabled == null){
            return ImPreferences.getInstance().isShowMessageVoice();
        }else{
            return popupEnabled.booleanValue();
        }
    }

    public void setPopupEnabled(Boolean popupEnabled) {
        this.popupEnabled = popupEnabled;
    }

    public boolean isPreviewEnabled() {
        if(previewEnabled == null){
            return ImPreferences.getInstance().isShowMessageVibrate();
        }else{
            return previewEnabled.booleanValue();
        }
    }

    public void setPreviewEnabled(Boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    public boolean isNewDynamicNotify() {
        if(newDynamicNotify == null){
            return ImPreferences.getInstance().isShowNewDynamic();
        }else{
            return newDynamicNotify.booleanValue();
        }
    }

    public void setNewDynamicNotify(Boolean newDynamicNotify) {
        this.newDynamicNotify = newDynamicNotify;
        // The key is prefixed with getCurrentUserId(), which comes from preferences when the
        // static id is empty.
        ImPreferences.getInstance().putBooleanCommit(IMUserManager.getCurrentUserId()+
                "shared_notify_show_new_dynamic", newDynamicNotify);
    }

    void resetSettings(){
        // Setting these to null sends each listed getter back to its stored preference.
        // msgNotifyStatus and msgNotifySwitch are not touched here and keep their overrides.
        newDynamicNotify = null;
        soundEnabled = null;
        vibrateEnabled = null;
        ledEnabled = null;
        previewEnabled= null;
        popupEnabled= null;
        previewEnabled = null;
    }

    public void checkRegisterStatus(String from, List<String> list,
                               TaskCallback<CheckRegisterStatusRequest, CheckRegisterStatusResponse> callback) {
        // The list of ids is passed to the request as given.
        CheckRegisterStatusRequest request = RequestFactory.createCheckRegisterStatusRequest(from,list);
        new CheckRegisterStatusTask(request.getId(), callback).onRequest(request);
    }

    public void fetchOfflineMessages(String from,String time ,int count ,
                                    TaskCallback<GetOfflineMessageListRequest, GetOfflineMessageListResponse> callback) {
        GetOfflineMessageListRequest request = RequestFactory.createGetOfflineMessageListRequest(from,time,count);
        // time is passed as a string and count as an int, both unchecked.
        new GetOfflineMessageListTask(request.getId(), callback).onRequest(request);
    }
}
