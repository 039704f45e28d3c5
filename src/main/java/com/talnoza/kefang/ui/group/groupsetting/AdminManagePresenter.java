/*
 * Runs the group admin screen. start reads the view's group table on an IO thread and splits its
 * members by power: power 1 goes to the admin list and power 0 to the normal list. Any other power
 * goes in neither list. addAdmin and removeAdmin send a setMemberPower request for the view's
 * selected member. On success they move that member between the two local lists, set its power and
 * show both lists again. Both actions read groupTable and the lists that start fills in, so start
 * must have delivered its result first.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import com.talnoza.imkit.bean.protocol.SetMemberPowerRequest;
import com.talnoza.imkit.bean.protocol.SetMemberPowerResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.kefang.R;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdminManagePresenter implements GroupMemberContract.AdminContract {
    public static final String TAG = AdminManagePresenter.class.getSimpleName();
    /**
     * Request payloads that are reused for each call. Each one is cleared and then given only the
     * selected member's id before setMemberPower is called.
     */
    private List<Integer> adminUserIds = new ArrayList<>();
    private List<Integer> unAdminUserIds = new ArrayList<>();
    protected GroupMemberContract.MemberView view;

    /**
     * These three fields are null until start's pipeline has delivered members. After that, the
     * success callbacks change the lists in place.
     */
    private List<ImGroupMemberTable> normalMembers;
    private List<ImGroupMemberTable> admins;
    private ImGroupTable groupTable;

    /**
     * The presenter registers itself with the view before it keeps the reference.
     */
    public AdminManagePresenter(GroupMemberContract.MemberView view) {

        view.setPresenter(this);
        this.view = view;

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void removeAdmin() {
        // The member is captured as final, so the callbacks move the same object that was sent
        // even if the view's selection changes while the request is in flight.
        final ImGroupMemberTable selected = view.getSelectedMember();
        unAdminUserIds.clear();
        unAdminUserIds.add(Integer.valueOf(selected.getUserId()));
        view.showLoading(view.getContext().getString(R.string.comm_loading));
        // Passes the group table's user id, which is the id that GroupInfoPresenterImpl matches
        // against each member's belongId, and the "unAdmin" operation.
        ImClient.getInstance().getGroupManager().setMemberPower(groupTable.getUserId(), groupTable.getGroupId(), "unAdmin", unAdminUserIds, new TaskCallback() {
            @Override
            public void success(Object resp) {
                // The result is cast without a check. A response of another type throws
                // ClassCastException.
                onSetPowerSuccess((SetMemberPowerResponse) resp);
            }

            @Override
            public void error(Object resp) {
                onSetPowerError((SetMemberPowerResponse) resp);
            }

            @Override
            public void timeOut(Object req) {
                onSetPowerTimeout((SetMemberPowerRequest) req);
            }


            public void onSetPowerSuccess(SetMemberPowerResponse response) {
                view.hideLoading();
                // Moves the member from admins to normalMembers and drops its power to 0, which
                // matches the classification start uses.
                admins.remove(selected);
                selected.setUserPower(0);
                normalMembers.add(selected);
                Collections.sort(normalMembers);
                view.showAdmins(admins);
                // The name sort decides the final order. Collections.sort is stable, so members
                // with equal names keep the order from the natural sort on the line above.
                Collections.sort(normalMembers, new ImGroupMemberTable.NameComparator());
                view.showMembers(normalMembers);
            }

            public void onSetPowerError(SetMemberPowerResponse response) {
                // On error or timeout the local lists stay unchanged. The view gets a failure
                // toast and a dismiss in mode 2.
                view.showToast("设置失败");
                view.dismissLoadingWithMode(2);

            }

            public void onSetPowerTimeout(SetMemberPowerRequest request) {
                view.showToast("设置失败");
                view.dismissLoadingWithMode(2);
            }
        });
    }

    @Override
    public void addAdmin() {
        // The cap is checked against the local admin list. With 3 admins already shown, no request
        // is sent and only a toast appears.
        if (admins.size() >= 3) {
            view.showToast("您设置的管理员已达上限");
        } else {
            final ImGroupMemberTable selected = view.getSelectedMember();
            adminUserIds.clear();
            adminUserIds.add(Integer.valueOf(selected.getUserId()));
            view.showLoading(view.getContext().getString(R.string.comm_loading));
            ImClient.getInstance().getGroupManager().setMemberPower(groupTable.getUserId(), groupTable.getGroupId(), "admin", adminUserIds, new TaskCallback() {
                @Override
                public void success(Object resp) {
                    onSetPowerSuccess((SetMemberPowerResponse) resp);
                }

                @Override
                public void error(Object resp) {
                    onSetPowerError((SetMemberPowerResponse) resp);
                }

                @Override
                public void timeOut(Object req) {
                    onSetPowerTimeout((SetMemberPowerRequest) req);
                }


                public void onSetPowerSuccess(SetMemberPowerResponse response) {
                    view.hideLoading();
                    normalMembers.remove(selected);
                    selected.setUserPower(1);
                    // The new admin is added at the end of the list. The admin list is never
                    // sorted, so it keeps insertion order.
                    admins.add(selected);

                    view.showAdmins(admins);

                    Collections.sort(normalMembers, new ImGroupMemberTable.NameComparator());
                    view.showMembers(normalMembers);
                }

                public void onSetPowerError(SetMemberPowerResponse response) {
                    view.showToast("设置失败");
                    view.dismissLoadingWithMode(2);
                }

                public void onSetPowerTimeout(SetMemberPowerRequest request) {
                    view.showToast("设置失败");
                    view.dismissLoadingWithMode(2);
                }
            });
        }

    }

    @Override
    public void start() {
        // Shows loading on the main thread, reads the group table on an IO thread, then goes back
        // to the main thread to split and show the members. A null table makes map return null,
        // which RxJava 2 turns into onError.
        Observable.just(view).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new Consumer<GroupMemberContract.MemberView>() {
            @Override
            public void accept(@NonNull GroupMemberContract.MemberView view) throws Exception {
                AdminManagePresenter.this.view.showLoading(AdminManagePresenter.this.view.getContext().getString(R.string.comm_loading));
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<GroupMemberContract.MemberView, List<ImGroupMemberTable>>() {
            @Override
            public List<ImGroupMemberTable> apply(@NonNull GroupMemberContract.MemberView view) throws Exception {
                // groupTable is written here on the IO thread and read later on the main thread by
                // addAdmin and removeAdmin.
                groupTable = view.getGroupTable();
                return groupTable == null ? null : groupTable.getGroupMembers();
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<ImGroupMemberTable>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<ImGroupMemberTable> imGroupMemberTables) {
                onMembersLoaded(imGroupMemberTables);
            }

            public void onMembersLoaded(List<ImGroupMemberTable> members) {

                // Both lists are rebuilt on each load, so an earlier split is thrown away.
                normalMembers = new ArrayList<ImGroupMemberTable>();
                admins = new ArrayList<ImGroupMemberTable>();
                for (final ImGroupMemberTable member : members) {
                    switch (member.getUserPower()) {
                        case 0:
                            normalMembers.add(member);
                            break;
                        case 1:
                            admins.add(member);
                            break;
                        default:
                            break;
                    }
                }
                // Normal members are sorted by name. Admins keep the order of the group's member
                // list.
                view.hideLoading();
                Collections.sort(normalMembers, new ImGroupMemberTable.NameComparator());
                view.showMembers(normalMembers);
                view.showAdmins(admins);
            }


            @Override
            public void onError(@NonNull Throwable e) {

                // Covers a null group table and any exception from the mapper, and leaves both
                // lists null.
                view.dismissLoadingWithMode(2);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
