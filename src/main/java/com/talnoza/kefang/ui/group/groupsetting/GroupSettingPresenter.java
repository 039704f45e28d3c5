/*
 * Drives the screen for a join-group request: start loads the applicant's profile, looks up the
 * inviter among the stored group members and checks whether the applicant is already stored as a
 * member, and joinGroup accepts the request. The request data comes from the view once, at
 * construction, and both start and joinGroup read user, inviter and group ids from it. The three
 * lookups in start run independently and each reports to the view on the main thread, so their
 * results can arrive in any order. Profile and accept results come back through ImClient
 * callbacks; the member lookups run on an io thread through RxJava.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.imkit.bean.protocol.GetUserRequest;
import com.talnoza.imkit.bean.protocol.GetUserResponse;
import com.talnoza.imkit.bean.protocol.JoinGroupAcceptedRequest;
import com.talnoza.imkit.bean.protocol.JoinGroupAcceptedResponse;
import com.talnoza.imkit.bean.protocol.RequestJoinGroupResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.cache.GroupMemberManager;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.kefang.R;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * 加群，申请加群, 邀请入群
 */
public class GroupSettingPresenter implements GroupJoinContract.GroupJoinPresenter {

    private final GroupJoinContract.GroupJoinView view;
    /**
     * Fetched from the view in the constructor, so the view must already hold the request when the
     * presenter is built; start and joinGroup both call getData on it.
     */
    private final RequestJoinGroupResponse joinRequest;

    public GroupSettingPresenter(GroupJoinContract.GroupJoinView view) {
        this.view = view;
        this.view.setPresenter(this);
        this.joinRequest = this.view.getJoinResponse();
    }


    @Override
    public void start() {
        // Loading is shown once, but the profile result and the inviter lookup each dismiss it,
        // whichever arrives first.
        view.showLoading(view.getContext().getString(R.string.comm_loading));
        //获取用户信息
        ImClient.getInstance().getUserManager().requestUserInfo(joinRequest.getData().userId, new TaskCallback() {
            @Override
            public void success(Object original) {
                // success and error both hand over a GetUserResponse, timeOut the original
                // GetUserRequest; the casts depend on the user manager keeping that contract.
                onUserLoaded((GetUserResponse) original);
            }

            @Override
            public void error(Object original) {
                onUserFailed((GetUserResponse) original);
            }

            @Override
            public void timeOut(Object original) {
                onUserTimeout((GetUserRequest) original);
            }

            //申请用户信息请求返回回来了
            public void onUserLoaded(final GetUserResponse response) {
                // subscribeOn the main thread makes onNext run on the main thread, where view
                // updates are allowed.
                Observable.just(response)
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable d) {
                            }

                            @Override
                            public void onNext(@io.reactivex.annotations.NonNull Object o) {
                                applyUser((GetUserResponse) o);
                            }

                            public void applyUser(@io.reactivex.annotations.NonNull GetUserResponse response) {
                                view.dismissLoading();
                                view.showUserInfo(response);
                            }

                            @Override
                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                view.dismissLoadingWithMode(2);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            //获取申请人信息请求失败了
            public void onUserFailed(final GetUserResponse response) {
                // Only the failure itself matters, so a constant true is emitted just to get onto
                // the main thread; the response is not read.
                Observable.just(true)
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new DefaultObserver() {
                            @Override
                            public void onNext(Object o) {
                                handleFlag((Boolean) o);
                            }

                            public void handleFlag(Boolean flag) {
                                view.dismissLoadingWithMode(2);
                            }
                        });


            }

            //获取申请人信息请求超时了
            public void onUserTimeout(final GetUserRequest request) {
                // The timed-out request is carried through but not read; the view only learns that
                // loading failed.
                Observable.just(request)
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new DefaultObserver() {
                            @Override
                            public void onNext(Object o) {
                                handleRequest((GetUserRequest) o);
                            }

                            public void handleRequest(GetUserRequest request) {
                                view.dismissLoadingWithMode(2);
                            }
                        });


            }
        });


        // Lookup key: the logged-in user as owner, the request's group, and the inviter's user id.
        ImGroupMemberTable inviterKey = new ImGroupMemberTable();
        inviterKey.setBelongId(ImClient.getInstance().getUserId());
        inviterKey.setGroupId(joinRequest.getData().groupId);
        inviterKey.setUserId(joinRequest.getData().inviteUserId);
        Observable.just(inviterKey)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<ImGroupMemberTable, ImGroupMemberTable>() {
                    @Override
                    public ImGroupMemberTable apply(@io.reactivex.annotations.NonNull ImGroupMemberTable table) throws Exception {
                        // If findMember returns null, RxJava 2 turns that into an error, so the
                        // view gets null member info through onError instead of onNext.
                        return GroupMemberManager.getInstance().findMember(table);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable d) {
                        //do nothing
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Object o) {
                        applyMember((ImGroupMemberTable) o);
                    }

                    public void applyMember(@io.reactivex.annotations.NonNull ImGroupMemberTable object) {
                        view.dismissLoading();
                        view.showMemberInfo(object);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        view.dismissLoading();
                        // null tells the view that no inviter record could be read.
                        view.showMemberInfo(null);
                    }

                    @Override
                    public void onComplete() {
                        //do nothing
                    }
                });


        // Same key shape as above, but for the applicant, to see whether they are already in the
        // stored group.
        ImGroupMemberTable applicantKey = new ImGroupMemberTable();
        applicantKey.setBelongId(ImClient.getInstance().getUserId());
        applicantKey.setGroupId(joinRequest.getData().groupId);
        applicantKey.setUserId(joinRequest.getData().userId);
        Observable.just(applicantKey)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<ImGroupMemberTable, ImGroupMemberTable>() {
                    @Override
                    public ImGroupMemberTable apply(@io.reactivex.annotations.NonNull ImGroupMemberTable table) throws Exception {
                        return GroupMemberManager.getInstance().findMember(table);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable d) {
                        //do nothing
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Object o) {
                        applyEnable((ImGroupMemberTable) o);
                    }

                    // An applicant already present in the local member records is not offered the
                    // join action again.
                    public void applyEnable(@io.reactivex.annotations.NonNull ImGroupMemberTable object) {
                        view.setJoinEnabled(false);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // Reached when findMember returns null or throws, meaning no stored
                        // membership could be read for the applicant, so accepting is allowed.
                        view.setJoinEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        //do nothing
                    }
                });
    }


    @Override
    public void destroy() {
    }

    @Override
    public void joinGroup() {
        view.showLoading(view.getContext().getString(R.string.comm_setting));
        RequestJoinGroupResponse.Request request = joinRequest.getData();
        // Forwards the applicant's id, name, photo and remark from the stored request together
        // with its group id.
        ImClient.getInstance().getGroupManager().joinGroupAccepted(request.userId, request.userName, request.photo, request.remark,
                request.groupId, 1, new ResponseCallback() {
                    @Override
                    public void success(Object original) {
                        handleAccepted((JoinGroupAcceptedResponse) original);
                    }

                    @Override
                    public void error(Object original) {
                        handleAcceptError((JoinGroupAcceptedResponse) original);
                    }

                    @Override
                    public void timeOut(Object original) {
                        handleAcceptTimeout((JoinGroupAcceptedRequest) original);
                    }

                    //同意申请了
                    public void handleAccepted(JoinGroupAcceptedResponse response) {
                        // Success dismisses loading before telling the view the join finished; the
                        // response content is not used.
                        view.dismissLoading();
                        view.onJoinFinished();
                    }

                    //同意申请失败
                    public void handleAcceptError(JoinGroupAcceptedResponse original) {
                        // An error that carries a response shows the server's error text; with no
                        // response a generic failure message is shown.
                        view.dismissLoadingWithMode(2);
                        if (original != null)
                            view.showToast(original.getError());
                        else
                            view.showToast("请求失败");
                    }

                    //同意申请超时了
                    public void handleAcceptTimeout(JoinGroupAcceptedRequest original) {
                        // A timeout gives back the request, not a response, so only the generic
                        // failure text is available.
                        view.dismissLoadingWithMode(2);
                        view.showToast("请求失败");
                    }
                });
    }

}
