/*
 * Shows the interest tags as one CheckBox each and returns the ticked ones to the caller after the
 * server has accepted them. Tags come from TagCache. onCreate hands this activity in as a listener
 * and draws whatever list the cache returns right away. If that list is empty, it asks the cache
 * to load, and the result arrives through onTagsChanged2. Ticks are preset from the launch intent,
 * either from a list of TagBean matched by id or from comma-separated names matched by content.
 * The fields boxes and tags are parallel lists that showTags rebuilds together and save reads by
 * index.
 */
package com.talnoza.kefang.ui.my.interest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.imkit.bean.protocol.SetInterestRequest;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.tag.TagCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择兴趣标签：列出兴趣标签，保存到服务器后把选中的标签放在 EXTRA_SELECT_INTEREST 里返回。
 */
public class SettingInterestActivity extends BaseActivity implements TagCache.TagChangeListener {

    public static final String EXTRA_SELECT_INTEREST = "EXTRA_SELECT_INTEREST";
    private static final String EXTRA_TEXT = "interestText";

    private LinearLayout tagLayout;
    /**
     * One CheckBox per entry of tags, at the same index. save maps a ticked box back to its tag
     * through that index.
     */
    private final List<CheckBox> boxes = new ArrayList<>();
    private List<TagBean> tags = new ArrayList<>();

    /** 已选的标签按 id 勾上 */
    public static void startWithTags(Activity activity, int requestCode, ArrayList<TagBean> selected) {
        Intent intent = new Intent(activity, SettingInterestActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_SELECT_INTEREST, selected);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 已选的标签是逗号分开的标签名，按名字勾上 */
    public static void startWithText(Activity activity, String interestText, int requestCode) {
        Intent intent = new Intent(activity, SettingInterestActivity.class);
        intent.putExtra(EXTRA_TEXT, interestText);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_interest);
        tagLayout = findViewById(R.id.interest_layout_tags);
        findViewById(R.id.interest_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.interest_txt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        showTags(TagCache.getInstance().observeInterestLabels(this));
        // A load is started only when nothing is available yet. Its result reaches showTags
        // through onTagsChanged2, not through this call.
        if (tags.isEmpty()) {
            TagCache.getInstance().loadInterestLabels(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed so that later cache updates no longer call showTags on a
        // finished activity.
        TagCache.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onTagsChanged2(List<TagBean> list) {
        showTags(list);
    }

    private boolean isPreselected(TagBean tag) {
        // If the list extra is present it decides alone and the text extra is ignored. An empty
        // list therefore ticks nothing.
        ArrayList<TagBean> selected = getIntent().getParcelableArrayListExtra(EXTRA_SELECT_INTEREST);
        if (selected != null) {
            for (TagBean t : selected) {
                if (t.getId() == tag.getId()) return true;
            }
            return false;
        }
        String text = getIntent().getStringExtra(EXTRA_TEXT);
        // Names must match exactly after splitting on commas. "music,travel" ticks the tag
        // "travel", but "music, travel" does not, because of the leading space. Null or empty text
        // ticks nothing.
        return !TextUtils.isEmpty(text) && Arrays.asList(text.split(",")).contains(tag.getContent());
    }

    private void showTags(List<TagBean> list) {
        // A null list is drawn as no tags. Otherwise the given list itself becomes tags.
        tags = list == null ? new ArrayList<TagBean>() : list;
        // Every redraw rebuilds the boxes from the intent's preselection. Ticks the user changed
        // but has not saved are lost when the cache delivers a new list.
        tagLayout.removeAllViews();
        boxes.clear();
        for (TagBean tag : tags) {
            CheckBox box = new CheckBox(this);
            box.setText(tag.getContent());
            box.setChecked(isPreselected(tag));
            tagLayout.addView(box);
            boxes.add(box);
        }
    }

    private void save() {
        final ArrayList<TagBean> selected = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        // The index i refers to the same tag in boxes and tags, because showTags adds them in one
        // loop.
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                selected.add(tags.get(i));
                ids.add(String.valueOf(tags.get(i).getId()));
            }
        }
        // An empty selection is still sent, as an empty id list.
        showLoading(null);
        ImClient.getInstance().getUserManager().setInterest(ImClient.getInstance().getUserId(), ids,
                new TaskCallback<SetInterestRequest, SetInterestRequest>() {
                    @Override
                    public void success(SetInterestRequest data) {
                        hideLoading();
                        // A result is set only here. Leaving through the back button finishes
                        // without one, so the caller gets RESULT_CANCELED.
                        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_SELECT_INTEREST, selected));
                        finish();
                    }

                    @Override
                    public void error(SetInterestRequest data) {
                        // On error or timeout the page stays open with the ticks kept, so save can
                        // be tapped again.
                        hideLoading();
                        showToast("保存失败");
                    }

                    @Override
                    public void timeOut(SetInterestRequest data) {
                        hideLoading();
                        showToast("保存超时");
                    }
                });
    }
}
