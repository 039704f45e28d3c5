/*
 * Media block of a post that shows one of two things: a single image (a photo, or a video cover
 * with a play icon on top) or a NineImageView for several photos. initViews creates the children
 * once. resolveImageInfoList or resolveImageInfo then picks which child to show, sets this view's
 * height through its layout params, places the children by calling layout on them directly, and
 * returns the computed IImageInfo. onLayout does nothing, so the positions set in those methods
 * are the ones that stay. This view needs layout params before either method runs.
 */
package com.talnoza.kefang.widget.dynamic;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnoza.comm.bean.INineData;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.DynamicImageViewBean;
import com.talnoza.kefang.bean.IImageInfo;
import com.talnoza.kefang.bean.http.dynamic.DynamicPublishRequest;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.ui.find.dynamic.DynamicTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description:处理动态中的图片展示
 */

public class DynamicMediaView extends ViewGroup implements View.OnClickListener, ImageInfoResolver {

    private static final String TAG = "DynamicMediaView";
    private NineImageView nineGrid;//多张图
    private ImageView mediaImage;//单张图
    private ImageView playIcon;//播放按钮
    private OnNineItemClickListener itemClickListener;//图片点击接口
    /**
     * Content width from DynamicTextUtils.getNarrowWidth, handed to the nine-grid as its measured
     * width.
     */
    private int width;//内容宽度
    private int maxHeight;
    private int maxWidth;
    private Fragment fragment;//图片点击的所属fragment
    /**
     * In the single-image paths, applyImageSize replaces this with the display box, so the resolve
     * methods return that box rather than the info passed in.
     */
    private IImageInfo imageInfo;//图片信息
    private int playIconSize;//播放按钮大小
    //图片加载圆角边
    private int cornerRadius;

    public DynamicMediaView(Context context) {
        super(context);
        initViews(context);
    }

    public DynamicMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DynamicMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * The children keep the bounds set by the explicit layout calls in the resolve methods,
     * because this pass never moves them.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Any clicked ImageView is reported as index 0. Item clicks inside the nine-grid go through
     * the listener handed to it in setOnItemClickListener.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null && v instanceof ImageView) {
            //单张图片
            itemClickListener.onItemClick(0, v);
        }
    }


    public void setFragment(Fragment fragment) {
    }


    @Override
    public IImageInfo resolveImageInfoList(List<UserDynamic.ImageListBean> imageList, DynamicPublishRequest.DynamicVideo videoBean, IImageInfo imageInfo) {
        //图片地址
        String imageUrl = null;
        //图片宽高
        int imageHeight = 0, imageWidth = 0;
        //是否是视频
        boolean isVideo = (null != videoBean);
        //是否是单张图片
        boolean isSingleImage = false;
        this.imageInfo = imageInfo;
        // A list with exactly one image is shown as a single image, and two or more go to the
        // nine-grid. The video cover is used only when the list is null or empty.
        if (imageList != null && imageList.size() > 0) {
            // 单张照片
            if (1 == imageList.size()) {
                UserDynamic.ImageListBean imageBean = imageList.get(0);
                imageUrl = imageBean.getDataUrl();
                imageWidth = imageBean.getImageWidth();
                imageHeight = imageBean.getImageHeight();
                isSingleImage = true;
            }
        } else if (null != videoBean) {
            isSingleImage = true;
            imageUrl = videoBean.getImage();
            imageWidth = videoBean.getImageWidth();
            imageHeight = videoBean.getImageHeight();
        }
        //不需要显示图片
        if (!isSingleImage && (null == imageList || imageList.size() <= 0)) {
            this.setVisibility(View.GONE);
            return this.imageInfo;
        }
        //单张图片
        if (isSingleImage) {
            //设置图片尺寸，为了预先显示尺寸
            applyImageSize(imageWidth, imageHeight, imageUrl, mediaImage);
            // The height and the play icon's centre come from the box that applyImageSize just
            // stored. For example, a 320 by 490 px box with a 120 px icon places the icon at (100,
            // 185)-(220, 305).
            setLayoutParams(this.imageInfo.getImageHeight());
            int halfWidth = this.imageInfo.getImageWidth() / 2;
            int halfHeight = this.imageInfo.getImageHeight() / 2;
            int offsetSize = playIconSize / 2;
            mediaImage.layout(0, 0, this.imageInfo.getImageWidth(), this.imageInfo.getImageHeight());
            playIcon.layout(halfWidth - offsetSize, halfHeight - offsetSize, halfWidth + offsetSize, halfHeight + offsetSize);
            mediaImage.setVisibility(View.VISIBLE);
            nineGrid.setVisibility(GONE);

            loadImage(getContext(), imageUrl, width, mediaImage);

        } else {
            //多图片
            //多图被绑定的数据，图片集合
            List<INineData> mediaData = new ArrayList<>(imageList == null ? 0 : imageList.size());
            if (null != imageList) {
                mediaData.addAll(imageList);
            }
            nineGrid.setMeasuredWidth(width);
            nineGrid.bindFragment(fragment);
            nineGrid.setImages(mediaData);

            // The grid's height is read after setImages, so it reflects the bound images; this
            // view and the grid then take that height.
            final int multipleHeight = nineGrid.getLayoutParams().height;
            setLayoutParams(multipleHeight);
            nineGrid.layout(0, 0, width, multipleHeight);
            mediaImage.setVisibility(GONE);
            nineGrid.setVisibility(View.VISIBLE);
        }

        //设置视频播放图标
        playIcon.setVisibility(isVideo ? VISIBLE : INVISIBLE);
        this.setVisibility(View.VISIBLE);
        return this.imageInfo;
    }

    @Override
    public IImageInfo resolveImageInfo(String url, IImageInfo imageInfo) {
        //这里只管显示单图
        this.imageInfo = imageInfo;
        applyImageSize(0, 0, url, mediaImage);
        setLayoutParams(this.imageInfo.getImageHeight());
        int halfWidth = this.imageInfo.getImageWidth() / 2;
        int halfHeight = this.imageInfo.getImageHeight() / 2;
        int offsetSize = playIconSize / 2;
        mediaImage.layout(0, 0, this.imageInfo.getImageWidth(), this.imageInfo.getImageHeight());
        playIcon.layout(halfWidth - offsetSize, halfHeight - offsetSize, halfWidth + offsetSize, halfHeight + offsetSize);
        mediaImage.setVisibility(View.VISIBLE);
        nineGrid.setVisibility(GONE);
        loadImage(getContext(), url, width, mediaImage);

        return this.imageInfo;
    }


    /**
     * width, maxHeight and maxWidth are filled only while still 0. Old children are removed before
     * the image, play icon and grid are added in that order, so the icon draws above the image.
     */
    private void initViews(Context context) {
        if (width == 0) {
            width = DynamicTextUtils.getNarrowWidth(context);
        }

        if (maxHeight == 0) {
            maxHeight = DynamicTextUtils.getMediumWidth(context);
        }

        if (maxWidth == 0) {
            maxWidth = DynamicTextUtils.getWideWidth(context);
        }

        if (getChildCount() > 0) {
            removeAllViews();
        }
        mediaImage = new ImageView(context);
        // The image starts fully transparent; loadImage fades it in.
        mediaImage.setAlpha(0f);
        mediaImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mediaImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mediaImage.setOnClickListener(this);
        addView(mediaImage);

        playIcon = new ImageView(context);
        // The icon is 40 dp square, and half that size is the offset used to centre it.
        playIconSize = DensityUtil.dipToPx(context, 40f);
        playIcon.setLayoutParams(new LayoutParams(playIconSize, playIconSize));
        playIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        playIcon.setImageResource(R.mipmap.ic_video_play);
        playIcon.setVisibility(INVISIBLE);
        addView(playIcon);

        nineGrid = new NineImageView(context);
        nineGrid.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        nineGrid.setOnClickListener(this);
        addView(nineGrid);
    }


    /**
     * 设置自身高度
     */
    private void setLayoutParams(int height) {
        // Only the height of the existing params changes, and they are set back so a new layout is
        // requested.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }


    /**
     * The box depends only on the aspect ratio. Wider than tall gets the screen width minus 16 dp
     * per side, capped at this view's width once it has been laid out, and 200 dp of height;
     * anything else, square or 0 by 0 included, gets 160 by 245 dp. The old bitmap is cleared
     * first so a reused view does not show the previous image while loading.
     */
    private void applyImageSize(int imageWidth, int imageHeidht, String imageUrl, ImageView imageView) {
        LayoutParams params = imageView.getLayoutParams();
        imageView.setImageBitmap(null);
        int w = -1;
        int h = -1;
        //宽大于高
        if (imageWidth > imageHeidht) {
            w = DensityUtil.getDisplayMetrics(getContext()).widthPixels - DensityUtil.dipToPx(getContext(), 16f) * 2;
            int vw = getWidth();
            if (vw != 0) w = Math.min(w, vw);
            h = DensityUtil.dipToPx(getContext(), 200f);
        }
        //否则使用固定的竖向尺寸
        else {
            w = DensityUtil.dipToPx(getContext(), 160f);
            h = DensityUtil.dipToPx(getContext(), 245f);
        }
        imageInfo = new DynamicImageViewBean(w, h);
        params.width = w;
        params.height = h;
        imageView.setLayoutParams(params);
    }


    /**
     * 加载图片
     *
     * @param context
     * @param imageUrl
     * @param width
     * @param imageView
     */
    private void loadImage(Context context, String imageUrl, int width, ImageView imageView) {
        // The corner radius is worked out once as 6 dp and cached in the field.
        if (cornerRadius == 0) {
            cornerRadius = DensityUtil.dipToPx(context, 6f);
        }
        if (TextUtils.isEmpty(imageUrl) || (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://"))) {
            //本地文件
            ImageLoader2.getInstance().displayRequestOptions(context, imageUrl, imageView, cornerRadius);
        } else {
            //线上文件
            ImageLoader2.getInstance().displayRequestOptions(context, imageUrl, imageView, cornerRadius);
        }

        // The 500 ms fade runs only while alpha is still 0, so only the first load after initViews
        // animates.
        if (imageView.getAlpha() <= 0f) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f);
            objectAnimator.setDuration(500);
            objectAnimator.start();
        }
    }

    /**
     * 设置监听图片点击事件，
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(OnNineItemClickListener itemClickListener) {
        // One listener serves both the single image, through onClick with index 0, and the
        // nine-grid, which receives it directly.
        this.itemClickListener = itemClickListener;
        nineGrid.setOnItemClickListener(itemClickListener);
    }
}
