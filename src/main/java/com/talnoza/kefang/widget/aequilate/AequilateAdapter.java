/*
 * Supplies AequilateViewGroup with its items, the ListAdapter that creates the child views, and
 * the grid geometry used to measure and place them.
 */
package com.talnoza.kefang.widget.aequilate;

import android.widget.ListAdapter;

import java.util.List;

/**
 * 网格布局的适配器: 提供格子的大小、行列数和每个item占的格子数
 */
public interface AequilateAdapter<T> {

    void setItems(List<T> items);

    /**
     * setAequilator unregisters its observer on whatever this returns at that moment, so
     * registering and unregistering pair up only when the same object comes back on each call.
     */
    ListAdapter asListAdapter();

    void setOnItemClickListener(OnItemClickListener listener);

    /** 网格的宽度 */
    int getContentWidth();

    /** 网格的高度 */
    int getContentHeight();

    /** 格子间距 */
    int getSpacing();

    /** 单个格子的边长 */
    int getCellSize();

    int getColumns();

    /**
     * The view group treats values below 1 as 1 and hides children that do not fit into rows times
     * columns.
     */
    int getRows();
}
