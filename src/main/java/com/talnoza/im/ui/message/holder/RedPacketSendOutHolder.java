/*
 * Renders a sent red packet card: blessing text, icon, background and a status line. These are
 * chosen by whether this side sent the message, the packet's status code and, for incoming
 * packets, whether it was already received. bindViews looks up the four views that bindData
 * writes, so it must run first. Nothing is cleared before binding, so a null message, another body
 * type, an empty remark or a status outside 1 to 4 leaves the matching views as they were.
 */
package com.talnoza.im.ui.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.bean.message.IMRedPacketSendOutMessageBody;
import com.talnoza.imkit.bean.protocol.MessageRequest;

public class RedPacketSendOutHolder extends ContentMessageViewHolder {
    //红包容器
    private View redPacketView;

    //红包icon
    private ImageView iconView;
    //红包描述文字
    private TextView blessingView;

    //红包的状态文字
    private TextView statusTextView;

    public RedPacketSendOutHolder(View itemView) {
        super(itemView);
    }

    /**
     * Calls super first, then resolves the card container, the icon and the two text views.
     */
    @Override
    protected void bindViews() {
        super.bindViews();

        redPacketView = findView(R.id.message_red_packet);
        iconView = findView(R.id.message_red_packet_iv_icon);
        blessingView = findView(R.id.message_red_packet_tv_blessing);
        statusTextView = findView(R.id.message_red_packet_tv_status);
    }

    @Override
    protected void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        super.bindData(message, position, adapter);
        IMMessageBody body;
        // Only a non-null message with a send-out body is bound. Anything else returns without
        // logging, unlike the notice holders.
        if (message != null) {
            body = message.getBody();
            if (body instanceof IMRedPacketSendOutMessageBody) {
                IMRedPacketSendOutMessageBody sendOutMessageBody = (IMRedPacketSendOutMessageBody) body;
                //获取红包信息体
                MessageRequest.RedEnvelopesSendOutBody sendOutBody = sendOutMessageBody.getRedEnvelopesSendOutBody();
                //红包的祝福语内容
                if (!TextUtils.isEmpty(sendOutBody.getRemark())) {
                    // An empty remark skips setText, so the blessing keeps its previous text or
                    // the layout's default.
                    blessingView.setText(sendOutBody.getRemark());
                }

                // isSend picks the my_ backgrounds for the sender's own packets and the other_
                // backgrounds for packets from others; the icons are shared by both.
                if (sendOutMessageBody.isSend()) {
                    //消息是自己发的
                    switch (sendOutBody.getStatus()) {
                        // Statuses 1 and 2 share one look for the sender: unchecked icon and
                        // background with the check label.
                        case 1:
                        case 2:
                            iconView.setImageResource(R.drawable.im_msg_red_packet_icon_uncheck);
                            redPacketView.setBackgroundResource(R.drawable.im_msg_my_redpacke_uncheck);
                            statusTextView.setText(R.string.im_red_packet_message_check);
                            break;
                        //已领取完成
                        case 3:
                            // Statuses 3 and 4 both use the checked icon and background and differ
                            // only in the status text.
                            iconView.setImageResource(R.drawable.im_msg_red_packet_icon_checked);
                            redPacketView.setBackgroundResource(R.drawable.im_msg_my_redpacke_checked);
                            statusTextView.setText(R.string.im_red_packet_message_over);
                            break;
                        //已经超时
                        case 4:
                            iconView.setImageResource(R.drawable.im_msg_red_packet_icon_checked);
                            redPacketView.setBackgroundResource(R.drawable.im_msg_my_redpacke_checked);
                            statusTextView.setText(R.string.im_red_packet_message_time_out);
                            break;
                    }
                } else {
                    //消息是别人发的
                    switch (sendOutBody.getStatus()) {
                        // For packets from others, statuses 1 and 2 also depend on isReceived():
                        // true shows the checked look with the opened label, false shows the
                        // unchecked look with the open label.
                        case 1:
                        case 2:
                            if (sendOutMessageBody.getRedEnvelopesSendOutBody().isReceived()) {
                                //已经领取
                                iconView.setImageResource(R.drawable.im_msg_red_packet_icon_checked);
                                redPacketView.setBackgroundResource(R.drawable.im_msg_other_redpacke_checked);
                                statusTextView.setText(R.string.im_red_packet_message_opened);
                            } else {
                                //未领取
                                iconView.setImageResource(R.drawable.im_msg_red_packet_icon_uncheck);
                                redPacketView.setBackgroundResource(R.drawable.im_msg_other_redpacke_uncheck);
                                statusTextView.setText(R.string.im_red_packet_message_open);
                            }
                            break;
                        //已领取完成
                        case 3:
                            // Status 3 matches the received case of statuses 1 and 2.
                            iconView.setImageResource(R.drawable.im_msg_red_packet_icon_checked);
                            redPacketView.setBackgroundResource(R.drawable.im_msg_other_redpacke_checked);
                            statusTextView.setText(R.string.im_red_packet_message_opened);
                            break;
                        //已经超时
                        case 4:
                            // Status 4 keeps the checked look but shows the time-out label instead
                            // of opened.
                            iconView.setImageResource(R.drawable.im_msg_red_packet_icon_checked);
                            redPacketView.setBackgroundResource(R.drawable.im_msg_other_redpacke_checked);
                            statusTextView.setText(R.string.im_red_packet_message_time_out);
                            break;
                    }
                }
            }
        }
    }
}
