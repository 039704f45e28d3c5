/*
 * Shows a fixed add-notice string in the noticeText view inherited from SystemMessageHolder when
 * the message body is an IMAddGroupNoticeBody.
 */
package com.talnoza.im.ui.message.holder;

import android.view.View;

import com.talnoza.comm.log.Logger;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.imkit.bean.message.IMAddGroupNoticeBody;
import com.talnoza.imkit.bean.message.IMChatMessage;

public class GroupNoticeViewHolder extends SystemMessageHolder {
    private static final String GROUP_NOTICE_TAG = GroupNoticeViewHolder.class.getSimpleName();

    public GroupNoticeViewHolder(View v) {
        super(v);
    }

    @Override
    protected void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter) {

        // A null message or a different body type only logs a warning and leaves the text as it
        // was bound before. The parent's bindData is not called.
        if (message == null) {
            Logger.warn(GROUP_NOTICE_TAG,"body is null");
        }else if (!(message.getBody() instanceof IMAddGroupNoticeBody)) {
            Logger.warn(GROUP_NOTICE_TAG,"body is wrong");
        }else {
            noticeText.setText(context.getString(R.string.chat_add_notice_msg));
        }



    }
}
