/*
 * Provides the process-wide entry point of the chat kit: a singleton that, on its first init,
 * builds the managers, opens the local database, starts and binds the socket service, and saves
 * the options. Callers then reach the managers through getters, several of which lazily recreate a
 * missing object instead of failing. Login, logout and identity calls forward to IMUserManager and
 * its static state, while connection listeners and the timer thread are kept here for other code
 * to share. init must run before getters that read fields directly, such as getFriendManager or
 * isLoggedIn, can return or use a non-null object.
 */
package com.talnoza.imkit.chat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.talnoza.im.dao.DaoMaster;
import com.talnoza.im.dao.DaoSession;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.db.ImOpenHelper;
import com.talnoza.imkit.engine.LoginEngine;
import com.talnoza.imkit.socket.ConnectionListener;
import com.talnoza.imkit.task.TimerTaskThread;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.imkit.util.ImPreferences;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class ImClient {

    private int clientType;
    private FriendManager friendManager;
    private EventBus eventBus;
    private KeywordFilter chatSettings;
    private IMUserManager userManager;
    private Context context;
    private DaoSession daoSession;
    private ImServiceConnection serviceConnection;

    private IMChatManager chatManager;
    private PcExitRequester chatHelper;
    private GroupManager groupManager;
    private TimerTaskThread taskTimer;
    private ResultCallback notifier;
    private ContextListener contextListener;

    private static final String TAG = "IMClient";

    private ChatNotifier messageManager;

    /**
     * 始终返回固定的客户端类型 4，与 setClientType 设置的值无关
     */
    public int getClientType() {
        return 4;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    private List<ConnectionListener> listeners;



    /**
     * 单例
     */
    public static ImClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 单例初始化相关配置数据
     */
    public void init(Context context) {
        this.init(context, defaultOptions());
    }

    /**
     * Static, so the guard covers the single instance; once it is true, later init calls only
     * replace the context and return.
     */
    private static boolean initialized = false;

    public void init(Context context, IMOptions imOptions) {
        // Assigned before the guard, so a repeated init still swaps in the new application context
        // even though nothing else is rebuilt.
        this.context = context.getApplicationContext();
        if (initialized) {
            Logger.warn(TAG, " 已经初始化过,return !");
            return;
        }
        initialized = true;
        // A null options object falls back to defaultOptions: mode 3, auto-accept off, and a
        // ProtocolDispatcher as callback.
        if (imOptions == null) {
            imOptions = defaultOptions();
        }
        chatSettings = new KeywordFilter(this.context);
        userManager = new IMUserManager(this.context);
        chatManager = new IMChatManager(this.context);
        messageManager = ChatNotifier.getInstance();
        friendManager = new FriendManager();
        chatHelper = new PcExitRequester();
        groupManager = new GroupManager();
        // Goes through the singleton's getEventBus, which fills the field with
        // EventBus.getDefault() if it is still null; the singleton is this same instance, since
        // the constructor is private.
        eventBus = ImClient.getInstance().getEventBus();
        // isPushOnly() reads this flag, which comes from the auto-accept option. With defaultOptions
        // it starts as false.
        chatSettings.setServerFlag(imOptions.isAutoAccept());
        notifier = imOptions.getCallback();
        // Database setup runs before the service is bound, so daoSession is already set when
        // onServiceConnected later runs.
        initDatabase();
        bindImService();
        ImPreferences.getInstance().saveImOptions(imOptions);
    }

    private IMOptions defaultOptions() {
        return new IMOptions.Builder().setMode(3)
                .setAutoAccept(false).
                        setCallback(new ProtocolDispatcher()).build();
    }


    public Context getContext() {
        // When the context is missing, the ContextListener supplies a new one if set; the warning
        // is logged either way, and null is returned when there is no listener.
        if (context == null) {
            if (contextListener != null) {
                context = contextListener.getContext();
            }
            Logger.warn(TAG, " context is destory ! reinstate = " + context +  ", listener :"  + contextListener);
        }
        return context;
    }

    private void initDatabase() {
        Logger.verbose(TAG, "--db---context :" + context);
        // Opens imKit.db with a null cursor factory; getWritableDatabase may create or upgrade the
        // file, and the DaoSession built on it is shared through getDaoSession.
        ImOpenHelper chatDatabaseHelper = new ImOpenHelper(context, "imKit.db",
                null);
        SQLiteDatabase database = chatDatabaseHelper.getWritableDatabase();
        daoSession = new DaoMaster(database).newSession();
    }

    void bindImService() {
        Intent intent = new Intent(context, ImSocketServiceImpl.class);
        // startService runs only when the service is not already running, but bindService below
        // runs in both cases; BIND_AUTO_CREATE creates the service if it is still absent.
        if (IMTools.isServiceRunning(context, ImSocketServiceImpl.class.getName())) {
            Logger.verbose(TAG, "服务已经启动!");
        } else {
            this.context.startService(intent);
        }
        // One connection object is reused across calls.
        if (serviceConnection == null) {
            serviceConnection = new ImServiceConnection();
        }
        try {
            // Exceptions from binding are printed and swallowed, leaving the client without a
            // bound service.
            this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public IMChatManager getChatManager() {
        return chatManager;
    }

    public ChatNotifier getMessageManager() {
        if (messageManager == null) {
            messageManager = ChatNotifier.getInstance();
            Logger.warn(TAG, " message manager ==null ,need init :" + messageManager);
        }
        return messageManager;
    }

    public FriendManager getFriendManager() {
        return friendManager;
    }

    public KeywordFilter getChatSettings() {
        return chatSettings;
    }

    public PcExitRequester getChatHelper() {
        return chatHelper;
    }

    public IMUserManager getUserManager() {
        // Lazily rebuilt with the stored context, which is itself null if init never ran.
        if (userManager == null) {
            Logger.warn(TAG, " userManager == null ,need init");
            userManager = new IMUserManager(context);
        }
        return userManager;
    }

    public GroupManager getGroupManager() {
        return groupManager;
    }

    /**
     * 设置当前用户的userToken
     *
     * @param userToken 用户ID
     */
    public void setUserToken(String userToken) {
        IMUserManager.setCurrentUserId(userToken);
    }

    /**
     * 用户登录
     */
    public void loginWithToken(String userId, String token, ChatCallback callback) {
        getUserManager().login(userId, token, callback);
    }

    /**
     * 用户登出
     */
    public void logout() {
        // After logout the chat settings' active flag is set back to true, the same value
        // KeywordFilter starts with.
        getUserManager().logout();
        getChatSettings().setActive(true);
    }

    /**
     * 登录
     */
    public void login(ChatCallback callback) {
        // Reuses the stored identity: getUserName returns the token kept by IMUserManager, so this
        // logs in with the saved id and token.
        getUserManager().login(getUserId(), getUserName(), callback);
    }

    /**
     * 是否已经登录
     */
    public boolean isLoggedIn() {
        // Reads the field directly, so calling this before init throws NullPointerException. The
        // same holds for isLoggingIn.
        return userManager.isLoginFinished();
    }

    // 是否链接
    public boolean isLoggingIn() {
        return userManager.isLoggingIn();
    }

    public String getUserId() {
        // String concatenation turns a null current user id into the text "null" instead of
        // returning null.
        return "" + IMUserManager.getCurrentUserId();
    }

    public String getUserName() {
        return IMUserManager.getToken();
    }

    public void setUserName(String userName) {
        IMUserManager.setToken(userName);
    }

    public void login(int org, String userId) {
        // The org number is converted to a string and saved together with the user id as
        // credentials.
        userManager.saveCredentials("" + org, userId);
    }

    public boolean isPushOnly() {
        return getChatSettings().isServerFlag();
    }

    /**
     * 静止新建构造
     */
    private ImClient() { }

    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first used; JVM class initialization runs this only
         * once, even across threads.
         */
        private static final ImClient INSTANCE = new ImClient();
    }

    public EventBus getEventBus() {
        if (null == eventBus) {
            eventBus = EventBus.getDefault();
        }
        return eventBus;
    }

    private static class ImServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.verbose(TAG, "绑定 service 成功, try connect !");
           // Each successful bind asks LoginEngine to reconnect if it decides a connection is
           // needed.
           LoginEngine.getInstance().reconnectIfNeeded();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    public List<ConnectionListener> getListeners() {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        return listeners;
    }

    public void addListener(ConnectionListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // There is no duplicate check, so adding the same listener twice stores it twice.
        listeners.add(listener);
    }

    public void startTaskTimer(TimerTaskThread serviceTimer) {
        Logger.warn(TAG,"mTaskTimer :" + taskTimer + ", service timer task:" + serviceTimer);
        // Only the first timer is kept and started; a later serviceTimer is ignored and not
        // started.
        if (taskTimer == null) {
            ImClient.this.taskTimer = serviceTimer;
            taskTimer.start();
        }
    }

    public TimerTaskThread getTaskTimer() {
        // Creates and starts a fresh timer when none exists; a timer adopted through
        // startTaskTimer was already started there, so either path returns a started thread.
        if (taskTimer == null) {
            Logger.warn(TAG, " mTaskTimer is destory, and re init !");
            taskTimer = new TimerTaskThread();
            taskTimer.start();
        }
        return taskTimer;
    }

    public ResultCallback getNotifier() {
        return notifier;
    }

    public ContextListener getContextListener() {
        return contextListener;
    }

    public void setContextListener(ContextListener contextListener) {
        this.contextListener = contextListener;
    }

    public interface ContextListener {
        /**
         * context womp,need reinstate
         */
        Context getContext();
        void onContextLost();
        void onSyncFinished();
    }

    public void setDataSyncEnabled(boolean enabled) {
        // Calls a static setter on IMChatManager, not a method of the instance held in
        // chatManager.
        IMChatManager.setActive(enabled);
    }
}
