/*
 * Loads the members of the view's group off the main thread, sorts them by name and hands them
 * back to the view. start shows a loading indicator on the main thread, reads the group table on
 * an io thread, then returns to the main thread either to dismiss loading and show the sorted copy
 * or, if any step fails, to dismiss with an error mode. The constructor registers the presenter
 * with the view and keeps that view for every stage of the chain.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.kefang.R;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupMemberListPresenter implements GroupMemberContract.MemberListContract {

    protected GroupMemberContract.MemberView view;

    //--------------------------------Constructor Method----------------------------//
    public GroupMemberListPresenter(GroupMemberContract.MemberView memberView) {
        memberView.setPresenter(this);
        this.view = memberView;
    }

    //--------------------------------Rewrite Members -------------------------------//

    @Override
    public void start() {
        // subscribeOn the main thread makes just and doOnNext run there, so showLoading touches
        // the UI on the right thread before the work moves to io.
        Observable.just(view)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new io.reactivex.functions.Consumer<GroupMemberContract.MemberView>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull GroupMemberContract.MemberView memberView) throws Exception {
                        view.showLoading(view.getContext().getString(R.string.comm_loading));
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<GroupMemberContract.MemberView, List<ImGroupMemberTable>>() {
                    @Override
                    public List<ImGroupMemberTable> apply(final @io.reactivex.annotations.NonNull GroupMemberContract.MemberView memberView) throws Exception {
                        ImGroupTable table = memberView.getGroupTable();
                        // With no group table the map returns null, which RxJava 2 rejects with a
                        // NullPointerException, so the chain ends in onError and
                        // dismissLoadingWithMode rather than showing an empty list.
                        return table == null ? null : table.getGroupMembersSafe();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Object o) {
                        applyList((List<ImGroupMemberTable>) o);
                    }

                    public void applyList(@io.reactivex.annotations.NonNull List<ImGroupMemberTable> object) {
                        view.dismissLoading();
                        // Sorting a fresh copy leaves the list returned by getGroupMembersSafe
                        // untouched; NameComparator decides the order.
                        List<ImGroupMemberTable> members = new ArrayList<>();
                        members.addAll(object);
                        Collections.sort(members, new ImGroupMemberTable.NameComparator());
                        view.showMembers(members);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // Reached for a null group table as well as for any exception thrown while
                        // reading members.
                        view.dismissLoadingWithMode(2);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void destroy() {

    }

}
