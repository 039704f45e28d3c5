/*
 * Pairs a TagBean with a mutable row type that drives layout, span size and click handling. Title
 * rows carry a null tag, and the adapter flips a tag's type between the mine and recommended
 * values as it moves.
 */
package com.talnoza.kefang.ui.tag.manage;

import com.talnoza.imkit.bean.TagBean;

public class TagItem {
    public static final int TYPE_RECOMMEND_TITLE = 0;
    public static final int TYPE_MINE_TITLE = 1;
    public static final int TYPE_MINE_TAG = 2;
    public static final int TYPE_RECOMMEND_TAG = 3;
    public static final int TYPE_FIXED_TAG = 4;

    /**
     * Empty marker annotation with no retention or value range, so it documents intent but
     * restricts nothing.
     */
    @interface TagType {

    }

    @TagType
    private int type;

    TagBean tag;

    public TagItem(@TagType int type, TagBean tag) {
        this.type = type;
        this.tag = tag;
    }

    @TagType
    public int getType() {
        return type;
    }

    public void setType(@TagType int type) {
        this.type = type;
    }

    public TagBean getTag() {
        return tag;
    }

    public void setTag(TagBean tag) {
        this.tag = tag;
    }
}
