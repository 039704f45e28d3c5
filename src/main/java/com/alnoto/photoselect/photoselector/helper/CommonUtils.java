/*
 * Groups stateless static helpers for unit conversion, time formatting, starting activities and
 * services, text checks, media path lookup and asset reading. All activity launchers that build
 * their own Intent add FLAG_ACTIVITY_NO_ANIMATION. The int and string extra variants wrap their
 * value in a Bundle and pass it to startActivityWithExtras. startActivityForResultWithIntent
 * starts the caller's intent unchanged.
 */
package com.alnoto.photoselect.photoselector.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class CommonUtils {
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation. At density 2.0, 10.3dp gives
     * 20.6 + 0.5 = 21.1, so the result is 21. A null context yields 0.
     */
    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The long is formatted as epoch milliseconds in UTC, so the local zone adds no offset. For
     * example, 125000 gives 02:05. Minutes wrap each hour, so 3725000 also gives 02:05. Zero or
     * negative input returns 0:00.
     */
    public static String formatDuration(long duration) {
        if (duration <= 0) {
            return "0:00";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = "0:00";
        try {
            time = sdf.format(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    public static void startActivityWithExtras(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    public static void startActivityWithIntExtra(Context context, Class<?> cls, String extraName, int value) {
        Bundle extras = new Bundle();
        extras.putInt(extraName, value);
        startActivityWithExtras(context, cls, extras);
    }

    public static void startActivityWithStringExtra(Context context, Class<?> cls, String extraName, String value) {
        Bundle extras = new Bundle();
        extras.putString(extraName, value);
        startActivityWithExtras(context, cls, extras);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResultWithMax(Activity activity, Class<?> cls,
                                                     int requestCode, int maxSize) {
        Intent intent = new Intent(activity, cls);
        // The limit travels under the key key_max, so the started activity can read it only under
        // that same name.
        intent.putExtra("key_max", maxSize);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResultWithIntent(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startService(Context context, Class<?> cls) {
        context.startService(new Intent(context, cls));
    }

    public static void stopService(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.stopService(intent);
    }

    /**
     * Whitespace-only text counts as empty after trimming. The literal null counts as empty only
     * when str is a String, untrimmed, since String.equals matches only other Strings.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || "".equals(str.toString().trim()) || "null".equals(str);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    /**
     * Queries only the DATA column of the given Uri and reads it from the first row. The cursor is
     * closed in finally even when reading throws.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        try {
            cursor.moveToNext();
            return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    /**
     * Lines are appended without their line breaks, so a multi-line asset comes back as one joined
     * string. Any read error is printed, and the text read so far, possibly empty, is returned.
     */
    public static String readAssetFile(Context context, String filePath) {
        StringBuilder result = new StringBuilder("");
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources()
                    .getAssets().open(filePath));
            BufferedReader bufReader = new BufferedReader(inputReader);

            String line;
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
