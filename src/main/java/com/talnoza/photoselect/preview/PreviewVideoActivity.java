/*
 * Full-screen pager for previewing videos passed in the launching Intent, either as an editable
 * selection or as a plain preview, and it returns the selection on close. onCreate sets the window
 * flags, inflates and wires the views, then initData picks the mode from the first list key found.
 * SELECT_PHOTO_KEY copies the list into selectedList, PREVIEW_PHOTO_KEY hides the selection
 * controls, and ALL_PHOTO_KEY only records the mode. Page changes update currentIndex, the counter
 * and the check box. toggleSelect edits selectedList up to maxSelectSize and relabels the finish
 * button with the count.
 */
package com.talnoza.photoselect.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.ToastUtil;
import com.rennemex.PhotoBean;
import com.alnoto.photoselect.R;
import com.alnoto.photoselect.photoselector.view.PhotoViewPager;

import java.util.ArrayList;

public class PreviewVideoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String SELECT_PHOTO_KEY = "selectPhoto";
    public static final String ALL_PHOTO_KEY = "allPhoto";
    public static final String CURRENT_INDEX_KEY = "currentIndex";
    public static final String MAX_SELECT_SIZE_KEY = "maxSelectSize";
    public static final String PREVIEW_PHOTO_KEY = "previewPhoto";
    public static final int REQUEST_CODE = 23;
    public static final String EDIT_SELECT_KEY = "edit_select";

    protected ArrayList<PhotoBean> previewList;//当前图片数据源
    protected ArrayList<PhotoBean> selectedList;//选择的图片
    protected int currentIndex;//当前预览的图片索引

    boolean isScrolling;//是否正在滚动
    protected boolean clickDisabled;//点击事件是否无效

    private PhotoViewPager viewPager;
    private RelativeLayout topLayout;
    private ImageButton backButton;
    private TextView percentText;
    private View selectLayout;
    private CheckBox selectCheckBox;
    private Button finishButton;
    private PreviewVideoAdapter adapter;

    private int maxSelectSize;
    /**
     * Also 0 when no key matched, since that is the int default.
     */
    private int sourceType;//0-预览图片 1-选择图片预览 2-全部图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //隐藏状态栏
        // requestWindowFeature has to come before setContentView; Android rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(R.layout.activity_preview_video);
        initViews();
        // Fades this screen in with no exit animation for the screen underneath.
        overridePendingTransition(R.anim.activity_alpha_action_in, 0);

        initData();
    }

    //初始化页面控件
    private void initViews() {
        topLayout = (RelativeLayout) findViewById(R.id.layout_top_app);
        backButton = (ImageButton) findViewById(R.id.btn_back_app);
        percentText = (TextView) findViewById(R.id.tv_percent_app);
        viewPager = (PhotoViewPager) findViewById(R.id.vp_base_app);
        selectCheckBox = (CheckBox) findViewById(R.id.cb_preview_choice);
        selectLayout = findViewById(R.id.cb_preview_choice_layout);
        finishButton = (Button) findViewById(R.id.preview_btn_finish);
        selectLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        finishButton.setOnClickListener(this);
    }

    private void initData() {
        final Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // Defaults to 0 when absent, which makes every add in toggleSelect hit the limit
            // toast.
            maxSelectSize = extras.getInt(MAX_SELECT_SIZE_KEY);
            if (extras.containsKey(SELECT_PHOTO_KEY)) {
                //显示选择的图片数据
                sourceType = 1;
                previewList = extras.getParcelableArrayList(SELECT_PHOTO_KEY);
                if (null != previewList) {
                    // Only this branch creates selectedList. In the other modes it stays null, so
                    // finish puts null under EDIT_SELECT_KEY.
                    selectedList = new ArrayList<PhotoBean>();
                    selectedList.addAll(previewList);
                    //设置为当前预览的图片
                    currentIndex = extras.getInt(CURRENT_INDEX_KEY, 0);
                    // Sets the counter and check box for the start page. The preview branch below
                    // skips this, so its counter is first set by onPageSelected.
                    updatePageInfo();
                    setupAdapter();
                    // Example: 3 passed videos format select_complete with 3.
                    finishButton.setText(String.format(getString(R.string.select_complete), selectedList.size()));
                }
            } else if (extras.containsKey(PREVIEW_PHOTO_KEY)) {
                sourceType = 0;
                previewList = extras.getParcelableArrayList(PREVIEW_PHOTO_KEY);
                currentIndex = extras.getInt(CURRENT_INDEX_KEY, 0);
                selectCheckBox.setVisibility(View.GONE);
                selectLayout.setVisibility(View.GONE);
                setupAdapter();
            } else if (extras.containsKey(ALL_PHOTO_KEY)) {
                // Only the mode is recorded and the selection controls are hidden. No list or
                // adapter is set up for ALL_PHOTO_KEY.
                sourceType = 2;
                selectCheckBox.setVisibility(View.GONE);
                selectLayout.setVisibility(View.GONE);
            }
        }
    }

    protected void setupAdapter() {
        if (adapter == null) {
            adapter = new PreviewVideoAdapter(getApplicationContext(), previewList);
            // Both callbacks are empty, so taps on the play tag or the video do nothing on this
            // screen.
            adapter.setPreviewListener(new PreviewVideoAdapter.OnVideoClickListener() {
                @Override
                public void onPlayTagClick(View v, String path, int position) {
                }

                @Override
                public void onVideoClick(View v, String path, int position) {
                }
            });
        }
        // The adapter was built with the current previewList and its callbacks do nothing;
        // setCurrentItem then moves to the start page.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onClick(View v) {

        // Taps made while the pager is being dragged are dropped.
        if (clickDisabled || isScrolling) {//点击事件无效或切换图片时，无效
            return;
        }

        if (v.getId() == R.id.btn_back_app) {
            finish();
        } else if (v.getId() == R.id.cb_preview_choice_layout) {
            //选择图片
            toggleSelect();
        } else if (v.getId() == R.id.preview_btn_finish) {
            finish();
        }
    }

    //完成预览
    @Override
    public void finish() {
        Intent intent = getIntent();
        // Reuses the launching Intent and always reports RESULT_OK, whichever control closed the
        // screen.
        intent.putParcelableArrayListExtra(EDIT_SELECT_KEY, selectedList);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    private void toggleSelect() {
        // The box state decides the direction; updatePageInfo keeps it matched to selectedList as
        // pages change.
        if (selectCheckBox.isChecked()) {
            selectCheckBox.setChecked(false);
            selectedList.remove(previewList.get(currentIndex));
        } else {
            // Example: maxSelectSize 1 with one already chosen keeps the box unchecked and shows
            // the toast.
            if (selectedList.size() < maxSelectSize) {
                selectCheckBox.setChecked(true);
                selectedList.add(previewList.get(currentIndex));
            } else {
                selectCheckBox.setChecked(false);
                ToastUtil.showShort(getApplicationContext(), getString(R.string.max_select_photo_size, maxSelectSize));
            }
        }
        int size = selectedList.size();
        // Example: 0 selected shows the sure label; 2 selected formats select_complete with 2.
        finishButton.setText(size == 0 ? getString(R.string.sure) : String.format(getString(R.string.select_complete), size));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // True only while dragging; settling or idle re-enables taps.
        isScrolling = (state == ViewPager.SCROLL_STATE_DRAGGING);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        updatePageInfo();
    }

    /**
     * 更新页面信息，包括页码以及选择的复选框初始状态
     */
    protected void updatePageInfo() {
        // 1-based counter: index 2 of 4 shows "3/4".
        percentText.setText(currentIndex + 1 + "/" + previewList.size());
        // Preview mode has no selection state, so only the counter is updated.
        if (sourceType == 0) {
            return;
        }
        //如果该图片包含在已选队列中，则设置选定状态为true
        if (selectedList.contains(previewList.get(currentIndex))) {
            selectCheckBox.setChecked(true);
        } else {
            selectCheckBox.setChecked(false);
        }
    }
}
