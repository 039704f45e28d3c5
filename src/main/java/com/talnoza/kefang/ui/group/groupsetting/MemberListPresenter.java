package com.talnoza.kefang.ui.group.groupsetting;

import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.kefang.R;

import io.reactivex.ac;
import io.reactivex.annotations.e;
import io.reactivex.c.g;
import io.reactivex.c.h;
import io.reactivex.disposables.b_2;
import io.reactivex.w;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the group's members sorted by name, leaving out the current user's own entry.
 */
public class MemberListPresenter implements GroupMemberContract.MemberListContract {
    protected GroupMemberContract.MemberView view;

    public MemberListPresenter(GroupMemberContract.MemberView view) {
        view.setPresenter(this);
        this.view = view;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

        w.a(view).c(io.reactivex.a.b.a_2.a()).g(new g<GroupMemberContract.MemberView>() {
            @Override
            public void a(@e GroupMemberContract.MemberView view) throws Exception {
                MemberListPresenter.this.view.showLoading(MemberListPresenter.this.view.getContext().getString(R.string.comm_loading));
            }
        }).a(io.reactivex.f.a_2.b()).o(new h<GroupMemberContract.MemberView, List<ImGroupMemberTable>>() {
            @Override
            public List<ImGroupMemberTable> a(@e GroupMemberContract.MemberView view) throws Exception {
                ImGroupTable groupTable = view.getGroupTable();
                return groupTable == null ? null : groupTable.getGroupMembersSafe();
            }
        }).a(io.reactivex.a.b.a_2.a()).d(new ac<List<ImGroupMemberTable>>() {
            @Override
            public void onSubscribe(@e b_2 d) {

            }

            @Override
            public void onNext(@e List<ImGroupMemberTable> imGroupMemberTables) {
                onMembersLoaded(imGroupMemberTables);
            }

            public void onMembersLoaded(@e List<ImGroupMemberTable> members) {
                view.hideLoading();
                // Probe built from the current user id and this group's id. members.remove drops a
                // stored entry only if ImGroupMemberTable.equals matches it to this probe;
                // otherwise the list is left as it is.
                ImGroupMemberTable owner = new ImGroupMemberTable();
                owner.setBelongId(ImClient.getInstance().getUserId());
                owner.setUserId(ImClient.getInstance().getUserId());
                owner.setGroupId(view.getGroupTable().getGroupId());
                members.remove(owner);
                // Sorting a copy leaves the order of the list returned by getGroupMembersSafe
                // untouched.
                ArrayList<ImGroupMemberTable> sortMemebers = new ArrayList<>();
                sortMemebers.addAll(members);
                Collections.sort(sortMemebers, new ImGroupMemberTable.NameComparator());
                view.showMembers(sortMemebers);
            }


            @Override
            public void onError(@e Throwable e) {
                // Load failures report error code 2, the same code every presenter in this package
                // uses.
                view.showError(2);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
