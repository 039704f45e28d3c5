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

    public FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // fragmentManager is null until this runs, so none of the fragment methods may be called
        // before onCreate.
        fragmentManager = J_();
    }

    public void addFragment(String fragmentTag, BaseFragment fragment, int frameLayoutId) {
        // This needs a non-null fragment, a positive container id and a non-empty tag; otherwise
        // nothing happens.
        if (fragment != null && frameLayoutId > 0) {
            if (fragmentTag == null || fragmentTag.equals("")) {
                return;
            }
            // The transaction is created once and kept in the field. Later calls reuse it after
            // j() instead of creating a new one.
            if (fragmentTransaction == null) {
                fragmentTransaction = fragmentManager.a();
            }
            fragmentTransaction.b(frameLayoutId, fragment, fragmentTag);
            // visibleFlag is set after the first a(tag) call, so that step runs at most once per
            // fragment instance.
            if (!fragment.isVisibleFlag()) {
                fragmentTransaction.a(fragmentTag);
                fragment.setVisibleFlag(true);
            }
            fragmentTransaction.j();
        }
    }

    public void showFragment(String fragmentTag, BaseFragment fragment, int frameLayoutId) {
        // Same body as addFragment.
        if (fragment != null && frameLayoutId > 0) {
            if (fragmentTag == null || fragmentTag.equals("")) {
                return;
            }
            if (fragmentTransaction == null) {
                fragmentTransaction = fragmentManager.a();
            }
            fragmentTransaction.b(frameLayoutId, fragment, fragmentTag);
            if (!fragment.isVisibleFlag()) {
                fragmentTransaction.a(fragmentTag);
                fragment.setVisibleFlag(true);
            }
            fragmentTransaction.j();
        }
    }

    protected void switchFragment( int containerId, BaseFragment from, BaseFragment to, String tag) {
        if (to != null) {
            if (fragmentTransaction == null) {
                fragmentTransaction = fragmentManager.a();
            }
            // from may be null. isAdded chooses c(to) for an already added fragment and
            // a(containerId, to, tag) otherwise. Unlike addFragment, the tag is not checked.
            if (from != null) {
                fragmentTransaction.b(from);
            }
            if (to.isAdded()) {
                fragmentTransaction.c(to);
            } else {
                fragmentTransaction.a(containerId, to, tag);
            }
            fragmentTransaction.j();
        }
    }

    protected void switchFragmentAndShow(int containerId, BaseFragment from, BaseFragment to, String tag) {
        if (to != null) {
            if (fragmentTransaction == null) {
                fragmentTransaction = fragmentManager.a();
            }
            if (from != null) {
                fragmentTransaction.b(from);
            }
            if (to.isAdded()) {
                fragmentTransaction.c(to);
            } else {
                fragmentTransaction.a(containerId, to, tag);
            }
            if (!to.isVisibleFlag()) {
                fragmentTransaction.a(tag);
                to.setVisibleFlag(true);
            }
            fragmentTransaction.j();
        }
    }
}
