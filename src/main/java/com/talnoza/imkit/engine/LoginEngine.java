/*
 * Runs the IM login in three stages: connectSocket opens the TCP socket on a background pool with
 * retries, sendConnectRequest sends a signed connect request, and, when the user manager reports a
 * valid session, the private authenticate sends an account/password or token auth request whose
 * success ends in onLoginSuccess. The connecting flag keeps attempts from overlapping. Connect and
 * auth timeouts, and auth errors other than 401, call reLogin. reconnectIfNeeded restarts the
 * whole flow from stored credentials, but only after a successful login has enabled KeywordFilter.
 */
package com.talnoza.imkit.engine;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.ServerConfig;
import com.talnoza.imkit.bean.Event;
import com.talnoza.imkit.bean.protocol.AuthRequest;
import com.talnoza.imkit.bean.protocol.AuthResponse;
import com.talnoza.imkit.bean.protocol.ConnectRequest;
import com.talnoza.imkit.bean.protocol.ConnectResponse;
import com.talnoza.imkit.chat.ChatCallback;
import com.talnoza.imkit.chat.ChatConstants;
import com.talnoza.imkit.chat.IMUserManager;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ImEventPoster;
import com.talnoza.imkit.chat.KeywordFilter;
import com.talnoza.imkit.chat.RequestFactory;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.core.ThreadPoolManager;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.socket.TcpSocketClient;
import com.talnoza.imkit.task.AuthTask;
import com.talnoza.imkit.task.ConnectTask;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.task.TaskManager;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.imkit.util.ImPreferences;

public class LoginEngine implements AuthCallback {

    private static final String TAG = "IMLoginEngine";
    /**
     * Failed socket connects are counted in connectSocket, and the loop gives up once the count
     * exceeds this value, so with 3 there are four attempts in all (i goes 1, 2, 3, 4 and stops at
     * 4 > 3).
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Milliseconds slept after each failed socket connect, including the last one before giving
     * up, so four failures take about 12 seconds.
     */
    private static final int CONNECT_RETRY_DELAY = 3000;
    private static boolean enabled = true;

    private String account;
    private String password;
    private String token;
    private ChatCallback listener;
    /**
     * Attempt counter included in EventReporter reports and logs; connectSocket, reconnectIfNeeded
     * and onLoginSuccess reset it to 0.
     */
    private int loginCount;
    /**
     * While true, connectSocket returns at once. It is cleared by the connect and auth handlers,
     * by the connect task when it stops early, by onLoginSuccess, by connect() and by setConnecting.
     */
    private boolean connecting = false;

    private LoginEngine(){}

    public static LoginEngine getInstance(){
        return LoginEngineHolder.INSTANCE;
    }

    /**
     * Replaces the stored credentials and the listener, then starts connectSocket. The listener
     * gets onFinish when the connect stage ends without auth (no valid session) or after a first
     * successful login. A call made while an attempt is already running only updates these fields,
     * which a pending auth then uses.
     */
    @Override
    public void bindChatListener( String account, String password, String token,ChatCallback listener) {
        this.account = account;
        this.password = password;
        this.token = token;
        this.listener = listener;
        connectSocket();
    }

    /**
     * Returns at once while another attempt is running or when there is no network. The flag is
     * set here, before the task is queued, so a second call that arrives before the task runs is
     * also turned away.
     */
    private void connectSocket() {
        if(connecting){
            Logger.warn(TAG," 已经在 连接中 !");
            return;
        }

        if(!IMTools.isNetworkAvailable(ImClient.getInstance().getContext())){
            Logger.warn(TAG,"没有网络!");
            return;
        }

        connecting = true;
        loginCount = 0;

        ThreadPoolManager.getSerialPool().execute(new Runnable() {
            @Override
            public void run() {
                // If the client already reports logging in, the flag set above is cleared and
                // nothing is sent.
                if(!ImClient.getInstance().isLoggingIn()){
                    // Status ING is set before connecting; reLogin reads it and starts no
                    // TcpSocketClient.reLogin while it holds.
                    ImClient.getInstance().getUserManager().setLoginStatus(IMUserManager.LoginStatue.ING);
                    boolean isConnected = false;
                    int i = 0;
                    while (!isConnected){
                        try {
                            // A failed connect throws while isConnected is still false, so the
                            // catch counts it as a retry.
                            TcpSocketClient.getInstance().connect(ServerConfig.getHost(), ServerConfig.getPort());
                            isConnected = true;
                            EventReporter.reportLoginConnect(loginCount,"connect socket success ");
                            // sendConnectRequest runs inside the try. If it throws, isConnected
                            // is already true, so the catch clears connecting, marks EXCEPTION and
                            // closes the socket instead of reconnecting.
                            sendConnectRequest();
                        } catch (Exception e) {
                            e.printStackTrace();
                            SystemClock.sleep(CONNECT_RETRY_DELAY);
                            EventReporter.reportLoginConnect(loginCount,"connect socket error: "+ e.getMessage());
                            Logger.verbose(TAG,"连接socket服务器失败,重启登录.");
                            if(isConnected){
                                connecting = false;
                                ImClient.getInstance().getUserManager().setLoginStatus(IMUserManager.LoginStatue.EXCEPTION);
                                TcpSocketClient.getInstance().close();
                                break;
                            }
                            // Reached only when the socket never connected. Example: failures one
                            // to three leave i at 1, 2 and 3 and the loop tries again; the fourth
                            // makes i 4, which exceeds MAX_RETRY_COUNT, so the status becomes
                            // EXCEPTION and the loop ends.
                            i++;
                            if(i > MAX_RETRY_COUNT){
                                Logger.warn(TAG,"run: ==============connect tcp error more than !!");
                                connecting = false;
                                ImClient.getInstance().getUserManager().setLoginStatus(IMUserManager.LoginStatue.EXCEPTION);
                                break;
                            }
                        }
                    }
                } else {
                    connecting = false;
                }
            }
        });
    }

    /**
     * Creates an AuthTask keyed by the request id with the given callback and sends the request
     * through it; the private overload below builds the request and calls this.
     */
    @Override
    public void authenticate(AuthRequest request, TaskCallback<AuthRequest, AuthResponse> callback) {
        new AuthTask(request.getId(),callback).onRequest(request);
    }

    /**
     * Tears down login state: clears the connecting flag, cancels queued tasks and mixed-pool
     * work, stops background reconnects until the next login succeeds and marks the status
     * EXCEPTION.
     */
    @Override
    public void logout() {
        Logger.verbose(TAG, "退出 登录 !");
        connecting = false;

        TaskManager.getInstance(ImClient.getInstance().getContext()).cancelAll();
        ThreadPoolManager.getMixedPool().cancelAll();
        KeywordFilter.setEnabled(false);

        ImClient.getInstance().getUserManager().setLoginStatus(IMUserManager.LoginStatue.EXCEPTION);
    }

    /**
     * Sends the connect request with a sign from buildSign that includes a fixed beforeSign. The
     * callback routes success, error and timeout to the handlers below and casts the untyped
     * payloads.
     */
    private void sendConnectRequest(){

        ConnectRequest connectRequest  = RequestFactory.createConnectRequest();

        connectRequest.setBeforeSign(buildSign("000.0000",true));
        new ConnectTask(connectRequest.getId(), new TaskCallback() {
            @Override
            public void error(Object o) {
                onConnectError((ConnectResponse) o);
            }

            @Override
            public void success(Object o) {
                onConnectSuccess((ConnectResponse) o);
            }

            @Override
            public void timeOut(Object o) {
                onConnectTimeout((ConnectRequest) o);
            }

            public void onConnectSuccess(ConnectResponse response){
                // The session is stored before the validity check, so it is kept whichever branch
                // follows.
                String session = response.getData().getSession();
                ImPreferences.getInstance().putStringCommit("im_session", session);

                // With a valid session the flow goes on to auth, and connecting stays true until
                // an auth handler or onLoginSuccess clears it. Otherwise the flow stops at
                // CONNECT: the flag is cleared, the status event is posted and the listener is
                // told it is finished.
                if(ImClient.getInstance().getUserManager().isSessionValid()){
                    String kv = buildKeywordsVersion();
                    authenticate(session, kv);
                } else {
                    ImClient.getInstance().getUserManager().setLoginStatus(IMUserManager.LoginStatue.CONNECT);
                    Logger.verbose(TAG, "connect success ! "+listener);
                    connecting = false;
                    postLoginStatus(IMUserManager.LoginStatue.CONNECT);
                    if(null!=listener){
                        listener.onFinish();
                    }
                }
                EventReporter.reportLoginConnect(loginCount,"connect request success ");
            }

            // A null response only clears connecting. This handler calls no reLogin, unlike the
            // timeout handler.
            public void onConnectError(ConnectResponse response){
                if(null != response){
                    Logger.verbose(TAG,"connect error :"+response.getCode()+","+response.getError());
                    ConnectResponse.Response data = response.getData();
                    //让服务器时间和本地时间通过服务器时间矫正
                    if(-1111 == response.getCode()){
                        int ntm ;
                        try{
                            ntm = Integer.valueOf(data.getTime());
                        }catch (Exception e){
                            Logger.verbose(TAG,"Connect: 时间矫正异常");
                            return ;
                        }
                        Logger.verbose(TAG, "Connect: 时间矫正成功");
                        KeywordFilter.setLastSyncTime(ntm);
                    }
                    EventReporter.reportLoginConnect(loginCount,"connect request error code: "+ response.getCode());
                }
                connecting = false;
            }

            // The flag is cleared first; if it stayed set, every later connectSocket call would
            // return at once.
            public void onConnectTimeout(ConnectRequest request){
                Logger.warn(TAG," connect time out !");
                EventReporter.reportLoginConnect(loginCount,"connect request time out ");
                connecting = false;
                reLogin();
            }
        }).onRequest(connectRequest);
    }

    /**
     * Builds the auth request from the session returned by the connect stage and the version from
     * buildKeywordsVersion, then sends it through the public authenticate.
     */
    private void authenticate(String session,String keywordVersion){
        AuthRequest request = null ;

        // An empty token selects account/password auth. Otherwise it is replaced by the
        // stored token before token auth.
        if(TextUtils.isEmpty(token)){
            request = RequestFactory.createAuthRequest(account, password, session, keywordVersion);
        } else {
            token = ImPreferences.getToken();
            request = RequestFactory.createTokenAuthRequest(token, session, keywordVersion);
        }

        authenticate(request, new ResponseCallback() {
            @Override
            public void error(Object o) {
                onAuthError((AuthResponse) o);
            }

            @Override
            public void success(Object o) {
                onAuthSuccess((AuthResponse) o);
            }

            @Override
            public void timeOut(Object o) {
                onAuthTimeout((AuthRequest) o);
            }

            public void onAuthSuccess(AuthResponse response) {
                AuthResponse.Response data = response.getData();

                // The user id comes from the response's to field; an empty one is treated as a
                // failed login even though the task succeeded.
                String userId = response.getTo();
                String imei = data.getImei();

                if(!TextUtils.isEmpty(userId)){
                    // The device and server check runs first. Then setUserToken gets the user id,
                    // userId is committed to preferences and setUserName gets the response token,
                    // and only after that does onLoginSuccess run.
                    ImClient.getInstance().getChatSettings().checkServerAndDevice(imei,userId);
                    ImClient.getInstance().setUserToken(userId);
                    ImPreferences.getInstance().putStringCommit("userId", userId);
                    ImClient.getInstance().setUserName(data.getToken());
                    onLoginSuccess();
                    EventReporter.reportLoginAuth("login auth success , devices:"+ imei);
                } else {
                    // With an empty user id the socket is closed and the flag cleared, but no
                    // reLogin is called and the status is left unchanged.
                    EventReporter.reportLoginAuth("login auth error , response userId is null");
                    connecting = false;
                    TcpSocketClient.getInstance().close();
                }
            }

            public void onAuthError(AuthResponse response) {
                if (response != null) {
                    int code = response.getCode();
                    connecting = false;
                    Logger.warn(TAG, "auth error !" + code +","+response.getError());
                    EventReporter.reportLoginAuth("login auth error , code:"+ code);
                    // Code 401 logs the whole client out and posts a kick-out message asking the
                    // user to log in again; any other code retries through reLogin.
                    if (401 == code) {
                        ImClient.getInstance().logout();
                        ImEventPoster.postKickOutContent("登录已过期,请重新登录");
                    } else {
                        reLogin();
                    }
                }
            }

            // Same recovery as a connect timeout: clear the flag, then reLogin.
            public void onAuthTimeout(AuthRequest request) {
                connecting = false;
                EventReporter.reportLoginAuth("login auth time out , re login ");
                reLogin();
            }
        });
    }

    /**
     * Does nothing until onLoginSuccess has enabled KeywordFilter, and nothing while the socket is
     * connected; otherwise it resets loginCount and hands off to retryLogin.
     */
    public void reconnectIfNeeded(){

        if(!KeywordFilter.isEnabled()){
            Logger.warn(TAG," 暂不允许 socket 连接 !");
            return;
        }

        if(!TcpSocketClient.getInstance().isConnected()){
            Logger.verbose(TAG, "未连接,尝试后台重连! statue:" + ImClient.getInstance().getUserManager().getLoginStatus()+",login count :"+loginCount);
            loginCount = 0;
            retryLogin();
        } else {
            Logger.verbose(TAG,"已连接,不需要重连!");
        }
    }

    private void retryLogin(){

        IMUserManager imUserManager = ImClient.getInstance().getUserManager();
        // Goes ahead only if the user manager reports the login as neither finished, connecting
        // nor in progress, and the network is up; otherwise the call does nothing.
        if (!imUserManager.isLoginFinished() && !imUserManager.isConnecting() && !imUserManager.isLoggingIn()) {
            if (IMTools.isNetworkAvailable(ImClient.getInstance().getContext())){

                ++loginCount;
                // Missing credentials are filled from ImClient's user id and the stored password
                // and token; fields that are not empty are kept.
                if(TextUtils.isEmpty(account)){
                    account = ImClient.getInstance().getUserId();
                }
                if(TextUtils.isEmpty(password)){
                    password = ImPreferences.getPassword();
                }
                if(TextUtils.isEmpty(token)){
                    token = ImPreferences.getToken();
                }
                // Replaces the caller's listener with one that only logs, so the earlier
                // ChatCallback no longer hears about this login.
                bindChatListener(account, password, token,new ChatCallback() {

                    @Override
                    public void onFinish() {
                        Logger.verbose(TAG, "---onHandlerSuccess callback----");
                    }

                    @Override
                    public void onError(int code, String error) {
                        Logger.verbose(TAG, "---onHandlerError callback----"+code+","+error);
                    }

                    @Override
                    public void onCode(int code, String error) {
                        Logger.verbose(TAG, "---onProgress callback----"+code+","+error);
                    }
                });
            }
        }
    }


    /**
     * If the status is already FINISH, only the flag is cleared and the listener is not called
     * again.
     */
    private void onLoginSuccess(){

        Logger.verbose(TAG,"login  statue :"+ ImClient.getInstance().getUserManager().getLoginStatus());

        if(ImClient.getInstance().getUserManager().getLoginStatus() != IMUserManager.LoginStatue.FINISH ){
            ImClient imClient = ImClient.getInstance();

            // Stale chat-record states for the current user are reset before the status turns
            // FINISH.
            ChatRecordManager.getInstance().resetStaleStates(ImClient.getInstance().getUserId());

            imClient.getUserManager().setLoginStatus(IMUserManager.LoginStatue.FINISH);
            imClient.getChatSettings().setLastLoginTime(System.currentTimeMillis());

            // Enabling the filter here is what lets reconnectIfNeeded act later.
            KeywordFilter.setEnabled(true);
            loginCount = 0;
            connecting = false;
            postLoginStatus(IMUserManager.LoginStatue.FINISH);
            if(null != listener){
                listener.onFinish();
            }

        } else {
            Logger.verbose(TAG,"已登录成功,不执行");
            connecting = false;
        }
    }

    /**
     * Publishes the status as an Event.ChangeLoginStatus on the client's event bus; called with
     * CONNECT and FINISH.
     */
    private void postLoginStatus(IMUserManager.LoginStatue statue){
        ImClient.getInstance().getEventBus().post(new Event.ChangeLoginStatus(statue));
    }

    // 已连接时断开连接，否则在非登录中状态下重新登录
    private void reLogin(){

        Logger.verbose(TAG,"re login !");

        // When the socket is disconnected and the status is ING, which connectSocket's task sets,
        // no further reconnect is started.
        if (TcpSocketClient.getInstance().isConnected())
            TcpSocketClient.getInstance().close();
        else if(IMUserManager.LoginStatue.ING != ImClient.getInstance().getUserManager().getLoginStatus())
            TcpSocketClient.getInstance().reLogin();
    }

    /**
     * Returns the lowest stored keyword version across all variants, or "0" if any variant has no
     * stored keywords. Example: versions 5 and 3 with both keyword keys present give "3"; with one
     * key missing the result is "0".
     */
    private String buildKeywordsVersion(){
        int kv = Integer.MAX_VALUE;
        boolean emptyKv = true;
        for(String variant:ChatConstants.KEYWORD_VARIANTS){
            String key = "keywords_"+variant;
            // A missing version entry counts as 0, which pulls the minimum down to 0.
            int v = Integer.valueOf(ImPreferences.getInstance().getString(key+"_version","0"));
            kv = v < kv ? v : kv;
            // emptyKv starts true, turns false at the first variant without its keywords key and
            // never turns back.
            emptyKv = !ImPreferences.getInstance().contains(key) ? false : emptyKv;
        }
        return emptyKv ? String.valueOf(kv) : "0";
    }

    /**
     * 把 url 参数通过一定算法 加密
     * @param includeBeforeSign 是否 包含 beforeSign
     */
    private String buildSign(String beforeSign,boolean includeBeforeSign){

        // The stored last sync time is scaled by 1000 and added to the local millisecond clock,
        // then the last three digits are dropped. Example: 1000123456 ms plus 5 gives 1005123456,
        // so tm becomes "1005123".
        long ltm = KeywordFilter.getLastSyncTime();
        String tm = String.valueOf(System.currentTimeMillis()+ltm*1000L);
        tm = tm.substring(0,tm.length()-3);

        StringBuffer signStringBuffer = new StringBuffer();

        // Sign layout: tm, then 5555, then beforeSign when it is included, then the MD5 digest,
        // all separated by commas.
        signStringBuffer.append(tm).append(",")
                .append("5555").append(",") ;

        if(includeBeforeSign) {
            signStringBuffer.append(beforeSign).append(",");
        }

        // The digest always covers tm, the server key and beforeSign, even when beforeSign is left
        // out of the string.
        String h = Md5Util.md5Concat(tm,ImConstants.getServerKey(),beforeSign);

        signStringBuffer.append(h);

        return signStringBuffer.toString();
    }

    /**
     * This holder is initialized on the first getInstance call, so exactly one instance is built,
     * and only when first needed.
     */
    private static class LoginEngineHolder{
        private static final LoginEngine INSTANCE = new LoginEngine() ;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }
}
