/*
 * Turns raw touch events on a RecyclerView into item click and long-press callbacks. Both touch
 * hooks feed every event into one GestureDetectorCompat. Its TapGestureListener finds the child
 * view under the touch point and passes that child's ViewHolder and layout position to onItemClick
 * or onItemLongClick. Subclasses override those two methods.
 */
package com.talnoza.comm.click;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 选择条目监听器
 */
public abstract class RecyclerClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public RecyclerClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new TapGestureListener());
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false lets the RecyclerView keep handling scrolls and child clicks; gestures
        // are only observed here, never consumed.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public void onItemClick(RecyclerView.ViewHolder vh, int postion) {}

    public void onItemLongClick(RecyclerView.ViewHolder vh, int postion) {}

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Single taps are dispatched only while canClick() returns false. The default returns
            // false, so overriding it to return true suppresses item clicks while long presses
            // still fire.
            if (!canClick()) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A tap between or outside children finds no view and is dropped.
                if (childView != null) {
                    RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);
                    int position = recyclerView.getChildLayoutPosition(childView);
                    onItemClick(vh, position);
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) { //长按时触发
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);
                int position = recyclerView.getChildLayoutPosition(childView);
                onItemLongClick(vh, position);
            }
        }
    }

    public boolean canClick() {
        return false;
    }
}
