/*
 * Backs the settings screen for one conversation, which is identified by the view's current user
 * id, target id and chat type. loadDetails fills the view and the two cached flags, topChecked and
 * doNotDisturbChecked, from a stored record. The toggles then flip those flags: for chat type 2
 * they rewrite the local record on an IO thread, and for type 0 they send the opposite state to
 * the server through the friend manager. While registered, friend change events whose row equals
 * the loaded friendTable refresh the view and the flags. Chat type 1 takes no action in any
 * branch.
 */
package com.talnoza.kefang.ui.chat;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.SetEndChatForStrangerRequest;
import com.talnoza.imkit.bean.protocol.SetEndChatForStrangerResponse;
import com.talnoza.imkit.bean.protocol.UpdateFriendSetRequest;
import com.talnoza.imkit.bean.protocol.UpdateFriendSetResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.constants.ChatFlags;
import com.talnoza.imkit.core.AppLifecycleManager;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.bean.ImTempFriendTable;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.cache.FriendsManager;
import com.talnoza.imkit.db.cache.TempFriendOperator;
import com.talnoza.imkit.db.chatrecord.sync.TempFriendHelper;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.portal.MainActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

public class ChatSettingPresenter implements FriendsManager.FriendsListener, PersonChatDetailContract.Presenter {
    public static final String TAG = ChatSettingPresenter.class.getSimpleName();

    /**
     * Receives this presenter through setPresenter in the constructor, and every branch here
     * reports its results back through it.
     */
    private PersonChatDetailContract.View2 view;

    /**
     * Set by the friend branch of loadDetails and by updateFriendView. While it is null, every
     * friend change event is ignored, because matching compares against it.
     */
    private ImFriendsTable friendTable;
    /**
     * Set only by the stranger branch of loadDetails, and both toggles do nothing for chat type 2
     * while it is null.
     */
    private ImTempFriendTable strangerTable;

    /**
     * Mirrors the stick switch. It picks the state sent to the server and is used to reset the
     * switch when a request fails.
     */
    private boolean topChecked;
    private boolean doNotDisturbChecked;

    public ChatSettingPresenter(PersonChatDetailContract.View2 view) {
        // The view gets the presenter before the field is assigned, which works because no method
        // here reads view until a later call.
        view.setPresenter(this);
        this.view = view;
    }

    @Override
    public void register() {
        // Until unregister removes it from the FriendsManager singleton, this presenter receives
        // onEntityChanged and onListChanged calls.
        FriendsManager.getInstance().addListener(this);
    }

    @Override
    public void unregister() {
        FriendsManager.getInstance().removeListener(this);
    }

    // Chat type 2 keeps its settings in the local stranger record, type 0 asks the server to update the friend setting
    @Override
    public void toggleStick() {
        if (view.getChatType() == 2) {
            if (strangerTable != null) {
                // With no stranger record loaded, nothing is written and no view method is called.
                Observable.just(strangerTable)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doOnNext(table -> {
                        })
                        .observeOn(Schedulers.io())
                        .map(table -> {
                            // The flag flips on the IO thread before the write, so onNext reads
                            // the new value. For example, false becomes true and the record gets
                            // the current time as its top time.
                            topChecked=!topChecked;
                            // A nonzero top time marks the chat as stuck, which loadDetails reads
                            // back with getTopTime() != 0.
                            table.setTopTime(topChecked ? System.currentTimeMillis() : 0);
                            TempFriendOperator.getInstance().insertOrReplaceAndNotify(table);
                            return table;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultObserver() {
                            @Override
                            public void onNext(@NonNull Object o) {
                                ImTempFriendTable table = (ImTempFriendTable) o;
                                view.dismissLoading();
                                // The switch is set from the flipped flag only after the record
                                // has been written.
                                view.setStickChecked(topChecked);
                            }

                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // Failure here only clears the loading indicator, and the switch
                                // is not set.
                                view.dismissLoading();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        } else if (view.getChatType() == 0) {
            // The request asks for the opposite of the current flag. With topChecked false the
            // state is "1", and on success topChecked becomes true.
            String state = topChecked ? "0" : "1";
            // Kind 1 is what the stick toggle sends, and kind 2 is what the no-disturb toggle
            // sends, both with the same user and target ids.
            ImClient.getInstance().getFriendManager().updateFriendSet(view.getCurrentUserId(), view.getTargetId(), 1, state, new TaskCallback() {
                @Override
                public void success(Object param) {
                    UpdateFriendSetResponse response = (UpdateFriendSetResponse) param;
                    view.dismissLoading();
                    // The local flag takes the state sent only after the server accepts it; the
                    // row's change may have set it already.
                    topChecked = "1".equals(state);
                }

                @Override
                public void error(Object param) {
                    UpdateFriendSetResponse response = (UpdateFriendSetResponse) param;
                    view.dismissLoading();
                    // The flag is left unchanged on failure, so the switch goes back to the last
                    // confirmed state.
                    view.setStickChecked(topChecked);
                }

                @Override
                public void timeOut(Object param) {
                    UpdateFriendSetRequest errorRequest = (UpdateFriendSetRequest) param;
                    view.dismissLoading();
                    // A timeout is handled like an error, and the switch returns to the unchanged
                    // flag.
                    view.setStickChecked(topChecked);
                }
            });

        } else if (view.getChatType() == 1) {
        }
    }

    @Override
    public void toggleNoDisturbing() {
        if (view.getChatType() == 2) {
            if (strangerTable != null) {
                Observable.just(strangerTable)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doOnNext(table -> {
                        })
                        .observeOn(Schedulers.io())
                        .map(table -> {
                            doNotDisturbChecked = !doNotDisturbChecked;
                            // Stored as 1 or 0, and loadDetails treats only 1 as on.
                            table.setDoNotDisturb(doNotDisturbChecked ? 1 : 0);
                            TempFriendOperator.getInstance().insertOrReplaceAndNotify(table);
                            return table;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {

                            @Override
                            public void onNext(@NonNull Object o) {
                                ImTempFriendTable table = (ImTempFriendTable) o;
                                view.dismissLoading();
                                // As with stick, the switch follows the flag only after the write
                                // completes.
                                view.setNoDisturbChecked(doNotDisturbChecked);
                            }

                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                view.dismissLoading();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } else if (view.getChatType() == 0) {
            // This works the same way as the stick request: it sends the opposite of the current
            // flag, and the flag takes the sent state only in success.
            String state = doNotDisturbChecked ? "0" : "1";
            ImClient.getInstance().getFriendManager().updateFriendSet(view.getCurrentUserId(), view.getTargetId(), 2, state, new TaskCallback() {
                @Override
                public void success(Object param) {
                    UpdateFriendSetResponse response = (UpdateFriendSetResponse) param;
                    view.dismissLoading();
                    doNotDisturbChecked = "1".equals(state);
                }

                @Override
                public void error(Object param) {
                    UpdateFriendSetResponse response = (UpdateFriendSetResponse) param;
                    view.dismissLoading();
                    // As in the stick request, failure restores the switch from the unchanged
                    // flag.
                    view.setNoDisturbChecked(doNotDisturbChecked);
                }

                @Override
                public void timeOut(Object param) {
                    UpdateFriendSetRequest errorRequest = (UpdateFriendSetRequest) param;
                    view.dismissLoading();
                    view.setNoDisturbChecked(doNotDisturbChecked);
                }
            });
        } else if (view.getChatType() == 1) {
        }
    }

    @Override
    public void clearChatRecord() {
        // The toast follows this call directly, and no result from the delete is checked.
        ChatRecordManager.getInstance().deleteChatMessages(view.getCurrentUserId(), view.getTargetId(), 1);
        view.showToast("已清除成功");
    }

    @Override
    public void loadDetails() {
        if (view.getChatType() == 2) {
            // The stranger record is read on the calling thread. A null result leaves
            // strangerTable null, so the type 2 toggles stay inert.
            ImTempFriendTable table=TempFriendHelper.getTempFriend(view.getCurrentUserId(),view.getTargetId());
            if(table!=null){
                // There is no observeOn, so onNext runs on the main thread that subscribeOn
                // selects, where showStranger can update the view.
                Observable.just(table).subscribeOn(AndroidSchedulers.mainThread()).doOnNext(
                        new Consumer<ImTempFriendTable>() {
                            @Override
                            public void accept(@NonNull ImTempFriendTable strangerInfoTable) throws Exception {

                            }
                        }
                ).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        showStranger((ImTempFriendTable) o);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                    public void showStranger(@NonNull ImTempFriendTable requests) {
                        // The flags use the same tests the toggles write against: a nonzero top
                        // time, and doNotDisturb equal to 1.
                        topChecked = requests.getTopTime() != 0;
                        doNotDisturbChecked = requests.getDoNotDisturb() == 1;
                        // Storing the record here is what enables the type 2 toggles.
                        strangerTable = requests;
                        view.loadHead(requests.getStrangerPhoto());
                        view.setName(requests.getStrangerName());
                        view.setStickChecked(topChecked);
                        view.setNoDisturbChecked(doNotDisturbChecked);
                    }
                });
            }
        } else if (view.getChatType() == 0) {
            // Only the two ids are set, because this object serves only as the lookup key for
            // findFriendByPartner.
            ImFriendsTable friendsTable = new ImFriendsTable();
            friendsTable.setUserId(view.getCurrentUserId());
            friendsTable.setPartnerUserId(view.getTargetId());

            Observable.just(friendsTable).subscribeOn(AndroidSchedulers.mainThread()).doOnNext(
                    new Consumer<ImFriendsTable>() {
                        @Override
                        public void accept(@NonNull ImFriendsTable strangerInfoTable) throws Exception {

                        }
                    }
            ).observeOn(Schedulers.io()).map(new Function<ImFriendsTable, ImFriendsTable>() {
                @Override
                public ImFriendsTable apply(@NonNull ImFriendsTable imFriendsTable) throws Exception {
                    // Runs on the IO thread. In RxJava 2 a null result fails map, and the empty
                    // onError then leaves friendTable null and the view unfilled.
                    return FriendsManager.getInstance().findFriendByPartner(imFriendsTable);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull Object s) {
                    ImFriendsTable ft = (ImFriendsTable) s;
                    showFriend(ft);
                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
                public void showFriend(@NonNull ImFriendsTable requests) {
                    topChecked = requests.getFriendTopTime() != 0;
                    doNotDisturbChecked = requests.getDoNotDisturb() == 1;
                    // Once friendTable is set, change events for an equal row refresh the view
                    // through updateFriendView.
                    friendTable = requests;

                    view.loadHead(requests.getPhoto());
                    view.setName(requests.getUsefulName());
                    view.setStickChecked(topChecked);
                    view.setNoDisturbChecked(doNotDisturbChecked);
                }
            });

        } else if (view.getChatType() == 1) {
        }
    }

    @Override
    public void endChat() {
        // The loading indicator shown here is dismissed in each of the three callbacks.
        view.showLoading(view.getContext().getResources().getString(R.string.comm_setting));
        // The chat type is not checked, and the request goes out with the current user and target
        // ids.
        ImClient.getInstance().getFriendManager().setEndChatForStranger(view.getCurrentUserId(), view.getTargetId(), new TaskCallback() {
            @Override
            public void success(Object param) {
                SetEndChatForStrangerResponse response = (SetEndChatForStrangerResponse) param;
                // On success MainActivity is finished through the lifecycle manager before loading
                // is dismissed and the toast is shown.
                AppLifecycleManager.getShared().finishActivity(MainActivity.class);

                view.dismissLoading();
                view.showToast("结束聊天成功");
            }

            @Override
            public void error(Object param) {
                SetEndChatForStrangerResponse response = (SetEndChatForStrangerResponse) param;
                view.dismissLoading();
                // Error and timeout both dismiss loading and show the same failure toast.
                view.showToast("结束聊天失败");
            }

            @Override
            public void timeOut(Object param) {
                SetEndChatForStrangerRequest errorRequest = (SetEndChatForStrangerRequest) param;
                view.dismissLoading();
                view.showToast("结束聊天失败");
            }
        });
    }

    @Override
    public void onEntityChanged(@ChatFlags.EntityChangeMarker int state, ImFriendsTable o) {
        // Single-row changes are forwarded to onFriendChanged, which does not use the state
        // marker.
        onFriendChanged(state, o);
    }

    public void onFriendChanged(@ChatFlags.EntityChangeMarker int state, final ImFriendsTable friendTable) {
        // A null row is only logged.
        if (friendTable == null) {
            Logger.debug(TAG, "onDBchange single infos is null ");
        } else {
            // Only a row equal to friendTable, by ImFriendsTable.equals, refreshes the view. While
            // friendTable is null, as for strangers or before loading finishes, the change is
            // ignored.
            if (this.friendTable != null && this.friendTable.equals(friendTable)) {
                updateFriendView(friendTable);
            }
        }
    }

    @Override
    public void onListChanged(@ChatFlags.ListChangeMarker int type, List<ImFriendsTable> requests) {
        // Null and empty lists are only logged, and the type marker is never read.
        if (requests == null) {
            Logger.debug(TAG, "onDBchange Multx infos is null ");
        } else {
            if (requests.size() == 0) {
                Logger.debug(TAG, "onDBchange Multx infos size = 0 ");
            } else {
                Iterator<ImFriendsTable> iterator = requests.iterator();
                while (iterator.hasNext()) {
                    ImFriendsTable table = iterator.next();
                    // This uses the same match as onFriendChanged. The loop stops at the first
                    // equal row, so any later equal rows in the list are not applied.
                    if (this.friendTable != null && this.friendTable.equals(table)) {
                        updateFriendView(table);
                        break;
                    }
                }
            }
        }
    }

    /**
     * This refreshes the view from the changed row and replaces friendTable with it. The switch
     * states come from the row, and topChecked and doNotDisturbChecked are updated to match.
     */
    private void updateFriendView(ImFriendsTable request) {
        // The same tests as showFriend keep the switches and flags in step with the row. This
        // matters because the next toggle sends the opposite of these flags and a failed request
        // resets the switch from them.
        boolean stickChecked = request.getFriendTopTime() != 0;
        boolean noDisturbChecked = request.getDoNotDisturb() == 1;
        topChecked = stickChecked;
        doNotDisturbChecked = noDisturbChecked;
        friendTable = request;

        view.loadHead(request.getPhoto());
        view.setName(request.getUsefulName());
        view.setStickChecked(stickChecked);
        view.setNoDisturbChecked(noDisturbChecked);
    }
}
