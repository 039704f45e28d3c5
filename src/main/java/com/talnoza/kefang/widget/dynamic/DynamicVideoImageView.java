/*
 * Displays a media thumbnail that fills the view, with a 20dp play icon centered over it when the
 * item type is 1. The cover ImageView is created in the constructor and is always present. The
 * play icon is added or removed on each update, and the image is loaded through ImageLoader2.
 */
package com.talnoza.kefang.widget.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.kefang.R;

public class DynamicVideoImageView extends RelativeLayout {

    private ImageView playIcon;
    private ImageView cover;

    public DynamicVideoImageView(Context context) {
        this(context, null);
    }

    public DynamicVideoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicVideoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCover(context);
    }

    public void setCover(String coverUrl, int type) {
        updateCover(coverUrl, type, true);
    }

    /**
     * With load false only the play icon is toggled and the current image stays. Any type other
     * than 1 removes the icon and clears the field, so a later type 1 adds a fresh one.
     */
    public void updateCover(String coverUrl, int type, boolean load) {
        // type 1 shows the play icon over the cover
        if (type == 1) {
            if (playIcon == null) {
                addPlayIcon(getContext());
            }
        } else {
            if (playIcon != null) {
                removeView(playIcon);
                playIcon = null;
            }
        }
        if (load) {
            ImageLoader2.getInstance().displayWithSize(getContext(), coverUrl, cover, 3);
        }
    }

    public ImageView getImageView() {
        return cover;
    }

    private void initCover(Context context) {
        cover = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        cover.setLayoutParams(layoutParams);
        // Added first, so a play icon added later draws above it.
        addView(cover);
    }

    private void addPlayIcon(Context context) {
        playIcon = new ImageView(context);
        int iconWidth = DensityUtil.dp2px(context, 20);
        LayoutParams layoutParams = new LayoutParams(iconWidth, iconWidth);
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);
        playIcon.setLayoutParams(layoutParams);
        playIcon.setBackgroundResource(R.mipmap.ic_video_play);
        addView(playIcon);

    }
}
