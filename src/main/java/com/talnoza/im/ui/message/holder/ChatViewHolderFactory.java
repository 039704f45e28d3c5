/*
 * Maps each chat message body to a layout resource id that serves as the list's view type, and
 * later turns that view type back into a view holder. There is one type overload per body class.
 * Most choose between a send layout and a receive layout with body.isSend(), while notice-style
 * bodies return one shared layout whatever the direction. createViewHolder hands the view type to
 * holderForType, which compares it with the same layout-id fields, so every id a type overload
 * returns needs a branch there to get a holder. All fields are final resource ids, so the factory
 * holds no changing state.
 */
package com.talnoza.im.ui.message.holder;

import android.view.View;

import com.talnoza.im.ui.R;
import com.talnoza.imkit.bean.message.IChatMessageTypeFactory;
import com.talnoza.imkit.bean.message.IMAddGroupNoticeBody;
import com.talnoza.imkit.bean.message.IMCallMessageBody;
import com.talnoza.imkit.bean.message.IMChangeToTempBody;
import com.talnoza.imkit.bean.message.IMFaceMessageBody;
import com.talnoza.imkit.bean.message.IMFileMessageBody;
import com.talnoza.imkit.bean.message.IMForbiddenSendMessageBody;
import com.talnoza.imkit.bean.message.IMImageMessageBody;
import com.talnoza.imkit.bean.message.IMInviteJoinGroupMessageBody;
import com.talnoza.imkit.bean.message.IMNewBelowMessageBody;
import com.talnoza.imkit.bean.message.IMRedPacketReceiveMessageBody;
import com.talnoza.imkit.bean.message.IMRedPacketSendOutMessageBody;
import com.talnoza.imkit.bean.message.IMRequestJoinGroupMessageBody;
import com.talnoza.imkit.bean.message.IMShareDynamicBody;
import com.talnoza.imkit.bean.message.IMShareSpaceBody;
import com.talnoza.imkit.bean.message.IMSmallVideoMessageBody;
import com.talnoza.imkit.bean.message.IMSystemMessageBody;
import com.talnoza.imkit.bean.message.IMTxtMessageBody;
import com.talnoza.imkit.bean.message.IMUnknowMessageBody;
import com.talnoza.imkit.bean.message.IMVideoMessageBody;
import com.talnoza.imkit.bean.message.IMVoiceMessageBody;
import com.talnoza.imkit.util.ChatMediaUtil;

public class ChatViewHolderFactory implements IChatMessageTypeFactory {
    /**
     * Layouts for messages the user sent. Each id doubles as a view type, so it must differ from
     * every other field here, because holderForType stops at the first field that matches.
     */
    private final int sendTextType = R.layout.adapter_chat_send_text;
    private final int sendImageType = R.layout.adapter_chat_send_image;
    private final int sendVoiceType = R.layout.adapter_chat_send_voice;
    private final int sendFaceType = R.layout.adapter_chat_send_face;
    private final int sendVideoType = R.layout.adapter_chat_send_video;
    private final int sendSmallVideoType = R.layout.adapter_chat_send_smallvideo1;
    private final int sendCallType = R.layout.adapter_chat_send_call;
    private final int sendFileType = R.layout.adapter_chat_send_file;
    private final int sendFileImageType = R.layout.adapter_chat_send_file_image;
    private final int sendFileVideoType = R.layout.adapter_chat_send_file_video;
    private final int sendJoinGroupType = R.layout.adapter_chat_send_join_group;
    private final int sendUnknownType = R.layout.adapter_chat_send_unknow;
    private final int sendRedPacketType = R.layout.adapter_chat_send_red_packet;
    private final int sendShareDynamicType = R.layout.adapter_chat_send_share_dynamic;
    private final int sendShareSpaceType = R.layout.adapter_chat_send_share_space;


    /**
     * Layouts for received messages, one for each send field above. holderForType usually maps
     * both ids of a pair to the same holder class.
     */
    private final int receiveTextType = R.layout.adapter_chat_receive_text;
    private final int receiveImageType = R.layout.adapter_chat_receive_image;
    private final int receiveVoiceType = R.layout.adapter_chat_receive_voice;
    private final int receiveFaceType = R.layout.adapter_chat_receive_face;
    private final int receiveVideoType = R.layout.adapter_chat_receive_video;
    private final int receiveSmallVideoType = R.layout.adapter_chat_receive_smallvideo1;
    private final int receiveCallType = R.layout.adapter_chat_receive_call;
    private final int receiveFileType = R.layout.adapter_chat_receive_file;
    private final int receiveFileImageType = R.layout.adapter_chat_receive_file_image;
    private final int receiveFileVideoType = R.layout.adapter_chat_receive_file_video;
    private final int receiveJoinGroupType = R.layout.adapter_chat_receive_join_group;
    private final int receiveUnknownType = R.layout.adapter_chat_receive_unknow;
    private final int receiveRedPacketType = R.layout.adapter_chat_receive_red_packet;
    private final int receiveShareDynamicType = R.layout.adapter_chat_receive_share_dynamic;
    private final int receiveShareSpaceType = R.layout.adapter_chat_receive_share_space;


    /**
     * Layouts with no send/receive split. Their type overloads ignore isSend() and return the
     * single id.
     */
    private final int requestJoinGroupType = R.layout.adapter_chat_comm_request_join_group;
    private final int changeToTempType = R.layout.adapter_chat_comm_change_to_temp;
    private final int redPacketReceiveType = R.layout.adapter_chat_comm_red_packet_receive;
    private final int systemType = R.layout.adapter_chat_comm_system;
    private final int forbiddenSendType = R.layout.adapter_chat_comm_forbidden_send_message;
    private final int addGroupNoticeType = R.layout.adapter_chat_comm_add_group_notice;
    private final int newMessageType = R.layout.adapter_chat_comm_new;

    /**
     * Returns whatever holderForType builds, which is null for a view type that none of its
     * branches recognise.
     */
    @Override
    public Object createViewHolder(int viewType, View itemView) {
        return holderForType(viewType, itemView);
    }

    @Override
    public int type(IMTxtMessageBody body) {
        // Text bodies get sendTextType when isSend() is true and receiveTextType otherwise. Most
        // overloads below follow the same pattern.
        return body.isSend() ? sendTextType : receiveTextType;
    }

    @Override
    public int type(IMImageMessageBody body) {
        return body.isSend() ? sendImageType : receiveImageType;
    }

    @Override
    public int type(IMVoiceMessageBody body) {
        return body.isSend() ? sendVoiceType : receiveVoiceType;
    }

    /**
     * Video bodies return the unknown layouts, so holderForType gives them a TextMessageHolder
     * rather than a LargeVideoMessageHolder.
     */
    @Override
    public int type(IMVideoMessageBody body) {
        return body.isSend() ? sendUnknownType : receiveUnknownType;
    }

    /**
     * Face bodies also go to the unknown layouts and from there to TextMessageHolder.
     */
    @Override
    public int type(IMFaceMessageBody body) {
        return body.isSend() ? sendUnknownType : receiveUnknownType;
    }

    @Override
    public int type(IMSmallVideoMessageBody body) {
        // Small-video bodies use the smallvideo1 layouts, which holderForType turns into a
        // VideoMessageHolder.
        return body.isSend() ? sendSmallVideoType : receiveSmallVideoType;
    }

    /**
     * The layout depends on the type code that ChatMediaUtil derives from the file name. For a
     * sent file, code 0 gives sendFileVideoType and code 3 gives sendFileImageType. Every other
     * code, 1 included, falls to the plain file pair.
     */
    @Override
    public int type(IMFileMessageBody body) {
        int type;
        switch (ChatMediaUtil.getFileTypeCode(body.getFileName())) {
            case 0:
                type = body.isSend() ? sendFileVideoType : receiveFileVideoType;
                break;
            case 3:
                type = body.isSend() ? sendFileImageType : receiveFileImageType;
                break;
            default:
                type = body.isSend() ? sendFileType : receiveFileType;
                break;
        }
        return type;
    }

    /**
     * Call bodies use the unknown layouts too, so they reach TextMessageHolder and not
     * CallMessageViewHolder.
     */
    @Override
    public int type(IMCallMessageBody body) {
        return body.isSend() ? sendUnknownType : receiveUnknownType;
    }

    @Override
    public int type(IMSystemMessageBody body) {
        return systemType;
    }

    @Override
    public int type(IMNewBelowMessageBody body) {
        return newMessageType;
    }

    /**
     * Sent and received invites share this overload but get different holders in holderForType.
     */
    @Override
    public int type(IMInviteJoinGroupMessageBody body) {
        return body.isSend() ? sendJoinGroupType : receiveJoinGroupType;
    }

    @Override
    public int type(IMRequestJoinGroupMessageBody body) {
        return requestJoinGroupType;
    }

    @Override
    public int type(IMUnknowMessageBody body) {
        return body.isSend() ? sendUnknownType : receiveUnknownType;
    }

    @Override
    public int type(IMChangeToTempBody body) {
        return changeToTempType;
    }

    @Override
    public int type(IMRedPacketSendOutMessageBody body) {
        // Both directions end up in RedPacketSendOutHolder; only the layout differs.
        return body.isSend() ? sendRedPacketType : receiveRedPacketType;
    }

    /**
     * A received red packet is a notice row with one shared layout and its own holder, separate
     * from the send-out bubble above.
     */
    @Override
    public int type(IMRedPacketReceiveMessageBody body) {
        return redPacketReceiveType;
    }

    @Override
    public int type(IMShareDynamicBody body) {
        return body.isSend() ? sendShareDynamicType : receiveShareDynamicType;
    }

    @Override
    public int type(IMShareSpaceBody body) {
        return body.isSend() ? sendShareSpaceType : receiveShareSpaceType;
    }

    @Override
    public int type(IMAddGroupNoticeBody body) {
        return addGroupNoticeType;
    }

    @Override
    public int type(IMForbiddenSendMessageBody body) {
        return forbiddenSendType;
    }

    /**
     * Checks the view type against each layout field in a fixed order and builds the first
     * matching holder around itemView. An id that matches no field here leaves viewHolder null,
     * and null is returned.
     */
    public BaseMessageViewHolder holderForType(int viewType, View itemView) {
        BaseMessageViewHolder viewHolder = null;
        if (sendTextType == viewType || receiveTextType == viewType) {
            viewHolder = new TextMessageHolder(itemView);
        } else if (sendImageType == viewType || receiveImageType == viewType) {
            viewHolder = new ImageMessageHolder(itemView);
        } else if (sendVoiceType == viewType || receiveVoiceType == viewType) {
            viewHolder = new VoiceMessageViewHolder(itemView);
        } else if (sendFaceType == viewType || receiveFaceType == viewType) {
            viewHolder = new GifViewHolder(itemView);
        } else if (sendVideoType == viewType || receiveVideoType == viewType) {
            viewHolder = new LargeVideoMessageHolder(itemView);
        } else if (sendSmallVideoType == viewType || receiveSmallVideoType == viewType) {
            viewHolder = new VideoMessageHolder(itemView);
        } else if (sendFileType == viewType || receiveFileType == viewType) {
            // Plain file layouts and file-video layouts get different holder classes:
            // FileMessageViewHolder here and FileMessageHolder in the next branch.
            viewHolder = new FileMessageViewHolder(itemView);
        } else if (sendFileVideoType == viewType || receiveFileVideoType == viewType) {
            viewHolder = new FileMessageHolder(itemView);
        } else if (sendFileImageType == viewType || receiveFileImageType == viewType) {
            viewHolder = new FileImageViewHolder(itemView);
        } else if (sendCallType == viewType || receiveCallType == viewType) {
            viewHolder = new CallMessageViewHolder(itemView);
        } else if (sendUnknownType == viewType || receiveUnknownType == viewType) {
            viewHolder = new TextMessageHolder(itemView);
        } else if (systemType == viewType) {
            viewHolder = new SystemMessageHolder(itemView);
        } else if (addGroupNoticeType == viewType) {
            viewHolder = new GroupNoticeViewHolder(itemView);
        } else if (newMessageType == viewType) {
            viewHolder = new EmptyMessageHolder(itemView);
        } else if (receiveJoinGroupType == viewType) {
            viewHolder = new InviteJoinGroupNoticeHolder(itemView);
        } else if (sendJoinGroupType == viewType) {
            viewHolder = new InviteJoinGroupSendHolder(itemView);
        } else if (requestJoinGroupType == viewType) {
            viewHolder = new RequestJoinGroupHolder(itemView);
        } else if (changeToTempType == viewType) {
            viewHolder = new TempChangeViewHolder(itemView);
        } else if (sendRedPacketType == viewType || receiveRedPacketType == viewType) {
            viewHolder = new RedPacketSendOutHolder(itemView);
        } else if (redPacketReceiveType == viewType) {
            viewHolder = new RedPacketReceiveHolder(itemView);
        } else if (sendShareDynamicType == viewType || receiveShareDynamicType == viewType) {
            viewHolder = new ShareDynamicHolder(itemView);
        } else if (sendShareSpaceType == viewType || receiveShareSpaceType == viewType) {
            viewHolder = new ShareSpaceHolder(itemView);
        } else if (forbiddenSendType == viewType) {
            // Forbidden-send notices use ForbiddenMessageViewHolder, a SystemMessageHolder
            // subclass.
            viewHolder = new ForbiddenMessageViewHolder(itemView);
        }
        return viewHolder;
    }
}
