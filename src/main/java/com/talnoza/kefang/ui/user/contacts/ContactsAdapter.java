/*
 * Renders the contacts list as three row kinds chosen only by position. Row 0 is a search entry,
 * rows 1 to 3 are fixed head entries, and every later row is a friend. The items come from the
 * RecyclerSectionAdapter base through setData. Each holder's bind gets its row and the row above
 * it, so a friend row can decide whether to show its section letter. All three holders report
 * clicks to the one ContactsItemClickListener with the bound position and leave the action to it.
 */
package com.talnoza.kefang.ui.user.contacts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.imkit.bean.SortBean;
import com.talnoza.imkit.bean.SortContactsFixBean;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.base.RecyclerSectionAdapter;

import java.util.List;

public class ContactsAdapter extends RecyclerSectionAdapter {

    private static final int TYPE_SEARCH = 0;
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_CONTACT = 2;
    private Context context;

    private ContactsItemClickListener listener;

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    /**
     * The fragment builds this with null data and supplies the real list later through setData.
     */
    public ContactsAdapter(Context context, List<SortBean<?>> data, ContactsItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        setData(data, null);
    }

    @Override
    public long getItemId(int i) {
        // The item id is the position itself, so ids are not tied to a contact and shift when rows
        // are inserted or removed.
        return i;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public SectionViewHolder createHolder(ViewGroup viewGroup, int type) {
        // Inflating with a null parent drops the root layout params from the XML, so rows get the
        // RecyclerView's default params.
        return type == TYPE_SEARCH ? new SearchHeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_im_contacts_search, null)) : type == TYPE_HEAD ? new HeadHolder(LayoutInflater.from(context).inflate(R.layout.item_im_contacts_head, null)) : new ContactHolder(LayoutInflater.from(context).inflate(R.layout.item_im_contacts, null));
    }

    @Override
    public void onBindViewHolder(SectionViewHolder sectionViewHolder, int i) {
        // Row 0 has no predecessor and gets null. Every other row gets the row above it, which
        // drives the section letter grouping.
        sectionViewHolder.bind(i, items.get(i), i == 0 ? null : items.get(i - 1));
    }

    @Override
    public int getItemViewType(int i) {
        // The type depends only on position, matching ContactsContract2.withHeads, which puts four
        // fixed rows first. For example, position 3 is a head and position 4 is the first friend.
        return i == 0 ? TYPE_SEARCH : i <= 3 ? TYPE_HEAD : TYPE_CONTACT;
    }

    /**
     * Friend row: shows the section letter, the display name and the avatar, and clicks on its
     * content area report the position.
     */
    private class ContactHolder extends SectionViewHolder implements View.OnClickListener {
        private int position;
        ImageView avatarView;
        TextView nameView;
        TextView letterView;
        private View contentRoot;
        private ImFriendsTable friend;

        public ContactHolder(View view) {
            super(view);
            letterView = (TextView) view.findViewById(R.id.tv_cursor_contacts);
            avatarView = (ImageView) view.findViewById(R.id.iv_head_contacts);
            nameView = (TextView) view.findViewById(R.id.tv_name_contacts);
            contentRoot = view.findViewById(R.id.content_root);
            contentRoot.setOnClickListener(this);
        }

        @Override
        public void bind(int pos, SortBean sortBean, SortBean preSortBean) {
            this.position = pos;
            // The letter shows only on the first row of each letter group: for rows A, A, B, the
            // second A hides it and B shows it. Head rows use ☆, so the first friend row shows its
            // letter.
            if (preSortBean != null && preSortBean.getSortLetters().equals(sortBean.getSortLetters())) {
                letterView.setVisibility(View.GONE);
            } else {
                letterView.setVisibility(View.VISIBLE);
            }
            // The cast requires every row from position 4 on to carry an ImFriendsTable.
            friend = (ImFriendsTable) sortBean.getData();
            letterView.setText(sortBean.getSortLetters());
            String remark = friend.getPartnerRemark();
            // A remark wins over the account name; a null or empty remark falls back to userName.
            nameView.setText(TextUtils.isEmpty(remark) ? (friend.getUserName()) : remark);
            PhotoUtils.displayAccountContext(avatarView.getContext(), friend.getPhoto(), avatarView);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(position, v);
            }
        }
    }

    /**
     * Fixed entry for rows 1 to 3. The cast in bind needs those rows to hold SortContactsFixBean
     * instances.
     */
    private class HeadHolder extends SectionViewHolder implements View.OnClickListener {
        private int position;
        ImageView headIcon;
        TextView headName;
        TextView unreadCount;

        public HeadHolder(View itemView) {
            super(itemView);
            headIcon = (ImageView) itemView.findViewById(R.id.iv_head_contacts);
            headName = (TextView) itemView.findViewById(R.id.tv_name_contacts);
            unreadCount = (TextView) itemView.findViewById(R.id.tv_count_msg_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position, SortBean data, SortBean preData) {
            this.position = position;
            SortContactsFixBean fixBean = (SortContactsFixBean) data;
            headIcon.setImageResource(fixBean.getIconRes());
            headName.setText(fixBean.getName());
            // The unread badge is hidden when the count is zero or negative.
            if (data.getMsgUnReadCount() > 0) {
                unreadCount.setText(String.valueOf(data.getMsgUnReadCount()));
                unreadCount.setVisibility(View.VISIBLE);
            } else {
                unreadCount.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(position, v);
            }
        }
    }

    /**
     * Row at position 0. bind only records the position, so a click reports 0 to the listener.
     */
    private class SearchHeaderHolder extends SectionViewHolder implements View.OnClickListener {
        TextView searchLabel;
        private int position;

        public SearchHeaderHolder(View itemView) {
            super(itemView);
            searchLabel = (TextView) itemView.findViewById(R.id.tv_search_contacts);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position, SortBean data, SortBean preData) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(position, v);
            }
        }
    }

}
