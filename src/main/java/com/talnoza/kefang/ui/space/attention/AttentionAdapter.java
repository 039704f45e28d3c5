/*
 * Shows the followed users as a sectioned RecyclerView list. Each row binds an ImAttentionTable
 * carried in a SortBean and shows its name, its photo and a badge when its friend type is 1. Row
 * clicks go to the ContactsItemClickListener by adapter position. removeItem and insertItem apply
 * single-row changes and notify the view, and release drops the listener, context and list.
 */
package com.talnoza.kefang.ui.space.attention;

import com.talnoza.imkit.util.image.PhotoUtils;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.imkit.bean.SortBean;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.kefang.R;
import com.talnoza.kefang.base.RecyclerSectionAdapter;
import com.talnoza.kefang.ui.user.contacts.ContactsItemClickListener;

import java.util.List;

public class AttentionAdapter extends RecyclerSectionAdapter {

    private Context context;
    private ContactsItemClickListener listener;

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AttentionAdapter(Context context, List<SortBean<?>> items, ContactsItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        // The list is stored through the base class with no section letters; letters arrive later
        // through setData or setSectionLetters.
        setData(items, null);
    }

    public SectionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's layout parameters are not resolved
        // against the RecyclerView.
        return new AttentionViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_item_attention, null));
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        // The previous item is passed as null, so binding never depends on the neighbouring row.
        holder.bind(position, items.get(position), null);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes whenever rows are inserted or removed above it.
        return position;
    }

    private class AttentionViewHolder extends SectionViewHolder implements View.OnClickListener {

        ImageView avatarView;
        TextView nameView;
        ImageView friendBadge;
        View contentRoot;

        private ImAttentionTable attentionTable;

        public AttentionViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            friendBadge = (ImageView) itemView.findViewById(R.id.iv_friend);
            contentRoot = itemView.findViewById(R.id.content_root);
            contentRoot.setOnClickListener(this);
        }

        @Override
        public void bind(int position, SortBean curItem, SortBean preItem) {
            // Every item's data must be an ImAttentionTable; any other data type fails this cast.
            attentionTable = (ImAttentionTable) curItem.getData();

            String strangerName = attentionTable.getStrangerName();
            nameView.setText(TextUtils.isEmpty(strangerName) ? "" : strangerName);
            PhotoUtils.displayDefault(avatarView.getContext(), attentionTable.getStrangerPhoto(), avatarView);

            // Type 1 shows the friend badge, and AttentionUtils.convertFriend always sets it.
            if (attentionTable.getFriendType() == 1) {
                friendBadge.setVisibility(View.VISIBLE);
            } else {
                friendBadge.setVisibility(View.GONE);
            }

        }



        @Override
        public void onClick(View v) {
            // getAdapterPosition is negative while the row is pending removal or layout, so such
            // clicks are dropped.
            int position = getAdapterPosition();
            if (listener != null && position >= 0) {
                listener.onItemClick(position, v);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void removeItem(int position, SortBean<?> sortBean) {
        // The item at position must equal the given bean, so a stale position that now points at a
        // different row removes nothing.
        if (items != null && position < getItemCount() && sortBean.equals(items.get(position))) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void insertItem(int insertPosition, SortBean sortBean, List<Character> suggestList) {
        if (items != null) {
            // Letters are updated before the insert so the new row's section is known when it is
            // bound.
            setSectionLetters(suggestList);
            // A position at or past the end appends: with 3 items, position 5 adds at index 3 and
            // notifies index 3.
            if (insertPosition < items.size()) {
                items.add(insertPosition, sortBean);
                notifyItemInserted(insertPosition);
            } else {
                items.add(sortBean);
                notifyItemInserted(items.size() - 1);
            }
        }
    }

    public void release() {
        listener = null;
        context = null;
        if (items != null) {
            items.clear();
            items = null;
        }
    }
}
