package com.talnoza.kefang.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.imkit.bean.protocol.SearchNewFriendResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.chatrecord.sync.RelationHelper;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索用户(手机号、id 或昵称): 结果可打开名片或直接发送好友申请
 */
public class SearchActivity extends BaseActivity {
    private final List<SearchNewFriendResponse.SearchBody> results = new ArrayList<>();
    private EditText inputView;
    private RecyclerView recyclerView;

    /** background 是进入前页面的截图, 没有时为 null */
    public static void start(Activity activity, Bitmap background) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        inputView = (EditText) findViewById(R.id.et_search);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ResultAdapter());
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(inputView.getText().toString().trim());
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        showLoading("搜索中...");
        ImClient.getInstance().getFriendManager().searchNewFriend(ImClient.getInstance().getUserId(), null, 1, 20, keyword,
                new TaskCallback<com.talnoza.imkit.bean.protocol.SearchNewFriendRequest, SearchNewFriendResponse>() {
                    @Override
                    public void success(SearchNewFriendResponse response) {
                        dismissLoading();
                        results.clear();
                        if (response.getData() != null && response.getData().items != null) {
                            results.addAll(response.getData().items);
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                        if (results.isEmpty()) {
                            showToast("没有找到该用户");
                        }
                    }

                    @Override
                    public void error(SearchNewFriendResponse response) {
                        dismissLoadingWithMode(2);
                    }

                    @Override
                    public void timeOut(com.talnoza.imkit.bean.protocol.SearchNewFriendRequest request) {
                        dismissLoadingWithMode(2);
                    }
                });
    }

    private void addFriend(String friendId) {
        ImClient.getInstance().getFriendManager().addFriend(ImClient.getInstance().getUserId(), friendId, "", null,
                ImClient.getInstance().getUserName(), new TaskCallback() {
                    @Override
                    public void success(Object response) {
                        showToast("好友申请已发送");
                    }

                    @Override
                    public void error(Object response) {
                        showToast("发送失败");
                    }

                    @Override
                    public void timeOut(Object request) {
                        showToast("发送失败");
                    }
                });
    }

    private class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_user, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SearchNewFriendResponse.SearchBody body = results.get(position);
            final String userId = String.valueOf(body.strangerId);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(body.strangerName);
            PhotoUtils.displayAccountContext(SearchActivity.this, body.strangerPhoto, (ImageView) holder.itemView.findViewById(R.id.iv_head));
            TextView action = (TextView) holder.itemView.findViewById(R.id.tv_action);
            boolean friend = RelationHelper.isFriend(ImClient.getInstance().getUserId(), userId);
            action.setVisibility(View.VISIBLE);
            action.setText(friend ? "已是好友" : "加好友");
            action.setOnClickListener(friend ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFriend(userId);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(IntentFactory.createBusinessCardIntent(SearchActivity.this,
                            RelationHelper.isFriend(ImClient.getInstance().getUserId(), userId) ? 2 : 3, userId, false));
                }
            });
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }
}
