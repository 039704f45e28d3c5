/*
 * Hosts one ModifyFragment and picks the presenter that drives it from the page type passed to
 * start. Callers open it for a result with request code 1000 and a bundle of page arguments.
 * onCreate reads the type and the bundle keys that type expects, then builds the matching
 * presenter, which binds itself to the fragment in its constructor. The fragment later finishes
 * the activity with RESULT_OK and the edited text under RESULT_KEY.
 */
package com.talnoza.kefang.ui.user.personsetting.remarkmodify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;

public class ModifyActivity extends BaseActivity {

    /**
     * 用户备注
     */
    public static final int TYPE_USER_REMARK = 0;
    /**
     * 修改群昵称
     */
    public static final int TYPE_GROUP_NICKNAME = 1;
    /**
     * 修改群名称
     */
    public static final int TYPE_GROUP_NAME = 2;
    /**
     * 修改群介绍
     */
    public static final int TYPE_GROUP_INTRO = 3;

    /**
     * 请求码
     */
    public static final int REQUEST_CODE5 = 1000;

    /**
     * 修改结果返回
     */
    public static final String RESULT_KEY = "modify_result";

    /**
     * These are the bundle keys read in onCreate. Each page type reads only its own pair, and the
     * group pages share KEY_GROUP_ID.
     */
    public static final String KEY_USER_ID = "userid";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_GROUP_ID = "groupid";
    public static final String KEY_GROUP_NICKNAME = "nameingroup";
    public static final String KEY_GROUP_NAME = "groupname";
    public static final String KEY_GROUP_INTRO = "GROUP_INTRODUCTION";
    public static final String KEY_GROUP_INTRO_OTHER = "GROUP_INTRODUCTION_OTHER";

    /**
     * Marker annotation for the page type ints; it adds no check of its own.
     */
    @interface PageType {

    }

    /**
     * 页面类型
     */
    private static final String KEY_PAGE_TYPE = "pagetype";
    /**
     * 页面参数
     */
    private static final String KEY_PAGE_ARG = "pagearg";

    /**
     * 跳转到设置页面
     */
    public static void start(Activity activity, @PageType int pageType, Bundle arguments) {
        // The caller's arguments bundle is nested whole under KEY_PAGE_ARG, and the result comes
        // back to the calling activity's onActivityResult with REQUEST_CODE5.
        Intent intent = new Intent(activity, ModifyActivity.class);
        intent.putExtra(KEY_PAGE_ARG, arguments);
        intent.putExtra(KEY_PAGE_TYPE, pageType);
        activity.startActivityForResult(intent, REQUEST_CODE5);
    }

    /**
     * 跳转到设置页面
     */
    public static void start(Fragment fragment, @PageType int pageType, Bundle arguments) {
        // Works like the activity variant, but starting through the fragment routes the result to
        // the fragment's onActivityResult.
        Intent intent = new Intent(fragment.getContext(), ModifyActivity.class);
        intent.putExtra(KEY_PAGE_ARG, arguments);
        intent.putExtra(KEY_PAGE_TYPE, pageType);
        fragment.startActivityForResult(intent, REQUEST_CODE5);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        // A missing type falls back to 0, the user remark page.
        @PageType int pageType = getIntent().getIntExtra(KEY_PAGE_TYPE, 0);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tx = fragmentManager.beginTransaction();
        // On recreation the fragment manager may already hold the fragment, so a new one is added
        // only when none is found in the root container. The commit is asynchronous, so the
        // presenter created below is bound before the fragment's onCreateView calls init.
        ModifyFragment fragment = (ModifyFragment) fragmentManager.findFragmentById(R.id.root);
        if (fragment == null) {
            fragment = ModifyFragment.newInstance();
            tx.add(R.id.root, fragment);
            tx.commit();
        }
        Bundle bundle = getIntent().getBundleExtra(KEY_PAGE_ARG);
        switch (pageType) {
            case TYPE_USER_REMARK:
                String userId = bundle.getString(KEY_USER_ID);
                String userName = bundle.getString(KEY_USER_NAME);
                // The signed-in user's id comes from ImClient, while the target user's id and
                // current name come from the bundle. The presenter stays reachable through the
                // reference the fragment keeps via setPresenter.
                new FriendRemarkPresenter(fragment, ImClient.getInstance().getUserId(), userId, userName);
                break;
            case TYPE_GROUP_NICKNAME:
                String otherGroupId = bundle.getString(KEY_GROUP_ID);
                String groupUserNickname = bundle.getString(KEY_GROUP_NICKNAME);
                new GroupNicknamePresenter(fragment, ImClient.getInstance().getUserId(), otherGroupId, groupUserNickname);
                break;
            case TYPE_GROUP_NAME:
                String groupName = bundle.getString(KEY_GROUP_NAME);
                String groupId = bundle.getString(KEY_GROUP_ID);
                new GroupNamePresenter(fragment, ImClient.getInstance().getUserId(), groupId, groupName);
                break;
            case TYPE_GROUP_INTRO:
                String intro = bundle.getString(KEY_GROUP_INTRO);
                String introGroupId = bundle.getString(KEY_GROUP_ID);
                // When KEY_GROUP_INTRO_OTHER is true the intro opens read-only; when it is missing
                // or false the editor opens.
                if (bundle.getBoolean(KEY_GROUP_INTRO_OTHER)) {
                    //群介绍查看
                    new ReadOnlyIntroPresenter(fragment, ImClient.getInstance().getUserId(), introGroupId, intro);
                } else {
                    //群介绍修改
                    new GroupIntroPresenter(fragment, ImClient.getInstance().getUserId(), introGroupId, intro);
                }
                break;
        }

    }

}
