/*
 * Static helpers that show short texts in one shared toast with a custom layout, plus a separate
 * full-screen alert toast. ensureToast creates the shared toast only while the static field is
 * null, and showLong replaces it with a new long-duration one. Every show path then writes the
 * text into that toast's view and shows it, centered or at a top offset. The post methods hand the
 * work to the main looper so they can be called from any thread.
 */
package com.talnoza.comm.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoza.comm.R;

public class ToastUtil {
    /**
     * Shared by all the show methods; because ensureToast keeps an existing instance, a toast made
     * by showLong is also the one later short calls reuse.
     */
    private static Toast toast;

    // Lazily creates one shared toast bound to the application context
    private static void ensureToast(Context context) {
        // With a null context the field stays null, and each caller's toast != null check then
        // skips showing.
        if (toast == null && null != context) {
            toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            View layout = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
            toast.setView(layout);
        }
    }

    private static void showCentered(String text) {
        // Expects toast to hold the inflated toast_layout view, which both creation paths set up.
        TextView textView = (TextView) toast.getView().findViewById(R.id.toastview_text);
        textView.setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private static void showWithOffset(String text, int offset) {
        TextView textView = (TextView) toast.getView().findViewById(R.id.toastview_text);
        textView.setText(text);
        // offset is the distance in pixels from the top edge; horizontally the toast stays
        // centered.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offset);
        toast.show();
    }

    public static void showResource(Context ctx, int resId) {
        ensureToast(ctx);
        // Negative resource ids are skipped.
        if (resId >= 0 && toast != null) {
            showCentered(ctx.getString(resId));
        }
    }

    public static void showLong(Context ctx, String text) {
        // Builds a fresh toast from ctx itself on each call and stores it in the shared field,
        // replacing the previous one.
        toast = Toast.makeText(ctx, "", Toast.LENGTH_LONG);
        View layout = LayoutInflater.from(ctx).inflate(R.layout.toast_layout, null);
        toast.setView(layout);
        if (!TextUtils.isEmpty(text) && toast != null) {
            showCentered(text);
        }
    }

    public static void showShort(Context ctx, String text) {
        ensureToast(ctx);
        if (!TextUtils.isEmpty(text) && toast != null) {
            showCentered(text);
        }
    }

    public static void postShort(final Context context, final CharSequence s) {
        if (context != null && s != null) {
            // Posting to the main looper runs the toast work on the UI thread whichever thread
            // calls this; a null context or text drops the request.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showShort(context, s.toString());
                }
            });
        }
    }

    public static void postResource(final Context context, final int id) {
        // Unlike postShort, no null check runs before posting; the request is handled by
        // showResource on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showResource(context, id);
            }
        });
    }

    public static void postAtOffset(final Context context, final CharSequence s, final int offset) {
        if (context != null && s != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The toast is created inside the posted task, so creation also happens on the
                    // main thread.
                    ensureToast(context);
                    if (!TextUtils.isEmpty(s.toString()) && toast != null) {
                        showWithOffset(s.toString(), offset);
                    }
                }
            });
        }
    }

    /**
     * Shows a new toast on each call rather than the shared one, with the title and the content
     * each hidden when empty.
     */
    public static void showAlert(final Context context, final String title, final String content) {
        //如果弹Toast的操作不是在ui线程中执行的。则主动切换到ui线程弹Toast
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showAlertToast(context, title, content);
                }
            });
        } else {
            showAlertToast(context, title, content);
        }
    }

    private static void showAlertToast(Context context, String title, String content) {
        if(null != context){
            View view = View.inflate(context, R.layout.layout_alert_toast, null);
            TextView titleView = (TextView) view.findViewById(R.id.alert_toast_title);
            TextView contentView = (TextView) view.findViewById(R.id.alert_toast_content);
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
            } else {
                contentView.setVisibility(View.GONE);
            }

            // Width and height in pixels of the default display; the root layout is stretched to
            // them so the alert's content is centered over a full-screen view.
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();

            LinearLayout toast_layout = (LinearLayout) view.findViewById(R.id.ll_toast);
            toast_layout.getLayoutParams().width = screenWidth;
            toast_layout.getLayoutParams().height = screenHeight;

            Toast t = new Toast(context);
            t.setView(view);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }
}
