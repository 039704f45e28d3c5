/*
 * Fades this layout inside a CoordinatorLayout as it moves. Its default Behavior depends on every
 * sibling. On each change it sets alpha to the current Y divided by the first nonzero Y it
 * recorded, so the view fades out as it moves up toward zero.
 */
package com.talnoza.kefang.widget.dynamic;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

@CoordinatorLayout.DefaultBehavior(MyDynamicUserLayout.Behavior.class)
public class MyDynamicUserLayout extends RelativeLayout {
    private static final String TAG = "MyDynamicUserLayout";

    public MyDynamicUserLayout(Context context) {
        super(context);
    }

    public MyDynamicUserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDynamicUserLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class Behavior extends CoordinatorLayout.Behavior {
        private int initialY;
        private boolean initialized;

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            return dependsOnParent(parent, (MyDynamicUserLayout) child, dependency);
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
           return updateAlphaByScroll(parent, (MyDynamicUserLayout)child, dependency);
        }



        public boolean dependsOnParent(CoordinatorLayout parent, MyDynamicUserLayout child, View dependency) {
            return true;
        }
        /**
         * Example: first seen at Y 300 and now at 150, alpha becomes 0.5. While Y is 0 no baseline
         * is stored and alpha is left alone. Returning false tells the CoordinatorLayout that the
         * child's position was not changed.
         */
        public boolean updateAlphaByScroll(CoordinatorLayout parent, MyDynamicUserLayout child, View dependency) {
            if (initialY == 0) {
                initialY = (int) child.getY();
            }
            if (initialY == 0) {
                return false;
            }
            float alpha = child.getY() / initialY;
            child.setAlpha(alpha);
            return false;
        }

    }

}
