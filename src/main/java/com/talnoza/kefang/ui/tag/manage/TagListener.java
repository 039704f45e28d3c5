package com.talnoza.kefang.ui.tag.manage;

import com.talnoza.imkit.bean.TagBean;

import java.util.List;

/**
 * Same two callbacks as TagActionListener, which is the type the adapter and popup here use.
 */
public interface TagListener {
    /**
     * 点击标签时的Listener
     *
     * @param position 标签位置
     * @param tag      标签
     */
    void onTagClicked(int position, TagBean tag);

    /**
     * 标签改变时的Listener
     *
     * @param tags
     */
    void onTagsChanged(List<TagBean> tags);
}
