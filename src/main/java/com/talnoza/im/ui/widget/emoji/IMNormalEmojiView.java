/*
 * Emoji page that shows static emoji icons. It gives IMAbsEmojiView a grid of 3 rows by 7 columns
 * and an adapter that puts each item's icon resource into an ImageView. Selecting a package
 * changes nothing here, and click handling is left to the base class.
 */
package com.talnoza.im.ui.widget.emoji;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.AbsRecyclerAdapter;
import com.talnoza.im.ui.bean.IMEmojiBean;
import com.talnoza.im.ui.bean.IMEmojiPackageBean;

import java.util.List;

/**
 * 普通Emoji显示RecyclerView
 * 普通Emoji显示为3X7
 *
 */

public class IMNormalEmojiView extends IMAbsEmojiView {

    public IMNormalEmojiView(Context context) {
        super(context);
        initView();
    }

    public IMNormalEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IMNormalEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(getContext().getResources().getColor(R.color.emoji_pager_background));
    }

    @Override
    int getEmojiRow() {
        return 3;
    }

    @Override
    int getEmojiColumns() {
        return 7;
    }

    @Override
    AbsRecyclerAdapter createAdapter(List<IMEmojiBean> data) {
        // Builds a fresh NormalEmojiAdapter over the given list on every call.
        return new NormalEmojiAdapter(data);
    }

    /**
     * Normal emoji need nothing from the package itself, so selecting a package does nothing here.
     */
    @Override
    void onPackageSelected(IMEmojiPackageBean emojiPackage) {
    }

    /**
     * Adds nothing to the base class click handling.
     */
    @Override
    public void onItemClick(View holder, IMEmojiBean data, int position) {
        super.onItemClick(holder, data, position);
    }

    /**
     * 普通表情适配器
     */
    class NormalEmojiAdapter extends AbsRecyclerAdapter {

        /**
         * Every view type gets the same holder, since the normal emoji layout has a single image
         * view.
         */
        protected EmojiViewHolder createEmojiViewHolder(int viewType, View itemView) {
            return new EmojiViewHolder(itemView);
        }

        protected void bindEmojiViewHolder(EmojiViewHolder viewHolder, IMEmojiBean imEmojiBean, int position) {
            // getIcon() is used as a drawable resource id, so it must name a valid drawable.
            viewHolder.imageView.setImageResource(imEmojiBean.getIcon());
        }

        protected int getLayoutId(IMEmojiBean imEmojiBean) {
            return R.layout.adapter_emoji_normal;
        }

        /**
         * The layout resource id doubles as the view type, so every item shares one type and
         * createItemHolder receives that id as viewType.
         */
        @Override
        protected int getItemType(Object item) {
            return getLayoutId((IMEmojiBean) item);
        }

        @Override
        protected RecyclerView.ViewHolder createItemHolder(int viewType, View itemView) {
            return createEmojiViewHolder(viewType, itemView);
        }

        @Override
        protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
            // The casts rely on createItemHolder always making an EmojiViewHolder and on the list
            // holding only IMEmojiBean items.
            bindEmojiViewHolder((EmojiViewHolder) holder, (IMEmojiBean) item, position);
        }

        NormalEmojiAdapter(List<IMEmojiBean> data) {
            super(data);
        }

        class EmojiViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            EmojiViewHolder(View itemView) {
                super(itemView);
                // The adapter_emoji_normal layout must contain an ImageView with id emoji_normal,
                // or binding fails on a null image view.
                imageView = (ImageView) itemView.findViewById(R.id.emoji_normal);
            }
        }
    }
}
