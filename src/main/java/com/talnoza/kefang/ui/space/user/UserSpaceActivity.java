/*
 * Pages through the spaces of a list of users, one SpaceFragment per user id, starting at the
 * given index. Both start methods put the ids and index into the intent, and onCreate reads them
 * back to build the pager.
 */
package com.talnoza.kefang.ui.space.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.space.SpaceFragment;

import java.util.ArrayList;

/**
 * 别人的（或自己的）空间。打开一组用户时左右滑动切换，从 index 那一位开始。
 */
public class UserSpaceActivity extends BaseActivity {

    private static final String EXTRA_USER_IDS = "userIds";
    private static final String EXTRA_INDEX = "index";

    public static void startWithUserId(Context context, String userId) {
        ArrayList<String> ids = new ArrayList<>(1);
        // A single user becomes a one-element list opened at index 0.
        ids.add(userId);
        startWithUserList(context, ids, 0);
    }

    public static void startWithUserList(Context context, ArrayList<String> userIds, int index) {
        Intent intent = new Intent(context, UserSpaceActivity.class);
        intent.putStringArrayListExtra(EXTRA_USER_IDS, userIds);
        intent.putExtra(EXTRA_INDEX, index);
        if (!(context instanceof android.app.Activity)) {
            // Android requires a new task flag when an activity is started from a context that is
            // not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_space);
        final ArrayList<String> ids = getIntent().getStringArrayListExtra(EXTRA_USER_IDS);
        ViewPager pager = findViewById(R.id.userSpace_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentStatePagerAdapter creates fragments on demand and may drop off-screen
                // ones, so each fragment is built from its user id alone.
                return SpaceFragment.newInstance(ids.get(position), false);
            }

            @Override
            public int getCount() {
                // A missing id list gives an empty pager instead of failing.
                return ids == null ? 0 : ids.size();
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
    }
}
