/*
 * Posts, cancels and badges system notifications through a singleton that must get init(context)
 * before any other call, since the context and NotificationManager stay null until then. Both
 * notify methods build a notification and pass it through applyPriority, which reads and updates
 * the shared last-sound and last-vibrate timestamps. Each built notification then gets a MIUI
 * message count by reflection before it is posted under the caller's id. setBadgeNumber works
 * separately and only acts when SystemUtils reports the EMUI UI type, calling a launcher content
 * provider.
 */
package com.talnoza.comm.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.talnoza.comm.R;
import com.talnoza.comm.image.ImageLoader2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressWarnings("ALL")
public class NotificationHelper {
    public static final int MAX_NOTIFY_ID = Integer.MAX_VALUE - 1;
    /**
     * The priority flags use bits 28 and 29: LOW sets bit 28, MID sets bit 29, and 3 << 28 sets
     * both.
     */
    public static final int FLAG_PRIORITY_LOW = 1 << 28;
    public static final int FLAG_PRIORITY_MID = 1 << 29;
    public static final int FLAG_PRIORITY_HIGH = 3 << 28;
    public static final int FLAG_PRIORITY_MAX = 3 << 28;

    private static final int DEFAULT_TEXT_SIZE = 28;

    /**
     * Both are assigned only in init; every other instance method dereferences one of them.
     */
    private NotificationManager notificationManager;
    private Context context;

    /**
     * Epoch-millisecond times of the last sound and the last vibration. They start at 0, so the
     * first request for each always passes the 4-second gap check.
     */
    private long lastSoundTime = 0L;
    private long lastVibrateTime = 0L;

    /**
     * The holder class loads, and so builds the instance, on the first getInstance call; JVM class
     * initialisation makes this creation happen once.
     */
    private static class InstanceHolder {
        private static NotificationHelper instance = new NotificationHelper();
    }

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancelNotification(int notifyId) {
        notificationManager.cancel(notifyId);
    }

    public void cancelAll() {
        notificationManager.cancelAll();
    }

    /**
     * Only the EMUI case acts; every other UI type leaves the badge unchanged. Any exception from
     * the provider call is printed and swallowed.
     */
    public void setBadgeNumber(int number) {
        SystemUtils.UIType uiType = SystemUtils.getUIType();
        switch (uiType) {
            case EMUI:
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("package", "com.talnoza.kefang");
                    bundle.putString("class", "com.talnoza.kefang.SplashActivity");
                    bundle.putInt("badgenumber", number);
                    context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * A later call with the same id replaces the posted notification. badgeNumber is cast to int,
     * so values beyond the int range wrap.
     */
    @SuppressWarnings("NewApi")
    public void notify(boolean sound, boolean vibrate,
                       String title, String contentText,
                       int id, Intent intent, long badgeNumber) {
        Log.i("GOOOD", "--->" + id);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        applyPriority(sound, vibrate, builder);
        builder.setContentText(contentText);
        builder.setSmallIcon(R.drawable.ic_logo);
        builder.setPriority(0);
        builder.setAutoCancel(true);
        // The id also serves as the PendingIntent request code, so each id keeps its own intent.
        // FLAG_UPDATE_CURRENT updates the extras of an existing one with the same id.
        builder.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        Notification notification = builder.build();

        // The count has to go on the built Notification object before notify() hands it to the
        // system.
        setMiuiBadge(notification, (int) badgeNumber);

        notificationManager.notify(id, notification);
    }

    /**
     * Shows title, text and a 100 by 100 icon in a custom RemoteViews layout. Sound, vibration,
     * intent and badge handling match notify().
     */
    @SuppressWarnings("NewApi")
    public void notifyWithRemoteView(boolean sound, boolean vibrate,
                                     String title, String contentText,
                                     String iconUrl,
                                     int id, Intent intent, long badgeNumber) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_logo);

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.layout_notify_remote_view);
        remoteView.setTextViewText(R.id.tv_title, title);
        remoteView.setTextViewText(R.id.tv_content, contentText);

        // When the loader gives no bitmap, the app logo resource is decoded and used instead.
        Bitmap imgBitmap = ImageLoader2.getInstance().loadBitmapDimensions(context, iconUrl, 100, 100);
        if (imgBitmap == null) {
            imgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo);
        }
        remoteView.setImageViewBitmap(R.id.iv_larger_icon, imgBitmap);

        builder.setContent(remoteView);
        builder.setAutoCancel(true);
        applyPriority(sound, vibrate, builder);
        builder.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        Notification notification = builder.build();

        setMiuiBadge(notification, (int) badgeNumber);

        notificationManager.notify(id, notification);
    }

    /**
     * Sound and vibration are throttled independently against a 4-second gap. For example, with
     * the last sound at 10,000 ms and now 13,000 ms, the gap is 3,000, so no sound is set. If
     * neither fires, setDefaults is never called and the notification is silent.
     */
    @SuppressWarnings("deprecation")
    private void applyPriority(boolean sound, boolean vibrate, NotificationCompat.Builder builder) {
        long newSoundTime = System.currentTimeMillis();
        boolean willPlaySound = isIntervalElapsed(lastSoundTime, newSoundTime) && sound;
        boolean willVibrate = isIntervalElapsed(lastVibrateTime, newSoundTime) && vibrate;

        // Each timestamp moves forward only when its own effect is actually requested, so a
        // suppressed sound does not restart the sound window.
        if (willPlaySound && willVibrate) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            lastSoundTime = newSoundTime;
            lastVibrateTime = newSoundTime;
        } else if (willPlaySound) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
            lastSoundTime = newSoundTime;
        } else if (willVibrate) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            lastVibrateTime = newSoundTime;
        }
    }

    /**
     * The gap has to be strictly greater than 4000 ms; a gap of exactly 4000 returns false.
     */
    private boolean isIntervalElapsed(long recordTime, long latestTime) {
        if (latestTime - recordTime > 1000 * 4) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing on other UI types. It reads the Notification's extraNotification field and
     * calls its setMessageCount(int); any reflection failure is printed and ignored.
     */
    private void setMiuiBadge(Notification notification, int number) {
        if (SystemUtils.getUIType() == SystemUtils.UIType.MIUI) {
            try {
                Field field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                method.invoke(extraNotification, number);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
