/*
 * Fades this title bar inside a CoordinatorLayout as it moves. Its default Behavior depends on
 * every sibling. On each change it sets alpha to the current Y over the first nonzero Y it saw and
 * logs the ratio. It also caches the bar's first two children as title and logo.
 */
package com.talnoza.kefang.widget.dynamic;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.widget.CustomFontTextView;

@CoordinatorLayout.DefaultBehavior(SquareTitleLayout.Behavior.class)
public class SquareTitleLayout extends RelativeLayout {
    private static final String TAG = "SquareTitleLayout";
    private CustomFontTextView titleView;
    private ImageView logoView;

    public SquareTitleLayout(Context context) {
        super(context);
    }

    public SquareTitleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public static class Behavior extends CoordinatorLayout.Behavior {
        private int initialY;
        private CustomFontTextView titleView;
        private ImageView logoView;

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            return true;
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
            return applyScrollAlpha(parent, (SquareTitleLayout) child, dependency);
        }

        /**
         * Example: baseline Y 200 and now 50 gives alpha 0.25. The casts require child 0 to be a
         * CustomFontTextView and child 1, if present, an ImageView; otherwise a ClassCastException
         * is thrown on the first change after a baseline exists. Returning false reports that the
         * child was not moved.
         */
        public boolean applyScrollAlpha(CoordinatorLayout parent, SquareTitleLayout child, View dependency) {
            if (initialY == 0) {
                initialY = (int) child.getY();
            }
            if (initialY == 0) {
                return false;
            }
            float alpha = child.getY() / initialY;
            Logger.verbose(TAG, "----移动比例----" + alpha);
            if(titleView==null){
                titleView = (CustomFontTextView) child.getChildAt(0);
            }
            if(logoView==null){
                logoView = (ImageView) child.getChildAt(1);
            }
            child.setAlpha(alpha);
            return false;
        }
    }
}
