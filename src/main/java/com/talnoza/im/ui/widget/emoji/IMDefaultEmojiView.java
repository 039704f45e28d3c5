/*
 * Gives the emoji page view a 2-row by 4-column grid, 8 emojis per page, where every item uses one
 * layout showing an icon and a name. DefaultEmojiAdapter turns the untyped hooks of
 * AbsRecyclerAdapter (item type, holder creation, binding) into typed calls on IMEmojiBean and
 * EmojiViewHolder. Those calls are protected, so a subclass can change the layout or the binding.
 */
package com.talnoza.im.ui.widget.emoji;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.AbsRecyclerAdapter;
import com.talnoza.im.ui.bean.IMEmojiBean;
import com.talnoza.im.ui.bean.IMEmojiPackageBean;

import java.util.List;

/**
 * 默认的表情包样式 4*2
 */
public class IMDefaultEmojiView extends IMAbsEmojiView {

    public IMDefaultEmojiView(Context context) {
        super(context);
    }

    public IMDefaultEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMDefaultEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Together with getEmojiColumns this gives setPackage 2 × 4 = 8 emojis per page.
     */
    @Override
    int getEmojiRow() {
        return 2;
    }

    @Override
    int getEmojiColumns() {
        return 4;
    }

    @Override
    AbsRecyclerAdapter createAdapter(List<IMEmojiBean> list) {
        return new DefaultEmojiAdapter(list);
    }

    /**
     * Nothing happens here when IMEmojiLayout reports that this page was selected.
     */
    @Override
    void onPackageSelected(IMEmojiPackageBean bean) {

    }


    class DefaultEmojiAdapter extends AbsRecyclerAdapter {

        DefaultEmojiAdapter(List<IMEmojiBean> list) {
            super(list);
        }

        @Override
        protected int getItemType(Object itemData) {
            return getLayoutId((IMEmojiBean) itemData);
        }

        @Override
        protected RecyclerView.ViewHolder createItemHolder(int viewType, View itemView) {
            return createEmojiHolder(viewType, itemView);
        }

        @Override
        protected void bindItem(RecyclerView.ViewHolder holder, Object itemData, int position) {
            bindEmoji((EmojiViewHolder) holder, (IMEmojiBean) itemData, position);
        }

        protected EmojiViewHolder createEmojiHolder(int viewType, View itemView) {
            return new EmojiViewHolder(itemView);
        }

        protected void bindEmoji(EmojiViewHolder holder, IMEmojiBean bean, int position) {
            // getIcon() is used as a drawable resource id.
            holder.emojiIcon.setImageResource(bean.getIcon());
            // Drops the first character of the name, e.g. "{abc}" shows as "abc}"; an empty name
            // would make substring(1) throw.
            holder.nameText.setText(bean.getName().substring(1));
        }

        protected int getLayoutId(IMEmojiBean bean) {
            return R.layout.adapter_emoji_default_gif;
        }

        class EmojiViewHolder extends RecyclerView.ViewHolder {

            private ImageView emojiIcon;
            private TextView nameText;

            EmojiViewHolder(View itemView) {
                super(itemView);
                emojiIcon = (ImageView) itemView.findViewById(R.id.emoji_normal);
                nameText = (TextView) itemView.findViewById(R.id.emoji_txt_name);
            }
        }
    }
}
