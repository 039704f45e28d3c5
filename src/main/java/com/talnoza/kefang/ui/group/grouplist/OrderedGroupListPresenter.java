/*
 * Loads the current user's groups and shows them in up to three sections (created, managed and
 * joined), each one led by a header item. On an IO thread, loadGroups copies the three headers
 * built in init, fills each section with its groups and drops the header of any empty section.
 * Back on the main thread it stores the result in items and updates the view if the view is
 * active. init must run before loadGroups, because init creates the headers and registers with
 * GroupManager; every change callback then triggers a full reload until onDestory unregisters.
 */
package com.talnoza.kefang.ui.group.grouplist;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.cache.GroupManager;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class OrderedGroupListPresenter implements GroupManager.GroupListener, GroupListContract.Presenter {
    protected String userId;
    private final GroupListContract.View2 groupView;
    protected List<GroupListAdapter.GroupItem> items;
    /**
     * Holds the three header items in section order. Each load copies this list, so removing
     * headers from the copy never changes it and every load starts from the same three rows.
     */
    private List<GroupListAdapter.GroupItem> headers;

    public OrderedGroupListPresenter(String userId, GroupListContract.View2 groupView) {
        this.groupView = groupView;
        this.userId = userId;
        groupView.setPresenter(this);
    }

    @Override
    public void init() {
        headers = new ArrayList<>(3);
        headers.add(new GroupListAdapter.GroupItem(1, "我创建的群"));
        headers.add(new GroupListAdapter.GroupItem(1, "我管理的群"));
        headers.add(new GroupListAdapter.GroupItem(1, "我加入的群"));

        // The view starts with no groups until the first load returns.
        groupView.setGroups((List<GroupListAdapter.GroupItem>) null);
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
        ImGroupTable table = new ImGroupTable();
        table.setUserId(userId);
        Observable.just(table)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<ImGroupTable, List<GroupListAdapter.GroupItem>>() {
                    @Override
                    public List<GroupListAdapter.GroupItem> apply(ImGroupTable table) throws Exception {
                        // Starts as the created, managed and joined headers at indices 0, 1 and 2.
                        // This local items shadows the field, which is only replaced on the main
                        // thread.
                        List<GroupListAdapter.GroupItem> items = new ArrayList<>(headers);
                        List<ImGroupTable> groups = GroupManager.getInstance().listGroupsOfUserSafe(table);
                        if(groups!=null && groups.size() > 0) {
                            List<GroupListAdapter.GroupItem> createdGroups = null;
                            List<GroupListAdapter.GroupItem> managedGroups = null;
                            List<GroupListAdapter.GroupItem> joinedGroups = null;

                            // Groups are sorted into buckets by role, keeping query order inside
                            // each bucket; roles other than 0, 1 and 2 are dropped.
                            for (ImGroupTable group : groups) {
                                switch(group.getSelfRole()) {
                                    case 0:
                                        if(createdGroups == null) {
                                            createdGroups = new ArrayList<>();
                                        }
                                        createdGroups.add(new GroupListAdapter.GroupItem(group, "我创建的群"));
                                        break;

                                    case 1:
                                        if(managedGroups == null) {
                                            managedGroups = new ArrayList<>();
                                        }
                                        managedGroups.add(new GroupListAdapter.GroupItem(group, "我管理的群"));
                                        break;

                                    case 2:
                                        if(joinedGroups == null) {
                                            joinedGroups = new ArrayList<>();
                                        }
                                        joinedGroups.add(new GroupListAdapter.GroupItem(group, "我加入的群"));
                                        break;

                                    default:
                                }
                            }

                            // Fill sections from the last header backwards so the header indices stay valid
                            if(joinedGroups != null) {
                                // Example with one created group A, no managed groups, and joined
                                // groups B and C: [H0,H1,H2] becomes [H0,H1,H2,B,C], then
                                // remove(1) gives [H0,H2,B,C], then addAll(1) gives [H0,A,H2,B,C].
                                items.addAll(3, joinedGroups);
                            }else {
                                items.remove(2);
                            }
                            if(managedGroups != null) {
                                items.addAll(2, managedGroups);
                            }else {
                                items.remove(1);
                            }
                            if(createdGroups != null) {
                                items.addAll(1, createdGroups);
                            }else {
                                // If every group had a role outside 0 to 2, all three headers are
                                // removed here and the result is empty, just as for an empty
                                // query.
                                items.remove(0);
                            }
                        }else {
                            // A null or empty query drops the headers as well, so the view gets an
                            // empty list rather than bare headers.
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
                        // items is replaced even when the view is inactive, so forwardToItem
                        // positions follow the latest load.
                        if(groupView.isActive()) {
                            if(items == null || items.size() <= 0) {
                                groupView.setAddEnabled(false);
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
        final ImGroupTable item = items.get(position).group;
        // Positions count header rows too; an item whose group is null is not opened.
        if(item != null) {
            groupView.openGroup(item.getGroupId());
        }
    }

    @Override
    public void onEntityChanged(int position, ImGroupTable data) {
        onGroupChanged(position, data);
    }

    /**
     * Position and data are ignored; any change reloads all sections.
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
