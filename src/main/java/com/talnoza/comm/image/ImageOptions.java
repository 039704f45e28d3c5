/*
 * Holds image request settings in a mutable object whose setters return itself, so presets are
 * built by chaining and can later be changed in place by anyone holding a reference. Fields start
 * at Java defaults except crossFade and cacheOnDisk, which start true. The nested ScaleRule keeps
 * target and minimum bounds and derives scale factors and clamped sizes from an image's two
 * dimensions.
 */
package com.talnoza.comm.image;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import java.util.Map;

public class ImageOptions {
    private boolean animate;
    private boolean centerCrop;
    private boolean circleCrop;
    private boolean crossFade = true;
    private boolean cacheOnDisk = true;
    private ScaleRule scaleRule;
    /**
     * Null means no map was set; ImageLoader2's ensure methods test for exactly this before
     * filling in the shared map.
     */
    private Map<String, String> headers = null;
    private int width;
    private int height;
    private float aspectRatio;
    private int cornerRadius;
    private int placeholderResId;
    private int errorResId;
    private ImageView.ScaleType scaleType;

    public ImageOptions() {
    }

    public boolean getAnimate() {
        return animate;
    }

    public ImageOptions setAnimate(boolean animate) {
        this.animate = animate;
        return this;
    }

    public ScaleRule getScaleRule() {
        return scaleRule;
    }

    public ImageOptions setScaleRule(ScaleRule scaleRule) {
        this.scaleRule = scaleRule;
        return this;
    }

    public boolean getCircleCrop() {
        return circleCrop;
    }

    public ImageOptions setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
        return this;
    }

    public boolean getCenterCrop() {
        return centerCrop;
    }

    public ImageOptions setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        return this;
    }

    public boolean getCrossFade() {
        return crossFade;
    }

    public ImageOptions setCrossFade(boolean crossFade) {
        this.crossFade = crossFade;
        return this;
    }

    public boolean getCacheOnDisk() {
        return cacheOnDisk;
    }

    public ImageOptions setCacheOnDisk(boolean value) {
        this.cacheOnDisk = value;
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Stores the caller's map reference, so later changes to that map show through every preset
     * sharing it.
     */
    public ImageOptions setHeaders(Map<String, String> value) {
        headers = value;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public ImageOptions setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public ImageOptions setHeight(int height) {
        this.height = height;
        return this;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public ImageOptions setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public ImageOptions setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public ImageOptions setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public ImageOptions setPlaceholderResId(@DrawableRes int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public ImageOptions setErrorResId(@DrawableRes int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    /**
     * In the methods below, i is compared with height and minHeight and j with width and minWidth.
     */
    public static class ScaleRule {
        private int width;
        private int height;
        private int minWidth;
        private int minHeight;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getMinWidth() {
            return minWidth;
        }

        public void setMinWidth(int minWidth) {
            this.minWidth = minWidth;
        }

        public int getMinHeight() {
            return minHeight;
        }

        public void setMinHeight(int minHeight) {
            this.minHeight = minHeight;
        }

        /**
         * With width 200, height 100, zero minimums, i=400 and j=300, computeFitScale gives 0.25,
         * so this returns min(200, 75) = 75 and fitHeight returns min(100, 100) = 100; the int
         * cast truncates.
         */
        public int fitWidth(int i, int j) {
            return Math.min(width, (int) (j * computeFitScale(i, j)));
        }

        public int fitHeight(int i, int j) {
            return Math.min(height, (int) (i * computeFitScale(i, j)));
        }

        /**
         * Returns 1 unless both sides are under their minimums or either reaches its maximum; each
         * branch picks the smaller of the two bound-over-side factors. With width 200, height 100,
         * minimums 50, i=400, j=300: j >= 200 and ratio 1.33 > 0.5, so scale = 100/400 = 0.25.
         * Division is in float, so zero arguments give infinity or NaN instead of an exception.
         */
        public float computeCoverScale(int i, int j) {
            float scale = 1.0f;
            float ratio = (float)i / (float)j;
            if (j < minWidth && i < minHeight) {
                if (ratio > (float)minHeight / minWidth) {
                    scale = (float)minHeight / i;
                } else {
                    scale = (float)minWidth / j;
                }
            } else if (j >= width || i >= height) {
                if (ratio > (float)height / (float)width) {
                    scale = (float)height / i;
                } else {
                    scale = (float)width / j;
                }
            }
            return scale;
        }

        /**
         * Takes the smaller of height/i and width/j, then raises it to the other side's minimum
         * factor (minWidth/j or minHeight/i) when that is larger, keeping that side from dropping
         * below its minimum.
         */
        public float computeFitScale(int i, int j) {
            float scale = (float)i / (float)j;
            if (scale > (float)height / (float)width) {
                return Math.max((float)height / i, (float)minWidth / j);
            } else {
                return Math.max((float)width / j, (float)minHeight / i);
            }
        }

        /**
         * Returns height when j >= i, otherwise width, and chooseWidth does the opposite: i=300,
         * j=400 gives height here and width there, while i=400, j=300 swaps them.
         */
        public int chooseHeight(int i, int j) {
            if (j >= i) {
                return height;
            }
            return width;
        }

        public int chooseWidth(int i, int j) {
            if (j >= i) {
                return width;
            }
            return height;
        }
    }
}
