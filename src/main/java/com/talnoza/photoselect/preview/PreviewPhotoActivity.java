/*
 * Full-screen pager that shows photos passed in the launching Intent, either as a selection the
 * user can edit or as a plain preview, and hands the selection back when it closes. onCreate wires
 * the views first and then initData picks the mode from which list key is present, calling
 * updatePageInfo and setupAdapter. Page changes keep currentIndex in step and refresh the counter
 * and check box. toggleSelect edits selectedList up to maxSelectSize. Every close path in this
 * class runs finish, which puts selectedList into the result. The static cachedPhotos list is
 * shared by all instances and emptied in onDestroy.
 */
package com.talnoza.photoselect.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.IMCircleIPageIndicator;
import com.talnoza.comm.widget.ToastUtil;
import com.rennemex.PhotoBean;
import com.alnoto.photoselect.R;
import com.alnoto.photoselect.photoselector.view.PhotoViewPager;

import java.util.ArrayList;

public class PreviewPhotoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String SELECT_PHOTO_KEY = "selectPhoto";
    public static final String ALL_PHOTO_KEY = "allPhoto";
    public static final String PREVIEW_PHOTO_KEY = "previewPhoto";
    public static final String CURRENT_INDEX_KEY = "currentIndex";
    public static final String MAX_SELECT_SIZE_KEY = "maxSelectSize";
    public static final String IS_SHOW_SELECT_KEY = "is_show_select";
    public static final String IS_SHOW_INDICATOR_KEY = "is_show_indicator";
    public static final String SAVE_DATAS_KEY = "INTENT_EXTRA_SAVE_DATAS";
    public static final int REQUEST_CODE = 23;
    public static final String EDIT_SELECT_KEY = "edit_select";

    //设置 INTENT_EXTRA_SAVE_DATAS 时代替 Intent 中的图片数据，页面销毁时清空
    public static ArrayList<PhotoBean> cachedPhotos = new ArrayList<PhotoBean>();

    protected ArrayList<PhotoBean> previewList;//当前图片数据源
    protected ArrayList<PhotoBean> selectedList;//选择的图片
    protected int currentIndex;//当前预览的图片索引

    boolean isScrolling;//是否正在滚动
    protected boolean clickDisabled;//点击事件是否无效
    protected boolean showSelect;//是否是选择图片的预览
    //是否使用 cachedPhotos 作为预览数据
    private boolean saveDatas;
    private boolean showIndicator;

    private PhotoViewPager viewPager;
    private RelativeLayout topLayout;
    private ImageView backButton;
    private TextView percentText;
    private View selectLayout;
    private CheckBox selectCheckBox;
    private Button finishButton;
    private IMCircleIPageIndicator pageIndicator;
    private PreviewPhotoAdapter adapter;

    private int maxSelectSize;
    /**
     * Stays 0 when neither list key is present or the list is null. updatePageInfo and
     * backClickListener treat 0 the same as showSelect being off.
     */
    private int sourceType;//1-选择图片预览 2-预览图片

    /**
     * Tracks the top bar state for the tap toggle in backClickListener, because INVISIBLE and
     * VISIBLE are flipped from this flag rather than read back from the view.
     */
    private boolean topVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.activity_preview_photo);

        // initViews must run first: initData sets visibility on these views and setupAdapter uses
        // viewPager.
        initViews();
        initData();
    }

    @Override
    protected void applySystemBarStyle(int statusColorId, int navColorId) {
        // Both colour ids are ignored; this screen always asks for a black navigation bar.
        setNavigationBarBlack();
    }

    //初始化页面控件
    private void initViews() {
        topLayout = (RelativeLayout) findViewById(R.id.layout_top_app);
        backButton = (ImageView) findViewById(R.id.btn_back_app);
        percentText = (TextView) findViewById(R.id.tv_percent_app);
        viewPager = (PhotoViewPager) findViewById(R.id.vp_base_app);
        selectCheckBox = (CheckBox) findViewById(R.id.cb_preview_choice);
        selectLayout = findViewById(R.id.cb_preview_choice_layout);
        finishButton = (Button) findViewById(R.id.preview_btn_finish);
        pageIndicator = (IMCircleIPageIndicator) findViewById(R.id.preview_indicator);
        selectLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    private void initData() {
        final Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // Defaults to 0 when absent, and then toggleSelect rejects every add because 0 < 0 is
            // false, so each tap shows the limit toast.
            maxSelectSize = extras.getInt(MAX_SELECT_SIZE_KEY);
            showSelect = extras.getBoolean(IS_SHOW_SELECT_KEY, true);
            saveDatas = extras.getBoolean(SAVE_DATAS_KEY, false);
            showIndicator = extras.getBoolean(IS_SHOW_INDICATOR_KEY, true);

            selectCheckBox.setVisibility(showSelect ? View.VISIBLE : View.GONE);

            // Created before the mode branches, so finish returns an empty list rather than null
            // in preview mode or when neither key is present. It stays null only when the Intent
            // has no extras.
            selectedList = new ArrayList<>();
            if (extras.containsKey(SELECT_PHOTO_KEY)) {
                //显示选择的图片数据
                sourceType = 1;
                previewList = extras.getParcelableArrayList(SELECT_PHOTO_KEY);
                if (null != previewList) {
                    // The selection starts as a copy of the whole passed list, so every page opens
                    // checked. Unchecking removes an entry from selectedList only, so the page
                    // stays in previewList and can be checked again.
                    selectedList.addAll(previewList);
                    //设置为当前预览的图片
                    currentIndex = extras.getInt(CURRENT_INDEX_KEY, 0);
                    // The start index is not checked against the list size here; updatePageInfo
                    // guards its check box read with currentIndex < size.
                    updatePageInfo();
                    setupAdapter();
                }
            } else if (extras.containsKey(PREVIEW_PHOTO_KEY)) {
                previewList = extras.getParcelableArrayList(PREVIEW_PHOTO_KEY);
                currentIndex = extras.getInt(CURRENT_INDEX_KEY, 0);
                // The parceled list read above is replaced by cachedPhotos, but PREVIEW_PHOTO_KEY
                // must still be present for this branch to run at all.
                if (saveDatas) {
                    previewList = cachedPhotos;
                }
                if (null != previewList) {
                    selectCheckBox.setVisibility(View.GONE);
                    selectLayout.setVisibility(View.GONE);
                    sourceType = 2;
                    // With the indicator on, the top bar with the counter and back button is
                    // hidden. The dots only appear for more than one photo, so a single photo with
                    // showIndicator true shows neither.
                    if (showIndicator) {
                        topLayout.setVisibility(View.GONE);
                    } else {
                        topLayout.setVisibility(View.VISIBLE);
                    }
                    updatePageInfo();
                    setupAdapter();
                }
            }
        }
    }

    protected void setupAdapter() {
        // Built once and bound to the previewList object of that moment; later calls reuse it and
        // only re-attach it and set the page.
        if (adapter == null) {
            adapter = new PreviewPhotoAdapter(getApplicationContext(), previewList);
            // Taps on a photo page go to backClickListener, which toggles the bar or closes the
            // screen.
            adapter.setClickListener(backClickListener);
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        // Example: preview mode with 3 photos and showIndicator true shows the dots; 1 photo,
        // select mode, or showIndicator false leaves them hidden.
        if (sourceType == 2 && previewList != null && previewList.size() > 1 && showIndicator) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setViewPager(viewPager);
            // All three callbacks are empty, so this listener adds no behaviour of its own.
            pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        // isScrolling is true only while the user's finger drags the pager, so taps made mid-swipe
        // are dropped.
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
        // Reuses the launching Intent, so its original extras go back with the result alongside
        // EDIT_SELECT_KEY. The result code is always RESULT_OK, even when the user only pressed
        // back.
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra(EDIT_SELECT_KEY, selectedList);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    private void toggleSelect() {
        // Acts on the page under currentIndex, which onPageSelected keeps current.
        PhotoBean photoBean = previewList.get(currentIndex);
        // The direction comes from the box's current state, not from membership in selectedList;
        // updatePageInfo keeps the two in step on each page change.
        if (selectCheckBox.isChecked()) {
            selectCheckBox.setChecked(false);
            photoBean.setChecked(false);
            // Removes the first entry equal to photoBean; the bean's checked flag is cleared as
            // well.
            selectedList.remove(photoBean);
        } else {
            // The limit checked, and shown in the toast, is the maxSelectSize passed in.
            if (selectedList.size() < maxSelectSize) {
                selectCheckBox.setChecked(true);
                photoBean.setChecked(true);
                selectedList.add(photoBean);
            } else {
                // Example: maxSelectSize 9 with 9 already chosen leaves the box unchecked and
                // shows a toast naming 9.
                selectCheckBox.setChecked(false);
                ToastUtil.showShort(getApplicationContext(), getString(R.string.max_select_photo_size, maxSelectSize));

            }
        }
        selectedList.size();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Example: dragging sets true, while settling or idle sets false, so taps work again as
        // soon as the finger lifts.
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
        // The counter is 1-based: index 0 of 5 photos shows "1/5".
        percentText.setText(currentIndex + 1 + "/" + previewList.size());
        // With no mode or with selection hidden, only the counter is updated and the box is left
        // as it is.
        if (sourceType == 0 || !showSelect) {
            return;
        }
        if (currentIndex < previewList.size()) {//如果当前显示的图片在视图中有效，则更新复选框状态，否则无效
            PhotoBean photoBean = previewList.get(currentIndex);
            //如果该图片包含在已选队列中，则设置选定状态为true
            if (selectedList.contains(photoBean)) {
                selectCheckBox.setChecked(true);
            } else {
                selectCheckBox.setChecked(false);
            }
        }
    }

    /**
     * With is_show_select off (or no list) a tap on a photo shows or hides the top bar. INVISIBLE
     * keeps the bar's layout space. Otherwise, preview mode included, the tap closes the screen
     * and returns the selection.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (sourceType == 0 || !showSelect) {
                if (topVisible) {
                    topLayout.setVisibility(View.INVISIBLE);
                } else {
                    topLayout.setVisibility(View.VISIBLE);
                }
                topVisible = !topVisible;
            } else {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including screens not launched with SAVE_DATAS_KEY, and empties
        // the one shared list.
        cachedPhotos.clear();
    }
}
