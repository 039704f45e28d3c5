/*
 * Host activity that swaps BaseFragments into containers through the support FragmentManager
 * captured in onCreate. addFragment and showFragment replace a container's content. The switch
 * methods hide the previous fragment and then show or add the next one. All of them commit with
 * commitAllowingStateLoss, so they can run after state is saved, but such a change is not
 * restored. A fragment's visibleFlag makes its first pass through addFragment, showFragment or
 * switchFragmentAndShow push a back-stack entry named by its tag.
 */
package com.talnoza.comm.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 承载Fragment的Activity基类
 *
 */
public class BaseFragmentActivity extends BaseActivity {

    /**
     * Null until onCreate runs, and every method below uses it.
     */
    public FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        fragmentManager = getSupportFragmentManager();
    }

    public void addFragment(String fragmentTag, BaseFragment fragment, int frameLayoutId) {
        // Calls with a null fragment, a non-positive container id, or a null or empty tag are
        // ignored.
        if (fragment != null && frameLayoutId > 0) {
            if (fragmentTag == null || fragmentTag.equals("")) {
                return;
            }
            // A new transaction for every call: a committed one can't be committed again.
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(frameLayoutId, fragment, fragmentTag);
            // visibleFlag is set after the first addToBackStack(tag) call, so that step runs at most once per
            // fragment instance.
            if (!fragment.isVisibleFlag()) {
                fragmentTransaction.addToBackStack(fragmentTag);
                fragment.setVisibleFlag(true);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Follows the same steps as addFragment.
     */
    public void showFragment(String fragmentTag, BaseFragment fragment, int frameLayoutId) {
        if (fragment != null && frameLayoutId > 0) {
            if (fragmentTag == null || fragmentTag.equals("")) {
                return;
            }
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(frameLayoutId, fragment, fragmentTag);
            if (!fragment.isVisibleFlag()) {
                fragmentTransaction.addToBackStack(fragmentTag);
                fragment.setVisibleFlag(true);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    protected void switchFragment( int containerId, BaseFragment from, BaseFragment to, String tag) {
        if (to != null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            // from may be null. isAdded chooses show(to) for an already added fragment and
            // add(containerId, to, tag) otherwise. Unlike addFragment, the tag is not checked.
            if (from != null) {
                fragmentTransaction.hide(from);
            }
            if (to.isAdded()) {
                fragmentTransaction.show(to);
            } else {
                fragmentTransaction.add(containerId, to, tag);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Like switchFragment, but on the fragment's first use it also pushes a back-stack entry, as
     * addFragment does. The tag is not checked and also serves as the back-stack name.
     */
    protected void switchFragmentAndShow(int containerId, BaseFragment from, BaseFragment to, String tag) {
        if (to != null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (from != null) {
                fragmentTransaction.hide(from);
            }
            if (to.isAdded()) {
                fragmentTransaction.show(to);
            } else {
                fragmentTransaction.add(containerId, to, tag);
            }
            if (!to.isVisibleFlag()) {
                fragmentTransaction.addToBackStack(tag);
                to.setVisibleFlag(true);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
