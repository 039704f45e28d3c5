/*
 * Image view whose background is a bitmap loaded for a DecorateInfo, keyed by its source MD5.
 * Loading runs through BitmapCache on an IO thread and is applied on the main thread; any failure
 * logs a warning and falls back to a bundled image. setDecorateInfo only stores the info, while
 * applyDecorate and a change of the navigation bar flag also start a load.
 */
package com.talnoza.kefang.widget.space;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.comm.log.Logger;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.space.DecorateInfo;
import com.talnoza.kefang.ui.space.util.BitmapCache;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;


public class SpaceBackgroundView extends AppCompatImageView {
    private static final String TAG = "SpaceBackgroundView";

    private DecorateInfo decorateInfo;

    private boolean showNavigationBar = true;

    public SpaceBackgroundView(Context context) {
        super(context);
        init(context);
    }

    public SpaceBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpaceBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

    /**
     * A null info clears the stored reference but leaves the current background in place.
     */
    public void applyDecorate(DecorateInfo info) {
        this.decorateInfo = info;

        if (null != info) {

            loadBackground(info.getSourceMd5());
        }
    }

    public DecorateInfo getDecorateInfo() {
        return decorateInfo;
    }

    public void setDecorateInfo(DecorateInfo decorateInfo) {
        this.decorateInfo = decorateInfo;
    }

    private void loadBackground(final String url) {
        // Each call starts an independent load; nothing cancels an earlier one, so whichever
        // finishes last sets the background.
        Observable.just(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String url) throws Exception {
                        // RxJava 2 rejects a null from map with a NullPointerException, so a cache
                        // miss that returns null ends in the error consumer and shows the fallback
                        // image.
                        return BitmapCache.getInstance().get(getContext(), url);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap r) throws Exception {
                        setBitmap(r);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.warn(TAG, " =====load space background error ==> " + throwable.getMessage());
                        // The fallback is also passed through setBitmap, so a null from the
                        // resource loader leaves the background unchanged.
                        Bitmap bitmap = ImageLoader2.getInstance().loadBitmapResource(getContext(), R.mipmap.ic_space_decorate_bg);
                        setBitmap(bitmap);
                    }
                });

    }

    /**
     * Null bitmaps are ignored, keeping whatever background is already set.
     */
    public void setBitmap(Bitmap bitmap) {
        if (null == bitmap) {
            return;
        }
        setBackground(new BitmapDrawable(bitmap));
        invalidate();
    }

    /**
     * Only a real change of the flag triggers a reload, and only when an info is stored.
     */
    public void setShowNavigationBar(boolean showNavigationBar) {
        if (this.showNavigationBar != showNavigationBar) {
            this.showNavigationBar = showNavigationBar;

            if (decorateInfo != null) {
                loadBackground(decorateInfo.getSourceMd5());
            }
        }
    }

    /**
     * Drops the info and the background together, so a later setShowNavigationBar change does not
     * reload anything.
     */
    public void clearDecorate() {
        decorateInfo = null;
        setBackground(null);
    }
}
