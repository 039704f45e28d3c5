/*
 * Starts the app. onCreate runs once per process and, in a fixed order, sets up analytics,
 * networking, images, notifications, the IM client, the app database and the IM caches, then
 * listens for kick-out events. The static instance and the DaoSession are usable only after
 * onCreate has reached them. onLoggedIn is a separate step for after login.
 */
package com.talnoza.kefang;

import android.app.Application;
import android.content.Context;

import com.talnoza.comm.analytics.AnalyticsManager;
import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.comm.util.NotificationHelper;
import com.talnoza.im.call.view.FloatWindowManager;
import com.talnoza.imkit.bean.Event;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.AppLifecycleManager;
import com.talnoza.imkit.db.cache.AttentionCache;
import com.talnoza.imkit.db.cache.BlackListCache;
import com.talnoza.imkit.db.cache.FriendApplyCache;
import com.talnoza.imkit.db.cache.FriendsManager;
import com.talnoza.imkit.db.cache.GroupManager;
import com.talnoza.imkit.db.cache.MessageManager;
import com.talnoza.imkit.db.cache.SysMsgOperator;
import com.talnoza.imkit.db.cache.TempFriendOperator;
import com.talnoza.imkit.db.cache.UserInfoOperator;
import com.talnoza.kefang.dao.DaoMaster;
import com.talnoza.kefang.dao.DaoSession;
import com.talnoza.kefang.db.DbUpgradeHelper;
import com.talnoza.kefang.helper.ForbiddenNoticeHandler;
import com.talnoza.kefang.helper.RedPacketConfigHolder;
import com.talnoza.kefang.keyword.KeywordManager;
import com.talnoza.kefang.ui.login.out.KickOutActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用入口: 初始化 IM、网络、图片、通知、缓存与本地数据库
 */
public class MainApplication extends Application {
    /**
     * Null until onCreate assigns it, so getInstance() and getAppContext() must not be called
     * earlier.
     */
    private static MainApplication instance;
    private DaoSession daoSession;

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so code run below can already reach the application
        // through the static accessors.
        instance = this;
        // Registered before any activity of the app can start, so the lifecycle manager sees every
        // activity from the beginning.
        registerActivityLifecycleCallbacks(AppLifecycleManager.getShared());
        AnalyticsManager.init(null);
        RetrofitManager.init(this);
        ImageLoader2.initDefaults();
        NotificationHelper.getInstance().init(this);
        // IM 数据库与 socket 服务
        ImClient.getInstance().init(this);
        // Opens the database for writing on the calling thread, which here is the main thread
        // during startup.
        daoSession = new DaoMaster(new DbUpgradeHelper(this, "kefang.db").getWritableDb()).newSession();

        // Runs after ImClient.init and after the app database is opened, so both exist when each
        // cache initialises.
        FriendsManager.getInstance().init(this);
        GroupManager.getInstance().init(this);
        MessageManager.getInstance().init(this);
        FriendApplyCache.getInstance().initialize(this);
        AttentionCache.getInstance().initialize(this);
        BlackListCache.getInstance().initialize(this);
        SysMsgOperator.getInstance().onInit(this);
        TempFriendOperator.getInstance().onInit(this);
        UserInfoOperator.getInstance().onInit(this);
        FloatWindowManager.getInstance().init(this);
        // 账号在别处登录或登录过期: 提示后回到登录页
        ImClient.getInstance().getEventBus().register(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, from which the activity is started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickOut(Event.KickOut kickOut) {
        // Acts only while this object is still the stored instance.
        if (instance == this) {
            KickOutActivity.start(this, kickOut.getTime(), kickOut.getContent());
        }
    }

    /**
     * 登录后(进入主界面时): 封号通知、敏感词同步、红包配置
     */
    public void onLoggedIn() {
        ForbiddenNoticeHandler.getInstance().registerListener();
        KeywordManager.getInstance().syncKeywords();
        RedPacketConfigHolder.fetchRedPacketConfig(this);
    }
}
