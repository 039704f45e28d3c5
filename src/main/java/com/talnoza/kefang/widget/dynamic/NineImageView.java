/*
 * Lays out up to nine images in a grid of two or three columns without going through onLayout,
 * which is empty. setImages reuses or creates ImageView children, starts loading each URL, then
 * positions the children by hand and sets its own height. All sizes derive from the width given
 * through setMeasuredWidth, so that width must be set before setImages. Taps report the child
 * index to an OnNineItemClickListener.
 */
package com.talnoza.kefang.widget.dynamic;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnoza.comm.bean.INineData;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.image.ImageLoader2;

import java.util.List;

public class NineImageView extends ViewGroup implements View.OnClickListener {
    private static final String TAG = "NineImageLayout";
    private int measuredWidth;
    /**
     * Computed as 10dp on the first setImages and then kept; it is also passed to the image loader
     * with each request.
     */
    private int gap;
    private OnNineItemClickListener onItemClickListener;
    private Fragment fragment;

    public NineImageView(Context context) {
        super(context);
    }

    public NineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void bindFragment(Fragment fragment) {
    }


    /**
     * Null leaves the grid unchanged. Extra children are removed from the end and missing ones are
     * appended, so child i shows image i.
     */
    public void setImages(List<INineData> images) {
        if (images == null) {
            return;
        }

        if (gap == 0) {
            gap = DensityUtil.dp2px(getContext(), 10);
        }

        int size = images.size();
        int childCount = this.getChildCount();
        if (childCount > size) {
            this.removeViews(size, childCount - size);
        } else {
            for (; childCount < size; childCount++) {
                ImageView iv = new ImageView(getContext());
                iv.setOnClickListener(this);
                this.addView(iv);
            }
        }
        for (int i = 0; i < size; i++) {
            INineData imageInfo = images.get(i);
            ImageView iv = (ImageView) this.getChildAt(i);
            if (iv != null) {
                ImageLoader2.getInstance().displayRequestOptions(getContext(), imageInfo.getDataUrl(), iv, gap);
            }
        }
        layoutChildren();
    }

    private void layoutChildren() {
        int childCount = this.getChildCount();
        int imageWidth;
        int imageHeight;
        // Two or four images use two columns of width/2 squares. Any other count uses three
        // columns of (width minus 9)/3, so a single image is a third of the width. Example: a
        // width of 309 gives 100 px squares in the three-column case.
        if (childCount == 2 || childCount == 4) {
            //每行两个
            imageWidth = this.measuredWidth / 2;
            imageHeight = imageWidth;
        } else {
            //每行三个
            imageWidth = (this.measuredWidth - 3 * 3) / 3;
            imageHeight = imageWidth;
        }

        int layoutHeight = imageHeight;
        // Height is one row for up to three images, two rows for four to six, and the full width,
        // a square, for seven or more.
        if (childCount >= 4 && childCount < 7) {
            layoutHeight = imageHeight * 2;
        }
        if (childCount >= 7) {
            layoutHeight = this.measuredWidth;
        }

        // Layout params must already exist, because the view resizes itself only through them.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = layoutHeight;
        this.setLayoutParams(layoutParams);

        int left = 0;
        int top = 0;
        // Each cell is inset 4 px left and right. In the four-image case the second row drops an
        // extra 4 px, and in the five-plus case cells are also inset 4 px top and bottom.
        if (childCount < 4) {
            //三个以内单行布局
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                childAt.layout(left + 4, top, left + imageWidth - 4, top + imageHeight);
                left += imageWidth;
            }
        } else if (childCount == 4) {
            //四个同级布局
            int nativeLeft = left;
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);

                childAt.layout(nativeLeft + 4, top, nativeLeft + imageWidth - 4, top + imageHeight);
                //第一行第2个之后
                if (i == 1) {
                    top += imageHeight+4;
                    nativeLeft = left;
                    continue;
                }
                nativeLeft += imageWidth;
            }
        } else {
            //五个以上,最多九个
            int size = childCount > 9 ? 9 : childCount;
            int nativeLeft = left;
            for (int i = 0; i < size; i++) {
                View childAt = getChildAt(i);

                childAt.layout(nativeLeft + 4, top + 4, nativeLeft + imageWidth - 4, top + imageHeight - 4);
                //第一行 第三个/第二行第三个
                if (i == 2 || i == 5) {
                    top += imageHeight;
                    nativeLeft = left;
                    continue;
                }
                nativeLeft += imageWidth;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            int index = this.indexOfChild(v);
            onItemClickListener.onItemClick(index, v);
        }
    }

    public void setMeasuredWidth(int measuredWidth) {
        this.measuredWidth = measuredWidth;
    }

    public void setOnItemClickListener(OnNineItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
