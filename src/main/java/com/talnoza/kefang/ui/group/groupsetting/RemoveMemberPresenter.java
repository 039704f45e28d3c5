/*
 * Lists the members that the current user may remove and removes the one the view has selected.
 * start reads the group's members on an IO thread and filters them on the main thread by the
 * member's power and the table's selfRole. The result is a name-sorted list stored in members.
 * removeMember sends exitGroup for the selected member. On success it removes that member from the
 * stored list and shows the list again. removeMember uses groupTable and members, so start must
 * have delivered its result first.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import com.talnoza.imkit.bean.protocol.ExitGroupRequest;
import com.talnoza.imkit.bean.protocol.ExitGroupResponse;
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

public class RemoveMemberPresenter implements GroupMemberContract.RemoveMemberContract {

    /**
     * Null until start delivers members. Removal then edits this same list.
     */
    private List<ImGroupMemberTable> members;
    private ImGroupTable groupTable;
    protected GroupMemberContract.MemberView view;

    public RemoveMemberPresenter(GroupMemberContract.MemberView view) {

        view.setPresenter(this);
        this.view = view;
    }


    @Override
    public void destroy() {

    }

    @Override
    public void removeMember() {
        view.showLoading(view.getContext().getResources().getString(R.string.comm_setting));
        // The member is captured as final, so the success callback removes the member that was
        // sent.
        final ImGroupMemberTable selected = view.getSelectedMember();
        List<Integer> userIds = new ArrayList<Integer>();
        userIds.add(Integer.valueOf(selected.getUserId()));
        // The group table's user id is passed both as the first and the third argument, with a
        // one-element id list.
        ImClient.getInstance().getGroupManager().exitGroup(groupTable.getUserId(), groupTable.getGroupId(), groupTable.getUserId(), userIds, new TaskCallback() {
            @Override
            public void success(Object resp) {
                onRemoveSuccess((ExitGroupResponse) resp);
            }

            @Override
            public void error(Object resp) {
                onRemoveError((ExitGroupResponse) resp);

            }

            @Override
            public void timeOut(Object req) {
                onRemoveTimeout((ExitGroupRequest) req);

            }

            public void onRemoveSuccess(ExitGroupResponse response) {
                // Removes by equals and shows the same list instance, which is already in name
                // order.
                members.remove(selected);
                view.showMembers(members);
                view.hideLoading();
                view.showToast("删除群成员成功");
            }

            // On error or timeout the list is unchanged, loading is dismissed in mode 2 and a
            // failure toast is shown.
            public void onRemoveError(ExitGroupResponse response) {
                view.dismissLoadingWithMode(2);
                view.showToast("删除群成员失败");
            }

            public void onRemoveTimeout(ExitGroupRequest request) {
                view.dismissLoadingWithMode(2);
                view.showToast("删除群成员失败");

            }
        });
    }

    @Override
    public void onRemoveClick() {
        // Only shows a fixed toast. It calls nothing else.
        view.showToast("弹出删除");
    }

    @Override
    public void start() {
        Observable.just(view).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new Consumer<GroupMemberContract.MemberView>() {
            @Override
            public void accept(@NonNull GroupMemberContract.MemberView view) throws Exception {
                RemoveMemberPresenter.this.view.showLoading(RemoveMemberPresenter.this.view.getContext().getString(R.string.comm_loading));
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<GroupMemberContract.MemberView, List<ImGroupMemberTable>>() {
            @Override
            public List<ImGroupMemberTable> apply(@NonNull GroupMemberContract.MemberView view) throws Exception {
                groupTable = view.getGroupTable();
                // There is no null check here. A null table throws inside map and reaches onError.
                return groupTable.getGroupMembers();
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<ImGroupMemberTable>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<ImGroupMemberTable> imGroupMemberTables) {
                onMembersLoaded(imGroupMemberTables);
            }


            public void onMembersLoaded(@NonNull List<ImGroupMemberTable> mems) {
                members = new ArrayList<ImGroupMemberTable>();
                for (ImGroupMemberTable member : mems) {
                    switch (member.getUserPower()) {
                        case 0:
                            // For example, a member with power 0 is listed when selfRole is 0 or
                            // 1. A member with power 1 is listed only when selfRole is 0. Any
                            // other power is never listed.
                            if (groupTable.getSelfRole() == 0 || groupTable.getSelfRole() == 1) {
                                members.add(member);
                            }

                            break;
                        case 1:
                            if (groupTable.getSelfRole() == 0) {
                                members.add(member);
                            }

                            break;
                        default:
                            break;
                    }
                }
                // Sorted by name before loading is hidden and the list is shown.
                Collections.sort(members, new ImGroupMemberTable.NameComparator());
                view.hideLoading();
                view.showMembers(members);
            }


            @Override
            public void onError(@NonNull Throwable e) {
                // Dismisses loading in mode 2 and leaves members null.
                view.dismissLoadingWithMode(2);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
