/*
 * Group management hub. It shows the admin setting entry only for self role 0, shows the current
 * join auth type as text, and routes taps to the admin editing screen or the auth type screen,
 * passing the group along. showGroupInfo both renders a group and replaces the held one, so the
 * click handlers forward the latest group passed in.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.SettingItemView;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

/**
 * 群管理主页
 */
public class IMGroupManageAcitiviy extends BaseActivity implements View.OnClickListener, GroupInfoContract.GroupInfoView{
    /**
     * Same key string as the member screens' GROUP_TABLE_EXTRA.
     */
    public static final String GROUP_TABLE_EXTRA = "group_table";

    private ImToolbarLayout toolbar;
    private View authView;
    private SettingItemView authTypeItem;
    private View authSettingView;

    private ImGroupTable groupTable;
    private GroupInfoContract.GroupInfoPresenter presenter;

    public static void start(Context context,ImGroupTable groupTable){
        Intent intent = new Intent(context, IMGroupManageAcitiviy.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(GROUP_TABLE_EXTRA,groupTable);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupTable = getIntent().getParcelableExtra(GROUP_TABLE_EXTRA);
        setContentView(R.layout.activity_group_manage);
        initViews();
        initToolbar();
        // Must follow initViews, since it writes to authView and authTypeItem. It runs before the
        // presenter exists and uses the group from the intent.
        showGroupInfo(groupTable);
        // presenter.start on the next line depends on setPresenter having been called during this
        // construction; the new object is not stored here.
        new GroupInfoPresenterImpl(this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy.
        this.presenter.destroy();
        super.onDestroy();
    }

    private void initToolbar(){
        toolbar.setTitle(getString(R.string.group_managerment));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews(){
        toolbar = (ImToolbarLayout) findViewById(R.id.toolbar);
        authView = (View) findViewById(R.id.group_manage_auth);
        authSettingView = findViewById(R.id.group_manage_auth_settingview);
        authTypeItem = (SettingItemView) findViewById(R.id.group_manage_auth_type);

        authView.setOnClickListener(this);
        authSettingView.setOnClickListener(this);


        authTypeItem.setOnClickListener(this);
    }

    @Override
    public void setPresenter(GroupInfoContract.GroupInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void showMessage(String content) {
        showLoading(content);
    }

    @Override
    public ImGroupTable getGroupTable() {
        return this.groupTable;
    }

    @Override
    public void showGroupInfo(ImGroupTable groupTable) {
        this.groupTable = groupTable;
        // Role 0 shows the admin entry and roles 1 and 2 hide it. Any other role leaves the
        // visibility as the layout or the last call set it.
        switch (groupTable.getSelfRole()){
            case 0:
                authView.setVisibility(View.VISIBLE);
                break;
            case 1:
                authView.setVisibility(View.GONE);
                break;
            case 2:
                authView.setVisibility(View.GONE);
                break;
        }

        // Starts empty, so an auth type other than 1, 2 or 3, such as 0, shows no right text.
        String authTypeName = "";
        switch (groupTable.getJoinAuthType()){
            case 1:
                authTypeName = getString(R.string.im_group_setting_auth_type_manager);
                break;
            case 2:
                authTypeName = getString(R.string.im_group_setting_auth_type_freedom);
                break;
            case 3:
                authTypeName = getString(R.string.im_group_setting_auth_type_password);
                break;
        }
        authTypeItem.setRightText(authTypeName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The auth row and its setting view both open the admin editor.
        if(id == R.id.group_manage_auth || id == R.id.group_manage_auth_settingview){
            IMAuthGroupMembersActivity.start(this,groupTable);
        }else if(id == R.id.group_manage_auth_type){
            IMGroupAuthTypeSettingActivity.start(this,groupTable);
        }
    }
}
