/*
 * Shows the current user's black list and lets each entry be taken off it. Rows come from the
 * local store through RelationHelper, and loadBlacks rebuilds the whole list each time: at start,
 * whenever the singleton BlackListCache reports a changed entry or list, and after a removal
 * succeeds. onCreate registers the listener before the first load and onDestroy unregisters it, so
 * the cache never calls back into a destroyed screen. A removal is a friend-relation update sent
 * to the IM server, with a blocking progress dialog until it answers.
 */
package com.talnoza.kefang.ui.user.blacklist;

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
import com.talnoza.imkit.db.bean.ImBlackTable;
import com.talnoza.imkit.db.cache.BlackListCache;
import com.talnoza.imkit.db.chatrecord.sync.RelationHelper;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单: 列出拉黑的人, 可移出黑名单
 */
public class BlackListActivity extends BaseActivity implements BlackListCache.BlackListListener {
    /**
     * Backing list of the adapter; it is cleared and refilled in place, never replaced, so the
     * adapter always reads the same object.
     */
    private final List<ImBlackTable> blacks = new ArrayList<>();
    private RecyclerView recyclerView;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ImToolbarLayout toolbar = (ImToolbarLayout) findViewById(R.id.toolbar);
        toolbar.setTitle("黑名单");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingView = (LoadingView) findViewById(R.id.lv_loading);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BlackAdapter());
        BlackListCache.getInstance().addListener(this);
        // The local rows are shown first. The server request for the first page of 20 goes out
        // with no callback, so its result reaches this screen only if it causes a BlackListCache
        // change.
        loadBlacks();
        ImClient.getInstance().getFriendManager().getBlackList(ImClient.getInstance().getUserId(), 1, 20, null);
    }

    @Override
    protected void onDestroy() {
        BlackListCache.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void loadBlacks() {
        blacks.clear();
        blacks.addAll(RelationHelper.listBlackByUser(ImClient.getInstance().getUserId()));
        // The redraw comes before the overlay is chosen so the list and the empty state agree; an
        // empty result shows the empty text instead of a blank list.
        recyclerView.getAdapter().notifyDataSetChanged();
        if (blacks.isEmpty()) {
            loadingView.showEmpty("黑名单为空");
        } else {
            loadingView.dismiss();
        }
    }

    private void removeBlack(ImBlackTable black) {
        showLoading("请稍后...");
        // Relation value 0 is the same one PersonSettingActivity.setBlack sends to take a user off
        // the black list. On success the list is reloaded from the local store; on error or
        // timeout it is left as it was.
        ImClient.getInstance().getFriendManager().updateFriendRelation(ImClient.getInstance().getUserId(),
                black.getPartnerUserId(), ImClient.getInstance().getUserName(), null, 0, new TaskCallback() {
                    @Override
                    public void success(Object response) {
                        dismissLoading();
                        loadBlacks();
                    }

                    @Override
                    public void error(Object response) {
                        dismissLoadingWithMode(2);
                    }

                    @Override
                    public void timeOut(Object request) {
                        dismissLoadingWithMode(2);
                    }
                });
    }

    @Override
    public void onEntityChanged(int changeState, ImBlackTable entity) {
        loadBlacks();
    }

    @Override
    public void onListChanged(int changeState, List<ImBlackTable> list) {
        loadBlacks();
    }

    private class BlackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_user, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The entry is captured at bind time, so a tap removes exactly the user this row
            // showed.
            final ImBlackTable black = blacks.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(black.getUserName());
            PhotoUtils.displayAccountContext(BlackListActivity.this, black.getPhoto(), (ImageView) holder.itemView.findViewById(R.id.iv_head));
            TextView action = (TextView) holder.itemView.findViewById(R.id.tv_action);
            action.setText("移出黑名单");
            action.setVisibility(View.VISIBLE);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeBlack(black);
                }
            });
        }

        @Override
        public int getItemCount() {
            return blacks.size();
        }
    }
}
