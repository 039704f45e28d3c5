package com.talnoza.kefang.ui.chat;

import android.app.Activity;
import android.content.Intent;

import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.kefang.ui.user.contacts.ContactsActivity;

/**
 * 转发消息: 通讯录的转发模式(选好友或群, 确认后发送)
 */
public class IMForwardMessageActivity extends ContactsActivity {

    public static void start(Activity activity, IMChatMessage message) {
        Intent intent = new Intent(activity, IMForwardMessageActivity.class);
        intent.putExtra("msg", message);
        intent.putExtra("type", TYPE_PASSED_MSG);
        activity.startActivity(intent);
    }
}
