/*
 * Wraps one Android Animation and configures it through chained calls that each return the same
 * builder, then plays it on a View with start. When built from an animation resource, the builder
 * registers itself as the animation's listener. It then forwards start, end and repeat events to
 * whichever optional callbacks were set. The callbacks are read at event time, so they may be set
 * after construction. Configuration belongs before start, since start hands this same Animation
 * object to the view.
 */
package com.alnoto.photoselect.photoselector.helper;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationBuilder implements Animation.AnimationListener {

    private Animation animation;

    public AnimationBuilder(Context context, int aniRid) {
        this.animation = AnimationUtils.loadAnimation(context, aniRid);
        animation.setAnimationListener(this);
    }

    /**
     * The deltas go straight to the absolute-value TranslateAnimation constructor, so they are
     * pixels. No listener is attached here, so the Start, End and Repeat callbacks are reached
     * only if setAnimationListener is passed this builder.
     */
    public AnimationBuilder(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        this.animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
    }

    public AnimationBuilder withStartOffset(long startOffset) {
        animation.setStartOffset(startOffset);
        return this;
    }

    public AnimationBuilder withInterpolator(Interpolator pInterpolator) {
        animation.setInterpolator(pInterpolator);
        return this;
    }

    public AnimationBuilder withLinearInterpolator() {
        animation.setInterpolator(new LinearInterpolator());
        return this;
    }

    public void start(View view) {
        view.startAnimation(animation);
    }

    /**
     * Sets the resource as the view's background and starts it. The drawable must be an
     * animation-list, since the cast to AnimationDrawable throws ClassCastException otherwise. The
     * method is static and uses no builder state.
     */
    public static void startFrameAnimation(int ResId, View v) {
        v.setBackgroundResource(ResId);
        AnimationDrawable frameAnimation = (AnimationDrawable) v.getBackground();
        frameAnimation.start();
    }

    public AnimationBuilder withDuration(long duration) {
        animation.setDuration(duration);
        return this;
    }

    public AnimationBuilder withFillAfter(boolean fillAfter) {
        animation.setFillAfter(fillAfter);
        return this;
    }

    public AnimationBuilder setEndListener(EndListener mEndListener){
        this.endListener=mEndListener;
        return this;
    }
    public AnimationBuilder setStartListener(StartListener mStartListener) {
        this.startListener = mStartListener;
        return this;
    }
    public AnimationBuilder setRepeatListener(RepeatListener mRepeatListener){
        this.repeatListener=mRepeatListener;
        return this;
    }
    /**
     * Replaces the builder as the animation's listener, after which the Start, End and Repeat
     * callbacks set on this builder are no longer called.
     */
    public void setAnimationListener(Animation.AnimationListener listener){
        animation.setAnimationListener(listener);
    }
    private StartListener startListener;
    private EndListener endListener;
    private RepeatListener repeatListener;

    /**
     * Each forwarding method checks its callback for null, so an event with no callback set is
     * dropped.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        if (startListener != null) {
            startListener.onStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (endListener != null) {
            endListener.onEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if(repeatListener!=null){
            repeatListener.onRepeat(animation);
        }
    }

    public interface StartListener {
        void onStart(Animation animation);
    }

    public interface EndListener {
        void onEnd(Animation animation);
    }

    public interface RepeatListener{
        void onRepeat(Animation animation);
    }
}
