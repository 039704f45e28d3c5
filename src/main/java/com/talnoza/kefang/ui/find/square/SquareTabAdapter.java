/*
 * Feeds a ViewPager one page per title: a HotFragment at position 0 and an
 * AttentionDynamicListFragment at every other position. Alongside the titles it keeps one boolean
 * per tab that hasTip reports, so a tab can show a dot; setTabTitles resets all flags to false and
 * setTabSelected changes one, each followed by notifyDataSetChanged so observers redraw.
 */
package com.talnoza.kefang.ui.find.square;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.kefang.ui.find.dynamic.list.AttentionDynamicListFragment;
import com.talnoza.kefang.ui.find.dynamic.list.hot.HotFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SquareTabAdapter extends FragmentPagerAdapter implements SquareTabCallback {
    private List<String> titles;

    private WeakReference<List<Fragment>> fragmentRef;

    /**
     * One flag per title, read by hasTip; for two titles it starts as [false, false].
     */
    private List<Boolean> selectedStates;

    private void updateSelectionStates(List<Boolean> state) {
        // A null argument, which setTabTitles passes, rebuilds the list with one false per title,
        // or empty with no titles; a non-null list is stored as given.
        if (state == null) {
            if (titles == null) {
                selectedStates = new ArrayList<Boolean>(0);
            } else {
                selectedStates = new ArrayList<Boolean>(titles.size());
            }

            if (titles != null) {
                for (int i = 0; i < titles.size(); i++) {
                    selectedStates.add(false);
                }
            }
        } else {
            selectedStates = state;
        }
        notifyDataSetChanged();
    }

    public void setTabSelected(boolean selected, int position) {
        // Positions past the end are ignored and an unchanged value skips the notify;
        // setTabSelected(true, 1) turns [false, false] into [false, true].
        if (selectedStates != null && selectedStates.size() - 1 >= position) {
            if (selected != selectedStates.get(position)) {
                selectedStates.remove(position);
                selectedStates.add(position, selected);
                notifyDataSetChanged();
            }
        }
    }


    public SquareTabAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        setTabTitles(titles);
    }

    public void setTabTitles(List<String> titles) {
        this.titles = titles;
        updateSelectionStates((List<Boolean>) null);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = HotFragment.newInstance();
                break;
            case 1:
                fragment = AttentionDynamicListFragment.newInstance();
                break;
            default:
                fragment = AttentionDynamicListFragment.newInstance();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // No titles means no pages, as when the adapter is built with null.
        if (titles == null) {
            return 0;
        }
        return titles.size();
    }

    @Override
    public boolean hasTip(int position) {
        if (selectedStates != null) {
            return selectedStates.get(position);
        }
        return false;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void addListener(HotFragment.PageStateListener listener) {

    }

    @Override
    public void removeListener(HotFragment.PageStateListener listener) {

    }
}
