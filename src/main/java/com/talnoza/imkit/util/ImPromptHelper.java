/*
 * Turns a numeric message subtype into a localized prompt string and sends chat-message text on to
 * NotificationHelper.createNotifyPanel with type 23.
 */
package com.talnoza.imkit.util;

import android.content.Context;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.R;
import com.talnoza.imkit.chat.TypeProvider;

public class ImPromptHelper {
    public static void notifyChatMessage(Context context, TypeProvider typeProvider, String data, long uid) {
    	NotificationHelper.createNotifyPanel(context, "", data, uid, "", 23);
    }
    
	public static String getMsgPromptStr(Context context, int sbType){
		Logger.verbose("", "--getMsgPromptStr-->"+sbType);
		String prompt = "";
		// Subtypes 1 and 2 share one string, 3, 5 and 16 share another, and 12 and 13 share a
		// third; any subtype not listed returns the empty string.
		switch (sbType) {
		case 1:
		case 2:
			prompt = context.getString(R.string.im_interaction_msg_prompt_other_submit_add_group);
			break;
		case 3:
			prompt = context.getString(R.string.im_interaction_msg_prompt_invite_me_add_group);
			break;
		case 5:
		case 16:
			prompt = context.getString(R.string.im_interaction_msg_prompt_invite_me_add_group);
			break;
		
		case 6:
			prompt = context.getString(R.string.im_interaction_msg_prompt_group_release);
			break;
		case 10: 
			  prompt = context.getString(R.string.kick_self_menber_group);
			break;
			
		case 11:
			prompt = context.getString(R.string.kick_self_admin_group);
		   break;

		case 12:
		case 13:
			prompt = context.getString(R.string.im_interaction_msg_prompt_freeze_group);
			break;
		case 14:
			prompt = context.getString(R.string.im_interaction_msg_prompt_unfreeze_group);
			break;
		case 60:
			prompt = context.getString(R.string.im_interaction_msg_prompt_new_friend);
			break;
		default:
			break;
		}
		return prompt;
	}
}
