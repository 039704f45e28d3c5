/*
 * Moves a floating TextView vertically beside another view that shares its parent. updateOffset
 * records that view's top relative to the common parent on screen, so positionAt converts a y in
 * the view's coordinates into parent coordinates and centres the hint on it. Example: parent at
 * screen y 200, bar at 260, hint 40 high; positionAt(-1, 45) sets y to 60+45-20=85.
 */
package com.talnoza.kefang.widget.sidebar;

import android.view.View;
import android.widget.TextView;


public class HintPositioner {
    private int offsetY;
    private int hintHeight;
    private TextView hintView;

    public HintPositioner(TextView hintView, View view) {
        ensureNotNull(hintView);
        ensureNotNull(view);
        // The offset arithmetic only holds when both views share one parent, so any other
        // arrangement is rejected.
        if ((View) hintView.getParent() != (View) view.getParent()){
            throw new RuntimeException("悬浮视图必须和SiderBar拥有同一个父view");
        }

        this.hintView = hintView;

        updateOffset(view);
    }

    private void ensureNotNull(View view){
        if (view == null) throw  new NullPointerException("视图不能为空！");
    }


    public void setVisibility(int visibility){
        hintView.setVisibility(visibility);
    }

    public void setText(String text){
        hintView.setText(text);
    }

    public void updateOffset(View view){
        int[] locations = new int[2];
        ((View) hintView.getParent()).getLocationOnScreen(locations);
        int parentY = locations[1];
        view.getLocationOnScreen(locations);
        offsetY = locations[1] - parentY;
        // Re-read on each call because the hint's height is 0 until it has been laid out.
        hintHeight = hintView.getHeight();
    }

    public void positionAt(int x, int y) {
        if (x != -1)
            hintView.setX(x);
        hintView.setY(offsetY + y - hintHeight / 2);
    }
}
