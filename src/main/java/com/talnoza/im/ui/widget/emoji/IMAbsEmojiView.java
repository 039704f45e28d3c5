/*
 * Shows one emoji package as a ViewPager of grid pages, each page a RecyclerView holding up to
 * rows × columns emojis. Subclasses give the row and column counts and the item adapter. Every
 * page adapter reports clicks and long clicks back to this view, which passes them to the
 * EmojiActionListener. init() runs from every constructor and creates the pages list that
 * setPackage fills and EmojiPageAdapter reads. setPackage appends pages and never clears them, so
 * calling it twice puts the second package's pages after the first.
 */
package com.talnoza.im.ui.widget.emoji;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.widget.IMCircleIPageIndicator;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.AbsRecyclerAdapter;
import com.talnoza.im.ui.bean.IMEmojiBean;
import com.talnoza.im.ui.bean.IMEmojiPackageBean;
import com.talnoza.im.ui.widget.recycle.NoScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class IMAbsEmojiView extends ConstraintLayout implements AbsRecyclerAdapter.OnItemClickListener<IMEmojiBean>, AbsRecyclerAdapter.OnItemLongClickListener<IMEmojiBean> {

    private ViewPager viewPager;
    private IMCircleIPageIndicator indicator;

    /**
     * 一个表情包的所有页面
     */
    private List<RecyclerView> pages;
    /**
     * Holds the same list object as pages, so pages added in setPackage reach the pager after
     * notifyDataSetChanged.
     */
    private EmojiPageAdapter pageAdapter;
    private EmojiActionListener emojiListener;

    public IMAbsEmojiView(Context context) {
        super(context);
        init(context);
    }

    public IMAbsEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IMAbsEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置表情包,table包含所有的表情
     *
     * @param bean
     */
    public void setPackage(IMEmojiPackageBean bean) {
        List<IMEmojiBean> table = bean.getData();
        // Emojis per page; with 2 rows and 4 columns that is 8.
        int total = getEmojiRow() * getEmojiColumns();
        //需要的页面数量
        int size = table.size() / total + 1;
        for (int i = 0; i < size; i++) {
            //每一页需要设置的表情
            List<IMEmojiBean> page = new ArrayList<>();
            int start = i * total;
            int end = (i + 1) * total;
            // Clamps the last page's end to the list size so the copy loop never reads past the
            // end.
            end = end > table.size() ? table.size() : end;
            for (int j = start; j < end; j++) {
                page.add(table.get(j));
            }
            RecyclerView pageView = createPage(page);
            pages.add(pageView);
        }
        Logger.debug("emoji init ,package name:" + bean.getName() + ", page size :"
                + size + ", emoji size :" + table.size());
        // The indicator is shown and bound only when there is more than one page; with one page it
        // keeps the visibility set in the layout.
        if (size > 1) {
            indicator.setVisibility(VISIBLE);
            indicator.setViewPager(viewPager);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
            });
        }
        // Without this the ViewPager keeps its old page count and never shows the new pages.
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * 构建每页的一个 RecyclerView
     *
     * @param list 每一页
     * @return
     */
    private RecyclerView createPage(List<IMEmojiBean> list) {
        // Inflated without a parent, because EmojiPageAdapter attaches the page to the pager's
        // container when it is shown.
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.adapter_chat_emoji, null);
        // Lays the items out in a grid with getEmojiColumns() columns, matching the split made in
        // setPackage.
        recyclerView.setLayoutManager(new NoScrollGridLayoutManager(getContext(), getEmojiColumns(), false));
        AbsRecyclerAdapter adapter = createAdapter(list);
        // This view takes both click kinds for every page, so all emoji events pass through
        // onItemClick and onItemLongClick.
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * 初始化viewPager
     */
    private void init(Context context) {
        // Inflates the layout straight into this view, so the pager and indicator lookups below
        // find its children.
        LayoutInflater.from(context).inflate(R.layout.layout_im_chat_emoji_view, this);
        viewPager = (ViewPager) findViewById(R.id.emoji_pager);
        indicator = (IMCircleIPageIndicator) findViewById(R.id.emoji_indicator);
        pages = new ArrayList<>();
        pageAdapter = new EmojiPageAdapter(pages);
        viewPager.setAdapter(pageAdapter);
    }

    @Override
    public void onItemClick(View view, IMEmojiBean item, int position) {
        // Routing rules. A NORMAL emoji whose key is "{删除}" calls onDeleteClick, and other
        // NORMAL emojis call onItemSelected. Any other type calls onStickerSelected. With no
        // listener set, the click is ignored.
        if (emojiListener != null) {
            IMEmojiBean.Type type = item.getType();
            if ("{删除}".equals(item.getName()) && IMEmojiBean.Type.NORMAL == type) {
                emojiListener.onDeleteClick();
            } else {
                if (IMEmojiBean.Type.NORMAL == type) {
                    emojiListener.onItemSelected(item);
                } else {
                    emojiListener.onStickerSelected(item);
                }
            }
        }
    }

    @Override
    public void onItemLongClick(View view, IMEmojiBean item, int position) {
        // Long clicks go to the listener for any emoji type, without the routing used for short
        // clicks.
        if (emojiListener != null)
            emojiListener.onItemLongClick(view, item);
    }

    public void setOnEmojiListener(EmojiActionListener listener) {
        this.emojiListener = listener;
    }

    /**
     * 获取表情行数
     *
     * @return int
     */
    abstract int getEmojiRow();

    /**
     * 获取表情列数
     *
     * @return int
     */
    abstract int getEmojiColumns();

    /**
     * 构建表情View的适配器
     *
     * @param list
     * @return
     */
    abstract AbsRecyclerAdapter createAdapter(List<IMEmojiBean> list);

    /**
     * 当表情包被选中 调用
     *
     * @param bean
     */
    abstract void onPackageSelected(IMEmojiPackageBean bean);

    /**
     * viewPager->page的适配器
     */
    private class EmojiPageAdapter extends PagerAdapter {

        /**
         * The same list object as the outer pages field, not a copy.
         */
        private List<RecyclerView> pages;

        EmojiPageAdapter(List<RecyclerView> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.debug("emoji package position:" + position);
            RecyclerView page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.debug("position : " + position);
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so a plain identity check matches view
            // to object.
            return view == o;
        }
    }
}
