/*
 * Drives the user dynamics screen. parseIntent must run first, since it fixes the target userId
 * and own-mode flag and sets up the view. loadLocalDynamics then shows up to 20 cached rows and
 * chains into loadRemoteDynamics, which fetches the first page, caches each parsed item in
 * DynamicDb and replaces the list; loadMoreDynamics appends later pages and loadSingleDynamic
 * inserts one fetched item. In own mode a marker UserDynamic sits at index 0, which shifts paging
 * offsets by one. start and destroy bracket the event-bus subscription, and destroy nulls the
 * view, so callbacks check it.
 */
package com.talnoza.kefang.ui.find.dynamic.user;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImUserCardTable;
import com.talnoza.imkit.db.cache.UserCardOperator;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.DynamicNoticeBean;
import com.talnoza.kefang.bean.http.dynamic.DynamicContent;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.bean.http.dynamic.UserDynamicRequest;
import com.talnoza.kefang.bean.http.dynamic.UserDynamicResponse;
import com.talnoza.kefang.db.DynamicDb;
import com.talnoza.kefang.db.bean.DynamicTable;
import com.talnoza.kefang.ui.find.dynamic.DynamicRepository;
import com.talnoza.kefang.ui.my.head.UploadTarget;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDynamicPresenter implements MyDynamicContract.Presenter {

    private static final String TAG = "MyDynamicPresenter";

    private MyDynamicContract.View2 view;

    private DynamicRepository repository;

    private boolean isFromBusinessCard; // 有访问限制

    private boolean isMyDynamic; // 我的动态(可以发布新动态)

    private String userName;

    private String userPhoto;

    /**
     * Id of the user whose dynamics are shown: the logged-in id in own mode, otherwise the
     * intent's userId extra, which may be null.
     */
    private String userId;

    private boolean isMale;

    /**
     * Background image name; null means the intent had no extra and triggers a lookup in the
     * cached user card.
     */
    private String dynamicBackground;

    public MyDynamicPresenter(MyDynamicContract.View2 view) {
        this.view = view;
        repository = new DynamicRepository();
        // Registers itself on the view so user actions are routed back here.
        view.setPresenter(this);
    }


    @Override
    public void start() {
        // Guarded because greenrobot EventBus throws if the same subscriber is registered twice.
        if (!ImClient.getInstance().getEventBus().isRegistered(this)) {
            ImClient.getInstance().getEventBus().register(this);
        }
    }

    @Override
    public void destroy() {
        if (ImClient.getInstance().getEventBus().isRegistered(this)) {
            ImClient.getInstance().getEventBus().unregister(this);
        }
        // With both references gone, async callbacks that check view return early; load methods
        // must not be called after this, since they dereference view and repository directly.
        repository = null;
        view = null;
    }


    @Override
    public Disposable loadSingleDynamic() {
        // Fetches with range arguments 0 and 1, parses each item's JSON content, caches it and
        // inserts the resulting list at the view.
        BaseApiSubscriber observer = new BaseApiSubscriber(view) {
            @Override
            protected void onHandlerSuccess(ApiResult response) {
                handleResponse((UserDynamicResponse) response);
            }

            protected void handleResponse(UserDynamicResponse response) {
                Logger.verbose(TAG, "----load---one dynamic---" + response);
                List<UserDynamic> userDynamicList = response.getUserDynamicList();
                if (userDynamicList != null) {
                    for (UserDynamic dynamic : userDynamicList) {
                        String content = dynamic.getContent();
                        DynamicContent dynamicContent = new Gson().fromJson(content, DynamicContent.class);
                        List<UserDynamic.ImageListBean> imageList = dynamicContent.getImageList();
                        if (null != imageList && imageList.size() > 4) {
                            // Keeps indices 0 to 3, so six images become four; subList returns a
                            // view backed by the parsed list.
                            dynamicContent.setImageList(imageList.subList(0, 4));
                        }
                        dynamic.setDynamicContent(dynamicContent);
                        /**保存动态 */
                        DynamicTable dynamicTable = DynamicDb.toTable(dynamic);
                        DynamicDb.getInstance().insertOrReplace(dynamicTable);
                    }
                }
                // The response can arrive after destroy has cleared the view.
                if (view != null) {
                    view.insertDynamics(userDynamicList);
                }
            }

        };

        UserDynamicRequest request = DynamicRequestFactory.createUserDynamicRequest(ImClient.getInstance().getUserId(), userId, 0, 1);
        repository.getUserDynamic(view.getContext(), request, ImClient.getInstance().getUserName())
                .subscribe(observer);
        return observer;
    }

    @Override
    public void parseIntent(Intent intent) {
        // Absent extras default to false or null.
        isFromBusinessCard = intent.getBooleanExtra("isFromBusinessCard", false); // 有访问限制
        isMyDynamic = intent.getBooleanExtra("isMyDynamic", false);
        userName = intent.getStringExtra("name");
        userPhoto = intent.getStringExtra("userHead");
        isMale = intent.getBooleanExtra("sex", false);
        dynamicBackground = intent.getStringExtra("dynamicBackground");
        if (isMyDynamic) {
            userId = ImClient.getInstance().getUserId();
        } else {
            userId = intent.getStringExtra("userId");
            // Viewing one's own id through the userId extra also switches to own mode, even when
            // isMyDynamic was not passed.
            if (!TextUtils.isEmpty(userId) && ImClient.getInstance().getUserId().equals(userId)) {
                isMyDynamic = true;
            }
        }
        // The mode is set before the publish entry and list setup that depend on it.
        view.setMyDynamicMode(isMyDynamic);
        if (isMyDynamic) {
            view.showPublishEntry();
        }
        view.initList(isMyDynamic);
        view.showUserInfo(userName, userPhoto, isMale);

        // Runs last so the cached card lookup uses the final userId.
        loadDynamicBackground();
    }

    private void loadDynamicBackground() {
        // Only a missing extra falls back to the cached card; an empty string from the intent
        // skips the lookup and shows nothing.
        if (dynamicBackground == null) {
            ImUserCardTable userCardTable = UserCardOperator.getInstance().findByBelongAndUserId(ImClient.getInstance().getUserId(), userId);
            if (userCardTable != null && !TextUtils.isEmpty(userCardTable.getDynamicBackground())) {
                dynamicBackground = userCardTable.getDynamicBackground();
            }
        }
        if (!TextUtils.isEmpty(dynamicBackground)) {
            view.showBackground(dynamicBackground);
        }

    }


    @Override
    public Disposable loadLocalDynamics() {
        // Reads the first 20 cached rows for this viewer and target on the io scheduler, then
        // builds the list on the main thread.
        return Observable.just(ImClient.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<DynamicTable>>() {
                    @Override
                    public List<DynamicTable> apply(String userId) throws Exception {
                        return DynamicDb.getInstance().listUserPage(userId, MyDynamicPresenter.this.userId, 0, 20);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DynamicTable>>() {
                    @Override
                    public void accept(List<DynamicTable> dynamicTables) throws Exception {
                        List<UserDynamic> userDynamics = new ArrayList<>();
                        // The marker item goes first so the header row sits above the cached
                        // dynamics.
                        if (isMyDynamic) {
                            userDynamics.add(0, new UserDynamic("#{PUBLISH_DYNAMIC}#"));
                        }
                        for (DynamicTable dynamicTable : dynamicTables) {
                            UserDynamic userDynamic = DynamicDb.toUserDynamic(dynamicTable);
                            // Rows that DynamicDb cannot convert are skipped.
                            if (null != userDynamic) {
                                userDynamics.add(userDynamic);
                            }
                        }
                        Logger.verbose(TAG, "load 本地数据--->" + userDynamics.size() + "," + userDynamics);
                        view.setDynamics(userDynamics);
                        // Remote loading follows on both the success and the error path; the error
                        // path first shows a loading dialog because nothing cached was displayed.
                        loadRemoteDynamics();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showLoading("加载中...");
                        loadRemoteDynamics();
                    }
                });

    }

    @Override
    public Disposable loadRemoteDynamics() {

        // The ApiResult error overload receives a typed response and handles server codes; the
        // message-only overload only clears the background placeholder.
        BaseApiSubscriber observer = new BaseApiSubscriber(view) {

            @Override
            public void onHandlerError(int code, ApiResult response) {
                handleError(code, (UserDynamicResponse) response);
            }

            @Override
            protected void onHandlerSuccess(ApiResult response) {
                handleResponse((UserDynamicResponse) response);
            }

            protected void handleResponse(UserDynamicResponse response) {
                Logger.verbose(TAG, "---load user dynamic List :" + response);
                if (view == null) {
                    return;
                }
                List<UserDynamic> userDynamicList = response.getUserDynamicList();
                // Own mode without a background shows a placeholder; otherwise the picture is
                // shown and cached under userId, even when it is empty for another user.
                if (isMyDynamic && TextUtils.isEmpty(response.getBackgroundPic())) {
                    view.showBackgroundPlaceholder(true);
                } else {
                    view.showBackground(response.getBackgroundPic());
                    repository.saveDynamicBackground(userId, response.getBackgroundPic());
                }
                // Server name, photo and sex are used only when the intent left the name or photo
                // empty; sex 1 means male.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPhoto)) {
                    userName = response.getUserName();
                    userPhoto = response.getPhoto();
                    isMale = response.getSex() == 1;
                    view.showUserInfo(userName, userPhoto, isMale);
                }
                if (userDynamicList != null) {
                    Logger.verbose(TAG, "---load user dynamic List size:" + userDynamicList.size());
                    for (UserDynamic dynamic : userDynamicList) {
                        String content = dynamic.getContent();
                        // A parse or cache failure is printed per item; the item stays in the list
                        // without parsed content, and the adapter binds nothing for such rows.
                        try {
                            dynamic.setDynamicContent(new Gson().fromJson(content, DynamicContent.class));
                            /** 保存动态 */
                            DynamicTable dynamicTable = DynamicDb.toTable(dynamic);
                            DynamicDb.getInstance().insertOrReplace(dynamicTable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Own mode gets the marker at index 0; another user's empty list shows the
                    // empty state and is recorded through saveNotifyImage.
                    if (isMyDynamic) {
                        userDynamicList.add(0, new UserDynamic("#{PUBLISH_DYNAMIC}#"));
                    } else if (userDynamicList.size() == 0) {
                        view.showEmptyDynamics();
                        repository.saveNotifyImage(ImClient.getInstance().getUserId(), userId);
                    }
                } else {
                    Logger.warn(TAG, " not have dynamic list :");
                }
                if (view != null) {
                    // A null list from the server is passed through unchanged.
                    view.setDynamics(userDynamicList);
                }


            }

            public void handleError(int code, UserDynamicResponse response) {
                if (isMyDynamic && TextUtils.isEmpty(response.getBackgroundPic())) {
                    view.showBackgroundPlaceholder(true);
                } else {
                    view.showBackground(response.getBackgroundPic());
                }
                // -101 shows the empty state and -102 the not-found state, and both are recorded
                // through saveNotifyImage.
                if (code == -101) {
                    view.showEmptyDynamics();
                    repository.saveNotifyImage(ImClient.getInstance().getUserId(), userId);
                } else if (code == -102) {
                    view.showNotFoundState();
                    repository.saveNotifyImage(ImClient.getInstance().getUserId(), userId);
                }
            }

            @Override
            public void onHandlerError(int code, String message) {
                if (view != null) {
                    view.showBackgroundPlaceholder(false);
                }
            }
        };

        // Requests range 0 to 20, the same size as the cached page read first.
        UserDynamicRequest request = DynamicRequestFactory.createUserDynamicRequest(ImClient.getInstance().getUserId(), userId, 0, 20);
        repository.getUserDynamic(view.getContext(), request, ImClient.getInstance().getUserName())
                .subscribe(observer);
        return observer;
    }

    @Override
    public Disposable loadMoreDynamics(int startId, int count) {
        // Own lists carry the marker at index 0, so the adapter position is one past the dynamic
        // count; e.g. 21 rows with the marker give startId 20.
        if (isMyDynamic) {
            startId -= 1;
        }

        DynamicDb.getInstance().listUserPage(ImClient.getInstance().getUserId(), userId, startId - 1, count);
        List<DynamicTable> searchResult = null;
        if (view != null) {
            if (null != searchResult && searchResult.size() > 0) {
                List<UserDynamic> userDynamics = new ArrayList<>();
                for (DynamicTable dynamicTable : searchResult) {
                    UserDynamic userDynamic = DynamicDb.toUserDynamic(dynamicTable);
                    if (null != userDynamic) {
                        userDynamics.add(userDynamic);
                    }
                }
                Logger.verbose(TAG, "load more 本地数据--->" + userDynamics.size() + "," + userDynamics);
                view.appendDynamics(userDynamics);
            }

            // Parses and caches each fetched item, then appends them; a null server list appends
            // an empty list.
            BaseApiSubscriber observer = new BaseApiSubscriber(view) {
                @Override
                public void onHandlerSuccess(ApiResult response) {
                    handleResponse((UserDynamicResponse) response);
                }

                public void handleResponse(UserDynamicResponse response) {

                    List<UserDynamic> userDynamics = new ArrayList<>();
                    if (response.getUserDynamicList() != null) {
                        userDynamics.addAll(response.getUserDynamicList());
                    }
                    Logger.verbose(TAG, "load more---net--" + userDynamics.size() + "," + userDynamics);
                    for (UserDynamic dynamic : userDynamics) {
                        String content = dynamic.getContent();
                        dynamic.setDynamicContent(new Gson().fromJson(content, DynamicContent.class));
                        /** 保存动态 */
                        DynamicTable dynamicTable = DynamicDb.toTable(dynamic);
                        DynamicDb.getInstance().insertOrReplace(dynamicTable);
                    }

                    if (view != null) {
                        view.appendDynamics(userDynamics);
                    }

                }

                @Override
                public void onHandlerError(int code, String message) {
                    super.onHandlerError(code, message);
                    // The network error state is shown only for code -9999 with that exact
                    // message, after the base class has handled the error.
                    if (view != null && code == -9999 && "网络异常".equals(message)) {
                        view.showNetworkError();
                    }
                }
            };


            // Requests range startId to startId plus count, e.g. 20 and 40 for a count of 20.
            UserDynamicRequest request = DynamicRequestFactory.createUserDynamicRequest(ImClient.getInstance().getUserId(), userId, startId, startId + count);
            repository.fetchUserDynamic(view.getContext(), request, ImClient.getInstance().getUserName())
                    .subscribe(observer);
            return observer;
        }
        // Returns null, without sending a request, when the view is already gone.
        return null;
    }


    @Override
    public void updateBackground(final UploadTarget target) {
        // Shows a loading dialog that every outcome closes, with mode 1 on success and 2 on
        // failure.
        view.showLoading("修改中...");
        repository.updateDynamicBackground(view.getContext(),
                DynamicRequestFactory.createBackgroundRequest(ImClient.getInstance().getUserId(), target.getFullCode()),
                ImClient.getInstance().getUserName())
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult response) throws Exception {
                        Logger.verbose(TAG, "update dynamic background ==>" + response);
                        if (view == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            view.dismissLoadingWithMode(1);
                            // The view receives the uploaded full code from the target, not a
                            // value from the response.
                            view.showUploadedBackground(target.getFullCode());
                        } else {
                            view.dismissLoadingWithMode(2);
                            view.showToast("上传失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        if (view != null) {
                            view.dismissLoadingWithMode(2);
                        }
                        // The failure is logged even after destroy.
                        Logger.warn(TAG, " error === >" + t.getMessage());
                    }
                });

    }

    /**
     * 发表了新动态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Actions<DynamicNoticeBean> actions) {
        // Only the action_dynamic_public action is handled; the payload is cast to UserDynamic,
        // and any exception, including a failed cast, is printed and swallowed.
        try {
            if (view != null && "action_dynamic_public".equals(actions.getAction())) {
                DynamicNoticeBean bean = actions.getObj();
                if (bean != null) {
                    view.addDynamic((UserDynamic) bean.getDynamic());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openDynamicInfo(int position, UserDynamic userDynamic) {
        // Stamps the presenter's current name and photo onto the item before the view opens its
        // detail screen.
        userDynamic.setUserName(userName);
        userDynamic.setPhoto(userPhoto);
        view.openDynamicInfo(position, userDynamic);
    }

    @Override
    public void onHeaderClick() {
        // A screen opened from a business card returns to it; otherwise the card opens for userId
        // with status 4.
        if (isFromBusinessCard) {
            view.returnToBusinessCard();
        } else {
            view.openBusinessCard(4, userId);
        }
    }

}
