/*
 * Supplies the personal page with its data: the user's info from a UserRepository, a one-time
 * guide flag, a session check and the space background image. The constructor links itself to the
 * view and draws the toolbar. start() then registers on the ImClient event bus, shows cached or
 * locally stored user info and requests the background, while IMRefreshUserInfo events re-read the
 * user on the main thread. userInfo and spaceThumbnail stay in memory across start() calls, and
 * the thumbnail is also stored in preferences per user as a fallback when the request fails.
 */
package com.talnoza.kefang.ui.my;

import android.content.Intent;
import android.text.TextUtils;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.Event;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ImEventPoster;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.util.ImPreferences;
import com.talnoza.kefang.bean.http.space.GetSpaceBackgroundResponse;
import com.talnoza.kefang.ui.IntentFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPresenter implements MyContract.Presenter {
    private static final String TAG = "MyPresenter";
    private MyContract.View2 view;
    private UserRepository userRepository;
    /**
     * Cached across start() calls; once loaded, only a refresh event replaces it.
     */
    private ImUserInfoTable userInfo;
    /**
     * Path of the background last shown; used to skip redrawing an unchanged image.
     */
    private String spaceThumbnail;

    public MyPresenter(MyContract.View2 view) {
        this.view = view;
        userRepository = new UserRepository();
        // Registers with the view first, then paints the toolbar with the fixed title "我的" and no
        // menu items.
        view.setPresenter(this);
        view.showToolbar("我的", "", "", null);
    }

    @Override
    public void start() {
        // Guarded because start() runs on every visibility change, and EventBus throws if the same
        // subscriber registers twice.
        if (!ImClient.getInstance().getEventBus().isRegistered(this)) {
            ImClient.getInstance().getEventBus().register(this);
        }
        String userId = ImClient.getInstance().getUserId();
        //引导图
        if (!ImPreferences.getInstance().getBoolean("shared_my_guide", false)) {
            view.showGuide();
            ImPreferences.getInstance().putBooleanCommit("shared_my_guide", true);
        }
        //个人信息
        if (userInfo == null) {
            userInfo = userRepository.getUserInfo(userId);
        }
        // With nothing stored locally, a fetch is requested with no callback, and the screen waits
        // for an IMRefreshUserInfo event to show the user.
        if (userInfo == null) {
            userRepository.fetchUser(userId, null);
        } else {
            view.showUserInfo(userInfo);
        }

        //空间背景
        loadSpaceBackground();
    }

    @Override
    public void destroy() {
        // The repository is null after this, so start() and loadSpaceBackground() must not be
        // called again.
        ImClient.getInstance().getEventBus().unregister(this);
        userRepository = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThreadRecive(Event.IMRefreshUserInfo event) {
        Logger.verbose(TAG, "-----接收到---刷新个人信息通知------");
        // Re-reads from the repository instead of using the event's content; a null result is
        // passed on, and the view ignores it.
        userInfo = userRepository.getUserInfo(ImClient.getInstance().getUserId());
        if(view!= null){
            view.showUserInfo(userInfo);
        }
    }

    @Override
    public Intent getDynamicIntent() {
        String userName = "";
        String photo = "";
        // isBoy is true only when getSex() is 1. Without userInfo, name and photo stay empty.
        boolean isBoy = false;
        if (null != userInfo) {
            userName = userInfo.getUserName();
            photo = userInfo.getPhoto();
            isBoy = userInfo.getSex() == 1;
        }
        return IntentFactory.createMyDynamicIntent(view.getContext(), "", userName, photo, isBoy,
                null, true, false);
    }

    @Override
    public void checkSessionExpired() {
        // An invalid session posts a kick-out event that carries a login-expired message.
        if (!ImClient.getInstance().getUserManager().isSessionValid()) {
            Logger.warn(TAG, " -----无账户登录,做过期处理 ----");
            ImEventPoster.postKickOutContent("登录已过期,请重新登录");
        }
    }

    @Override
    public void loadSpaceBackground() {
        userRepository.getSpaceBackground(view.getContext(), ImClient.getInstance().getUserId(), ImClient.getInstance().getUserName()).subscribe(new BaseApiSubscriber() {
            @Override
            protected void onHandlerSuccess(ApiResult value) {
                handleSpaceResponse((GetSpaceBackgroundResponse) value);
            }

            protected void handleSpaceResponse(GetSpaceBackgroundResponse response) {
                if (view != null) {
                    GetSpaceBackgroundResponse.SpaceInfo info = response.getSpaceInfo();

                    if (info != null) {
                        // Redraws only when nothing has been shown yet or the path has changed;
                        // for example, with "a.jpg" shown, a reply of "a.jpg" does nothing, while
                        // "b.jpg" is shown and stored.
                        if (TextUtils.isEmpty(spaceThumbnail) || !info.getCard_thumbnail().equals(spaceThumbnail)) {
                            spaceThumbnail = info.getCard_thumbnail();
                            view.showSpaceBackground(spaceThumbnail);
                            // Stored under the user id plus "_SPACE_BACKGROUND", so each account
                            // keeps its own fallback for failed requests.
                            ImPreferences.getInstance().putValue(ImClient.getInstance().getUserId() + "_SPACE_BACKGROUND", info.getCard_thumbnail());
                        }
                    }
                }
            }

            @Override
            public void onHandlerError(int code, String msg) {
                super.onHandlerError(code, msg);
                if (view != null) {
                    // On failure, the in-memory path is kept if present; otherwise the stored path
                    // for this user is read, and nothing is drawn when neither exists.
                    if (TextUtils.isEmpty(spaceThumbnail)) {
                        spaceThumbnail = ImPreferences.getInstance().getString(ImClient.getInstance().getUserId() + "_SPACE_BACKGROUND", null);
                    }
                    if (!TextUtils.isEmpty(spaceThumbnail)) {
                        view.showSpaceBackground(spaceThumbnail);
                    }
                }
            }
        });
    }
}
