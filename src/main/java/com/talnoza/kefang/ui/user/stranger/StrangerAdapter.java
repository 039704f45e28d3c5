/*
 * Adapts a list of per-sender message groups to RecyclerView rows, one row per group. The
 * nickname, avatar and relative time of a row come from the group's first message. Up to three
 * message summaries fill fixed child views of the row's layout. The unread badge counts every
 * unread message in the group, but a no-disturb group shows a red dot instead of the number.
 * setData swaps the whole list and redraws everything, so callers pass a fresh list rather than
 * editing items in place.
 */
package com.talnoza.kefang.ui.user.stranger;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoza.comm.util.FormatUtils;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.imkit.util.MessageSummaryUtil;
import com.talnoza.imkit.util.MsgSettings;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;

import java.util.ArrayList;
import java.util.List;

public class StrangerAdapter extends RecyclerView.Adapter {
    /**
     * Each inner list holds one sender's messages and must not be empty, because binding reads
     * element 0; a null outer list means zero rows.
     */
    private List<List<IMChatMessage>> messages;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessages((MessageViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent,viewType);
    }

    public StrangerAdapter(List<List<IMChatMessage>> messages) {
        this.setData(messages);
    }

    public void setData(List<List<IMChatMessage>> messages){
        this.messages = messages;
        notifyDataSetChanged();
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_stranger,null);
        return new MessageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return messages==null?0:messages.size();
    }

    public void bindMessages(MessageViewHolder holder, int position) {
        // Rows are built from the group at this position, so the position must still match the
        // list last passed to setData.
        holder.bind(messages.get(position));
    }

    /**
     * Holds summary values for a conversation; addName keeps at most two names, so a third and
     * later call is ignored.
     */
    public static class ChatSummary {
        public String fromHead;
        public String fromName;
        public String fromId;
        public long   time;
        public int    unreadCount;
        public List<String> names;

        public ChatSummary() {
            names = new ArrayList<>(3);
        }

        public void addName(String name){if(names.size()<2){names.add(name);}}
        public void incrementUnread(){ unreadCount++; }
    }


    static class MessageViewHolder extends RecyclerView.ViewHolder {
        private View redTipPoint;
        private ImageView avatar;
        private TextView unreadText;
        private TextView nameText;
        private TextView timeText;
        private LinearLayout messagesLayout;

        public MessageViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            avatar = (ImageView)itemView.findViewById(R.id.iv_icon_msg_item);
            redTipPoint = itemView.findViewById(R.id.red_tip_point);
            unreadText = (TextView)itemView.findViewById(R.id.red_tip_num);
            nameText = (TextView)itemView.findViewById(R.id.tv_name_msg_item);
            timeText = (TextView)itemView.findViewById(R.id.tv_time_msg_item);
            messagesLayout = (LinearLayout)itemView.findViewById(R.id.llt_msg_item_root);
        }

        private void bind(List<IMChatMessage> messages) {
            bindHeader(messages);
        }

        private void bindHeader(List<IMChatMessage> message) {

            // The first message in the group supplies the header, so the row shows whichever
            // message the loader placed first for that sender.
            String name = message.get(0).getNickName();
            String hearimg = message.get(0).getHeadPath();
            long time = message.get(0).getSendTime();
            bindMessageItems(message);
            PhotoUtils.displayAccountContext(itemView.getContext(),hearimg,avatar);
            nameText.setText(name);
            timeText.setText(DateUtils.formatRelativeTime(time));
        }

        private void bindMessageItems(List<IMChatMessage> chats) {
            long unreadCount = 0;
            int count = chats.size();
            // The row layout must have at least three child views, and the first three must be
            // TextViews. Slots past the group size are set to GONE so a recycled row does not keep
            // text from an earlier group.
            for(int i = 0; i<3; i++){
                if(i<count){
                    IMChatMessage msg = chats.get(i);
                    if(!msg.isRead()){
                        unreadCount ++;
                    }

                TextView itemView = (TextView) messagesLayout.getChildAt(i);
                itemView.setVisibility(View.VISIBLE);
                itemView.setText(MessageSummaryUtil.getMessageSummary(msg));

            }else{View itemView = messagesLayout.getChildAt(i);itemView.setVisibility(View.GONE);}}
            // Unread messages beyond the three shown are still counted. For example, with five
            // messages unread at indices 1 and 4, the loop counts one and this tail counts one, so
            // the badge reads 2.
            if(count>3){
                for(int i=3; i<count; i++){ if(!chats.get(i).isRead()){ unreadCount += 1;} } }

            // No-disturb is looked up by the first message's belongId and applies to the whole
            // row.
            boolean isNoDisturb = MsgSettings.isNoDisturbMsg(chats.get(0).getBelongId());

            redTipPoint.setVisibility(isNoDisturb ? View.VISIBLE : View.GONE);
            // 显示未读消息数
            unreadText.setText(FormatUtils.formatCount(unreadCount));
            // The count text is always set but only shown when notifications are allowed and at
            // least one message is unread.
            if (isNoDisturb){ unreadText.setVisibility(View.GONE); }
            else { unreadText.setVisibility(unreadCount>0 ? View.VISIBLE : View.GONE); }
        }
    }
}
