/*
 * Emoji page adapter that casts the untyped items of the base adapter to IMEmojiBean and forwards
 * view type, holder creation and binding to its own protected hooks. Here those hooks return type
 * 0 and a null holder and bind nothing, so overriding them is what supplies the layout, holder and
 * binding.
 */
package com.talnoza.im.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnoza.im.ui.bean.IMEmojiBean;

import java.util.List;

public class EmojiPageAdapter extends AbsRecyclerAdapter {
    @Override
    protected int getItemType(Object o) {
        return getEmojiType((IMEmojiBean) o);
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(int viewType, View itemView) {
        return createPageHolder(viewType, itemView);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        // The cast requires the holder returned by createPageHolder to be an EmojiPageViewHolder.
        bindEmojiPage((EmojiPageViewHolder) holder, (IMEmojiBean) item, position);
    }

    class EmojiPageViewHolder extends RecyclerView.ViewHolder {

        public EmojiPageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public EmojiPageAdapter(List list) {
        super(list);
    }

    protected EmojiPageViewHolder createPageHolder(int viewType, View itemView) {
        return null;
    }

    protected void bindEmojiPage(EmojiPageViewHolder holder, IMEmojiBean item, int position) {

    }

    protected int getEmojiType(IMEmojiBean item) {
        return 0;
    }
}
