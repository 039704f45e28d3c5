/*
 * Loads the current user's groups from GroupManager and shows them as one flat list, each item
 * labelled by the user's role in that group. loadGroups builds the list on an IO thread, then on
 * the main thread stores it in items and passes it to the view if the view is still active. init
 * registers the presenter with GroupManager so that any group or list change reloads everything,
 * and onDestory removes that registration. forwardToItem turns a tapped position in items back
 * into a group id.
 */
package com.talnoza.kefang.ui.group.grouplist;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.cache.GroupManager;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class GroupListPresenter implements GroupManager.GroupListener, GroupListContract.Presenter {
    protected String userId;
    private final GroupListContract.View2 groupView;
    /**
     * Holds the last list delivered by handleGroups, which writes it on the main thread;
     * forwardToItem reads it, so tapped positions line up with that list.
     */
    protected List<GroupListAdapter.GroupItem> items;
    /**
     * Set on the first loadGroups call and not cleared in this class, so only the first call shows
     * the loading view.
     */
    private boolean loading;

    public GroupListPresenter(String userId, GroupListContract.View2 groupView) {
        this.groupView = groupView;
        this.userId = userId;
        groupView.setPresenter(this);
    }

    @Override
    public void init() {
        groupView.resetView();
        groupView.setTitleAndTip("我的群聊", "小贴士:群聊为群主私有，请好好爱护它");
        groupView.initViews();
        GroupManager.getInstance().addListener(this);
    }

    @Override
    public void onDestory() {
        GroupManager.getInstance().removeListener(this);
    }

    @Override
    public void loadGroups() {
        if(!loading) {
            loading = true;
            groupView.displayLoadingView(1, null);
        }
        ImGroupTable table = new ImGroupTable();
        table.setUserId(userId);
        // Because observeOn(io) comes before map, the GroupManager query runs on an IO thread; the
        // second observeOn switches back to the main thread before the view is touched.
        Observable.just(table)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<ImGroupTable, List<GroupListAdapter.GroupItem>>() {
                    @Override
                    public List<GroupListAdapter.GroupItem> apply(ImGroupTable table) throws Exception {
                        List<GroupListAdapter.GroupItem> items;
                        List<ImGroupTable> groups = GroupManager.getInstance().listGroupsOfUserSafe(table);
                        if(groups!=null && groups.size() > 0) {
                            items = new ArrayList<>(groups.size());

                            for (ImGroupTable group : groups) {
                                // Roles 0, 1 and 2 get the created, managed or joined label and
                                // keep their query order; other roles are dropped, so a non-empty
                                // query can still give an empty list.
                                switch(group.getSelfRole()) {
                                    case 0:
                                        items.add(new GroupListAdapter.GroupItem(group, "我创建的群"));
                                        break;

                                    case 1:
                                        items.add(new GroupListAdapter.GroupItem(group, "我管理的群"));
                                        break;

                                    case 2:
                                        items.add(new GroupListAdapter.GroupItem(group, "我加入的群"));
                                        break;

                                    default:
                                }
                            }
                        }else {
                            // A null or empty query result becomes an empty list rather than null,
                            // and handleGroups then shows the empty state.
                            items = new ArrayList<>(0);
                        }
                        return items;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<GroupListAdapter.GroupItem>>() {

                    @Override
                    public void onNext(List<GroupListAdapter.GroupItem> groups) {
                        handleGroups(groups);
                    }

                    public void handleGroups(List<GroupListAdapter.GroupItem> groups) {
                        items = groups;
                        // items is replaced even when the view is inactive, which keeps
                        // forwardToItem tied to the latest load; only the view updates are
                        // skipped.
                        if(groupView.isActive()) {
                            if(items == null || items.size() <= 0) {
                                groupView.displayLoadingView(
                                        2,
                                        "还没有群聊队伍哦~");
                            }else {
                                groupView.displayLoadingView(
                                        4,
                                        "还没有群聊队伍哦");
                            }

                            groupView.updateGroups(items);
                        }
                    }
                });
    }

    @Override
    public void forwardToItemId(Integer itemId) {

    }

    @Override
    public void forwardToItem(int position) {
        // The position indexes the list last stored by handleGroups, so it has to match the rows
        // the view is showing.
        final ImGroupTable item = items.get(position).group;
        groupView.openGroup(item.getGroupId());
    }

    @Override
    public void onEntityChanged(int position, ImGroupTable data) {
        onGroupChanged(position, data);
    }

    /**
     * Position and data are ignored, so any change triggers a full reload.
     */
    public void onGroupChanged(int position, ImGroupTable data) {
        // 有群相关变化 重新加载群列表
        loadGroups();
    }

    @Override
    public void onListChanged(int event, List<ImGroupTable> list) {
        loadGroups();
    }
}
