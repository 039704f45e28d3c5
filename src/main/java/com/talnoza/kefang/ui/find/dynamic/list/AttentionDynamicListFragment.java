/*
 * Shows a feed of user dynamics under a recommendation header, and can switch that list to
 * recommended users. onCreateView adds the header and loads page 0; UserDynamicListPresenter is
 * created with this fragment as its view. Detail and reply screens start with request code 12, and
 * a deletion they report is removed from the list here. showRecommendUsers either shows a photo
 * strip in the header or puts the recommended users into the list with a divider, a footer link to
 * the square screen and no load-more.
 */
package com.talnoza.kefang.ui.find.dynamic.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoza.comm.util.DensityUtil;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.ohter.square.SquareActivity;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.portal.message.MessageItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AttentionDynamicListFragment extends BaseDynamicListFragment<UserDynamic> {
    private DynamicRecommendView recommendView;
    private View emptyFooter;
    private MessageItemDecoration userDivider;

    public static AttentionDynamicListFragment newInstance() {
        return new AttentionDynamicListFragment();
    }

    @Override
    protected void onUserVisible() {
        // After the base handling the host's square dot is reset with 0; the host must be a
        // MainActivity or the cast throws.
        super.onUserVisible();
        ((MainActivity) getActivity()).updateSquareDot(0L);
    }

    @Override
    protected void initPresenter() {
        new UserDynamicListPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 12 is shared by openDynamicInfo and openDynamicReply; a deletion is applied
        // locally, and every other result falls through to super.
        if (Activity.RESULT_OK == resultCode && 12 == requestCode) {
            if (data != null) {
                boolean isDelete = data.getBooleanExtra("dynamicDelete", false);
                String dynamicId = data.getStringExtra("dynamicId");
                // A missing delete extra reads as false, so such results go to super like any
                // other.
                if (isDelete) {
                    removeDynamicById(dynamicId);
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateEmptyState(List<UserDynamic> list) {
        // The list is ignored: whatever its size, only the background of the refresh layout is
        // set.
        refreshLayout.setBackgroundColor(ImClient.getInstance().getContext().getResources().getColor(R.color.dynamic_item_background));
    }

    @Override
    public void setDynamics(List<UserDynamic> list) {
        super.setDynamics(list);
    }

    @Override
    public void showRecommendUsers(List<BaseDynamic> data, final boolean showRecommend) {
        super.showRecommendUsers(data, showRecommend);
        // The listener is replaced on every call and captures showRecommend, so a header click
        // follows the latest mode: the square screen in photo mode, a reload of recommended users
        // with false otherwise.
        recommendView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showRecommend) {
                    SquareActivity.start(getActivity(), 0);
                } else {
                    presenter.loadRecommendUsers(false);
                }
            }
        });
        if (showRecommend) {
            // Capacity 4 is only the starting size; one photo is added per item however many there
            // are.
            List<String> photos = new ArrayList<>(4);
            if (data != null && data.size() > 0) {
                for (BaseDynamic dynamic : data) {
                    photos.add(dynamic.getRecommendUserInfo().photo);
                }
            }
            recommendView.setData(photos);
            // Leaving list mode removes the divider and footer added by the other branch, so they
            // don't remain under the header.
            if (userDivider != null) {
                recyclerView.removeItemDecoration(userDivider);
                userDivider = null;
            }
            if (emptyFooter != null) adapter.removeFooterView(emptyFooter);
            emptyFooter = null;
        } else {
            recommendView.showSwitchMode();
            // One divider decoration at a time: each call would otherwise add another line offset.
            if (userDivider == null) {
                userDivider = new MessageItemDecoration(0, 1,
                        DensityUtil.dp2px(getContext(), 15),
                        DensityUtil.dp2px(getContext(), 15),
                        getResources().getColor(R.color.live_diver),
                        false);
                recyclerView.addItemDecoration(userDivider);
            }
            // Recommended users replace the adapter's data, so the feed rows are gone in this
            // mode.
            adapter.setNewData(data);
            // The footer is built once and kept, so repeated calls don't stack footers.
            if (emptyFooter == null) {
                TextView emptyView = new TextView(getContext());
                emptyView.setText("查看更多");
                emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                emptyView.setTextColor(Color.parseColor("#6A6A6A"));
                emptyView.setGravity(Gravity.CENTER);
                emptyView.setBackgroundColor(Color.WHITE);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SquareActivity.start(getActivity(), 0);
                    }
                });
                emptyFooter = emptyView;
                adapter.addFooterView(emptyFooter);
                // A new TextView has no layout params until it is added, so they are read only
                // after addFooterView; the cast requires the footer container to use LinearLayout
                // params. The footer becomes 65dp tall with a 55dp bottom margin.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
                lp.height = DensityUtil.dp2px(getContext(), 65);
                lp.bottomMargin = DensityUtil.dp2px(getContext(), 55);
            }
            // Load-more stays off while recommended users fill the list.
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The header is added only while the field is null, and is placed after any headers
        // already present.
        if (recommendView == null) {
            recommendView = new DynamicRecommendView(getContext());
            int index = adapter.getHeaderLayoutCount();
            adapter.addHeaderView(recommendView, index);
        }
        // Page 0 is requested every time the view is created.
        presenter.loadDynamics(0);
        return view;
    }

    @Override
    public void openDynamicReply(DynamicReply reply, int position, UserDynamic dynamic) {
        Intent intent = IntentFactory.createAttentionDynamicReplyIntent(getActivity(), position, dynamic,
                "" + reply.getReplyUserId(),
                reply.getReplyUserName());
        // Code 12 is the one onActivityResult checks for a deletion.
        startActivityForResult(intent, 12);
    }

    @Override
    public void openDynamicInfo(UserDynamic userDynamic, int position, ArrayList<DynamicReply> rs, boolean isInputMode) {
        Intent intent = IntentFactory.createAttentionDynamicInfoIntent(getActivity(), position, userDynamic, isInputMode);
        startActivityForResult(intent, 12);
    }
}
