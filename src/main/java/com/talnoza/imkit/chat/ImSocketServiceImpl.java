/*
 * Android service that keeps the instant-messaging connection alive. Each start command starts the
 * timer task, clears the cache file, subscribes to the event bus, registers a broadcast receiver
 * and starts the heartbeat, then asks LoginEngine to reconnect if needed. Screen, connectivity,
 * phone-call and custom broadcasts become reconnect attempts, heartbeat interval changes and
 * Actions events on the bus. A login-status event of FINISH or CONNECT restarts the heartbeat and,
 * when not push-only and the session is valid, requests a data sync. onDestroy tears down the
 * timer, heartbeat, socket, thread pool and receiver, then starts the service again.
 */
package com.talnoza.imkit.chat;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.bean.Event;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.core.ThreadPoolManager;
import com.talnoza.imkit.engine.LoginEngine;
import com.talnoza.imkit.engine.SyncDataEngine;
import com.talnoza.imkit.presenter.base.CacheFiles;
import com.talnoza.imkit.socket.TcpSocketClient;
import com.talnoza.imkit.task.TimerTaskThread;
import com.talnoza.imkit.udp.IntentSource;
import com.talnoza.imkit.udp.MediaChatManager;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一个服务组件
 */
public class ImSocketServiceImpl extends Service implements ImClient.ContextListener, GroupMembersPresenter {

    /**
     * Receiver action strings. The phone one matches the system phone-state broadcast, and both
     * are added to the filter in registerReceivers.
     */
    private static final String PHONE_STATE_ACTION = "android.intent.action.PHONE_STATE";
    private static final String CONNECT_IM_ACTION = "com.alnoto.cloudshopping.CONNECTIM";
    /**
     * Created lazily by getHeartBeat and cleared in onDestroy. Read it through getHeartBeat so
     * that a null left after teardown is rebuilt.
     */
    private HeartBeatManager heartBeat;
    private static final String TAG = "ImSocketServiceImpl";
    /**
     * Id of the notification cancelled in onDestroy.
     */
    public static final int NOTIFICATION_ID = 150;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.verbose(TAG, "socket service onCreate !");
        // Registers this service as ImClient's context listener, so getContext below supplies the
        // application context to the client.
        ImClient.getInstance().setContextListener(this);
        createNotificationChannel();
    }


    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.verbose(TAG, "socket service onStartCommand ");
        initConnection();
        LoginEngine.getInstance().reconnectIfNeeded();
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand and so runs initConnection again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.verbose(TAG, "销毁im服务!");
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null)
            notificationManager.cancel(NOTIFICATION_ID);
        // All teardown steps share one try block, so an exception in an earlier step skips every
        // later one, including the receiver unregister and the restart.
        try {
            ImClient.getInstance().getTaskTimer().shutdown();
            if (heartBeat != null) {
                heartBeat.stopHeartBeat();
                heartBeat = null;
            }
            ImClient.getInstance().getEventBus().unregister(this);
            TcpSocketClient.getInstance().close();
            ThreadPoolManager.getMixedPool().shutdown();
            unregisterReceiver(msgReceiver);
            // The teardown ends by starting this service again, which leads to a fresh onCreate
            // and onStartCommand.
            Intent localIntent = new Intent(getApplicationContext(), ImSocketServiceImpl.class);
            startService(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every start command, so each step meets repeats. The bus registration is guarded by
     * isRegistered, and registerReceivers returns early once a receiver exists. The timer start,
     * cache deletion and heartbeat start run each time.
     */
    public void initConnection() {
        ImClient.getInstance().startTaskTimer(new TimerTaskThread());
        CacheFiles.deleteFile(new File(ImConstants.CACHE_FILE_PATH));
        if (!ImClient.getInstance().getEventBus().isRegistered(this))
            ImClient.getInstance().getEventBus().register(this);
        registerReceivers();
        getHeartBeat().startHeartBeat();
        // Any common-code callback from the HTTP layer, whatever its code, is turned into a
        // kick-out event with a login-expired message.
        BaseApiSubscriber.setOnCommCodeListener(new BaseApiSubscriber.OnCommCodeListener() {
            @Override
            public void onCommCode(int commCode, Object message) {
                ImEventPoster.postKickOutContent("登录已过期,请重新登录");
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder whose getService hands back this instance as a
        // GroupMembersPresenter.
        return new LocalBinder();

    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onContextLost() {

    }

    @Override
    public void onSyncFinished() {

    }

    @Override
    public ImClient.ContextListener getContextListener() {
        return this;
    }

    /**
     * Runs on a background thread of the bus. A null event or any status other than FINISH or
     * CONNECT is ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginStatue(Event.ChangeLoginStatus status) {
        Logger.verbose(TAG, "service : 接收到 登录 状态改变 ==> " + status);
        if (status != null && (status.statue == IMUserManager.LoginStatue.FINISH || status.statue == IMUserManager.LoginStatue.CONNECT)) {
            syncData();
        }
    }

    /**
     * 接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.IMCallTrying event) {
        // With no listener the call event is dropped with a warning. When the listener reports
        // ready the call is filtered out. Otherwise the listener's intent is launched with the
        // call info attached.
        IntentSource ig = MediaChatManager.getInstance().getListener();
        if (ig == null) {
            Logger.warn(TAG, "error ==> call listener is null ! ");
            return;
        }
        if (ig.isReady()) {
            Logger.verbose(TAG, "过滤来电信息 !");
        } else {
            Intent busyIntent = ig.createIntent();
            busyIntent.putExtra("mediachat_info", event.mediaChatInfo);
            // NEW_TASK is needed because the activity is started from a service context, which has
            // no task of its own.
            busyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(busyIntent);
        }
    }

    /**
     * Forwards the ringing and off-hook states to the bus as Actions. The idle state is only
     * logged.
     */
    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            Logger.verbose(TAG, "[Listener]电话号码:" + incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.verbose(TAG, "[Listener]等待接电话:" + incomingNumber);
                    sendAction("action_phone_state_ringing");
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.verbose(TAG, "[Listener]电话挂断:" + incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.verbose(TAG, "[Listener]通话中:" + incomingNumber);
                    sendAction("action_phone_state_off_hook");
                    break;
            }
        }
    }

    private PhoneCallListener phoneStateListener;

    private MsgBroadcastReceiver msgReceiver;

    /**
     * Returns early when a receiver already exists, so repeated start commands do not register it
     * twice.
     */
    private void registerReceivers() {
        Logger.debug(TAG, "registerReceiver: start");
        if (this.msgReceiver != null) {
            return;
        }
        this.msgReceiver = new MsgBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 places this receiver early for ordered broadcasts of the listed actions.
        filter.setPriority(1000);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("action_restart_imservice");
        filter.addAction(PHONE_STATE_ACTION);
        filter.addAction(CONNECT_IM_ACTION);
        registerReceiver(this.msgReceiver, filter);
        Logger.debug(TAG, "registerReceiver: end");
    }

    public class MsgBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Logger.debug(TAG, "网络状态改变");
                checkNetworkState();

            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // On screen on it reconnects if needed, returns the heartbeat to its normal
                // interval, reports the screen state and sets the first-launch flag to true.
                // Screen off switches to the background interval and sets the flag to false.
                Logger.debug(TAG, "开启屏幕,尝试重连");
                LoginEngine.getInstance().reconnectIfNeeded();
                getHeartBeat().useNormalInterval();
                EventReporter.reportScreenState(true);
                ImClient.getInstance().getUserManager().setFirstLaunch(true);

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Logger.verbose(TAG, "接收到 屏幕关闭的广播");
                getHeartBeat().useBackgroundInterval();
                EventReporter.reportScreenState(false);
                ImClient.getInstance().getUserManager().setFirstLaunch(false);

            } else if ("action_restart_imservice".equals(action)) {
                Logger.debug(TAG, "接收到重启im服务广播");
                // startService on a running service only delivers another onStartCommand, which
                // reruns initConnection and the reconnect check.
                ImSocketServiceImpl.this.startService(new Intent(ImSocketServiceImpl.this, ImSocketServiceImpl.class));

            } else if (CONNECT_IM_ACTION.equals(action)) {
                Logger.debug(TAG, "接收到刷新 D+的广播,重连服务器");
                LoginEngine.getInstance().reconnectIfNeeded();

            } else if (PHONE_STATE_ACTION.equals(action)) {
                Logger.debug(TAG, "接收到 电话变化 广播");
                // The telephony listener is created and registered once, on the first phone-state
                // broadcast. Later broadcasts reuse it.
                if (phoneStateListener == null) {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    phoneStateListener = new PhoneCallListener();
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        }
    }

    /**
     * A network type counts as connected only in state CONNECTED. With neither Wi-Fi nor mobile
     * connected, the login status becomes EXCEPTION and a no-net action is posted. Otherwise a
     * reconnect is requested and the posted action names the network. Any exception is printed and
     * swallowed.
     */
    private void checkNetworkState() {
        try {
            ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo can return null on a device without that network type. That type then
            // counts as not connected.
            NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
            NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
            Logger.debug(TAG, "mobile state :" + mobile + ",wifi state:" + wifi);
            boolean mobileConn = mobile != null && mobile == NetworkInfo.State.CONNECTED;
            boolean wifiConn = wifi != null && wifi == NetworkInfo.State.CONNECTED;
            if (!wifiConn && !mobileConn) {
                EventReporter.reportNetState(false, "null");
                Logger.verbose(TAG, "网络 已断开 !");
                ImClient.getInstance().getUserManager().setLoginStatus(IMUserManager.LoginStatue.EXCEPTION);
                Actions a = new Actions<>("action_net_no_net");
                ImClient.getInstance().getEventBus().post(a);
            } else {
                Logger.debug(TAG, "网络已经连接  wifi:" + wifiConn + ",mobile:" + mobileConn);
                LoginEngine.getInstance().reconnectIfNeeded();
                // Wi-Fi wins when both are up, so Wi-Fi CONNECTED with mobile CONNECTED posts
                // action_net_wifi. Only mobile CONNECTED posts action_net_mobile.
                Actions a = (wifi == NetworkInfo.State.CONNECTED) ? new Actions<>("action_net_wifi") : new Actions<>("action_net_mobile");
                ImClient.getInstance().getEventBus().post(a);
                EventReporter.reportNetState(true, "wifi :" + wifiConn + ",mobile:" + mobileConn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from onLoginStatue on FINISH or CONNECT. The heartbeat is started here as well as in
     * initConnection. The sync request and the cache load run only when not push-only and the
     * session is valid.
     */
    public void syncData() {
        Logger.debug(TAG, "启动心跳包发送 " + heartBeat);
        getHeartBeat().startHeartBeat();
        if (!ImClient.getInstance().isPushOnly()) {
            if (ImClient.getInstance().getUserManager().isSessionValid()) {
                Logger.verbose(TAG, "已登录,做数据同步!");
                SyncDataEngine.getInstance().requestSync();
                // Loads lines from the same cache file path that initConnection deletes on each
                // start command.
                CacheFiles.loadLines(new File(ImConstants.CACHE_FILE_PATH));
            } else {
                Logger.verbose(TAG, "未登录,仅连接成功");
            }
        } else {
            Logger.warn(TAG, "仅 推送 功能,不做数据同步!");
        }
    }

    private void sendAction(String action) {
        Actions a = new Actions<>(action);
        ImClient.getInstance().getEventBus().post(a);
    }

    public class LocalBinder extends Binder {
        public GroupMembersPresenter getService() {
            return ImSocketServiceImpl.this;
        }
    }

    /**
     * Lazily creates the manager, so callers after onDestroy get a new one rather than null. The
     * manager is not started here.
     */
    public HeartBeatManager getHeartBeat() {
        if (heartBeat == null) {
            Logger.warn(TAG, "heart beat is destory ed , re init !");
            heartBeat = new HeartBeatManager();
        }
        return heartBeat;
    }

}
