/*
 * Pager adapter over a fixed list of prebuilt page views, where each view is its own page key.
 */
package com.talnoza.im.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> pages;

    public ViewPagerAdapter(List<View> pages){
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        // The same View instance is reused, and a view can have only one parent, so destroyItem
        // must remove it before the pager adds it again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // A page no longer in the list is dropped, and a kept one moves to its new index.
        int index = pages.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match, since instantiateItem returns the view itself as the key.
        return view == object;
    }

}
