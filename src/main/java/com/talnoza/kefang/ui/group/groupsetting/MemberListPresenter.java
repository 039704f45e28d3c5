/*
 * Shows every group member except the current user, sorted by name. start shows loading and reads
 * getGroupMembersSafe on an IO thread. Back on the main thread it removes the user's own entry and
 * shows a sorted copy. A null group table or any exception ends in dismissLoadingWithMode(2). This
 * presenter has no actions.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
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

public class MemberListPresenter implements GroupMemberContract.MemberListContract {
    protected GroupMemberContract.MemberView view;

    public MemberListPresenter(GroupMemberContract.MemberView view) {
        view.setPresenter(this);
        this.view = view;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void start() {

        Observable.just(view).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new Consumer<GroupMemberContract.MemberView>() {
            @Override
            public void accept(@NonNull GroupMemberContract.MemberView view) throws Exception {
                MemberListPresenter.this.view.showLoading(MemberListPresenter.this.view.getContext().getString(R.string.comm_loading));
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<GroupMemberContract.MemberView, List<ImGroupMemberTable>>() {
            @Override
            public List<ImGroupMemberTable> apply(@NonNull GroupMemberContract.MemberView view) throws Exception {
                ImGroupTable groupTable = view.getGroupTable();
                // A null table makes map return null, which RxJava 2 turns into onError.
                return groupTable == null ? null : groupTable.getGroupMembersSafe();
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<ImGroupMemberTable>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<ImGroupMemberTable> imGroupMemberTables) {
                onMembersLoaded(imGroupMemberTables);
            }

            public void onMembersLoaded(@NonNull List<ImGroupMemberTable> members) {
                view.hideLoading();
                // A probe entry built from the client's user id and the group id. List.remove
                // finds a match through equals, so only the fields set here can match, and at most
                // one entry is removed.
                ImGroupMemberTable owner = new ImGroupMemberTable();
                owner.setBelongId(ImClient.getInstance().getUserId());
                owner.setUserId(ImClient.getInstance().getUserId());
                owner.setGroupId(view.getGroupTable().getGroupId());
                // This changes the list returned by getGroupMembersSafe, not a copy.
                members.remove(owner);
                // Sorting a copy keeps the list returned by getGroupMembersSafe in its own order.
                ArrayList<ImGroupMemberTable> sortMemebers = new ArrayList<>();
                sortMemebers.addAll(members);
                Collections.sort(sortMemebers, new ImGroupMemberTable.NameComparator());
                view.showMembers(sortMemebers);
            }


            @Override
            public void onError(@NonNull Throwable e) {
                view.dismissLoadingWithMode(2);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
