/*
 * Screen with three check rows that set whether others can find the user by nickname, mobile
 * number or address. A tap sends an item code to PrivacySettingPresenter. The presenter sets each
 * row's check state through the show* methods, starting from the "findMeType" intent extra. On the
 * way out, the rows' current states go back to the caller as three booleans.
 */
package com.talnoza.kefang.ui.setting.pricacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.SettingCheckItemView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

/**
 * 权限设置-找到我的方式
 */
public class FindMeTypeActivity extends BaseActivity implements PrivacySettingContract.View2 {


    @BindView(R.id.findMe_title)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.findMe_item_nick)
    SettingCheckItemView itemNickName;
    @BindView(R.id.findMe_item_mobile)
    SettingCheckItemView itemMobile;
    @BindView(R.id.findMe_item_address)
    SettingCheckItemView itemAddress;

    private PrivacySettingContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_me_type);
        ButterKnife.bind(this);

        // presenter is assigned only through setPresenter, so the presenter's constructor must
        // call it before start() on the next line.
        new PrivacySettingPresenter(this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        presenter.destroy();
    }

    @Override
    public void setPresenter(PrivacySettingContract.Presenter presenter) {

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

        toolbarLayout.setTitle("找到我的方式");
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveResult();
                finish();
            }
        });
    }

    @Override
    public String getPrivacyValue() {
        // The raw extra is handed to the presenter as is; the presenter turns it into row states.
        return getIntent().getStringExtra("findMeType");
    }


    @OnClick({R.id.findMe_item_nick, R.id.findMe_item_mobile, R.id.findMe_item_address})
    public void onViewClicked(View view) {

        // The nickname row sends 22, the mobile row 19 and the address row 23. Any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.findMe_item_nick:
                presenter.updateSetting(22);
                break;
            case R.id.findMe_item_mobile:
                presenter.updateSetting(19);
                break;
            case R.id.findMe_item_address:
                presenter.updateSetting(23);
                break;

        }
    }

    /**
     * Contract setters drive rows as follows: showFindMeByMobile sets the mobile row,
     * showFindMeByName the nickname row, and showFindMeByAddress the address row.
     */
    @Override
    public void showFindMeByMobile(boolean allows) {
        itemMobile.setDefaultChecked(allows);
    }

    @Override
    public void showFindMeByName(boolean allows) {
        itemNickName.setDefaultChecked(allows);
    }

    @Override
    public void showFindMeByAddress(boolean allows) {
        itemAddress.setDefaultChecked(allows);
    }

    @Override
    public void onBackPressed() {
        saveResult();
        finish();
    }

    /**
     * The result is read from the rows' checked states at the moment of leaving, not from the
     * presenter. It goes under three keys separate from the "findMeType" key read at start.
     */
    private void saveResult() {

        Intent intent = getIntent();
        intent.putExtra("findMeByName", itemNickName.isChecked());
        intent.putExtra("findMeByMobile", itemMobile.isChecked());
        intent.putExtra("findMeByAddress", itemAddress.isChecked());
        setResult(RESULT_OK, intent);
    }
}
