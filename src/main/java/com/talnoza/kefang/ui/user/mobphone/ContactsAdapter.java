/*
 * Binds sorted phone contacts to RecyclerView rows, each with a letter header, avatar, name, a
 * second line and an action button. onBindViewHolder passes each holder its item and the item
 * before it, so a letter header appears only at the first item of each letter group. Taps on the
 * button go to the ActionListener, and taps elsewhere on the row go to the OnItemClickListener.
 * Both carry the position saved by the most recent bind.
 */
package com.talnoza.kefang.ui.user.mobphone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.imkit.bean.IMMobileContactBean;
import com.talnoza.imkit.bean.SortBean;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.base.RecyclerSectionAdapter;
import com.talnoza.kefang.ui.user.nfriends.ActionListener;
import com.talnoza.kefang.widget.aequilate.OnItemClickListener;

import java.util.List;

/**
 * 联系人列表适配
 */

public class ContactsAdapter extends RecyclerSectionAdapter {

    private Context context;
    private ActionListener listener;
    private OnItemClickListener actionListener;

    /**
     * Either listener may be null, because onClick checks each one before calling it. The items go
     * through setData with no side-bar letters.
     */
    public ContactsAdapter(ActionListener listener, OnItemClickListener actionListener, Context context, List<SortBean<?>> items) {
        this.context = context;
        this.listener = listener;
        this.actionListener = actionListener;
        setData(items,null);
    }


    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mobphone_contacts,null));
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        // Position 0 has no predecessor and gets null, which makes bind show its letter header.
        holder.bind(position, items.get(position),position == 0? null:items.get(position-1));
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves, so an item's id changes whenever the list order
        // changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class ContactViewHolder extends SectionViewHolder implements View.OnClickListener {

        TextView letterView;
        ImageView avatarView;
        TextView nameView;
        TextView actionButton;
        TextView nicknameView;
        /**
         * Holds the adapter position from the most recent bind, so onClick reports the right row
         * after the holder is recycled.
         */
        int position;

        public ContactViewHolder(View itemView) {
            super(itemView);
            letterView = (TextView) itemView.findViewById(R.id.tv_cursor_contacts);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_head_contacts);
            nameView = (TextView) itemView.findViewById(R.id.tv_name_contacts);
            actionButton = (TextView) itemView.findViewById(R.id.tv_confim);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_name_nickname);
            itemView.setOnClickListener(this);
            // The button has its own click listener, so a tap on it reaches onClick with the
            // button's id and is not also reported as a row tap.
            actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The button id leads to onAction with type 1; any other view, which here is the row
            // itself, leads to onItemClick.
            switch (v.getId()) {
                case R.id.tv_confim:
                    if(listener != null) {
                        listener.onAction(1,position);
                    }
                    break;

                default:
                    if(actionListener != null) {
                        actionListener.onItemClick(position);
                    }
                    break;

            }
        }

        @Override
        public void bind(int position, SortBean itemData, SortBean preveData) {
            this.position = position;
            // Example: with letters A, A, B at positions 0 to 2, headers show at 0 and 2, and
            // position 1 hides its header because it matches the A before it.
            if( preveData != null && preveData.getSortLetters().equals(itemData.getSortLetters())) {
                letterView.setVisibility(View.GONE);
            } else {
                letterView.setVisibility(View.VISIBLE);
            }
            // Every item in the list must be an IMMobileContactBean, or this cast throws
            // ClassCastException.
            IMMobileContactBean contact = (IMMobileContactBean) itemData;
            PhotoUtils.displayAccountContext(context,contact.getContactPhoto(),avatarView);
            letterView.setText(itemData.getSortLetters());
            nameView.setText(contact.getName());
            // For types 0 and 4 below, the phone number replaces the nickname set here.
            nicknameView.setText(contact.getNickname());
            // 按联系人状态显示操作按钮：0 邀请、4 已邀请、1 添加、2 已添加、5 已申请
            int type = contact.getType();
            if(type == 0) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("邀请");
                actionButton.setEnabled(true);
                nicknameView.setText(contact.getPhone());
            } else if( type == 4) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("已邀请");
                actionButton.setEnabled(false);
                nicknameView.setText(contact.getPhone());
            } else if( type == 1 ) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("添加");
                actionButton.setEnabled(true);
            } else if( type == 2 ) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("已添加");
                actionButton.setEnabled(false);
            } else if( type == 5 ) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("已申请");
                actionButton.setEnabled(false);
            }
        }
    }
}
