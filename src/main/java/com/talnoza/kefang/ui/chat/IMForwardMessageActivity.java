/*
 * Opens the contact picker in its forward mode with a chat message in the intent. The message is
 * either passed directly by start or built in onCreate from share extras when no message is
 * present. Both paths leave the same two extras, msg and type, which the parent screen reads.
 */
package com.talnoza.kefang.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMShareDynamicBody;
import com.talnoza.imkit.bean.message.IMShareSpaceBody;
import com.talnoza.kefang.ui.user.contacts.ContactsActivity;

import java.util.ArrayList;

/**
 * 转发消息: 通讯录的转发模式(选好友或群, 确认后发送)
 */
public class IMForwardMessageActivity extends ContactsActivity {

    /**
     * Puts the message under msg and the forward mode under type. This path sends the message as
     * it is and adds no share_* extras.
     */
    public static void start(Activity activity, IMChatMessage message) {
        Intent intent = new Intent(activity, IMForwardMessageActivity.class);
        intent.putExtra("msg", message);
        intent.putExtra("type", TYPE_PASSED_MSG);
        activity.startActivity(intent);
    }

    /**
     * The share sheet's friend item (share/ImForwardAction) starts this screen with a dynamic or a
     * space in share_* extras: the message to forward is a shareDyn or shareSpace made from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // An intent that already carries msg keeps it, even if share extras are also present.
        if (!intent.hasExtra("msg") && intent.hasExtra("share_id")) {
            ArrayList<String> images = intent.getStringArrayListExtra("share_imgPath");
            // Only the first path is used. For example, ["a.jpg", "b.jpg"] gives "a.jpg", and a
            // null or empty list gives an empty string.
            String img = images != null && !images.isEmpty() ? images.get(0) : "";
            IMChatMessage message = new IMChatMessage();
            // A missing share_type defaults to 1, so any value other than 2 builds a dynamic body.
            if (intent.getIntExtra("share_type", 1) == 2) {
                // SpaceFragment 分享的空间(share_type 2): shareSpace
                IMShareSpaceBody space = new IMShareSpaceBody();
                space.setId(intent.getStringExtra("share_id"));
                space.setText(intent.getStringExtra("share_content"));
                space.setImg(img);
                message.setSubType(21);
                message.setBody(space);
            } else {
                IMShareDynamicBody body = new IMShareDynamicBody();
                body.setId(intent.getStringExtra("share_id"));
                body.setText(intent.getStringExtra("share_content"));
                body.setImg(img);
                body.setMediaType(intent.getIntExtra("share_content_type", 0));
                message.setSubType(20);
                message.setBody(body);
            }
            // The extras are written into the same intent before super.onCreate, so the parent
            // reads them exactly as if start had set them.
            intent.putExtra("msg", message);
            intent.putExtra("type", TYPE_PASSED_MSG);
        }
        super.onCreate(savedInstanceState);
    }
}
