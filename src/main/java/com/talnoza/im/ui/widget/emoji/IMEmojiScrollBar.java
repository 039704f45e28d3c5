/*
 * Builds a horizontal strip of tab icons inside a HorizontalScrollView, plus a separate first icon
 * that can be hidden. Tabs added by addTabImage or addTabFile are tagged with their child index
 * and report clicks through onClick to the OnTabClickListener. Tabs from addTab keep their own
 * click listener and are tagged with their resource id instead. selectTab swaps the background of
 * the old and new selected child and scrolls the new one into view. removeTab renumbers the index
 * tags of the following children so click positions stay in line with child positions.
 */
package com.talnoza.im.ui.widget.emoji;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnoza.comm.log.Logger;
import com.talnoza.im.ui.R;
import com.talnoza.imkit.util.IMTools;

public class IMEmojiScrollBar extends ConstraintLayout implements View.OnClickListener {

    private ImageView firstIcon;
    private HorizontalScrollView scrollView;
    private LinearLayout contentLayout;
    private OnTabClickListener clickListener;
    /**
     * Starts at 0 and is only changed by selectTab; it is not adjusted when tabs are removed.
     */
    private int selectedIndex;

    public IMEmojiScrollBar(Context context) {
        super(context);
        init(context);
    }

    public IMEmojiScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IMEmojiScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_imchat_emoji_scrollbar, this);
        firstIcon = (ImageView) findViewById(R.id.scrollbar_iv_first);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollbar_scroll);
        contentLayout = (LinearLayout) findViewById(R.id.scrollbar_layout_content);
    }

    /**
     * 第一个按钮是否显示
     *
     * @param visible
     */
    void setFirstVisible(boolean visible) {
        firstIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    void setBtnFirstImage(int resId) {
        firstIcon.setImageResource(resId);
    }

    void setBtnFirstClickListener(OnClickListener listener) {
        firstIcon.setOnClickListener(listener);
    }

    /**
     * 添加图片按钮
     *
     * @param resId
     */
    void addTabImage(int resId) {
        Logger.debug("add emoji scrollbar :" + resId);
        ImageView imageView = getImageView();
        imageView.setImageResource(resId);
        setTabClickListener(imageView);
        addTabView(imageView);
    }

    /**
     * 添加一个表情按钮到滚动条上
     *
     * @param view
     */
    private void addTabView(ImageView view) {
        // Keeps the layout params from getImageView: 48 dp wide and full height.
        contentLayout.addView(view);
    }


    /**
     * 添加图片按钮
     *
     * @param path
     */
    void addTabFile(String path) {
        Logger.debug("add emoji scrollbar :" + path);
        ImageView imageView = getImageView();
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, which leaves the
        // tab with no image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        setTabClickListener(imageView);
        // Replaces the 48 dp params from getImageView with wrap-content size, centered in the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentLayout.addView(imageView, params);
    }


    void addTab(int resId, OnClickListener listener) {
        ImageView imageView = getImageView();
        imageView.setImageResource(resId);
        imageView.setTag(resId);
        imageView.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentLayout.addView(imageView, params);
    }

    /**
     * Renumbers the index tags after a removal; for example, removing index 1 from tabs tagged
     * 0,1,2,3 leaves tags 0,2,3, and the loop turns them into 0,1,2. Tags not equal to i + 1, such
     * as the resource ids set by addTab, are left as they are.
     */
    void removeTab(int index) {
        contentLayout.removeViewAt(index);
        for (int i = index; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            if (Integer.valueOf(i + 1).equals(child.getTag())) {
                child.setTag(i);
            }
        }
    }

    /**
     * 选中某个下标id
     *
     * @param index
     */
    void selectTab(int index) {
        // Scrolling is posted, so the highlight below is applied before the scroll runs.
        scrollToTab(index);
        View oldCurView = contentLayout.getChildAt(selectedIndex);
        // getChildAt returns null for an out-of-range index, so a stale or unfilled index is
        // skipped.
        if (oldCurView != null) {
            oldCurView.setBackgroundResource(R.drawable.shape_scrollbar_item_normal);
        }
        View curView = contentLayout.getChildAt(index);
        if (curView != null) {
            curView.setBackgroundResource(R.drawable.shape_scrollbar_item_press);
        }
        selectedIndex = index;
    }

    public void setOnItemClickListener(OnTabClickListener listener) {
        this.clickListener = listener;
    }

    private void scrollToTab(final int index) {
        if (index < contentLayout.getChildCount()) {
            // Posted so that the child's position and the widths are read after layout has
            // measured them.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    int scrollX = contentLayout.getScrollX();
                    int left = (int) contentLayout.getChildAt(index).getX();
                    // A tab that starts left of the visible part is scrolled to the left edge.
                    if (left < scrollX) {
                        scrollView.scrollTo(left, 0);
                    } else {
                        int itemWidth = contentLayout.getChildAt(index).getWidth();
                        int scrollViewWidth = scrollView.getWidth();
                        // A tab whose right edge is past the visible part is scrolled to; e.g.
                        // with scrollX 0, a view width of 300 and a tab at 288 that is 48 wide,
                        // 336 > 300, so it scrolls to 36.
                        if (left + itemWidth > scrollX + scrollViewWidth) {
                            scrollView.scrollTo(left + itemWidth - (scrollX + scrollViewWidth), 0);
                        }
                    }
                }
            });
        }
    }

    private ImageView getImageView() {
        ImageView imageView = new ImageView(getContext());
        // The 48 dp width is converted to pixels for the current screen by IMTools.dipToPx.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(IMTools.dipToPx(getContext(), 48.0F), LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    private void setTabClickListener(ImageView view) {
        // The child count before the view is added equals the index it will take, so this must run
        // before addView.
        view.setTag(contentLayout.getChildCount());
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag is the tab's child index, set by setTabClickListener and kept current by
        // removeTab.
        int index = (Integer) v.getTag();
        if (clickListener != null)
            clickListener.onTabClick(index);
    }


    public interface OnTabClickListener {

        void onTabClick(int index);
    }
}
