/*
 * Shows a full-width popup listing the user's tags and recommended tags in a four-column grid
 * driven by TagManagerAdapter, with ItemTouchHelper reordering rows through TagTouchCallback.
 * Builder collects the anchor position, activity, tag lists, dim level and listener. The private
 * constructor builds the adapter from the lists, then build() fills the fields that show() reads.
 * show() places the popup, starts its enter animation and dims the activity window; dismiss()
 * saves the adapter's selected tags through TagCache and restores the window alpha. Adapter
 * callbacks are relayed to OnTagChangeListener, and a tag click also closes the popup.
 */
package com.talnoza.kefang.ui.tag.manage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.talnoza.comm.util.DensityUtil;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.tag.TagCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理标签的弹出框
 */
public class TagManagerPopup extends PopupWindow implements View.OnClickListener,
        TagActionListener {

    /**
     * Builder passes the activity as this context; saveTags uses it again on dismiss.
     */
    private Context context;
    private View contentView;
    private Activity activity;

    /**
     * Window alpha applied to the activity while shown; stays 0f unless Builder.setDimAlpha was
     * called.
     */
    private float dimAlpha;
    /**
     * Activity window alpha recorded in show() and written back in dismiss().
     */
    private float originalAlpha;

    private Animation enterAnimation;

    private List<TagBean> myTags;
    private List<TagBean> recommendedTags;
    /**
     * Anchor screen coordinates from Builder.setAnchor, with y raised by 5dp; on API 24 show()
     * overwrites them.
     */
    private int[] location;
    private View anchor;

    private TagManagerAdapter adapter;


    private RecyclerView recyclerView;
    OnTagChangeListener listener;


    /**
     * Only the tag lists are needed this early, since initView builds the adapter here; activity,
     * anchor, location, dim level and listener are assigned by Builder.build afterwards.
     */
    private TagManagerPopup(Context context, List<TagBean> myTags, List<TagBean> recommendedTags) {
        this.context = context;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);

        // A background drawable is set because PopupWindow on older Android releases dismisses on
        // outside touch and back press only when it has one.
        setBackgroundDrawable(new BitmapDrawable());

        this.myTags = myTags;
        this.recommendedTags = recommendedTags;

        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the root's XML layout params are ignored and the popup's own
        // width and height govern its size.
        contentView = LayoutInflater.from(context).inflate(R.layout.prompt_tag_manger, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rl_view);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        initAdapter();
        setContentView(contentView);
    }

    private void initAdapter() {
        // Guarded so the adapter and touch helper are created once; initView is its only caller.
        if (adapter == null) {
            // 我的标签 并添加头部
            List<TagItem> mine = buildItems(myTags, TagItem.TYPE_MINE_TITLE);
            // 推荐标签 并添加头部
            List<TagItem> recommend = buildItems(recommendedTags, TagItem.TYPE_RECOMMEND_TITLE);
            adapter = new TagManagerAdapter(mine, recommend, this);
            // The grid manager must be set before setAdapter, because the adapter installs its
            // span lookup on attach only when it finds a GridLayoutManager; titles then span all
            // four columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The callback asks the adapter, as TagDragHandler, which rows may be dragged and
            // dropped onto.
            ItemTouchHelper touchHelper = new ItemTouchHelper(new TagTouchCallback(adapter));
            touchHelper.attachToRecyclerView(recyclerView);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Returns null for a null list, which the adapter skips. Otherwise returns a title row with a
     * null tag followed by one row per tag, hence the capacity of size plus one.
     */
    private List<TagItem> buildItems(List<TagBean> list, int tagType) {
        List<TagItem> items = null;
        if (list != null) {
            items = new ArrayList<>(list.size() + 1);
            items.add(new TagItem(tagType, null));
            for (TagBean tag : list) {
                // Tags whose content equals either literal become fixed in whichever section they
                // sit, so they can't be moved or deleted and getSelectedTags leaves them out;
                // other tags take their section's tag type.
                if (TextUtils.equals("关注", tag.getContent())
                        || TextUtils.equals("热门", tag.getContent())) {
                    items.add(new TagItem(TagItem.TYPE_FIXED_TAG, tag));
                } else {
                    items.add(new TagItem(tagType == TagItem.TYPE_MINE_TITLE ? TagItem.TYPE_MINE_TAG : TagItem.TYPE_RECOMMEND_TAG, tag));
                }
            }
        }
        return items;
    }

    @Override
    public void dismiss() {
        // 界面消失时 保存当前用户选择的标签
        if (adapter != null) {
            // Saving comes before super.dismiss(); the close button and tag clicks both end here,
            // so each close persists the mine tags in their current order.
            List<TagBean> selectedTags = adapter.getSelectedTags();
            saveTags(selectedTags);
        }
        super.dismiss();

        // Restores the alpha recorded by show(); if show() never ran, originalAlpha is still 0f.
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = originalAlpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void show() {
        // measure(0, 0) measures with unspecified width and height.
        getContentView().measure(0, 0);
        int popupHeight = getContentView().getMeasuredHeight();

        int anchorX = location[0];
        int anchorY = location[1];

        int statusBarHeight = 0;

        // Only on API 24 is the popup pushed down by the top of the activity's content view, and
        // activity must be set for this branch; other versions place it at y 0.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            View content = activity.findViewById(Window.ID_ANDROID_CONTENT);
            if (content != null) {
                // getLocationOnScreen writes into location itself, so from here the array holds
                // the content view's coordinates, not the anchor's.
                content.getLocationOnScreen(location);
                statusBarHeight = location[1];
            }
        }

        // Placed at screen x 0 with no gravity; the anchor supplies the window token.
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, statusBarHeight);

        playEnterAnimation();

        // The original alpha is recorded before dimming so dismiss() can put it back.
        if (activity != null) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            originalAlpha = params.alpha;
            params.alpha = dimAlpha;
            activity.getWindow().setAttributes(params);
        }
    }

    private void playEnterAnimation() {
        // Each layout pass of the content before an animation ends loads and starts the animation
        // again; the listener unregisters itself only from onAnimationEnd.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Animation anim = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.pop_top_to_bottom);
                // This duration replaces the one in the animation resource, and fill-after keeps
                // the end state once it finishes.
                anim.setDuration(250);
                anim.setFillAfter(true);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // removeSelf resolves to the enclosing layout listener's method, so inside
                        // it this is that layout listener, which is what gets removed.
                        removeSelf();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                contentView.startAnimation(anim);
            }

            private void removeSelf() {
                if (contentView != null) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                dismiss();
            }
            break;
        }
    }

    /**
     * Forwards the adapter's position minus one, then closes the popup, which also saves the tags.
     */
    @Override
    public void onTagClicked(int position, TagBean tag) {
        if (listener != null) {
            listener.onTagPicked(position);
        }
        dismiss();
    }

    /**
     * Relays each add, remove or leave-edit report from the adapter.
     */
    @Override
    public void onTagsChanged(List<TagBean> tags) {
        if (listener != null) {
            listener.onTagsChanged(tags);
        }
    }

    /**
     * setActivity must come before build, because the activity becomes the constructor's Context;
     * setAnchor must be called for show() to have a location and anchor.
     */
    public static class Builder {
        private View anchor;
        private int[] location;

        private List<TagBean> myTags;
        private List<TagBean> recommendedTags;

        private Activity activity;
        private String title;
        private float dimAlpha;
        private OnTagChangeListener listener;


        /**
         * Captures the anchor's screen position at call time, not at show time, and moves y up by
         * 5dp.
         */
        public Builder setAnchor(View anchor) {
            this.anchor = anchor;
            this.location = new int[2];
            anchor.getLocationOnScreen(location);
            location[1] = location[1] - DensityUtil.dp2px(anchor.getContext(), 5.0F);
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMyTags(List<TagBean> myTags) {
            this.myTags = myTags;
            return this;
        }

        public Builder setRecommendedTags(List<TagBean> recommendedTags) {
            this.recommendedTags = recommendedTags;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setDimAlpha(float dimAlpha) {
            this.dimAlpha = dimAlpha;
            return this;
        }

        public Builder setListener(OnTagChangeListener listener) {
            this.listener = listener;
            return this;
        }


        public TagManagerPopup build() {
            TagManagerPopup tmPop = new TagManagerPopup(activity, myTags, recommendedTags);

            tmPop.activity = activity;
            tmPop.dimAlpha = dimAlpha;
            tmPop.location = location;
            tmPop.anchor = anchor;
            tmPop.listener = listener;

            return tmPop;
        }
    }

    /**
     * onTagPicked gets the adapter position minus one; onTagsChanged gets the mine tags from
     * getSelectedTags.
     */
    public interface OnTagChangeListener {
        void onTagPicked(int position);
        void onTagsChanged(List<TagBean> selectedTags);
    }

    /**
     * 保存当前用户选择的标签
     *
     * @param selectedTags
     */
    private void saveTags(List<TagBean> selectedTags) {
        // Persists the list through the TagCache singleton under the user id that ImClient
        // reports.
        TagCache.getInstance().saveUserTags(context, ImClient.getInstance().getUserId(), selectedTags, null);
    }

}
