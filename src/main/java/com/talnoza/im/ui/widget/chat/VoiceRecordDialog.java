/*
 * Drives a recording Dialog with five views (icon, volume image, hint text, time text and a
 * too-long note), built on first use. Each state method sets the visibility of all five views and
 * resets the hint text color, so switching from one state to another leaves nothing behind from
 * the last state. showTooShort() builds and shows the dialog itself. The other update methods only
 * act while it is showing. dismiss() clears the reference, so the next show() inflates and binds a
 * fresh set of views.
 */
package com.talnoza.im.ui.widget.chat;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.im.ui.R;

public class VoiceRecordDialog {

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
    private ImageView voiceView;

    /**
     * TextView
     */
    private TextView dialogText;

    /**
     * TextView
     */
    private TextView timeText;

    /**
     * TextView
     */
    private TextView tooLongText;

    /**
     * Context
     */
    private Context context;

    public VoiceRecordDialog(Context context) {
        this.context = context;
    }

    public void show() {
        ensureDialog();
        dialog.show();
    }

    /**
     * Creates the dialog only when none exists and binds all five view fields from it; touches
     * outside do not cancel it.
     */
    private void ensureDialog() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.Theme_Dialog_Voice_Record);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_voice_record, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            iconView = (ImageView) dialog.findViewById(R.id.audio_icon);
            voiceView = (ImageView) dialog.findViewById(R.id.audio_voice);
            dialogText = (TextView) dialog.findViewById(R.id.audio_dialogtext);
            timeText = (TextView) dialog.findViewById(R.id.audio_time);
            tooLongText = (TextView) dialog.findViewById(R.id.audio_toolong);
        }
    }


    /**
     * 在录音 一直上滑 提示
     */
    public void showMoveUpToCancel() {
        // The hint state for sliding up: icon and volume image shown, time and too-long note
        // hidden.
        if (dialog == null || !dialog.isShowing())
            return;
        iconView.setVisibility(View.VISIBLE);
        voiceView.setVisibility(View.VISIBLE);
        dialogText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.GONE);
        tooLongText.setVisibility(View.GONE);

        iconView.setImageResource(R.mipmap.im_voice_record);
        dialogText.setText(R.string.move_up_to_cancle);
        dialogText.setTextColor(context.getResources().getColor(R.color.text_white));

    }

    /**
     * 录音时 上移要取消发送的语音
     */
    public void showWantToCancel() {
        // The volume image is hidden here, so the cancel icon stands alone with the cancel text.
        if (dialog == null || !dialog.isShowing())
            return;
        iconView.setVisibility(View.VISIBLE);
        voiceView.setVisibility(View.GONE);
        dialogText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.GONE);
        tooLongText.setVisibility(View.GONE);

        iconView.setImageResource(R.mipmap.im_voice_record_cancel);
        dialogText.setText(R.string.record_cancle);
        dialogText.setTextColor(context.getResources().getColor(R.color.text_white));
    }


    /**
     * 显示 录音时间太短。
     */
    public void showTooShort() {
        // Builds and shows the dialog if needed, so this works even when no recording was in
        // progress.
        ensureDialog();
        iconView.setVisibility(View.VISIBLE);
        voiceView.setVisibility(View.GONE);
        dialogText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.GONE);
        tooLongText.setVisibility(View.GONE);

        iconView.setImageResource(R.mipmap.im_voice_record_warn);
        dialogText.setText(R.string.tooshort);
        dialogText.setTextColor(context.getResources().getColor(R.color.text_white));

        dialog.show();
    }

    /**
     * 正在进行录音
     *
     * @param timer
     */
    public void showRecording(int timer) {
        if (dialog == null || !dialog.isShowing())
            return;
        // INVISIBLE rather than GONE keeps the icon's space in the layout while the volume image
        // and time are shown.
        iconView.setVisibility(View.INVISIBLE);
        voiceView.setVisibility(View.VISIBLE);
        dialogText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        tooLongText.setVisibility(View.GONE);

        dialogText.setText(R.string.move_up_to_cancle);
        dialogText.setTextColor(context.getResources().getColor(R.color.text_white));
        // The int is turned into a String first, because setText(int) would treat the number as a
        // string resource id.
        timeText.setText(timer + "");
    }

    /**
     * 录音过长，显示已停止录音的提示
     */
    public void showStopped() {
        if (dialog == null || !dialog.isShowing())
            return;
        // The stopped state shows the time and too-long views but hides the volume image.
        iconView.setVisibility(View.INVISIBLE);
        voiceView.setVisibility(View.GONE);
        dialogText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        tooLongText.setVisibility(View.VISIBLE);

        // The time view shows the stopped message here instead of a number.
        timeText.setText(R.string.already_stop_recorder); // 已停止录音
        dialogText.setText(R.string.recording);  // 录音中
        // The voice_record_stop color stays until another state method sets text_white again.
        dialogText.setTextColor(context.getResources().getColor(R.color.voice_record_stop));
    }

    /**
     * 将dialog 消除
     */
    public void dismiss() {
        // Only a showing dialog is dismissed and dropped; a hidden one stays for reuse.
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
    public void setVolumeLevel(int level) {
        if (dialog == null || !dialog.isShowing())
            return;
        // Looks up a mipmap by name in the app's package, e.g. level 3 resolves "im_voice_level3".
        int index = context.getResources().getIdentifier("im_voice_level" + level, "mipmap", context.getPackageName());
        voiceView.setImageResource(index);
    }

}
