/*
 * Lists the user's groups in titled sections and, when opened with a message to forward, turns a
 * tap into forwarding that message to the chosen group. It is the view half of a group list
 * presenter that pushes rows, title, tip and loading states into it. The presenter field is
 * assigned only in setPresenter, so the presenter must call it while being constructed, before
 * onCreate calls init and loadGroups. Row taps go to the presenter by position, and openGroup
 * looks a group up by id in the current rows. A finished forward returns RESULT_OK with a close
 * flag to the fragment that started the screen.
 */
package com.talnoza.kefang.ui.group.grouplist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.LoadingView;
import com.talnoza.im.ui.widget.TwoButtonDialog;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.chat.IMChatActivity;
import com.talnoza.kefang.ui.group.creategroup.InviteOrCreateGroupActivity;
import com.talnoza.kefang.widget.ImToolbarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群聊: 按我创建的、我管理的、我加入的分组. 带着要转发的消息打开时, 选一个群转发(type 1)
 */
public class GroupListActivity extends BaseActivity implements GroupListContract.View2, OnGroupItemClickListener {
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_MESSAGE = "msg";

    private GroupListContract.Presenter presenter;
    private ImToolbarLayout toolbar;
    private LoadingView loadingView;
    private TextView tipView;
    private GroupListAdapter adapter;
    /**
     * Current rows, handed to the adapter; replaced as a whole by setGroups and never null after
     * it.
     */
    private List<GroupListAdapter.GroupItem> groups = new ArrayList<>();
    /**
     * The message to forward, or null for plain browsing; the title, the create button and
     * openGroup all branch on it.
     */
    private IMChatMessage passedMessage;

    /**
     * Started for a result with request code 1000, so the calling fragment receives the intent set
     * in finishPassed.
     */
    public static void start(Fragment fragment, int type, IMChatMessage message) {
        Intent intent = new Intent(fragment.getContext(), GroupListActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_MESSAGE, message);
        fragment.startActivityForResult(intent, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        toolbar = (ImToolbarLayout) findViewById(R.id.toolbar);
        loadingView = (LoadingView) findViewById(R.id.lv_loading);
        tipView = (TextView) findViewById(R.id.tv_subtitle);
        passedMessage = getIntent().getParcelableExtra(EXTRA_MESSAGE);
        // The presenter is not kept from this expression; it reaches this activity through
        // setPresenter.
        new OrderedGroupListPresenter(ImClient.getInstance().getUserId(), this);
        presenter.init();
        presenter.loadGroups();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestory();
        super.onDestroy();
    }

    @Override
    public void setPresenter(GroupListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void resetView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupListAdapter(groups, this);
        recyclerView.setAdapter(adapter);
        // The create button is offered only when no message is being forwarded.
        setAddEnabled(passedMessage == null);
    }

    @Override
    public void setGroups(List<GroupListAdapter.GroupItem> groups) {
        // null becomes an empty list, so findGroup and the adapter never iterate null.
        this.groups = groups == null ? new ArrayList<GroupListAdapter.GroupItem>() : groups;
        // Rows that arrive before initViews stay in groups and are given to the adapter when
        // initViews creates it.
        if (adapter != null) {
            adapter.setGroups(this.groups);
        }
    }

    @Override
    public void updateGroups(List<GroupListAdapter.GroupItem> items) {
        setGroups(items);
    }

    @Override
    public void setTitleAndTip(String title, String tip) {
        // While forwarding, the presenter's title is replaced by a fixed pick-a-group title; the
        // tip is shown in both modes.
        toolbar.setTitle(passedMessage == null ? title : "选择群聊");
        tipView.setText(tip);
        tipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAddEnabled(boolean enabled) {
        // false adds nothing and does not remove a button set earlier.
        if (enabled) {
            toolbar.setRightTitle("创建", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the friend picker in create mode with an empty member list, so every
                    // friend can be picked.
                    InviteOrCreateGroupActivity.start(GroupListActivity.this, 0, null, null, null, null, new ArrayList<String>());
                }
            });
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        presenter.forwardToItem(position);
    }

    /** 点中的群: 转发时确认后发给该群, 否则打开群聊 */
    @Override
    public void openGroup(String groupId) {
        // An id not found among the current rows is ignored.
        final ImGroupTable group = findGroup(groupId);
        if (group == null) {
            return;
        }
        if (passedMessage == null) {
            IMChatActivity.startChat(this, IMChatActivity.CHAT_TYPE_GROUP, 0, group.getGroupName(), group.getGroupId(), group.getGroupPhoto());
            return;
        }
        // Cancel does nothing and leaves the list open; confirm opens the group chat carrying the
        // message and then closes this screen with the result.
        new TwoButtonDialog(this).showWithContent(new TwoButtonDialog.DialogContent(null, "确定转发给 " + group.getGroupName() + " 吗？", "取消", "转发"),
                new TwoButtonDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        IMChatActivity.startChatWithMessage(GroupListActivity.this, passedMessage, IMChatActivity.CHAT_TYPE_GROUP, 0,
                                group.getGroupName(), group.getGroupId(), group.getGroupPhoto());
                        finishPassed();
                    }
                });
    }

    private ImGroupTable findGroup(String groupId) {
        for (GroupListAdapter.GroupItem item : groups) {
            // Title rows have no group and are skipped; a group row's id must be non-null, since
            // equals is called on it.
            if (item.group != null && item.group.getGroupId().equals(groupId)) {
                return item.group;
            }
        }
        return null;
    }

    @Override
    public void showPassConfirm(String name, final Integer itemId) {
        // The name is not used; the item id goes straight to the presenter without a dialog.
        presenter.forwardToItemId(itemId);
    }

    @Override
    public void finishPassed() {
        // The result intent carries close=true for the caller.
        setResult(Activity.RESULT_OK, new Intent().putExtra("close", true));
        finish();
    }

    @Override
    public boolean isActive() {
        // Reports inactive from the moment finish has been called.
        return !isFinishing();
    }

    @Override
    public void displayLoadingView(int state, String msg) {
        // The three known states map to the loading view's states; any other value hides it.
        switch (state) {
            case STATE_LOADING:
                loadingView.showLoading();
                break;
            case STATE_ERROR:
                loadingView.showError(msg);
                break;
            case STATE_EMPTY:
                loadingView.showEmpty(msg);
                break;
            default:
                loadingView.dismiss();
                break;
        }
    }

    @Override
    public void showProgressWindow(String title) {
        showLoading(title);
    }

    @Override
    public void dismissProgressWindow() {
        dismissLoading();
    }

    public Context getContext() {
        return this;
    }
}
