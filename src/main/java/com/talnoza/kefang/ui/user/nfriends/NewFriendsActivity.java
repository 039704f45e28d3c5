/*
 * Lists the friend requests the current user has received and lets each be accepted; the toolbar
 * and a header line lead to search and to phone-contact matching. Rows come from the singleton
 * FriendApplyCache, and loadApplies rebuilds them at start, on every cache change reported to this
 * listener, and after an acceptance succeeds. The server request for the first page goes out with
 * no callback, so its result appears only through those cache notifications. A row counts as added
 * when its applicant is in the accepted set or FriendHelper already finds the friend record.
 */
package com.talnoza.kefang.ui.user.nfriends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.LoadingView;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImFriendApplyTable;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.db.cache.FriendApplyCache;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.user.mobphone.MobphoneActivity;
import com.talnoza.kefang.ui.search.SearchActivity;
import com.talnoza.kefang.widget.ImToolbarLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 新的朋友: 收到的好友申请, 可接受; 右上角进入搜索添加
 */
public class NewFriendsActivity extends BaseActivity implements FriendApplyCache.FriendApplyListener, ActionListener {
    /**
     * Cleared and refilled in place by loadApplies; the adapter reads it by position.
     */
    private final List<ImFriendApplyTable> applies = new ArrayList<>();
    /** 已接受的申请人（服务器已确认，好友记录可能稍后才写入） */
    private final Set<String> accepted = new HashSet<>();
    private RecyclerView recyclerView;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ImToolbarLayout toolbar = (ImToolbarLayout) findViewById(R.id.toolbar);
        toolbar.setTitle("新的朋友");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setRightTitle("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewFriendsActivity.this, SearchActivity.class));
            }
        });
        // 手机通讯录: 通讯录里已注册的人和可邀请的人
        TextView phoneContacts = (TextView) findViewById(R.id.tv_subtitle);
        phoneContacts.setText("添加手机通讯录中的朋友");
        phoneContacts.setVisibility(View.VISIBLE);
        phoneContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewFriendsActivity.this, MobphoneActivity.class));
            }
        });
        loadingView = (LoadingView) findViewById(R.id.lv_loading);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ApplyAdapter());
        // Registered before the first load and removed in onDestroy, so the singleton cache never
        // reports to a destroyed screen.
        FriendApplyCache.getInstance().addListener(this);
        loadApplies();
        ImClient.getInstance().getFriendManager().getFriendApplyList(ImClient.getInstance().getUserId(),
                ImClient.getInstance().getUserName(), 1, 20, null);
    }

    @Override
    protected void onDestroy() {
        FriendApplyCache.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void loadApplies() {
        // The query object carries only the current user's id.
        ImFriendApplyTable query = new ImFriendApplyTable();
        query.setUserId(ImClient.getInstance().getUserId());
        applies.clear();
        applies.addAll(FriendApplyCache.getInstance().listForUser(query));
        // The redraw comes first, then the overlay: an empty list shows the empty text, otherwise
        // the overlay is hidden.
        recyclerView.getAdapter().notifyDataSetChanged();
        if (applies.isEmpty()) {
            loadingView.showEmpty("暂无好友申请");
        } else {
            loadingView.dismiss();
        }
    }

    /** 接受 position 行的申请 */
    @Override
    public void onAction(int type, int position) {
        // The entry is looked up at tap time from the current list and kept by the callback below,
        // so a reload during the request does not change which applicant is recorded.
        final ImFriendApplyTable apply = applies.get(position);
        ImUserInfoTable me = ImClient.getInstance().getUserManager().getCurrentUser();
        showLoading("请稍后...");
        // With no current user record the name and photo are sent as null.
        ImClient.getInstance().getFriendManager().acceptFriendRequest(ImClient.getInstance().getUserId(),
                apply.getApplyUserId(), 1, null, me == null ? null : me.getUserName(), me == null ? null : me.getPhoto(),
                new TaskCallback() {
                    @Override
                    public void success(Object response) {
                        dismissLoading();
                        // Recorded before the reload so the rebound row already reads 已添加 even if
                        // the friend record has not yet been written locally.
                        accepted.add(apply.getApplyUserId());
                        showToast("已添加");
                        loadApplies();
                    }

                    @Override
                    public void error(Object response) {
                        // On error or timeout nothing is recorded, so the row keeps its 接受 button
                        // for another try.
                        dismissLoadingWithMode(2);
                    }

                    @Override
                    public void timeOut(Object request) {
                        dismissLoadingWithMode(2);
                    }
                });
    }

    @Override
    public void onEntityChanged(int changeState, ImFriendApplyTable entity) {
        loadApplies();
    }

    @Override
    public void onListChanged(int changeState, List<ImFriendApplyTable> list) {
        loadApplies();
    }

    private class ApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_user, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The click handler below re-reads the position from the holder rather than using this
            // bound value.
            ImFriendApplyTable apply = applies.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(apply.getApplyUserName());
            PhotoUtils.displayAccountContext(NewFriendsActivity.this, apply.getApplyUserPhoto(), (ImageView) holder.itemView.findViewById(R.id.iv_head));
            TextView action = (TextView) holder.itemView.findViewById(R.id.tv_action);
            // Set on every bind because rows are recycled; the same holds for the text and
            // listener below.
            action.setVisibility(View.VISIBLE);
            if (accepted.contains(apply.getApplyUserId())
                    || FriendHelper.getFriend(ImClient.getInstance().getUserId(), apply.getApplyUserId()) != null) {
                action.setText("已添加");
                // Clearing the listener matters for recycled rows: a view that last showed a
                // pending request would otherwise keep its accept handler.
                action.setOnClickListener(null);
            } else {
                action.setText("接受");
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 is what this adapter sends; onAction handles every call as an
                        // acceptance.
                        onAction(1, holder.getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return applies.size();
        }
    }
}
