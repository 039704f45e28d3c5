/*
 * Splits toolbox items into pages of rows times columns and shows them in a ViewPager. Each page
 * is a RecyclerView grid built by createPage, and PageAdapter serves these prebuilt views from a
 * list shared with setFunctions. A page indicator is attached only when there is more than one
 * page. A click on an item calls that item's own listener.
 */
package com.talnoza.im.ui.widget.chat;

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
import com.talnoza.im.ui.adapter.ToolboxAdapter;
import com.talnoza.im.ui.bean.IMChatToolBoxBean;
import com.talnoza.im.ui.widget.emoji.IMEmojiViewPager;
import com.talnoza.im.ui.widget.recycle.NoScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class IMChatToolBoxLayout extends ConstraintLayout {

    private static final String TAG = "IMChatToolBoxLayout";

    /**
     * Their product sets the items per page, and columns is also the grid's span. Rows and columns
     * must both be positive, and changes take effect only at the next setFunctions call.
     */
    private int rows = 2;
    private int columns = 4;

    private IMEmojiViewPager viewPager;
    private IMCircleIPageIndicator indicator;

    private List<View> pageViews;
    private PageAdapter pagerAdapter;

    public IMChatToolBoxLayout(Context context) {
        super(context);
        initView(context);
    }

    public IMChatToolBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IMChatToolBoxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_imchat_toolbox, this);
        viewPager = findViewById(R.id.function_viewpager);
        indicator = findViewById(R.id.function_indicator);
        pageViews = new ArrayList<>();
        pagerAdapter = new PageAdapter(pageViews);
    }

    //按行列数把功能项分页
    void setFunctions(List<IMChatToolBoxBean> functions){
        pageViews.clear();

        // Ceiling division: 10 items at 8 per page give (10 + 7) / 8 = 2 pages, holding items 0 to
        // 7 and 8 to 9. An empty list gives 0 pages.
        int page = (functions.size() + getOnePageOfFunction() - 1) / getOnePageOfFunction();
        for(int i = 0; i < page; ++i){
            List<IMChatToolBoxBean> pageData = new ArrayList<>();
            int start = i * getOnePageOfFunction();
            int end = (i + 1) * getOnePageOfFunction();
            // The last page is cut to the list size so it may hold fewer items.
            if(end > functions.size()){
                end = functions.size();
            }
            for(int j = start; j < end; ++j){
                pageData.add(functions.get(j));
            }

            pageViews.add(createPage(pageData));
        }

        Logger.debug("toolbox page : " + page);

        // With a single page or none, the indicator is not touched.
        if(page > 1){
            indicator.setVisibility(VISIBLE);//只有有两个及以上页面时才显示小圆点
            indicator.setCentered(true);
            indicator.setViewPager(viewPager);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // The adapter shares pageViews, which was just filled, and setting it again makes the
        // ViewPager read the new page count.
        viewPager.setAdapter(pagerAdapter);
    }

    private View createPage(List<IMChatToolBoxBean> pageData){
        // Inflated with no parent; the PageAdapter adds it to the pager later.
        RecyclerView page = (RecyclerView)LayoutInflater.from(getContext()).inflate(R.layout.adapter_chat_toolbox, null);
        ToolboxAdapter adapter = new ToolboxAdapter(pageData);
        adapter.setOnItemClickListener(new AbsRecyclerAdapter.OnItemClickListener<IMChatToolBoxBean>() {
            @Override
            public void onItemClick(View view, IMChatToolBoxBean data, int position) {
                // Each item must carry a non-null listener, because it is called with no check.
                data.getListener().onToolBoxClick(data);
            }
        });
        // Columns sets the grid's span, while rows only affects how items are split into pages.
        page.setLayoutManager(new NoScrollGridLayoutManager(getContext(), columns, false));
        page.setAdapter(adapter);
        return page;
    }

    /**
     * Pages are built ahead of time. instantiateItem adds the stored view, destroyItem removes it,
     * and each view is its own key, so isViewFromObject compares identity.
     */
    private class PageAdapter extends PagerAdapter {
        private List<View> pages;
        PageAdapter(List<View> pages){
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    private int getOnePageOfFunction(){
        return rows * columns;
    }

    //设置行数
    public void setToolBoxRows(int count){
        rows = count;
    }

    //设置列数
    public void setToolBoxColumns(int count){
        columns = count;
    }



}
