/*
 * Pager adapter that serves fragments from a position-keyed SparseArray and tab titles from a
 * parallel array.
 */
package com.talnoza.im.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    private SparseArray<Fragment> fragments = new SparseArray<>();
    private String[] titles;

    public FragmentTabAdapter(FragmentManager fm, SparseArray<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;

    }

    @Override
    public Fragment getItem(int position) {
        // Looks up by key, so the keys must run from 0 to size-1; a missing key yields null.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least getCount entries, or this throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

}
