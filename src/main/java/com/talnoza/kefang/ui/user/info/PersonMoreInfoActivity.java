/*
 * Read-only detail screen for another user, filled entirely from Intent extras; nothing is loaded
 * here. The two start methods, one for an Activity and one for a Fragment, pack the same extras
 * through intent, and onCreate reads them back by the same keys. Each detail row goes through row,
 * which hides the row when its value is blank, so only known facts are listed.
 */
package com.talnoza.kefang.ui.user.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.SettingItemView;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

/**
 * 详细资料 of a user, read-only: head, name and remark, group nickname, sex, region, birthday and
 * interest labels, as the card that opens it knows them.
 */
public class PersonMoreInfoActivity extends BaseActivity {

    /**
     * The extra keys here must match the ones onCreate reads; a renamed key leaves that field
     * silently empty.
     */
    private static Intent intent(Context context, String userId, String userName, String photo, String largePhoto, int sex,
                                 String region, String birthday, String remark, String memoInGroup, boolean isStranger,
                                 String labels) {
        Intent intent = new Intent(context, PersonMoreInfoActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("photo", photo);
        intent.putExtra("largePhoto", largePhoto);
        intent.putExtra("sex", sex);
        intent.putExtra("region", region);
        intent.putExtra("birthday", birthday);
        intent.putExtra("remark", remark);
        intent.putExtra("memoInGroup", memoInGroup);
        intent.putExtra("stranger", isStranger);
        intent.putExtra("labels", labels);
        return intent;
    }

    public static void start(Activity activity, String userId, String userName, String photo, String largePhoto, int sex,
                             String region, String birthday, String remark, String memoInGroup, boolean isStranger,
                             String labels) {
        activity.startActivity(intent(activity, userId, userName, photo, largePhoto, sex, region, birthday, remark,
                memoInGroup, isStranger, labels));
    }

    public static void start(Fragment fragment, String userId, String userName, String photo, String largePhoto, int sex,
                             String region, String birthday, String remark, String memoInGroup, boolean isStranger,
                             String labels) {
        // The fragment's context serves as the Intent's source, so the fragment must be attached
        // when this is called.
        fragment.startActivity(intent(fragment.getContext(), userId, userName, photo, largePhoto, sex, region, birthday,
                remark, memoInGroup, isStranger, labels));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_more_info);
        Intent in = getIntent();
        ImToolbarLayout toolbar = (ImToolbarLayout) findViewById(R.id.toolbar);
        toolbar.setTitle("详细资料");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PhotoUtils.displayAccountContext(this, in.getStringExtra("photo"), (ImageView) findViewById(R.id.iv_more_head));
        String userName = in.getStringExtra("userName");
        String remark = in.getStringExtra("remark");
        ((TextView) findViewById(R.id.tv_more_name)).setText(TextUtils.isEmpty(remark) ? userName : remark);
        // A set remark takes the name line: with remark "R" and userName "N" the screen shows "R"
        // and below it "昵称: N". With no remark the user name stands alone and this second line is
        // hidden.
        TextView remarkText = (TextView) findViewById(R.id.tv_more_remark);
        if (TextUtils.isEmpty(remark)) {
            remarkText.setVisibility(View.GONE);
        } else {
            remarkText.setText("昵称: " + userName);
        }
        row(R.id.item_more_group_nickname, in.getStringExtra("memoInGroup"));
        // A missing sex defaults to 0, which like any value other than 1 or 2 maps to null and
        // hides the row.
        int sex = in.getIntExtra("sex", 0);
        row(R.id.item_more_sex, sex == 1 ? "男" : sex == 2 ? "女" : null);
        row(R.id.item_more_region, in.getStringExtra("region"));
        String birthday = in.getStringExtra("birthday");
        // the server answers yyyy-MM-dd'T'HH:mm:ss; the date alone is shown, as in the settings
        row(R.id.item_more_birthday, birthday == null ? null : birthday.split("T")[0]);
        row(R.id.item_more_labels, in.getStringExtra("labels"));
    }

    private void row(int id, String value) {
        SettingItemView item = (SettingItemView) findViewById(id);
        // Both tests are needed: isEmpty alone lets a value of spaces through, which the trim
        // check hides; the shown text is trimmed too, so "  x " reads "x".
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            item.setVisibility(View.GONE);
        } else {
            item.setRightText(value.trim());
        }
    }
}
