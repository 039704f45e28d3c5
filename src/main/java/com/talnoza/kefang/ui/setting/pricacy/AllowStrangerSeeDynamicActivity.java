/*
 * Screen where the user picks one of three choices for how many of their posts a stranger may see.
 * Rows send "-1", "10" or "0" to the presenter, and the presenter marks the chosen row through one
 * of the show*Checked methods. When the user leaves by the toolbar or the back key, the
 * presenter's current value goes back to the caller under the same extra key that was read at
 * start.
 */
package com.talnoza.kefang.ui.setting.pricacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.SettingCheckItemView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

/**
 * 权限设置-允许陌生人查看我的动态
 */
public class AllowStrangerSeeDynamicActivity extends BaseActivity implements AllowStrangerSeeDynamicContract.View2 {

    @BindView(R.id.allow_title)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.allow_item_all)
    SettingCheckItemView itemAll;
    @BindView(R.id.allow_item_ten)
    SettingCheckItemView itemTen;
    @BindView(R.id.allow_item_not)
    SettingCheckItemView itemNot;

    /**
     * Assigned only in setPresenter, never in onCreate directly.
     */
    private AllowStrangerSeeDynamicContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allow_stranger_see_dynamic);
        ButterKnife.bind(this);

        Logger.verbose("tag", "===");
        // The presenter's constructor must call setPresenter back. Otherwise presenter is still
        // null when start() runs on the next line.
        new AllowStrangerSeeDynamicPresenter(this);
        presenter.start();
    }

    @Override
    public void setPresenter(AllowStrangerSeeDynamicContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void showToast(String text) {
        super.showToast(text);
    }

    @Override
    public void initView() {

        toolbarLayout.setTitle("允许陌生人查看");
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setResult has to happen before finish() so the caller receives the value.
                returnResult();
                finish();
            }
        });
    }

    @Override
    public String getCurrentSetting() {
        // All three marks are cleared as a side effect before the extra is returned. The
        // show*Checked call that follows then leaves exactly one row marked.
        resetChecks();
        return getIntent().getStringExtra("allowStrangerSeeDynamic");
    }


    @OnClick({R.id.allow_item_all, R.id.allow_item_ten, R.id.allow_item_not})
    public void onViewClicked(View view) {
        // The all row sends "-1", the ten row sends "10" and the not row sends "0". The presenter
        // stores that string and later returns it from getDynamicNum.
        switch (view.getId()) {
            case R.id.allow_item_all:
                presenter.updateDynamicNum("-1");
                break;
            case R.id.allow_item_ten:
                presenter.updateDynamicNum("10");
                break;
            case R.id.allow_item_not:
                presenter.updateDynamicNum("0");
                break;
        }
    }


    @Override
    public void showAllDynamicChecked(boolean allows) {
        // Puts the check drawable on the all row and passes resource 0 to the other two, so only
        // one row carries the mark.
        itemAll.setRightImageResource(R.drawable.ic_comm_checked);
        itemTen.setRightImageResource(0);
        itemNot.setRightImageResource(0);
    }

    @Override
    public void showLatestTenChecked(boolean allows) {
        itemTen.setRightImageResource(R.drawable.ic_comm_checked);
        itemAll.setRightImageResource(0);
        itemNot.setRightImageResource(0);
    }

    @Override
    public void showNotAllowChecked(boolean allows) {
        itemNot.setRightImageResource(R.drawable.ic_comm_checked);
        itemTen.setRightImageResource(0);
        itemAll.setRightImageResource(0);
    }

    private void resetChecks() {
        itemAll.setRightImageResource(0);
        itemTen.setRightImageResource(0);
        itemNot.setRightImageResource(0);
    }

    @Override
    public void onBackPressed() {
        returnResult();
        finish();
    }

    private void returnResult() {
        Intent intent = getIntent();
        // The presenter's current value is written back under the same key that getCurrentSetting
        // read, replacing the incoming value in the returned intent.
        intent.putExtra("allowStrangerSeeDynamic", presenter.getDynamicNum());
        setResult(RESULT_OK, intent);
    }
}
