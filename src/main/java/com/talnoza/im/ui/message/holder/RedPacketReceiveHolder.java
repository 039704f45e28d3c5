/*
 * Builds the claim notice for a red packet. bindData checks the body type and passes the receive
 * body to showReceiveText. That method picks one of three texts, depending on whether the current
 * user sent the message and who the body names as sender, then makes a two-character span
 * clickable. The listener saved in bindActions is read only when that span is clicked. The notice
 * also gets the red packet icon at 13 by 15 dp with 5 dp padding.
 */
package com.talnoza.im.ui.message.holder;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.util.SpanUtils;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.bean.message.IMRedPacketReceiveMessageBody;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.ImClient;

/**
 * Notice line shown when a red packet is claimed. A two-character span of the text becomes a link
 * whose click is reported through onMessageClick.
 */
public class RedPacketReceiveHolder extends SystemMessageHolder {

    public static final String TAG = RedPacketReceiveHolder.class.getSimpleName();

    /**
     * Holds the last listener passed to bindActions. The click callback reads this field at click
     * time, not the value present when the span was built.
     */
    private ChatItemListener listener;

    public RedPacketReceiveHolder(View itemView) {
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
    protected void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        super.bindData(message, position, adapter);
        IMMessageBody body;
        IMRedPacketReceiveMessageBody receiveMessageBody;
        MessageRequest.RedEnvelopesReceiveBody receiveBody;
        // A null message or a body of another type is only logged; the notice text keeps its
        // previous content.
        if (null == message) {
            Logger.warn(TAG, "body is null");
            return;
        }

        body = message.getBody();

        if (body instanceof IMRedPacketReceiveMessageBody) {
            receiveMessageBody = (IMRedPacketReceiveMessageBody) body;
            //红包领取消息体
            receiveBody = receiveMessageBody.getRedEnvelopesReceiveBody();
            //展示消息体
            showReceiveText(message, receiveBody);
        } else {
            Logger.warn(TAG, "body is wrong");
        }
    }

    /**
     * linkLeng stays 8 only on the two paths that append the over text, which requires isOver()
     * and message type 2. Every other path sets it to 0, so the link falls on the last two
     * characters.
     */
    private void showReceiveText(final IMChatMessage message, MessageRequest.RedEnvelopesReceiveBody redEnvelopesReceiveBody) {
        String content;
        //末尾追加了领完提示时,可点击部分向前偏移
        int linkLeng = 8;
        //红包消息发送人是自己
        if (message.getSendId().equals(ImClient.getInstance().getUserId())) {
            //发送消息人的id
            String oppUserId = redEnvelopesReceiveBody.getSendId();

            //对方领取了红包,接收人是否是自己
            if (!TextUtils.isEmpty(oppUserId) && !oppUserId.equals(ImClient.getInstance().getUserId())) {
                // A non-empty body sender other than the current user means someone else is named;
                // their name fills the string and the link covers its final two characters.
                content = context.getString(R.string.im_red_packet_receive_other_by_self,
                        redEnvelopesReceiveBody.getSendName());
                linkLeng = 0;
            } else {
                //自己领取了红包,或者自己被领
                content = context.getString(R.string.im_red_packet_receive_me_by_self);

                //红包已领完
                if (redEnvelopesReceiveBody.isOver() && message.getType() == 2) {
                    // Appending the over text keeps linkLeng at 8, shifting the link left past the
                    // appended part.
                    content += context.getString(R.string.im_red_packet_receive_over);
                } else {
                    linkLeng = 0;
                }
            }

        } else { //红包消息发送人是他人
            //对方领取了红包
            content = context.getString(R.string.im_red_packet_receive_me_by_other, message.getNickName());
            //红包已领完
            if (redEnvelopesReceiveBody.isOver() && message.getType() == 2) {
                // Same append rule as the self-sent branch: the over text needs isOver() and
                // message type 2.
                content += context.getString(R.string.im_red_packet_receive_over);
            } else {
                linkLeng = 0;
            }
        }
        //让TextView支持点击
        SpanUtils.enableLinks(noticeText);
        //让部分字符串支持点击
        SpannableStringBuilder clickableRange = SpanUtils.createClickableRange(content, content.length() - 2 - linkLeng, content.length() - linkLeng,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The view argument is null; the captured message identifies which row was
                        // tapped.
                        listener.onMessageClick(null, message);
                    }
                }, context.getResources().getColor(R.color.standard_orange));
        // The span covers content.length() - 2 - linkLeng up to content.length() - linkLeng. For a
        // 20-character text that is 18 to 20 with linkLeng 0, or 10 to 12 with linkLeng 8.
        noticeText.setText(clickableRange);

        // Bounds must be set by hand because setCompoundDrawables draws at the bounds the drawable
        // already has; here they are 13 by 15 dp converted to pixels.
        Drawable redicon = context.getResources().getDrawable(R.drawable.im_msg_red_packet_icon_uncheck);

        redicon.setBounds(0, 0, DensityUtil.dp2px(
                context, 13.0F), DensityUtil.dp2px(context, 15.0F));
        noticeText.setCompoundDrawables(redicon, null, null, null);

        // Gap of 5 dp between the icon and the text, converted to pixels.
        noticeText.setCompoundDrawablePadding(DensityUtil.dp2px(context, 5.0F));
    }
}
