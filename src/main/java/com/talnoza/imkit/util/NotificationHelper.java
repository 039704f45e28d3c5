/*
 * Plays the notification sound and vibrates, each only while its preference switch is on; both
 * switches default to on. The sound comes from posting an empty Notification whose defaults are
 * DEFAULT_SOUND. Chat notifications are cleared by the fixed ids 21 and 22, and cancelAllNotify
 * clears everything. A null context makes the three cancel methods fall back to the ImClient
 * context.
 */
package com.talnoza.imkit.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.MediaChatInfo;
import com.talnoza.imkit.chat.ImClient;

import java.util.Random;

public class NotificationHelper {
	
	public static void notifyWithDefault(Context context){
		if(context != null){
			// The default vibration lasts 250 ms.
			notifyAndVibrate(context, 250);
		}
	}
	
	/**
	 * 播放提示音和震动
	 * 
	 * 依赖于 AndroidMainifest.xml
	 * <p><b>android.permission.VIBRATE</b>
	 * 
	 * <p>Required to be able to access the vibrator. Used by the {@link android.os.Vibrator}
	 * class.
	 * 
	 * @param context 不能为空
	 * @param duration 震动时间 ms
	 * 
	 */
	public static void notifyAndVibrate(Context context, int duration){
		if(context != null){
			try {
				if(ImPreferences.getInstance().getBoolean("receive_notify_sound",true)){//声音开关
					NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification n = new Notification();
					n.defaults = Notification.DEFAULT_SOUND;
					Random r = new Random(System.currentTimeMillis());
					// The id is drawn from 0 to Integer.MAX_VALUE − 1 by a clock-seeded Random;
					// since it is random, these sound notifications are removed only by
					// cancelAllNotify, not by the fixed-id cancels.
					int notifyId = r.nextInt(Integer.MAX_VALUE);
					nm.notify(notifyId, n);
				}
				
				if(ImPreferences.getInstance().getBoolean("receive_notify_vibrate",true)){//震动开关
					 Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
					 vibrator.vibrate(duration);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void vibrate(Context context, int duration){
		if(context != null){
			// Unlike notifyAndVibrate, this has no try block, so an exception from the vibrator
			// service reaches the caller.
			if(ImPreferences.getInstance().getBoolean("receive_notify_vibrate",true)){//震动开关
				 Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
				 vibrator.vibrate(duration);
			}
		}
	}
	
	/**
	 * 播放提示音
	 * 
	 * @param context 不能为空
	 * 
	 */
	public static void playNotifySound(Context context){
		try {
			if(context != null){
				if(ImPreferences.getInstance().getBoolean("receive_notify_sound",true)){//声音开关
					NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification n = new Notification();
					n.defaults = Notification.DEFAULT_SOUND;
					Random r = new Random(System.currentTimeMillis());
					int notifyId = r.nextInt(Integer.MAX_VALUE);
					nm.notify(notifyId, n);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void createNotifyPanel(final Context context,String title,String content,long uid,String data,int type){
		Logger.verbose("1yyg", "createNotifyPanel  通知栏=====");
	}
	
	public static void showMediaNotify(Context context,MediaChatInfo mediaChatInfo,String htmlContent){
	}
	
	public static void showMediaNotifyDetail(Context context,MediaChatInfo mediaChatInfo,String title,String Content){
	}
	
	public static void cancelChatNotify(Context context) {
		// A null context falls back to the client-wide context. Notification 22 is also cancelled
		// alone by clearCallingNotify.
		context = context==null?ImClient.getInstance().getContext():context;
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(21);
		notificationManager.cancel(22);
	}
	
	public static void clearCallingNotify(Context context) {
		Logger.verbose("ImNotify", "clearCallingNotify() 清除 notify");
		context = context==null?ImClient.getInstance().getContext():context;
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(22);
	}

	public static void cancelAllNotify(Context context) {
		context = context==null?ImClient.getInstance().getContext():context;
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only this method checks the manager for null before using it.
		if(notificationManager!=null){
			notificationManager.cancelAll();
		}
	}
}
