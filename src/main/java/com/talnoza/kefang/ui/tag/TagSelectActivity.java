/*
 * Hosts the tag picker screen, while TagSelectPresenter holds the choice logic. The presenter
 * drives the grid and the chips of chosen tags through the View2 callbacks. Grid taps and the
 * confirm button go to the presenter, which answers with onSelected, onDeselected, count updates
 * and finally returnResult. Tags the caller had already chosen arrive as a parcelable list and are
 * passed to the presenter when it is created.
 */
package com.talnoza.kefang.ui.tag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.TitleBar;
import com.talnoza.imkit.bean.SelectBean;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.find.dynamic.publish.PublishDynamicActivity;
import com.talnoza.kefang.widget.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择动态标签: 兴趣标签列表里最多选两个, 确定后把选中的标签回传给发布界面
 */
public class TagSelectActivity extends BaseActivity implements TagSelectContract.View2 {

    private static final String EXTRA_SELECTED = "selected_tags";

    private TitleBar titleBar;
    private TextView countView;
    private ViewGroup selectedLayout;
    private TagAdapter adapter;
    private TagSelectContract.Presenter presenter;

    /**
     * The caller receives the chosen tags in onActivityResult under
     * PublishDynamicActivity.EXTRA_KEY_TAGS.
     */
    public static void start(Activity activity, ArrayList<TagBean> selectedTags, int requestCode) {
        Intent intent = new Intent(activity, TagSelectActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_SELECTED, selectedTags);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_select);
        titleBar = findViewById(R.id.tagSelect_title);
        countView = findViewById(R.id.tagSelect_txt_count);
        selectedLayout = findViewById(R.id.tagSelect_layout_selected);
        RecyclerView recyclerView = findViewById(R.id.tagSelect_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Starts with no data; showTags fills it once the presenter has loaded the tags.
        adapter = new TagAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // The adapter position is forwarded unchanged; notifyItemChanged adds the header
                // offset on the way back.
                presenter.onItemClick(position);
            }
        });
        titleBar.setLeftImageResource(R.mipmap.icon_back_black);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightTextMessage(getString(R.string.tag_select_confirm));
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.confirmSelection();
            }
        });
        ArrayList<TagBean> selected = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED);
        // The presenter field is only set through setPresenter, so this constructor must register
        // itself before init and then loadTags run.
        new TagSelectPresenter("", this, selected);
        presenter.init();
        presenter.loadTags();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestory();
    }

    @Override
    public void setPresenter(TagSelectContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTags(List<SelectBean<TagBean>> items) {
        adapter.setNewData(items);
        // A null or empty list shows the empty text.
        displayLoadingView(items == null || items.isEmpty() ? STATE_EMPTY : STATE_NORMAL, null);
    }

    @Override
    public void returnResult(ArrayList<TagBean> list) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(PublishDynamicActivity.EXTRA_KEY_TAGS, list);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showToast12(CharSequence msg) {
        // String.valueOf turns a null message into the text "null".
        showToast(String.valueOf(msg));
    }

    @Override
    public void setTitle(String title, String count) {
        titleBar.setTitle(title);
        countView.setText(count);
    }

    @Override
    public void updateSelectedCount(int count) {
        countView.setText(getString(R.string.tag_select_count, count));
    }

    @Override
    public void onSelected(final SelectBean<TagBean> item) {
        // Each chosen tag gets a removable chip; deleting it removes the chip here and reports the
        // item to the presenter through onTagRemoved.
        TagView tagView = new TagView.Builder()
                .setContent(item.getData().getContent())
                .setDeleteVisible(true)
                .setListener(new TagView.TagListener() {
                    @Override
                    public void onTagClick(View view) {
                    }

                    @Override
                    public void onDelete(View view) {
                        selectedLayout.removeView(view);
                        presenter.onTagRemoved(item);
                    }
                })
                .build(this);
        // The item is stored as the chip's tag so onDeselected can find the chip again with
        // findViewWithTag, which compares tags with equals.
        tagView.setTag(item);
        selectedLayout.addView(tagView);
    }

    @Override
    public void onDeselected(SelectBean<TagBean> item) {
        View tagView = selectedLayout.findViewWithTag(item);
        // A chip that is not found, such as one already removed by its delete button, is ignored.
        if (tagView != null) {
            selectedLayout.removeView(tagView);
        }
    }

    @Override
    public boolean isEnabled() {
        // Reports false once the activity is finishing.
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void notifyItemChanged(int index) {
        if (index >= 0) {
            // BaseQuickAdapter counts header views in its positions, so the header count is added;
            // negative indexes are ignored.
            adapter.notifyItemChanged(index + adapter.getHeaderLayoutCount());
        }
    }

    @Override
    public void dismissProgressWindow() {
        dismissLoading();
    }

    @Override
    public void showProgressWindow(String title) {
        showLoading(title);
    }

    @Override
    public void displayLoadingView(int state, String msg) {
        // Only the empty text is toggled; every other state hides it, and msg is not shown.
        findViewById(R.id.tagSelect_txt_empty).setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
    }
}
