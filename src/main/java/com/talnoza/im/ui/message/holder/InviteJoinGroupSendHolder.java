/*
 * Binds the sender's own copy of a group invitation. It formats the send-side invite string with
 * the fixed word 您 in place of a nickname and the group name from the response data, then loads
 * the group photo. bindViews resolves both views and must run before bindData. A null message or a
 * body that is not an invite body is logged, and the views keep their earlier content.
 */
package com.talnoza.im.ui.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.comm.log.Logger;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMInviteJoinGroupMessageBody;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.bean.protocol.InviteJoinGroupResponse;
import com.talnoza.imkit.util.image.PhotoUtils;

public class InviteJoinGroupSendHolder extends ContentMessageViewHolder {

    public static final String TAG = InviteJoinGroupSendHolder.class.getSimpleName();
    /**
     * Shows the send-side invitation sentence.
     */
    private TextView inviteText;
    /**
     * Shows the invited group's photo.
     */
    private ImageView headImage;

    public InviteJoinGroupSendHolder(View itemView) {
        super(itemView);
    }


    @Override
    protected void bindActions(final IMChatMessage message, final int position, final ChatItemListener listener) {
        super.bindActions(message, position, listener);
    }


    @Override
    protected void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        super.bindData(message, position, adapter);
        IMMessageBody body;
        // super.bindData has already run with this message when this check returns.
        if(message == null){
            Logger.warn(TAG,"body is null");
            return;
        }
        body = message.getBody();
        if(body instanceof IMInviteJoinGroupMessageBody){
            InviteJoinGroupResponse.Request request = ((IMInviteJoinGroupMessageBody)body).getInviteJoinGroupResponse().getData();
            // The first argument is the fixed literal 您 rather than message.getNickName(), unlike
            // the other two invite holders.
            String string = context.getString(R.string.chat_invite_join_group_send_content_msg,"您",request.groupName);
            inviteText.setText(string);
            PhotoUtils.displayGroupContext(context, request.groupPhoto, headImage);
        }else{
            Logger.warn(TAG,"body is wrong");
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Same ids as the other invite holders.
        inviteText = findView(R.id.message_join_group_plans);
        headImage = findView(R.id.message_join_group_head);
    }
}
