/*
 * A decoration object overlaid on a space background that the user can tap, drag and resize, with
 * delete and rotate handles shown while it is selected. The host first calls setDecorateInfo and
 * setSpaceDecorate, and then setType with reloading. That call runs loadImage, which decodes the
 * image on the io scheduler and derives the minimum frame and image sizes from it. applyLocation
 * then maps the saved rectangle onto the current screen. Touches then go through onTouchEvent into
 * drag or resize, and both update translation and layout size. getDecorateInfoOfSave writes the
 * resulting position, size and image scale back into the shared DecorateInfo.
 */
package com.talnoza.kefang.widget.space;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.space.DecorateAngImgInfo;
import com.talnoza.kefang.bean.http.space.DecorateInfo;
import com.talnoza.kefang.ui.space.SpaceDecorate;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * @className SpaceDecorateLayout
 * @desc 空间物件
 */
public class SpaceDecorateLayout extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "SpaceDecorateLayout1";

    /**
     * 所有状态都是未选中状态
     */
    public static final int TYPE_NONE = 0;
    /**
     * 未选中编辑状态
     */
    public static final int TYPE_EDIT = 1;
    /**
     * 选中编辑状态
     */
    public static final int TYPE_SELECTED = 2;

    /**
     * 正在缩放
     */
    public static final int TYPE_SCALE = 3;

    public static final int TYPE_RESERVED = 4;

    /**
     * Gates the extra diagnostic logging; when false, every isDebug branch is skipped, including
     * the toString calls on mSpaceDecorate and mDecorateInfo at ACTION_UP.
     */
    private static boolean isDebug = false;

    /**
     * Last applied frame size in px, set by applyLocation and resize; clampTranslationX/Y use half
     * of it as the off-screen allowance, and resize restores it when only the image shrinks.
     */
    private float mWidth;
    private float mHeight;
    private float mStartX;
    private float mStartY;
    /**
     * 30dp gap between the frame and the image; one side is derived from the other as (side -
     * mPadding) * mRatioWH + mPadding, so the aspect ratio applies to the image and not to the
     * padding.
     */
    private int mPadding;
    /**
     * mCurrentType=0 ：所有状态不可编辑
     * mCurrentType=1 ：未选中编辑状态，可拖动
     * mCurrentType=2 : 选中编辑状态，可拖动，可旋转，可删除
     */
    private int mCurrentType = TYPE_NONE;

    private int mLastRawX;
    private SpaceDecorate mSpaceDecorate;
    private DecorateInfo mDecorateInfo;
    /**
     * Frame size limits in px: the minimums start at 76dp and can be raised by loadImage and
     * applyLocation; the maximums are the screen width and 80% of the screen height.
     */
    private int MIN_WIDTH;
    private int MIN_HEIGHT;
    private int MAX_WIDTH;
    private int MAX_HEIGHT;
    private float SCREEN_WIDTH;
    private float SCREEN_HEIGHT;
    private OnDecorateClickListener mDecorateClickListener;
    /**
     * Smallest image size allowed while shrinking, computed in loadImage as bitmap size /
     * maxScaleRatio * minScaleRatio.
     */
    private float mMinImageWidth;
    private float mMinImageHeight;
    /**
     * Smallest image size before resize stops shrinking the frame; 0 on both means not yet
     * computed, and applyLocation fills them once.
     */
    private float mMinWidth;
    private float mMinHeight;
    /**
     * Top bound used by clampTranslationY.
     */
    private int mStatusBarHeight;
    /**
     * Set by drag and resize and read by isChanged; the host resets it through setChanged.
     */
    private boolean mChanged;
    private static final int TIP_TOP = 0;
    private static final int TIP_TOP_LARGE = 1;
    private static final int TIP_BOTTOM = 2;
    private static final int TIP_BOTTOM_LARGE = 3;
    /**
     * Which of the four tip views was last shown; mShowingTip makes repeated
     * showLargeTip/showSmallTip calls do nothing.
     */
    private int mTouchState;
    private boolean mShowingTip;
    /**
     * True when the scaled image is wider than tall; it picks which side drives the minimum-size
     * adjustments in loadImage and applyLocation.
     */
    private boolean mWidthHeightGreaterThanOne;

    private AppCompatImageView mDeleteView;
    private AppCompatImageView mEditView;
    private AppCompatImageView mScaleView;
    private AppCompatImageView mRotateLeftView;
    private AppCompatImageView mRotateRightView;
    private AppCompatTextView mTipTopLargeView;
    private AppCompatTextView mTipTopSmallView;
    private AppCompatTextView mTipBottomSmallView;
    private AppCompatTextView mTipBottomLargeView;
    private GifImageView mImageView;
    private View mBorderView;
    /**
     * Ensures the image view is sized from the decoded bitmap only on the first load that needs a
     * size change.
     */
    boolean mHadAutoLoad;
    /**
     * 当前选择的角度图片索引，默认为0
     */
    private int mCurrentRotateImageIndex = 0;
    /**
     * Width/height of the image; both sides are divided by the same maxScaleRatio, so this equals
     * the bitmap's own ratio, e.g. 600x300 gives 2.
     */
    private float mRatioWH;

    /**
     * Subscription of the most recent loadImage call; release disposes it so no result arrives
     * after the view is released.
     */
    private io.reactivex.disposables.Disposable mDisposable;

    /**
     * Both shorter constructors delegate here, so initViews runs exactly once per instance.
     */
    public SpaceDecorateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    public SpaceDecorateLayout(Context context) {
        this(context, null);
    }

    public SpaceDecorateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Handle clicks go to the listener by view id, and the listener decides what happens next,
     * e.g. calling rotateImage; with no listener set, clicks have no effect.
     */
    @Override
    public void onClick(View v) {
        if (mDecorateClickListener != null) {
            switch (v.getId()) {
                case R.id.view_iv_delete:
                    mDecorateClickListener.onDelete(this);
                    break;
                case R.id.view_iv_rotateLeft:
                    mDecorateClickListener.onRotate(this, true);
                    break;
                case R.id.view_iv_rotateRight:
                    mDecorateClickListener.onRotate(this, false);
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Starts as true so that this view keeps getting the rest of the gesture after
        // ACTION_DOWN; only the TYPE_NONE drag path replaces it with RelativeLayout's own result.
        boolean handle = true;
        event.getPointerCount();
        switch (event.getAction()) {
            // mStartX/mStartY are in this view's own coordinates and feed drag(); mLastRawX is the
            // raw screen X and feeds resize(), which needs a frame that does not move with the view.
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                mLastRawX = (int) event.getRawX();
                if (isDebug) {
                    Logger.verbose(TAG, "==========moveX:" + mStartX + ",moveY" + mStartY + ",getWidth:" + getWidth() + ",getHeight:" + getHeight());
                }
                break;
            // A press on the scale handle has already switched to TYPE_SCALE through its touch
            // listener, so moves resize the frame; otherwise drag moves it, and in TYPE_NONE drag
            // returns true and the event goes to the default handling.
            case MotionEvent.ACTION_MOVE:
                if (mCurrentType == TYPE_SCALE) {
                    resize(event);
                    mChanged = true;
                } else {
                    if (drag(event)) {
                        handle = super.onTouchEvent(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing after a resize drops back to TYPE_SELECTED, so the next gesture drags
                // again instead of scaling.
                if (mCurrentType == TYPE_SCALE) {
                    mCurrentType = TYPE_SELECTED;
                }
                //防止手指在同一位置 move 位移太小，转为 up
                if (isDebug) {
                    Logger.verbose(TAG, this + "~~~~~~~~~~~~~~ spaceDecorate ==>" + mSpaceDecorate.toString() + mCurrentType);
                    Logger.warn(TAG, this + "~~~~~~~~~~~~~~ decorateInfo ==>" + mDecorateInfo.toString());
                }

                if (mCurrentType == TYPE_SELECTED && mCurrentType == TYPE_SCALE) {
                    return handle;
                }

                float x = event.getX();
                float y = event.getY();
                // A release within 5 px of the press on both axes counts as a tap and selects
                // this object; a non-editable object only notifies the listener and keeps
                // TYPE_NONE.
                if (Math.abs(x - mStartX) <= 5 && Math.abs(y - mStartY) <= 5) {
                    if (mDecorateClickListener != null) {
                        mDecorateClickListener.onSelect(this);
                    }
                    if (mCurrentType != TYPE_NONE) {
                        mCurrentType = TYPE_SELECTED;
                        updateControls();
                    }
                }
                break;
        }
        return handle;
    }

    /**
     * 设置物件类型
     */
    public void setType(int type) {
        setType(type, true);
    }

    /**
     * 设置物件类型
     *
     * @param animate 是否重新加载图片并定位
     */
    public void setType(int type, boolean animate) {
        // The type is stored before the null checks, so a type set before the data arrives still
        // takes effect. With data present, controls update. The source md5 is used, or the
        // thumbnail md5 when it is empty. With animate the image reloads, the angle index is
        // resynced and applyLocation runs.
        this.mCurrentType = type;
        if (mDecorateInfo == null || mSpaceDecorate == null) {
            return;
        }
        updateControls();

        String imageMd5 = mDecorateInfo.getSourceMd5();
        if (TextUtils.isEmpty(imageMd5)) {
            imageMd5 = mDecorateInfo.getThumbMd5();
        }
        if (animate) {
            loadImage(imageMd5, animate, true);
        }
    }

    /**
     * 切换模式
     */
    public void toggleType() {
        // Only switches between TYPE_SELECTED and TYPE_NONE, without reloading; TYPE_EDIT and
        // TYPE_SCALE stay unchanged.
        if (mCurrentType == TYPE_SELECTED) {
            setType(TYPE_NONE, false);
        } else if (mCurrentType == TYPE_NONE) {
            setType(TYPE_SELECTED, false);
        }
    }

    public void setChanged(boolean changed) {
        mChanged = changed;
    }

    /**
     * 物件信息有变化
     */
    public boolean isChanged() {
        // Reports false while no DecorateInfo is set, whatever mChanged holds.
        return mDecorateInfo == null ? false : mChanged;
    }

    /**
     * 旋转图片
     *
     * @param isLeft true、左转，false右转
     */
    public void rotateImage(boolean isLeft) {
        // Requires setDecorateInfo to have supplied a non-null DecorateInfo. Left steps the index
        // up and right steps it down, wrapping around: with 4 angle images, left from index 3
        // gives 4 and wraps to 0; right from 0 gives -1 and wraps to 3.
        List<DecorateAngImgInfo> decorateAngImgListList = mDecorateInfo.getDecorateAngImgList();
        if (decorateAngImgListList == null || decorateAngImgListList.size() <= 0 ||
                mCurrentRotateImageIndex < 0 || mCurrentRotateImageIndex > decorateAngImgListList.size()) {
            return;
        }

        mCurrentRotateImageIndex = isLeft ? mCurrentRotateImageIndex + 1 : mCurrentRotateImageIndex - 1;
        Logger.verbose(TAG, "rotate----mCurrentRotateImageIndex:" + mCurrentRotateImageIndex + ",is left:" + isLeft);

        if (mCurrentRotateImageIndex < 0) {
            mCurrentRotateImageIndex = decorateAngImgListList.size() - 1;
        }

        if (mCurrentRotateImageIndex >= decorateAngImgListList.size()) {
            mCurrentRotateImageIndex = 0;
        }

        DecorateAngImgInfo decorateAngImgInfo = decorateAngImgListList.get(mCurrentRotateImageIndex);
        if (decorateAngImgInfo != null) {//重新加载角度图片
            Logger.verbose(TAG, "rotate----load rotate image----" + decorateAngImgInfo.toString());
            // The index is then replaced by the chosen entry's 1-based sequence number minus 1, so
            // the next turn starts from that position, not from the list slot.
            mCurrentRotateImageIndex = decorateAngImgInfo.getAngImgSeqno() - 1;
            mDecorateInfo.setAngImgId(decorateAngImgInfo.getAngImgId());
            mDecorateInfo.setSourceMd5(decorateAngImgInfo.getAngImgMd5());
            mDecorateInfo.setThumbMd5Highlight(decorateAngImgInfo.getAngImgMd5Highlight());
            mDecorateInfo.setCurAngImgSeqno(decorateAngImgInfo.getAngImgSeqno());
            // Reloads without applyLocation, so the frame keeps its current place and size, and
            // without the index lookup, which was set just above.
            loadImage(decorateAngImgInfo.getAngImgMd5(), false, false);
        }
    }

    /**
     * 释放当前物件
     */
    public void release() {
        // Drops the listener and the displayed bitmap, and disposes a pending load so its
        // callbacks no longer touch the views.
        mDecorateClickListener = null;
        mImageView.setImageBitmap(null);

        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * 清除数据
     */
    public void clearDecorate() {
        // Afterwards setType only stores the type and applyLocation returns early until new data
        // is set.
        mDecorateInfo = null;
        mSpaceDecorate = null;
    }

    public int getCurrentType() {
        return mCurrentType;
    }

    public SpaceDecorate getSpaceDecorate() {
        return mSpaceDecorate;
    }

    public void setSpaceDecorate(SpaceDecorate spaceDecorate) {
        this.mSpaceDecorate = spaceDecorate;
    }

    public DecorateInfo getDecorateInfo() {
        return mDecorateInfo;
    }

    public DecorateInfo getDecorateInfoOfSave() {
        // Requires a non-null DecorateInfo. The angle id is refreshed from the current index when
        // it is inside the list. Position and size are written back only in TYPE_SELECTED or
        // TYPE_EDIT; in the other types the info is returned as it is.
        if (mDecorateInfo.getDecorateAngImgList() != null &&
                mDecorateInfo.getDecorateAngImgList().size() > mCurrentRotateImageIndex) {
            mDecorateInfo.setAngImgId(mDecorateInfo.getDecorateAngImgList().get(mCurrentRotateImageIndex).getAngImgId());
        }
        if (isDebug) {
            float scale = (float) mImageView.getWidth() / getWidth();
            Logger.verbose(TAG, "=======getDecorateInfo=============scale==" + scale + ",mCurrentType:" + mCurrentType);
        }
        if (mCurrentType == TYPE_SELECTED || mCurrentType == TYPE_EDIT) {
            mDecorateInfo.setLeft(getTranslationX());
            mDecorateInfo.setTop(getTranslationY());
            int layoutWidth = getWidth();
            int layoutHeight = getHeight();

            mDecorateInfo.setWidth(layoutWidth);
            mDecorateInfo.setHeight(layoutHeight);

            // Stores the image-to-frame width ratio, e.g. a 300px image in a 400px frame gives
            // 0.75; applyLocation later multiplies the frame width by it to size the image.
            mDecorateInfo.setImageScaleRatio((float) mImageView.getWidth() / getWidth());
        }


        return mDecorateInfo;
    }

    public void setDecorateInfo(DecorateInfo decorateInfo) {
        if (isDebug) {
            Logger.verbose("SpaceDecorateGroup1", "------------设置物件 旧：" + mDecorateInfo + ",新：" + decorateInfo);
        }
        // Only stores the data; nothing is loaded or positioned until setType runs with reloading.
        this.mDecorateInfo = decorateInfo;
        if (decorateInfo != null) {
            // The stored 1-based sequence number is converted to an index; values below 1 become 0.
            mCurrentRotateImageIndex = decorateInfo.getCurAngImgSeqno() - 1;
        }
        // Runs even when decorateInfo is null, so a negative index left over from earlier is also
        // reset to 0.
        mCurrentRotateImageIndex = mCurrentRotateImageIndex < 1 ? 0 : mCurrentRotateImageIndex;
    }

    /**
     * 替换素材
     *
     * @param newDecorateInfo 用于替换的物件信息
     */
    public void replaceDecorateInfo(DecorateInfo newDecorateInfo) {

        // The first call adopts the whole object. Later calls keep the current position and screen
        // fields and copy only the material fields, so the new material appears where the old one
        // was.
        if (mDecorateInfo == null) {
            if (isDebug) {
                Logger.verbose("SpaceDecorateGroup1", "-----第一次替换----" + newDecorateInfo);
            }
            this.mDecorateInfo = newDecorateInfo;
        } else {
            if (newDecorateInfo != null) {
                // Commit type 3 is kept and any other becomes 2; both values make loadImage
                // recompute the size from the bitmap and make applyLocation enforce the minimum
                // frame.
                if (mDecorateInfo.getCommitType() != 3) {
                    mDecorateInfo.setCommitType(2);
                }
                mDecorateInfo.setDecorateId(newDecorateInfo.getDecorateId());
                mDecorateInfo.setDecorateTypeId(newDecorateInfo.getDecorateTypeId());
                //以下为素材本身属性，需要更替
                mDecorateInfo.setSourceMd5(newDecorateInfo.getSourceMd5());
                mDecorateInfo.setThumbMd5(newDecorateInfo.getThumbMd5());
                mDecorateInfo.setThumbMd5Highlight(newDecorateInfo.getThumbMd5Highlight());

                mDecorateInfo.setOldDecorateUserId(mDecorateInfo.getDecorateUserId());//上一次素材id
                mDecorateInfo.setDecorateName(newDecorateInfo.getDecorateName());

                //新素材有宽高时，用新的 width 和 height替代
                if (newDecorateInfo.getWidth() != 0) {
                    mDecorateInfo.setWidth(newDecorateInfo.getWidth());
                }

                if (newDecorateInfo.getHeight() != 0) {
                    mDecorateInfo.setHeight(newDecorateInfo.getHeight());
                }
                // The angle selection restarts at the first image of the new material, matching
                // the reset of mCurrentRotateImageIndex below.
                mDecorateInfo.setAngImgId(0l);
                mDecorateInfo.setCurAngImgSeqno(0);

                mDecorateInfo.setDecorateAngImgList(newDecorateInfo.getDecorateAngImgList());
            }

            mCurrentRotateImageIndex = 0;
            if (isDebug) {
                Logger.verbose("SpaceDecorateGroup1", "-----非第一次替换----" + mDecorateInfo);
            }
        }
    }

    public void setOnDecorateClickListener(OnDecorateClickListener listener) {
        this.mDecorateClickListener = listener;
    }

    private void initViews(Context context) {
        // Inflates the child views into this layout, wires the handles, and derives the px limits;
        // e.g. at density 2 the minimum frame is 152px and mPadding 60px.
        inflate(context, R.layout.view_decorate_layout, this);
        mImageView = (GifImageView) findViewById(R.id.view_iv_image);
        mDeleteView = (AppCompatImageView) findViewById(R.id.view_iv_delete);
        mEditView = (AppCompatImageView) findViewById(R.id.view_iv_edit);
        mScaleView = (AppCompatImageView) findViewById(R.id.view_iv_scale);
        mRotateLeftView = (AppCompatImageView) findViewById(R.id.view_iv_rotateLeft);
        mRotateRightView = (AppCompatImageView) findViewById(R.id.view_iv_rotateRight);
        mBorderView = findViewById(R.id.view_border);
        mTipTopLargeView = (AppCompatTextView) findViewById(R.id.view_tv_tip_topLarge);
        mTipTopSmallView = (AppCompatTextView) findViewById(R.id.view_tv_tip_topSmall);
        mTipBottomSmallView = (AppCompatTextView) findViewById(R.id.view_tv_tip_bottomSmall);
        mTipBottomLargeView = (AppCompatTextView) findViewById(R.id.view_tv_tip_bottomLarge);

        mDeleteView.setOnClickListener(this);
        mRotateLeftView.setOnClickListener(this);
        mRotateRightView.setOnClickListener(this);

        // The scale handle only switches the mode on press and returns false, so it does not
        // consume the press and onTouchEvent performs the resizing.
        mScaleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mCurrentType = TYPE_SCALE;
                        break;
                }
                Logger.verbose(TAG, "---------touch---scale ------type:" + mCurrentType);
                return false;
            }
        });

        // The limits use the full display metrics, not this view's parent size.
        DisplayMetrics dm = IMTools.getDisplayMetrics(context);
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        mStatusBarHeight = DensityUtil.getStatusBarHeight(context);

        int padding = dpToPx(76);

        MAX_WIDTH = (int) SCREEN_WIDTH;
        MAX_HEIGHT = (int) (SCREEN_HEIGHT * 0.8f);
        MIN_WIDTH = padding;
        MIN_HEIGHT = padding;
        mPadding = dpToPx(30);
    }


    /**
     * 加载图片
     *
     * @param spaceImageMd5 图片 md5
     * @param processAfter  加载后是否执行 #{@link #applyLocation()}
     * @param checkRatio    是否根据图片更新当前角度图片索引
     */
    @SuppressLint("CheckResult")
    private void loadImage(String spaceImageMd5, final boolean processAfter, final boolean checkRatio) {
        //如果是gif图片，采用 GifImageView 加载
        boolean isGif = spaceImageMd5 != null && spaceImageMd5.contains(".gif");
        // A null md5 gives a URL ending in the literal "testImage"; this full URL is also what the
        // angle-list lookup below compares against.
        final String finalImageUrl = ApiUrls.fileDownloadUrl + (spaceImageMd5 == null ? "testImage" : spaceImageMd5);

        // map runs on the io scheduler and decodes the bitmap and derives the size limits.
        // doOnNext runs on the main thread and displays the image and sets the initial size.
        // subscribe then calls applyLocation when processAfter is set. An error in any stage is
        // only logged, and the object is then not positioned.
        mDisposable = Observable.just(finalImageUrl)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Bitmap>() {

                    @Override
                    public Bitmap apply(String s) throws Exception {
                        // The index lookup relies on DecorateAngImgInfo.equals matching an entry
                        // built from the URL; when nothing matches, the current index is kept.
                        List<DecorateAngImgInfo> decorateAngImgListList = mDecorateInfo.getDecorateAngImgList();
                        if (checkRatio) {
                            //计算索引位置
                            if (decorateAngImgListList != null) {
                                int imageIndex = decorateAngImgListList.indexOf(new DecorateAngImgInfo(s));
                                if (imageIndex >= 0) {
                                    mCurrentRotateImageIndex = imageIndex;
                                }
                            }
                        }
                        Bitmap bitmap = null;
                        try {
                            // For a gif the bitmap comes from the thumbnail md5 and is only used
                            // for sizing; the animation itself is read from a local file in
                            // doOnNext.
                            if (isGif) {
                                bitmap = ImageLoader2.getInstance().loadBitmapDimensions(getContext(), ApiUrls.fileDownloadUrl + mDecorateInfo.getThumbMd5(), 0, 0);
                            } else {
                                bitmap = ImageLoader2.getInstance().loadBitmapDimensions(getContext(), s, 0, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A failed or empty load falls back to the placeholder resource, so the
                        // sizing below always has a bitmap.
                        if (bitmap == null) {
                            bitmap = ImageLoader2.getInstance().loadBitmapResource(getContext(), R.mipmap.ic_image_placeholder);
                        }


                        // A missing minimum ratio (<= 0) becomes 0.5 and a maximum of 0.8 or less
                        // becomes 1.5; both are written back so that doOnNext and later loads read
                        // the same values.
                        float minRatioScale = mDecorateInfo.getMinScaleRatio();
                        if (minRatioScale <= 0) {
                            minRatioScale = 0.5f;
                        }
                        float maxRatioScale = mDecorateInfo.getMaxScaleRatio();
                        if (maxRatioScale <= 0.8f) {
                            maxRatioScale = 1.5f;
                        }
                        mDecorateInfo.setMinScaleRatio(minRatioScale);
                        mDecorateInfo.setMaxScaleRatio(maxRatioScale);

                        // E.g. a 600x300 bitmap with max 1.5 and min 0.5 gives 400x200, a minimum
                        // image of 200x100, mRatioWH 2, and mWidthHeightGreaterThanOne true.
                        float screenRatioWidth = bitmap.getWidth() / maxRatioScale;
                        float screenRatioHeight = bitmap.getHeight() / maxRatioScale;

                        mWidthHeightGreaterThanOne = screenRatioWidth > screenRatioHeight;
                        mMinImageWidth = screenRatioWidth * minRatioScale;
                        mMinImageHeight = screenRatioHeight * minRatioScale;
                        mRatioWH = screenRatioWidth / screenRatioHeight;
                        // When both image minimums exceed the frame minimums, they replace them;
                        // otherwise one side is derived from the other, e.g. MIN_HEIGHT 152,
                        // padding 60, ratio 2 gives MIN_WIDTH (152-60)*2+60 = 244.
                        if (MIN_WIDTH < mMinImageWidth && MIN_HEIGHT < mMinImageHeight) {
                            MIN_WIDTH = (int) mMinImageWidth;
                            MIN_HEIGHT = (int) mMinImageHeight;
                        } else {
                            if (mWidthHeightGreaterThanOne) {
                                MIN_WIDTH = (int) ((MIN_HEIGHT - mPadding) * mRatioWH + mPadding);
                            } else {
                                MIN_HEIGHT = (int) ((MIN_WIDTH - mPadding) / mRatioWH + mPadding);
                            }
                        }
                        return bitmap;
                    }
                })

                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // The gif animation plays from mDecorateInfo's file path when that file
                        // exists; otherwise the loader shows its error image for the URL.
                        if (isGif) {
                            File file = new File(mDecorateInfo.getFilePath());
                            if (file.exists()) {
                                GifDrawable gifDrawable = new GifDrawable(file);
                                mImageView.setImageDrawable(gifDrawable);
                            } else {
                                ImageLoader2.getInstance().displayError(finalImageUrl, mImageView);
                            }
                        } else {
                            mImageView.setImageBitmap(bitmap);
                        }

                        // Commit type 2 or 3, or a zero stored width or height, resets the stored
                        // size to the bitmap divided by maxScaleRatio, e.g. 600x300 / 1.5 =
                        // 400x200.
                        boolean needChangeSize = mDecorateInfo.getCommitType() == 3 ||
                                mDecorateInfo.getCommitType() == 2;
                        if (!needChangeSize) {
                            needChangeSize = mDecorateInfo.getHeight() == 0 || mDecorateInfo.getWidth() == 0;
                        }
                        if (needChangeSize) {
                            int width = (int) (bitmap.getWidth() / mDecorateInfo.getMaxScaleRatio());
                            int height = (int) (bitmap.getHeight() / mDecorateInfo.getMaxScaleRatio());
                            mDecorateInfo.setWidth(width);
                            mDecorateInfo.setHeight(height);
                            if (!mHadAutoLoad) {
                                ViewGroup.LayoutParams imageParams = mImageView.getLayoutParams();
                                imageParams.width = width;
                                imageParams.height = height;
                                mImageView.setLayoutParams(imageParams);
                                mHadAutoLoad = true;
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap o) throws Exception {
                        // processAfter is true only when called from setType with reloading;
                        // rotateImage passes false to keep the current placement.
                        if (processAfter) {
                            applyLocation();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.warn(TAG, " ======load===decorate dynamic error =====>" + throwable.getMessage());
                    }
                });

    }


    /**
     * @desc 定位物件
     */
    private void applyLocation() {
        // Returns early without DecorateInfo or SpaceDecorate; both must be set before a reloading
        // setType.
        if (mDecorateInfo == null || mSpaceDecorate == null) {
            return;
        }

        //把保存时的屏幕坐标换算为背景图坐标，再换算为当前屏幕上的位置和大小
        float ratio = ((float) mDecorateInfo.getScreenwidth() / mSpaceDecorate.getBackgroundWidth());
        // The background is fitted to the saving screen's width; translationYDiff is half of its
        // vertical overflow on that screen, which is added back to top to get background
        // coordinates.
        float translationYDiff = (mSpaceDecorate.getBackgroundHeight() * ratio - mDecorateInfo.getScreenheight()) / 2;

        float screenWidth = mSpaceDecorate.getBackgroundWidth() / (float) (mDecorateInfo.getScreenwidth());
        float screenXPositionDiff = mDecorateInfo.getLeft() * screenWidth;
        float screenYPositionDiff = (mDecorateInfo.getTop() + translationYDiff) * screenWidth;
        float screenRightPositionDiff = ((mDecorateInfo.getLeft() + mDecorateInfo.getWidth())) * screenWidth;
        float screenBottomPositionDiff = (mDecorateInfo.getTop() + mDecorateInfo.getHeight() + translationYDiff) * screenWidth;
        // Second step: the same background coordinates are divided by the current
        // background-px-per-screen-px factor, and the current screen's half overflow is subtracted
        // on the vertical axis.
        screenWidth = mSpaceDecorate.getBackgroundWidth() / (float) (mSpaceDecorate.getScreenWidth());
        float screenTranslationXFactor = screenXPositionDiff / screenWidth;
        float screenTranslationYFactor = screenYPositionDiff / screenWidth - (mSpaceDecorate.getBackgroundHeight() * ((float) mSpaceDecorate.getScreenWidth() / mSpaceDecorate.getBackgroundWidth()) - mSpaceDecorate.getScreenHeight()) / 2;

        final ViewGroup.LayoutParams params = getLayoutParams();
        // E.g. background 1000x2000, saved on 500x800 with left 50, top 100, size 200x100, gives
        // background rect x 100, y 400, right 500, bottom 600; on a 1000x1800 screen (offset 100)
        // the result is translation 100,300 and size 400x200.
        params.width = (int) (screenRightPositionDiff / screenWidth - screenTranslationXFactor);
        params.height = (int) (screenBottomPositionDiff / screenWidth - (mSpaceDecorate.getBackgroundHeight() * ((float) mSpaceDecorate.getScreenWidth() / mSpaceDecorate.getBackgroundWidth()) - mSpaceDecorate.getScreenHeight()) / 2 - screenTranslationYFactor);

        // Only for commit type 2 or 3: a frame at or below the minimum on the driving side is set
        // to that minimum, and the other side is rebuilt from the ratio and padding.
        if (mDecorateInfo.getCommitType() == 2 || mDecorateInfo.getCommitType() == 3) {
            if (mWidthHeightGreaterThanOne) {
                if (params.height <= MIN_HEIGHT) {
                    params.height = MIN_HEIGHT;
                    params.width = (int) ((params.height - mPadding) * mRatioWH) + mPadding;
                }
            } else {
                if (params.width <= MIN_WIDTH) {
                    params.width = MIN_WIDTH;
                    params.height = (int) ((params.width - mPadding) / mRatioWH) + mPadding;
                    MIN_HEIGHT = params.height;
                }
            }
        }
        mWidth = params.width;
        mHeight = params.height;
        if (isDebug) {
            Logger.verbose(TAG, "@@@@@@@@@@@@@@ processLocation spaceDecorate ==>" + mSpaceDecorate.toString());
            Logger.verbose(TAG, "@@@@@@@@@@@@@@ processLocation decorateInfo ==>" + mDecorateInfo.toString());
        }

        //缩放时图片的最小宽高只计算一次
        if (mMinWidth == 0 && mMinHeight == 0) {
            // Frame width minus border width is the padding actually laid out; before the first
            // layout both are 0, and mPadding is used instead.
            int defaultPadding = getWidth() - mBorderView.getWidth();
            Logger.verbose(TAG, "------------default padding :" + defaultPadding + ",padding:" + mPadding);

            if (defaultPadding <= 0) {
                defaultPadding = mPadding;
            }
            mMinWidth = MIN_WIDTH - defaultPadding;
            mMinHeight = MIN_HEIGHT - defaultPadding;
        }

        // Posted so the new params and translations are applied together on the main thread's next
        // pass; the image is resized by the saved ratio, e.g. mWidth 400 * 0.75 = 300 wide and 150
        // high at ratio 2.
        post(new Runnable() {
            @Override
            public void run() {
                setLayoutParams(params);
                if (mDecorateInfo != null && mDecorateInfo.getImageScaleRatio() > 0) {
                    ViewGroup.LayoutParams imageParams = mImageView.getLayoutParams();
                    imageParams.width = (int) (mWidth * mDecorateInfo.getImageScaleRatio());
                    imageParams.height = (int) (imageParams.width / mRatioWH);
                    if (isDebug) {
                        Logger.verbose(TAG, "--------定位--缩放图片---mWidth:" + mWidth + ",mHeight:" + mHeight + "---img width:" + imageParams.width + ",,img height:" + imageParams.height + ",,scale:" + mDecorateInfo.getImageScaleRatio());
                    }
                    mImageView.setLayoutParams(imageParams);
                }

                setTranslationX(clampTranslationX(screenTranslationXFactor));
                setTranslationY(clampTranslationY(screenTranslationYFactor));

                // Any alpha below 1 on the image's parent is reset, so the object is fully visible
                // once placed.
                RelativeLayout parentLayout = (RelativeLayout) mImageView.getParent();
                if (parentLayout.getAlpha() < 1) {
                    parentLayout.setAlpha(1);
                }
            }
        });
    }

    private void resize(MotionEvent event) {
        // Resizing follows only the horizontal raw X; the height is derived from the width, e.g.
        // width 400, dx +20, padding 60, ratio 2 gives 420x240.
        int handleToRight = getWidth();
        int handleToBottom = getHeight();
        float eventX = event.getRawX();

        //点击屏幕的时候的位置减去当前拖动之前剩余的位置就是拖动距离
        int dx = (int) eventX - mLastRawX;
        mLastRawX = (int) eventX;

        //处理缩放时候的位置关系
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = clampWidth(handleToRight + dx);
        layoutParams.height = clampHeight((int) ((layoutParams.width - mPadding) / mRatioWH + mPadding));
        // Zero or less here means the frame has reached its minimum on that side.
        float smallX = layoutParams.width - MIN_WIDTH;
        float smallY = layoutParams.height - MIN_HEIGHT;
        if (isDebug) {
            Logger.debug(TAG, "------smallX:" + smallX + "======smallY:" + smallY);
        }

        //压缩
        int curImageWidth = mImageView.getWidth();
        int curImageheight = mImageView.getHeight();
        // The image grows or shrinks by the same dx as the frame, with its height kept at
        // mRatioWH.
        int newImageWidth = curImageWidth + dx;
        int newImageHeight = (int) (newImageWidth / mRatioWH);

        // Once the frame is at its minimum or the image is below mMinWidth/mMinHeight, only the
        // image shrinks and the frame is restored to mWidth/mHeight. At or below the minimum image
        // size, a toast is shown and nothing changes. A zero dx falls through.
        if (smallX <= 0 || smallY <= 0 || curImageWidth < mMinWidth || curImageheight < mMinHeight) {
            if (isDebug) {
                Logger.debug(TAG, "----边框达到最小 , image width:" + newImageWidth + ",height:" + newImageHeight);
            }
            if (newImageWidth <= mMinImageWidth || newImageHeight <= mMinImageHeight) {
                if (isDebug) {
                    Logger.debug(TAG, "----图片达到最小 , minImageWidth:" + mMinImageWidth + ",minImageHeight:" + mMinImageHeight);
                }
                ToastUtil.showShort(getContext(), "已经最小了");
                return;
            }
            //边框已最小，只缩放图片
            if (Math.abs(dx) > 0) {
                ViewGroup.LayoutParams imageParams = mImageView.getLayoutParams();
                imageParams.width = newImageWidth;
                imageParams.height = newImageHeight;
                mImageView.setLayoutParams(imageParams);

                layoutParams.width = (int) mWidth;
                layoutParams.height = (int) mHeight;
                setLayoutParams(layoutParams);
                return;
            }
        }

        // clampWidth caps the width at MAX_WIDTH, so reaching the screen width, or 80% of the
        // screen height, always ends here with a toast and nothing applied.
        float largeX = layoutParams.width - MAX_WIDTH;
        float largeY = layoutParams.height - MAX_HEIGHT;


        if (isDebug) {
            Logger.verbose(TAG, "------largeX:" + largeX + "======largeY:" + largeY);
        }
        if (largeX >= 0 || largeY >= 0) {
            ToastUtil.showShort(getContext(), "已经最大了");
            return;
        }

        if (isDebug) {
            Logger.debug(TAG, "-----processScale---- largeX:" + largeX + ",largeY:" + largeY +
                    ",smallX:" + smallX + ",smallY:" + smallY + "===" + "dx:" + dx);
        }
        if (Math.abs(dx) > 0) {
            mWidth = layoutParams.width;
            mHeight = layoutParams.height;
            setLayoutParams(layoutParams);

            ViewGroup.LayoutParams imageParams = mImageView.getLayoutParams();
            imageParams.width = newImageWidth;
            imageParams.height = newImageHeight;
            mImageView.setLayoutParams(imageParams);

            // The translation moves by half of the size change so the centre stays in place, e.g.
            // growing from 400x230 to 420x240 shifts it by -10,-5.
            float translationX = getTranslationX();
            float translationY = getTranslationY();
            float widthDiff = Math.abs(mWidth - handleToRight) / 2;
            float heightDiff = Math.abs(mHeight - handleToBottom) / 2;

            if (dx > 0) {
                translationX = translationX - widthDiff;
                translationY = translationY - heightDiff;
            } else {
                translationX = widthDiff + translationX;
                translationY = translationY + heightDiff;
            }
            if (isDebug) {
                Logger.verbose(TAG, "--process----scale------------translationX:" + translationX + ",translationY:" + translationY);
            }
            setTranslationX(clampTranslationX(translationX));
            setTranslationY(clampTranslationY(translationY));
        }


    }

    /**
     * Limits the width to [MIN_WIDTH, MAX_WIDTH]; if the minimum has been raised above the
     * maximum, the maximum wins.
     */
    private int clampWidth(int width) {
        width = width > MIN_WIDTH ? width : MIN_WIDTH;
        return width < MAX_WIDTH ? width : MAX_WIDTH;
    }

    private int clampHeight(int height) {
        height = height > MIN_HEIGHT ? height : MIN_HEIGHT;
        return height < MAX_HEIGHT ? height : MAX_HEIGHT;
    }


    private void showLargeTip() {
        if (mShowingTip) return;

        // Space left below the object on screen; within 100px the tip goes above the object,
        // otherwise below it, and the opposite tip is hidden.
        float top = SCREEN_HEIGHT - mHeight - getTranslationY();
        if (top <= 100) {
            mTipTopLargeView.setVisibility(View.VISIBLE);
            mTipBottomLargeView.setVisibility(View.INVISIBLE);
            mTouchState = TIP_TOP_LARGE;
        } else {
            mTipBottomLargeView.setVisibility(View.VISIBLE);
            mTipTopLargeView.setVisibility(View.INVISIBLE);
            mTouchState = TIP_BOTTOM_LARGE;
        }
        mShowingTip = true;
    }

    private void showSmallTip() {
        if (mShowingTip) return;

        // Same placement rule as showLargeTip, using the small tip views.
        float top = SCREEN_HEIGHT - mHeight - getTranslationY();
        if (top <= 100) {
            mTipTopSmallView.setVisibility(View.VISIBLE);
            mTipBottomSmallView.setVisibility(View.INVISIBLE);
            mTouchState = TIP_TOP;
        } else {
            mTipBottomSmallView.setVisibility(View.VISIBLE);
            mTipTopSmallView.setVisibility(View.INVISIBLE);
            mTouchState = TIP_BOTTOM;
        }
        mShowingTip = true;
    }

    private boolean drag(MotionEvent event) {
        boolean handle = true;
        // A non-editable object does not move and returns true, so onTouchEvent passes the event
        // to the default handling.
        if (mCurrentType == TYPE_NONE) {
            return handle;
        }

        // The first move of an editable object that is not selected selects it without reloading,
        // and reports onDragStart once.
        if (mCurrentType != TYPE_SELECTED) {
            setType(TYPE_SELECTED, false);
            if (mDecorateClickListener != null) {
                mDecorateClickListener.onDragStart(this);
            }
        }

        float viewX = getX();
        float eventX = event.getX();
        float viewY = getY();
        float eventY = event.getY();

        if (isDebug) {
            Logger.warn(TAG, "--------getX:" + viewX + ",getY:" + viewY + ",event.getX():" + eventX + ",event.getY():" + eventY);
        }

        // The press point is in this view's local coordinates and the view follows the finger, so
        // the offset from it is the motion since the last event; that offset is added to the
        // current position.
        float translationX = viewX + (eventX - mStartX);
        float translationY = (eventY - mStartY) + viewY;
        if (isDebug) {
            Logger.verbose(TAG, "translationX:" + translationX + ",translationY:" + translationY);
        }
        setTranslationX(clampTranslationX(translationX));
        setTranslationY(clampTranslationY(translationY));

        mChanged = true;
        // Returns false after moving, so onTouchEvent keeps its true result and skips the default
        // handling.
        handle = false;

        return handle;
    }

    private float clampTranslationY(float y) {
        // Lets up to half the object go above the status bar and below the screen bottom, e.g.
        // height 200 with status bar 50 gives y in [-50, SCREEN_HEIGHT - 100].
        float resizeOffsetY = mHeight / 2;
        y = y > (mStatusBarHeight - resizeOffsetY) ? y : (mStatusBarHeight - resizeOffsetY);
        return y < (SCREEN_HEIGHT - resizeOffsetY) ? y : (SCREEN_HEIGHT - resizeOffsetY);
    }

    private float clampTranslationX(float x) { //允许水平出屏、1/2移动
        // E.g. width 400 on a 1080px screen keeps x in [-200, 880].
        float resizeOffsetX = mWidth / 2;
        x = x > -resizeOffsetX ? x : -resizeOffsetX;
        return x < (SCREEN_WIDTH - resizeOffsetX) ? x : (SCREEN_WIDTH - resizeOffsetX);
    }

    private void updateControls() {
        // The rotate handles are only made visible when at least two angle images exist; any type
        // other than TYPE_SELECTED hides every handle and the border.
        if (mCurrentType == TYPE_SELECTED) {
            mDeleteView.setVisibility(View.VISIBLE);
            mScaleView.setVisibility(View.VISIBLE);
            if (mDecorateInfo != null && mDecorateInfo.getDecorateAngImgList() != null &&
                    mDecorateInfo.getDecorateAngImgList().size() >= 2) {
                mRotateLeftView.setVisibility(View.VISIBLE);
                mRotateRightView.setVisibility(View.VISIBLE);
            }
            mBorderView.setVisibility(View.VISIBLE);
        } else {
            mDeleteView.setVisibility(View.INVISIBLE);
            mScaleView.setVisibility(View.INVISIBLE);
            mRotateLeftView.setVisibility(View.INVISIBLE);
            mRotateRightView.setVisibility(View.INVISIBLE);
            mBorderView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param dp 需要转换的值
     * @desc 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dpToPx(float dp) {
        // Rounds to the nearest pixel, e.g. 30dp at density 2.75 gives 82.5 + 0.5, truncated to
        // 83.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * onRotate and onDelete come from handle clicks, onSelect from a tap, and onDragStart from the
     * first drag of an editable object that is not selected.
     */
    public interface OnDecorateClickListener {
        void onRotate(SpaceDecorateLayout layout, boolean isLeft);

        void onDelete(SpaceDecorateLayout layout);

        void onSelect(SpaceDecorateLayout layout);

        void onEdit(SpaceDecorateLayout layout);

        void onDragStart(SpaceDecorateLayout layout);
    }
}
