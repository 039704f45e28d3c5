/*
 * Singleton that runs the post-login sync. It resolves the current user's own profile, then starts
 * loads for groups, contacts and the black list, plus friend applications on one branch. Offline
 * messages are pulled once those loads count down a shared latch or ten seconds pass. Registered
 * SyncCallbacks hear when that pull completes, which also sets initialSynced to false.
 */
package com.talnoza.imkit.engine;

import android.util.Log;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.BaseUser;
import com.talnoza.imkit.bean.protocol.GetContactsRequest;
import com.talnoza.imkit.bean.protocol.GetContactsResponse;
import com.talnoza.imkit.bean.protocol.GetFriendApplyListRequest;
import com.talnoza.imkit.bean.protocol.GetFriendApplyResponse;
import com.talnoza.imkit.bean.protocol.GetMyGroupListRequest;
import com.talnoza.imkit.bean.protocol.GetMyGroupListResponse;
import com.talnoza.imkit.bean.protocol.GetOfflineMessageListRequest;
import com.talnoza.imkit.bean.protocol.GetOfflineMessageListResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ImEventPoster;
import com.talnoza.imkit.chat.KeywordFilter;
import com.talnoza.imkit.core.ThreadPoolManager;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.db.cache.UserInfoOperator;
import com.talnoza.imkit.task.AbstractTaskCallback;
import com.talnoza.imkit.task.CompletionCallback;
import com.talnoza.imkit.util.AsyncTaskRunner;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.imkit.util.ImPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * @描述 同步所有类型数据 Engine
 */
public class SyncDataEngine {
    private static final String TAG = "SyncDataEngine";
    /**
     * Starts true and turns false only in the offline pull's completion, so isInitialSynced
     * returns true until the first pull finishes.
     */
    private boolean initialSynced = true;

    /**
     * 是否正在同步
     */
    private boolean syncing;

    /**
     * Created on the first addCallback; a repeated key replaces its callback, and every value is
     * called on sync completion.
     */
    private Map<Object, SyncCallback> callbacks;

    public boolean isInitialSynced() {
        return initialSynced;
    }

    public void addCallback(Object object, SyncCallback callback) {
        if (callbacks == null)
            callbacks = new HashMap<>();
        callbacks.put(object, callback);
    }

    private static class SingletonHolder {
        private static final SyncDataEngine INSTANCE = new SyncDataEngine();
    }

    public static SyncDataEngine getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SyncDataEngine() {
    }

    public void removeCallback(Object object) {
        if (callbacks != null) {
            callbacks.remove(object);
        }
    }

    /**
     * <p>请求同步所有数据，在主线程调用时转到线程池执行
     */
    public void requestSync() {
        // syncing is true only while doSync runs, so overlapping calls during a sync return here.
        if (syncing) {
            Logger.warn(TAG, " 正在同步中, return");
            return;
        }
        // Main-thread calls move doSync to the CPU pool and skip onSyncFinished; other threads run
        // doSync inline and then call onSyncFinished.
        if (IMTools.isMainThread(Thread.currentThread())) {
            ThreadPoolManager.getCpuPool().execute(new Runnable() {
                @Override
                public void run() {
                    doSync();
                }
            });
        } else {
            doSync();
            ImClient.getInstance().getContextListener().onSyncFinished();
        }
    }

    /**
     * Posts a friend-info refresh only when the given user's id differs from the logged-in id; the
     * comparison runs on the mixed pool.
     */
    public void onUserLogin(final BaseUser user) {
        ThreadPoolManager.getMixedPool().execute(new Runnable() {
            @Override
            public void run() {
                String loginId = ImClient.getInstance().getUserId();
                Logger.verbose(TAG, "loginId : " + loginId + ",userId :" + user.getUserId());
                if (!loginId.equals(user.getUserId())) {
                    ImEventPoster.postFreshFriendInfo();
                }
            }
        });
    }

    /**
     * Reuses the local profile row unless the chat settings' active flag is set or no row exists;
     * in those cases the profile is requested with a null callback. Example: active false and a
     * row found gives setCurrentUserInfo(vo).
     */
    private void doSync() {
        syncing = true;
        String userId = ImClient.getInstance().getUserId();
        //同步自己的个人信息
        ImUserInfoTable searchItem = new ImUserInfoTable();
        searchItem.setUserId(userId);
        ImUserInfoTable vo = UserInfoOperator.getInstance().findByUserId(searchItem);
        KeywordFilter keywordFilter = ImClient.getInstance().getChatSettings();
        boolean isFirstLogin = keywordFilter.isActive();
        Logger.verbose("同步数据前查询本地自己数据：" + vo + "\n" + "+isFirstLogin:" + isFirstLogin);
        if (isFirstLogin || vo == null) {
            ImClient.getInstance().getUserManager().requestUserInfo(userId, null);
        } else {
            ImClient.getInstance().getUserManager().setCurrentUserInfo(vo);
        }
        // Cleared after the check, so only the first sync after the flag is set forces a server
        // profile fetch.
        keywordFilter.setActive(false);
        Logger.verbose(TAG, keywordFilter.isServerMatched() + ":是否相同设备");
        // The branch follows isServerMatched, not isFirstLogin.
        if (keywordFilter.isServerMatched()) {
            syncFirstLogin(ImClient.getInstance().getUserId());
        } else {
            syncLaterLogin(ImClient.getInstance().getUserId());
        }

        //同步自己的好友信息
        loadContacts(ImClient.getInstance().getUserId());
        // Cleared once the loads are started; the offline pull submitted to AsyncTaskRunner may
        // still be pending.
        syncing = false;
    }

    private void loadContacts(String userId) {
        // Fire-and-forget: no callback, and the latch does not wait for it.
        ImClient.getInstance().getFriendManager().getAttentionList(userId, 1, 100, null);
    }

    /**
     * 相同设备时的同步：群组、好友列表，完成后拉取离线消息
     *
     * @param userId userId
     */
    public void syncFirstLogin(String userId) {
        // Three loads count down here: groups, contacts with oftenChat false, and the black list.
        CountDownLatch latch = new CountDownLatch(3);
        loadGroups(userId, latch);
        loadContactsWithFlag(false, userId, latch);
        loadContactsAsync(userId, latch);
        loadOfflineMessages(ImClient.getInstance().getUserId(), latch);
    }

    /**
     * 不同设备时的同步：新朋友、群组、好友列表，完成后拉取离线消息
     *
     * @param userId userId
     */
    public void syncLaterLogin(String userId) {
        // Four loads count down: friend applications, groups, black list and contacts with
        // oftenChat true. If one never finishes, the latch stays at 1 and the pull starts at the
        // ten-second timeout.
        CountDownLatch latch = new CountDownLatch(4);

        loadPendingFriends(userId, latch);
        loadGroups(userId, latch);
        loadContactsAsync(userId, latch);
        loadContactsWithFlag(true, userId, latch);
        loadOfflineMessages(ImClient.getInstance().getUserId(), latch);
    }

    /**
     * 异步同步
     */
    private void loadContactsAsync(String userId, final CountDownLatch latch) {
        // Counts down on completion and on handler error, so a failed black-list load still
        // releases its slot.
        ImClient.getInstance().getFriendManager().getBlackList(userId, 1, 100, new AbstractTaskCallback<GetContactsRequest, GetContactsResponse>() {
            @Override
            public void onCompleted() {
                latch.countDown();
            }

            @Override
            public void onHandlerError() {
                latch.countDown();
            }
        });
    }

    /**
     * Both callbacks log and count down, so success or handler error each release one slot.
     */
    private void loadPendingFriends(String userId, final CountDownLatch latch) {
        //获取新朋友列表
        ImClient.getInstance().getFriendManager().getFriendApplyList(userId, "1", 1, 100, new AbstractTaskCallback<GetFriendApplyListRequest, GetFriendApplyResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "--getPendingFriends-onCompleted->");
                latch.countDown();
            }

            @Override
            public void onHandlerError() {
                Log.i(TAG, "--getPendingFriends-onHandlerError->");
                latch.countDown();
            }
        });
    }

    /**
     * Only onCompleted counts down, so whether a failed request releases the latch depends on
     * CompletionCallback calling it.
     */
    public void loadGroups(String userId, final CountDownLatch latch) {
        //获取所有群列表
        ImClient.getInstance().getGroupManager().getMyGroupList(userId, new CompletionCallback<GetMyGroupListRequest, GetMyGroupListResponse>() {
            @Override
            public void onCompleted() {
                latch.countDown();
            }
        });
    }

    private void loadContactsWithFlag(boolean oftenChat, String userId, final CountDownLatch latch) {
        //获取所有好友列表
        ImClient.getInstance().getFriendManager().getContacts(oftenChat, userId, "1", new CompletionCallback<GetContactsRequest, GetContactsResponse>() {
            @Override
            public void onCompleted() {
                latch.countDown();
            }
        });
    }

    /**
     * await returns when the count reaches zero or after ten seconds. Its timeout result is
     * ignored and an interrupt is only printed, so the pull always proceeds.
     */
    public void loadOfflineMessages(final String userId, final CountDownLatch latch) {
        AsyncTaskRunner.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.verbose(TAG, "请求拉取离线消息!");
                    latch.await(10, TimeUnit.SECONDS);
                    Logger.verbose(TAG, "可以获取离线消息了!");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //获取离线消息，默认从七天前开始
                String lastDatetime = ImPreferences.getInstance().getString("offline_msg_recive_time" + userId, DateUtils.formatIsoMillis(System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 7));
                // With no stored time for this user, lastDatetime defaults to now minus
                // 1000*60*60*24*7 = 604,800,000 ms (seven days), which fits in an int. The fetch
                // passes 100; completion clears initialSynced and calls each registered callback.
                ImClient.getInstance().getUserManager().fetchOfflineMessages(userId, lastDatetime, 100, new CompletionCallback<GetOfflineMessageListRequest, GetOfflineMessageListResponse>() {
                    @Override
                    public void onCompleted() {
                        initialSynced = false;
                        if (callbacks != null) {
                            for (Map.Entry<Object, SyncCallback> objectSyncCallbackEntry : callbacks.entrySet()) {
                                objectSyncCallbackEntry.getValue().onSyncComplete();
                            }
                        }
                        Log.i(TAG, "--getOfflineMsg-onCompleted->");
                    }
                });
            }
        });
    }

    private void releaseResources() {

    }

    private void clearState() {

    }

    /**
     * Receives onSyncComplete once for each completed offline pull while registered.
     */
    public interface SyncCallback {
        void onSyncComplete();
    }
}
