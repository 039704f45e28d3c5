/*
 * Lists users recommended for the interest tag given as the intrLab extra, loaded once when the
 * page opens. Tapping a row opens that user's space. A child-view click sends a follow request,
 * and on success the row is marked as followed and redrawn in place.
 */
package com.talnoza.kefang.ui.ohter.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.TitleBar;
import com.talnoza.imkit.bean.RecommUserInfo;
import com.talnoza.imkit.bean.RecommendBeans;
import com.talnoza.imkit.bean.protocol.AddAttentionRequest;
import com.talnoza.imkit.bean.protocol.AddAttentionResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.wallet.RecommendRequest;
import com.talnoza.kefang.ui.find.dynamic.list.hot.RecommendUserAdapter;
import com.talnoza.kefang.ui.my.UserRepository;
import com.talnoza.kefang.ui.space.user.UserSpaceActivity;

/**
 * 推荐关注的用户: 关注列表为空时的"查看更多"
 */
public class SquareActivity extends BaseActivity {
    private static final String EXTRA_TAG = "intrLab";

    private RecommendUserAdapter adapter;

    public static void start(Activity activity, int intrLab) {
        Intent intent = new Intent(activity, SquareActivity.class);
        intent.putExtra(EXTRA_TAG, intrLab);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square);
        TitleBar titleBar = findViewById(R.id.square_title);
        titleBar.setTitle(getString(R.string.square_recommend_title));
        titleBar.setLeftImageResource(R.mipmap.icon_back_black);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.square_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts without data until the recommendation reply fills it.
        adapter = new RecommendUserAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                UserSpaceActivity.startWithUserId(SquareActivity.this, adapter.getItem(position).userId);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // Every child-view click the adapter reports is treated as a follow request for
                // that row.
                follow(position);
            }
        });
        // The tag defaults to 0 when the activity was started without the extra.
        RecommendRequest request = new RecommendRequest(ImClient.getInstance().getUserId(),
                getIntent().getIntExtra(EXTRA_TAG, 0), 0, 100, 0);
        // Only success is handled here. Failures fall to BaseApiSubscriber's own handling, and no
        // loading indicator is shown.
        new RecommendApi(this).fetchRecommend(request, new BaseApiSubscriber<RecommendBeans>() {
            @Override
            protected void onHandlerSuccess(RecommendBeans beans) {
                adapter.setNewData(beans.getRecommUserList());
            }
        });
    }

    private void follow(final int position) {
        // The row's object and position are captured now, and the reply updates exactly these.
        final RecommUserInfo info = adapter.getItem(position);
        new UserRepository().addAttention(ImClient.getInstance().getUserId(), info.userId,
                new ResponseCallback<AddAttentionRequest, AddAttentionResponse>() {
                    @Override
                    public void success(AddAttentionResponse data) {
                        // super.success runs first so ResponseCallback's own handling still
                        // happens.
                        super.success(data);
                        info.isAttention = true;
                        // Adapter positions count header views, so the header count is added. With
                        // one header, data item 0 is adapter row 1.
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    }
                });
    }
}
