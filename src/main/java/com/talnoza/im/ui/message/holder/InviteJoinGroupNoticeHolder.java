/*
 * Binds the notice form of a group invitation. The line is formatted from the invite string
 * resource with the message's nickname and the group name from the body's response data, and the
 * group photo is loaded into the head image. bindViews resolves both views and must run before
 * bindData. A null message or a non-invite body is logged and leaves both views untouched.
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

public class InviteJoinGroupNoticeHolder extends ContentMessageViewHolder {

    public static final String TAG = InviteJoinGroupNoticeHolder.class.getSimpleName();

    /**
     * Shows the formatted invitation sentence.
     */
    private TextView inviteText;
    /**
     * Shows the group photo loaded by PhotoUtils.displayGroupContext.
     */
    private ImageView headImage;

    public InviteJoinGroupNoticeHolder(View itemView) {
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
        // The base bindData has already received the message by the time this returns.
        if(null == message){
            Logger.warn(TAG,"body is null");
            return;
        }
        body = message.getBody();
        if(body instanceof IMInviteJoinGroupMessageBody){
            // Only the data part of the invite response is used: its groupName and groupPhoto.
            InviteJoinGroupResponse.Request request = ((IMInviteJoinGroupMessageBody)body).getInviteJoinGroupResponse().getData();
            // Uses the same resource and argument order as the plain invite holder: nickname, then
            // group name.
            String string = context.getString(R.string.chat_invite_join_group_content_msg,message.getNickName(),request.groupName);
            inviteText.setText(string);
            PhotoUtils.displayGroupContext(context, request.groupPhoto, headImage);
        }else{
            Logger.warn(TAG,"body is wrong");
        }
    }



    @Override
    protected void bindViews() {
        super.bindViews();
        // The ids match those of the other invite holders, so their layouts share these two views.
        inviteText = findView(R.id.message_join_group_plans);
        headImage = findView(R.id.message_join_group_head);
    }
}
