/*
 * Renders a voice message bubble on top of the shared content binding. It adds an unread dot, the
 * duration in seconds, and a bubble width that grows with duration. When the body reports playing,
 * a left-to-right progress overlay and an animated icon are shown; otherwise static icons for own
 * and received messages are used.
 */
package com.talnoza.im.ui.message.holder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.im.ui.widget.ProgressImageView;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.bean.message.IMVoiceMessageBody;

public class VoiceMessageViewHolder extends ContentMessageViewHolder {

    private TextView durationView;
    private ProgressImageView voiceProgress;
    private RelativeLayout voiceBubble;
    private ImageView voiceIcon;
    private ImageView unreadView;

    private static final int LONG_DURATION_SEC = 60;
    private static final int MEDIUM_DURATION_SEC = 10;
    private static final int SHORT_DURATION_SEC = 2;
    private static final int LONG_STEP_BASE = 7;
    private static final int LONG_STEP_OFFSET = 13;
    private static final int MEDIUM_STEP_SEC = 10;
    private static final int MIN_WIDTH_DP = 80;
    private static final int MAX_WIDTH_DP = 204;
    public static final String VOICE_TAG=VoiceMessageViewHolder.class.getSimpleName();

    public VoiceMessageViewHolder(View v) {
        super(v);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        voiceBubble = findView(R.id.message_voice);
        voiceIcon = findView(R.id.message_voice_state);
        durationView = findView(R.id.message_voice_time);
        unreadView = findView(R.id.message_voice_unread);
        voiceProgress = findView(R.id.message_voice_progress);
    }

    @Override
    protected void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        super.bindData(message, position, adapter);
        if (message != null) {
            IMMessageBody msgBody = message.getBody();
            if (!(msgBody instanceof IMVoiceMessageBody)) {
                return;
            }
            IMVoiceMessageBody body = (IMVoiceMessageBody) msgBody;
            // isCheck being true hides the unread dot.
            if (message.isCheck()) {
                unreadView.setVisibility(View.GONE);
            } else {
                unreadView.setVisibility(View.VISIBLE);
            }
            int duration = body.getMediaTime();
            durationView.setText(duration + "\"");
            ViewGroup.LayoutParams lp = voiceBubble.getLayoutParams();
            // The width is computed in dp from whole seconds and converted to pixels before it is
            // set on the bubble.
            lp.width = DensityUtil.dip2px(context, calculateBubbleWidth(duration));
            Logger.verbose(VOICE_TAG,"width ="+lp.width);
            voiceBubble.setLayoutParams(lp);
            voiceProgress.setShowPercent(false);
            if (!body.isPlaying()) {
                voiceProgress.setType(ProgressImageView.TYPE_NONE);
                if (body.isSend()) {
                    // These static images replace the background, so an animation started on an
                    // earlier bind no longer shows.
                    voiceIcon.setBackgroundResource(R.mipmap.im_audio_play_my_v3);
                } else {
                    voiceIcon.setBackgroundResource(R.mipmap.im_audio_play_other_v3);
                }
            } else {
                voiceProgress.setType(ProgressImageView.TYPE_LEFT_TO_RIGHT);
                voiceProgress.setProgress(body.getProcess());
                if (body.isSend()) {
                    voiceIcon.setBackgroundResource(R.drawable.im_audio_play_my);

                } else {
                    voiceIcon.setBackgroundResource(R.drawable.im_audio_play_other);

                }
                // The playing resources must be animation-list drawables for this cast to succeed;
                // start runs the frame animation.
                AnimationDrawable voiceAnimation = (AnimationDrawable) voiceIcon.getBackground();
                voiceAnimation.start();

            }

        }
    }

    @Override
    protected void bindActions(final IMChatMessage message, int position, final ChatItemListener listener) {
        super.bindActions(message, position, listener);
    }


    /**
     * 获取对应的语音时长
     */
    public static float getRoundedDuration(IMVoiceMessageBody body) {
        // Null gives 0. Durations below one second are raised to 1, and the value is rounded to
        // one decimal place, so 0 becomes 1.0 and 7 stays 7.0.
        if (body == null)
            return 0.0f;

        float dur = body.getMediaTime();
        if (dur < 1.0f) {
            dur = 1.0f;
        }
        dur = Math.round(dur * 10.0f) / 10.0f;
        return dur;
    }

    /**
     * Piecewise width in dp, in steps of 9. Up to 2 s gives 80, and zero or negative durations
     * also give 80. From 3 to 9 s, 9 is added per second above 2, so 5 s gives 107 and 9 s gives
     * 143. From 10 to 59 s, 9 times (whole tens of seconds plus 7) is added with integer division,
     * so 10 s gives 152, 35 s gives 170 and 59 s gives 188. 60 s and above give 204.
     */
    public static int calculateBubbleWidth(int duration) {
        if (duration <= SHORT_DURATION_SEC) {
            return MIN_WIDTH_DP;
        }

        if (duration < MEDIUM_DURATION_SEC) {
            return MIN_WIDTH_DP + (duration - SHORT_DURATION_SEC) * 9;
        }

        if (duration < LONG_DURATION_SEC) {
            return MIN_WIDTH_DP + (duration / MEDIUM_STEP_SEC + LONG_STEP_BASE) * 9;
        }

        return MAX_WIDTH_DP;
    }

}
