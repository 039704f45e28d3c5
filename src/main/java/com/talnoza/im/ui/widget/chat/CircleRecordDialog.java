/*
 * Wraps a recording Dialog that is built on first use and shows hint text, an icon, an
 * elapsed-time label and a circular progress bar. show() and showTooShort() build the dialog
 * through ensureDialog(). Most update methods return early unless the dialog is showing, so they
 * do nothing before show() or after dismiss(). dismiss() drops the dialog reference, so the next
 * show() inflates a new view and rebinds every view field. updateTime caps the time at 60 seconds
 * and feeds the same value to the time label and the progress bar.
 */
package com.talnoza.im.ui.widget.chat;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.comm.log.Logger;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.widget.CircleSeekBar;

import java.util.Random;

public class CircleRecordDialog {

    private static final String TAG = CircleRecordDialog.class.getSimpleName();

    /**
     * Dialog
     */
    private Dialog dialog;

    /**
     * ImageView
     */
    private ImageView iconView;

    /**
     * ImageView
     */
    private ImageView flagView;

    /**
     * TextView
     */
    private TextView dialogText;

    /**
     * TextView
     */
    private TextView timeText;

    /**
     * CircleSeekBar
     */
    private CircleSeekBar progressBar;

    /**
     * Context
     */
    private Context context;

    /**
     * Random
     */
    private Random random;

    public CircleRecordDialog(Context context) {
        this.context = context;
        // Used only to pick the last digit of the time label in updateTime.
        random = new Random();
    }

    public void show() {
        ensureDialog();
        dialog.show();
    }

    /**
     * Builds the dialog only while the field is null, and binds every view field from that
     * dialog's own content, so the fields always belong to the current dialog instance; touches
     * outside it do not close it.
     */
    private void ensureDialog() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.Theme_Dialog_Voice_Record);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_voice_record2, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialogText = (TextView) dialog.findViewById(R.id.audio_dialogtext);
            timeText = (TextView) dialog.findViewById(R.id.audio_time);
            flagView = (ImageView) dialog.findViewById(R.id.audio_flag);
            iconView = (ImageView) dialog.findViewById(R.id.audio_icon);
            progressBar = (CircleSeekBar) dialog.findViewById(R.id.audio_progress);
        }
    }

    /**
     * 一直上滑提示
     */
    public void showMoveUpToCancel() {
        if (dialog == null || !dialog.isShowing())
            return;
        dialogText.setVisibility(View.VISIBLE);
        dialogText.setText(R.string.move_up_to_cancle);
        iconView.setImageResource(R.mipmap.im_audio_icon);
    }


    /**
     * 录音时 上移要取消发送的语音
     */
    public void showWantToCancel() {
        if (dialog == null || !dialog.isShowing())
            return;
        dialogText.setVisibility(View.VISIBLE);
        dialogText.setText(R.string.want_to_cancle);
        iconView.setImageResource(R.mipmap.im_audio_icon_cancel);
    }


    /**
     * Unlike the other hint methods, this builds and shows the dialog itself, so the hint appears
     * even when no recording dialog was open.
     */
    public void showTooShort() {
        Logger.debug(TAG, "tooShort:");
        ensureDialog();
        dialogText.setVisibility(View.VISIBLE);
        dialogText.setText(R.string.tooshort);
        dialog.show();
    }

    public void onVolumeChanged(int volume) {

    }

    /**
     * Formats the elapsed time as seconds, a colon, the tenths digit and one more digit; for
     * example 12345 ms gives s = 12 and ms = 123 % 10 = 3, so the label reads "12:3" plus a random
     * digit, while 5400 ms gives "05:4" plus a random digit.
     */
    public void updateTime(long timeMillis) {
        Logger.debug(TAG, "timeMillis:" + timeMillis);
        // Clamps to the 60 second cap, so any later value shows "60:00" and the progress bar stops
        // at 59999.
        if (timeMillis > 60000L) {
            timeMillis = 60000L;
        }
        int s = (int) (timeMillis / 1000);
        int ms = (int) (timeMillis / 100) % 10;
        int last = 0;
        // 最后一位显示随机数，到达上限时为0
        if (timeMillis == 60000L) {
            last = 0;
        } else {
            last = random.nextInt(10);
        }
        // The digits are worked out first, but the label and bar are only touched while the dialog
        // is showing.
        if (dialog == null || !dialog.isShowing())
            return;
        String text = "";
        if (s < 10) {
            text += "0" + s;
        } else {
            text += s;
        }
        text = text + ":" + ms + last;
        timeText.setText(text);
        // The bar gets the clamped milliseconds minus one, e.g. 12345 ms sets it to 12344.
        progressBar.setCurProcess((int) timeMillis - 1);
    }

    /**
     * 正在进行录音
     */
    public void showRecording() {
        if (dialog != null && dialog.isShowing()) {
            dialogText.setVisibility(View.VISIBLE);
            dialogText.setText(R.string.recording);
        }
        iconView.setImageResource(R.mipmap.im_audio_icon);
    }

    /**
     * 录音将到上限，显示剩余秒数
     */
    public void showCountdown(int timeLeft) {
        if (dialog == null || !dialog.isShowing())
            return;
        dialogText.setVisibility(View.VISIBLE);
        // The record_countdown string is formatted with the seconds left as its argument.
        dialogText.setText(context.getString(R.string.record_countdown, timeLeft));
    }

    /**
     * 录音到达上限，已停止
     */
    public void showWarning() {
        if (dialog == null || !dialog.isShowing())
            return;
        dialogText.setVisibility(View.VISIBLE);
        dialogText.setText(R.string.already_stop_recorder);
        iconView.setImageResource(R.mipmap.im_audio_icon);
    }

    /**
     * 将dialog 消除
     */
    public void dismiss() {
        // A dialog that exists but is not showing is kept and reused by the next show().
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 录音时，更改音频级别
     *
     * @param level
     */
    public void updateVolumeLevel(int level) {
        if (dialog == null || !dialog.isShowing())
            return;
        context.getResources().getIdentifier("im_voice_level" + level, "mipmap", context.getPackageName());
    }
}
