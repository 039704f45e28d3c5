/*
 * Shows a full-screen loading view. setLoading(true, ...) starts an RxJava interval that raises a
 * percentage by 3 every 150 ms, up to 99, while a text image fades in and out and cycles through
 * four images chosen by the self flag. setLoading(false, ...) stops both, shows 100%, and after
 * 100 ms either hides the view at once or, the first time according to a stored preference, shows
 * five guide images that advance on each tap. The listener receives false when the guide starts,
 * and true when loading ends without a guide or when the guide is exited.
 */
package com.talnoza.kefang.widget.space;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talnoza.imkit.util.ImPreferences;
import com.talnoza.kefang.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/** Full screen view, including loading progress and first-time guide.
 */
public class SpaceLoadingView extends LinearLayout implements View.OnClickListener{

    /**
     * Chooses the image set, but the array is built only while selfImages is null, so a changed
     * flag takes effect only after finishLoading or reset clears it.
     */
    private boolean self/* self screen ? */;
    private int progress, ticks;

    private int[] selfImages, guideImages;

    private boolean clickEnabled;//首次引导进入时，开启点击轮播引导

    private AppCompatImageView contentImage;

    private ObjectAnimator imageAnimator;
    private AppCompatTextView loadingText;
    private ProgressBar progressBar;

    private OnLoadingListener loadingListener;

    private View exitButton;

    public interface OnLoadingListener {

        void onLoadingFinished(boolean isSpaceMainShow);

    }

    private int imageIndex, guideIndex;
    /**
     * Set at each animation repeat and consumed on the next frame. With alpha values 0,1,0 every
     * cycle starts and ends at 0, so the image is swapped while it is invisible.
     */
    private boolean imageChangePending;
    /**
     * Non-null while the progress interval runs; startProgress checks it so that a second interval
     * is never started.
     */
    private Disposable progressSubscription;

    public SpaceLoadingView(Context context) {
        super(context);
        initViews(context);
    }

    public SpaceLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SpaceLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_space_loading, this);

        loadingText = (AppCompatTextView) findViewById( R.id.loading_tv_progress );
        progressBar  =   findViewById( R.id.loading_progress);
        contentImage = (AppCompatImageView) findViewById(R.id.loading_iv_content);
        exitButton = findViewById( R.id.loading_iv_exit );

        // init views and model
        progressBar.setMax(100);// for convenience of increasing percentage
        setBackground(getResources().getDrawable( R.drawable.ic_space_splash ));
    }

    public void setLoading( boolean loading, boolean self){
        this.self = self;

        if (loading) {
            startProgress();
        } else {
            finishLoading();
        }
    }

    @Override
    public void onClick( View v ) {
        // Taps count only once the guide is showing. The exit button leaves the guide at once, and
        // any other tap moves to the next of the five images, indices 0 to 4; a tap past index 4
        // exits.
        if (clickEnabled) {
            if (v.getId() == R.id.loading_iv_exit) {
                exitSplash();
            } else {
                guideIndex++;
                if (guideIndex > 4) {
                    exitSplash();
                }else {
                    setBackgroundResource( guideImages[guideIndex] );
                }
            }
        }
    }

    /**
     * Each step checks or clears its own field, so repeated calls do nothing further.
     */
    public void stopLoading() {
        if (progressSubscription != null) {
            progressSubscription.dispose();
            progressSubscription = null;
        }

        contentImage.clearAnimation();
        stopImageAnimation();
    }

    public void reset() {
        stopLoading();
        selfImages = null;
        guideImages = null;
    }

    public void release() {
        reset();
        loadingListener = null;
    }

    public void setOnLoadingListener( OnLoadingListener listener ) {
        this.loadingListener = listener;
    }

    private void showGuideOnce() {
        // The preference is written only after the guide has been set up, so the guide appears
        // once per stored preference.
        boolean hasShowed = ImPreferences.getInstance().getBoolean( "shared_space_splash", false );
        if (!hasShowed) {
            clickEnabled = true;
            guideIndex = 0;
            initGuideImages();
            // The loading content is hidden so that only the full-screen guide image and the exit
            // button remain.
            findViewById( R.id.loading_layout_content ).setVisibility( GONE );
            setBackground( getResources().getDrawable( guideImages[guideIndex] ) );
            setOnClickListener( this );
            exitButton.setOnClickListener( this );
            exitButton.setVisibility( VISIBLE );
            if (loadingListener != null) {
                loadingListener.onLoadingFinished( false );
            }
            ImPreferences.getInstance().putBooleanCommit( "shared_space_splash", true  );
        }else {
            // When the guide has already been seen, the view clears its background and disappears
            // right after loading.
            if (loadingListener != null) {
                loadingListener.onLoadingFinished( true );
            }
            setBackground( null );
            setVisibility( GONE );
        }
    }

    private void initGuideImages() {
        if (guideImages == null) {
            guideImages = new int[] {
                    R.mipmap.ic_space_guide,
                    R.mipmap.ic_space_guide1,
                    R.mipmap.ic_space_guide2,
                    R.mipmap.ic_space_guide3,
                    R.mipmap.ic_space_guide4
            };
        }
    }

    private void finishLoading() {
        // Stopping first ensures the interval cannot overwrite the final 100%, and that the image
        // animator no longer reads selfImages before it is cleared.
        stopLoading();

        progress = 100;
        refreshProgress();

        // The 100 ms delay lets 100% be shown before the guide appears or the view hides.
        postDelayed( new Runnable() {

            @Override
            public void run() {
                showGuideOnce();
            }
        }, 100 );

        selfImages = null;
    }

    private void startProgress() {
        initSelfImages();

        if (progressSubscription == null) {
            ticks = 0;
            progress = 0;

            startImageAnimation();
            refreshProgress();

            // The interval emits on a background scheduler, so it is observed on the main thread,
            // where the views are updated.
            progressSubscription = Observable.interval(150L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {

                        @Override
                        public void accept(Long tick) throws Exception {
                            ticks++;

                            // The values climb 0, 3, ... 96, 99 and then stop, so 100 appears only
                            // from finishLoading.
                            if (progress < 99) {
                                progress += 3;
                            }

                            refreshProgress();
                        }
                    }, new Consumer<Throwable>() {

                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });

        }

    }

    private void refreshProgress( ) {
        progressBar.setProgress( progress );
        loadingText.setText( progress + "%" );

        onProgressRefreshed();
    }

    private void onProgressRefreshed() {
    }

    private void startImageAnimation() {
        // The start index is random within 0 to 2, so the fourth image is never shown first.
        imageIndex = new Random().nextInt( 3 );
        contentImage.setImageResource( selfImages[imageIndex] );

        // Alpha goes 0 to 1 and back to 0 over 9 seconds, and then reverses for 1000 repeats.
        imageAnimator = ObjectAnimator.ofFloat( contentImage, "alpha", 0, 1, 0 );
        imageAnimator.setRepeatMode( ObjectAnimator.REVERSE );
        imageAnimator.setDuration( 9000 );
        imageAnimator.setRepeatCount( 1000 );
        imageAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate( ValueAnimator animation ) {
                if (imageChangePending) {
                    imageChangePending = false;

                    contentImage.setImageResource( selfImages[imageIndex] );
                }
            }
        } );

        imageAnimator.addListener( new AnimatorListenerAdapter() {

            @Override
            public void onAnimationRepeat( Animator animation ) {
                super.onAnimationRepeat( animation );

                imageIndex++;
                // Wraps around, so the images cycle for as long as the animation runs.
                if (imageIndex >= selfImages.length) {
                    imageIndex = 0;
                }

                imageChangePending = true;
            }
        } );

        imageAnimator.start();
    }

    private void stopImageAnimation() {
        if (imageAnimator != null) {
            // Listeners are removed before cancel so that no update or repeat callback runs during
            // cancellation.
            imageAnimator.removeAllListeners();
            imageAnimator.cancel();
            imageAnimator = null;
        }
    }

    /** exit the splash, show space main */
    private void exitSplash() {
        // Nothing happens without a listener, and the view then stays visible.
        if (loadingListener != null) {
            loadingListener.onLoadingFinished(true);
            guideImages = null;// 引导页退出，引导图数组回收
            setVisibility(GONE);
        }
    }

    private void initSelfImages() {
        if (self) {
            if (selfImages == null) {
                selfImages = new int[] {
                        R.mipmap.ic_space_splash_txt_self,
                        R.mipmap.ic_space_splash_txt_self1,
                        R.mipmap.ic_space_splash_txt_self2,
                        R.mipmap.ic_space_splash_txt_self3
                };
            }
        } else {
            if (selfImages == null) {
                selfImages = new int[] {
                        R.mipmap.ic_space_splash_txt_other,
                        R.mipmap.ic_space_splash_txt_other1,
                        R.mipmap.ic_space_splash_txt_other2,
                        R.mipmap.ic_space_splash_txt_other3
                };
            }
        }
    }
}
