/*
 * Join verification setting screen. It marks the group's current join auth type with a check icon.
 * A tap records the new type and asks the presenter to submit, and the presenter can read the
 * choice through getChosenJoinAuthType and the group through getGroupTable. Values 1, 2 and 3 map
 * to the manager, freedom and password rows; any other value clears all three marks.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.SettingCheckItemView;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

/**
 * 入群认证方式设置页面
 */
public class IMGroupAuthTypeSettingActivity extends BaseActivity implements View.OnClickListener, JoinAuthContract.JoinAuthView{
    /**
     * Private key, so only start builds an intent this screen can read. It differs from the
     * "group_table" key used by the member screens.
     */
    private static final String GROUP_TABLE_EXTRA = "GROUP_TABLE";

    private ImToolbarLayout toolbar;
    private SettingCheckItemView managerItem;
    private SettingCheckItemView freedomItem;
    private SettingCheckItemView passwordItem;
    private ImGroupTable groupTable;
    /**
     * Last chosen type, 0 until a row is tapped.
     */
    private int authType;
    /**
     * Set only through setPresenter. onClick calls submit on it, so it must be set before any row
     * is tapped.
     */
    private JoinAuthContract.JoinAuthPresenter presenter;

    public static void start(Context context,ImGroupTable table){
        Intent intent = new Intent(context, IMGroupAuthTypeSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(GROUP_TABLE_EXTRA,table);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupTable = getIntent().getParcelableExtra(GROUP_TABLE_EXTRA);
        setContentView(R.layout.activity_group_auth_type_setting);
        // initViews must run before initToolbar, because initToolbar uses the toolbar field that
        // initViews looks up.
        initViews();
        initToolbar();
        // The new object is not kept here; the field is filled only when setPresenter is called
        // with it.
        new JoinAuthPresenterImpl(this);
        // At start, marks the type held by the group from the intent.
        showGroupInfo(groupTable);
    }

    private void initToolbar() {
        this.toolbar.setTitle(getString(R.string.im_group_setting_auth_type));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        toolbar = (ImToolbarLayout) findViewById(R.id.toolbar);
        managerItem = (SettingCheckItemView) findViewById(R.id.group_auth_type_manager);
        freedomItem = (SettingCheckItemView) findViewById(R.id.group_auth_type_freedom);
        passwordItem = (SettingCheckItemView) findViewById(R.id.group_auth_type_password);

        managerItem.setOnClickListener(this);
        freedomItem.setOnClickListener(this);
        passwordItem.setOnClickListener(this);
    }

    @Override
    public void setPresenter(JoinAuthContract.JoinAuthPresenter presenter) {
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
        return groupTable;
    }

    @Override
    public void showGroupInfo(ImGroupTable groupTable) {
        // The argument is not used; the icons follow the stored group's join auth type.
        updateAuthTypeIcons(getGroupTable().getJoinAuthType());
    }

    private void updateAuthTypeIcons(int joinAuthType){
        // For example, type 2 checks freedomItem and passes 0 to the other two rows' image
        // setters.
        switch (joinAuthType){
            case 1:
                managerItem.setRightImageResource(R.drawable.ic_comm_checked);
                freedomItem.setRightImageResource(0);
                passwordItem.setRightImageResource(0);
                break;
            case 2:
                managerItem.setRightImageResource(0);
                freedomItem.setRightImageResource(R.drawable.ic_comm_checked);
                passwordItem.setRightImageResource(0);
                break;
            case 3:
                managerItem.setRightImageResource(0);
                freedomItem.setRightImageResource(0);
                passwordItem.setRightImageResource(R.drawable.ic_comm_checked);
                break;
            default:
                managerItem.setRightImageResource(0);
                freedomItem.setRightImageResource(0);
                passwordItem.setRightImageResource(0);
                break;
        }
    }

    @Override
    public int getChosenJoinAuthType() {
        return authType;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.group_auth_type_manager){//管理员审核
            authType = 1;
        }else if(id == R.id.group_auth_type_freedom){//自由加入
            authType = 2;
        }else if(id == R.id.group_auth_type_password){//密码
            authType = 3;
        }
        // Tapping the password row, for example, sets authType to 3 before submit. The icons are
        // not changed here.
        presenter.submit();
    }
}
