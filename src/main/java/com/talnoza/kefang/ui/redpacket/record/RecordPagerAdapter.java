/*
 * Supplies the two record tabs to a ViewPager, with titles taken from the given list.
 */
package com.talnoza.kefang.ui.redpacket.record;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class RecordPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;

    public RecordPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the received tab and every other position gets a sent tab, so the title
        // order must match.
        return position == 0 ? new ReceiveRecordFragment() : new SendRecordFragment();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * 此方法返回tab的标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
