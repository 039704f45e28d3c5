/*
 * Abstract list adapter that turns a data list into grid cells. setItems stores the list, has the
 * subclass run computeLayout so that spans holds each item's column span in row 0 and its row span
 * in row 1, and then notifies observers. getView creates or reuses a view through createView and
 * sizes it from those spans and the cell size. It also tags the view with its position and sends
 * clicks to the one OnItemClickListener. computeLayout has to fill spans for every index below
 * getCount before getView runs.
 */
package com.talnoza.kefang.widget.aequilate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.talnoza.kefang.R;

import java.util.List;

/**
 * 网格布局的基础适配器
 *
 */
public abstract class AequilateBaseAdapter<T> extends BaseAdapter implements View.OnClickListener, AequilateAdapter<T> {

    /**上下文*/
    protected Context context;
    /**数据集*/
    protected List<T> items;
    //存储位置
    protected int[][] spans;
    /**接口*/
    private OnItemClickListener listener;

    public AequilateBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setItems(List<T> items) {
        this.items = items;
        // computeLayout has to run before notifyDataSetChanged because getView reads spans for
        // each position. A table left over from the previous list could be too short or hold the
        // wrong spans.
        computeLayout();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int i) {
        // There is no null check here. getCount reports 0 for a null list, so only indices below
        // getCount are valid.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no items, a blank View is returned before spans is read.
        if (getCount() == 0) {
            return new View(parent.getContext());
        }
        View view = convertView == null ? createView(parent, position) : convertView;

        // New params are built from the view's current params on every call, so a reused
        // convertView gets its span and height recomputed for its new position.
        AequilateViewGroup.LayoutParams params = new AequilateViewGroup.LayoutParams(view.getLayoutParams());
        params.columnSpan = spans[0][position];
        //计算出当前item的高度
        params.height = computeItemHeight(view.getContext(), position);
        view.setLayoutParams(params);
        // The position stored under R.id.all is what onClick reads back. Every item view shares
        // this adapter as its click listener.
        view.setTag(R.id.all, position);
        view.setOnClickListener(this);
        bindView(position, view);
        return view;
    }

    /**
     * 计算当前item的高度
     * @param context
     * @param position item的位置
     * @return
     */
    private int computeItemHeight(Context context, int position) {
        //当前item纵向占几个格子
        int span = this.spans[1][position];
        //格子之间的间距个数
        int height = (span - 1);
        // The height covers span cells plus the gaps between them. With a cell size of 100,
        // spacing of 6 and a row span of 2, it returns 100*2 + 6*1 = 206.
        return getCellSize() * span + getSpacing() * height;
    }

    @Override
    public void onClick(View v) {
        // Only views returned by getView carry this tag.
        int position = (Integer) v.getTag(R.id.all);
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * 创建视图
     *
     * @param parent
     * @param position
     * @return
     */
    protected abstract View createView(ViewGroup parent, int position);

    /**
     * 计算布局
     */
    protected abstract void computeLayout();

    /**
     * 绑定视图
     * @param position
     * @param view
     */
    protected abstract void bindView(int position, View view);

    @Override
    public ListAdapter asListAdapter() {
        // The adapter itself serves as the ListAdapter for callers that know it only as an
        // AequilateAdapter.
        return this;
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
