/*
 * Shows two check items for the user's sex and treats a tap as the final choice. The tapped item
 * is checked, the new value is sent to the server, and the activity finishes at once with the
 * value as its result. The request has no callback, so the caller gets the new value without
 * waiting for the server's reply. Leaving by the navigation button sets no result.
 */
package com.talnoza.kefang.ui.user.sex.modify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.SettingCheckItemView;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.my.UserRepository;
import com.talnoza.kefang.widget.ImToolbarLayout;

/**
 * 性别: pick 男 (1) or 女 (2); the choice is sent to the server (user field 6) and goes back at once
 * under "data" for the user settings screen to show. Started with the current value under "sex".
 */
public class SexChangeActivity extends BaseActivity implements View.OnClickListener {
    private SettingCheckItemView manItem;
    private SettingCheckItemView womanItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex_change);
        ImToolbarLayout toolbar = (ImToolbarLayout) findViewById(R.id.toolbar);
        toolbar.setTitle("性别");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        manItem = (SettingCheckItemView) findViewById(R.id.item_sex_man);
        womanItem = (SettingCheckItemView) findViewById(R.id.item_sex_woman);
        manItem.setOnClickListener(this);
        womanItem.setOnClickListener(this);
        // A missing extra gives 0, which leaves both items unchecked.
        show(getIntent().getIntExtra("sex", 0));
    }

    private void show(int sex) {
        manItem.setChecked(sex == 1, true);
        womanItem.setChecked(sex == 2, false);
    }

    @Override
    public void onClick(View v) {
        // Only the two items have this listener, so any id other than the man item's means 2.
        int sex = v.getId() == R.id.item_sex_man ? 1 : 2;
        show(sex);
        new UserRepository().updateUserSex(ImClient.getInstance().getUserId(), String.valueOf(sex), null);
        Intent data = new Intent();
        data.putExtra("data", sex);
        setResult(RESULT_OK, data);
        finish();
    }
}
