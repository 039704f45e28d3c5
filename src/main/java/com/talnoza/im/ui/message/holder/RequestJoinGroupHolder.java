/*
 * Shows a notice that a user asked to join a group, with a tappable tail reported to the chat
 * listener. bindData formats the request string with the requesting user's name taken from the
 * body's response data. It then colours the final two characters with comm_link_normal and makes
 * them clickable. The listener is stored in bindActions and read only when that link is clicked.
 */
package com.talnoza.im.ui.message.holder;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.SpanUtils;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.bean.message.IMRequestJoinGroupMessageBody;
import com.talnoza.imkit.bean.protocol.RequestJoinGroupResponse;

/**
 * Notice for a request to join a group. The last two characters of the text become a link whose
 * click is reported through onMessageClick.
 */
public class RequestJoinGroupHolder extends SystemMessageHolder {

    public static final String TAG = RequestJoinGroupHolder.class.getSimpleName();

    /**
     * Read inside the click callback, so the most recent listener passed to bindActions handles
     * the tap.
     */
    private ChatItemListener listener;

    public RequestJoinGroupHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
    }

    @Override
    protected void bindActions(IMChatMessage message, int position, ChatItemListener listener) {
        super.bindActions(message, position, listener);
        this.listener = listener;
    }

    @Override
    protected void bindData(final IMChatMessage message, int position, ChatMessageAdapter adapter) {
        super.bindData(message, position, adapter);
        IMMessageBody body;

        // A null message or a body of another type is logged, and noticeText keeps its earlier
        // text.
        if(null == message ){
            Logger.warn(TAG,"body is null");
            return;
        }
        else{
            body = message.getBody();
            if(body instanceof IMRequestJoinGroupMessageBody){
                //请求加入群聊
                RequestJoinGroupResponse.Request request = ((IMRequestJoinGroupMessageBody) body).getRequestJoinGroupResponse().getData();
                // userName fills the single placeholder. For a 12-character result, the clickable
                // range becomes 10 to 12.
                String content = context.getString(R.string.chat_request_join_group_content_msg, request.userName);
                //让TextView支持点击
                SpanUtils.enableLinks(noticeText);
                //让部分字符串支持点击
                SpannableStringBuilder clickableRange = SpanUtils.createClickableRange(content, content.length() -2, content.length(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The view argument is null; the captured message identifies which
                                // request was tapped.
                                listener.onMessageClick(null, message);
                            }
                        }, context.getResources().getColor(R.color.comm_link_normal));
                noticeText.setText(clickableRange);
            }else{
                Logger.warn(TAG,"body is wrong");
            }
        }
    }
}
