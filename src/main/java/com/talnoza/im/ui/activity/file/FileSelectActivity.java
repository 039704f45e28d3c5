/*
 * Hosts a tabbed file picker and returns the chosen items to the caller through setResult. It is
 * started for a result with an optional PhotoSelect and builds five tabs (documents, audio, video,
 * images, archives), each with its own PhotoSelect derived from the caller's settings. It acts as
 * FileSelectHost, so every tab adds to or removes from one shared selectedList. On each resume it
 * drops selected items whose files no longer exist, updates the count and size line, and checks
 * storage permission, reloading every tab once that is granted. Sending needs at least one item
 * and a connection, and asks for confirmation when not on Wi-Fi.
 */
package com.talnoza.im.ui.activity.file;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.comm.ui.BasePermissionAppCompatActivity;
import com.talnoza.comm.util.FileUtils;
import com.talnoza.comm.util.NetworkUtils;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.activity.file.mvp.FileSelectHost;
import com.talnoza.im.ui.adapter.FragmentTabAdapter;
import com.talnoza.im.ui.media.TabLayoutHelper;
import com.talnoza.im.ui.widget.SupportViewPager;
import com.talnoza.im.ui.widget.TwoButtonDialog;
import com.talnoza.im.ui.widget.videoplayer.NetworkHelper;
import com.talnoza.imkit.chat.ImClient;
import com.rennemex.PhotoBean;
import com.rennemex.PhotoSelect;
import com.rennemex.PhotoLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileSelectActivity extends BasePermissionAppCompatActivity implements View.OnClickListener, FileSelectHost<PhotoBean> {

    /**
     * Result extra that holds the selected items.
     */
    public static final String LIST_EXTRA_KEY = "EXTRA_LIST";
    public static final String BEAN_EXTRA_KEY = "EXTRA_BEAN";
    /**
     * Shared by all tabs in the order items were toggled on; refreshSelection prunes entries whose
     * files are gone.
     */
    private ArrayList<PhotoBean> selectedList = new ArrayList<>();

    private ImageView backImage;
    private TextView titleView;
    private TabLayout tabLayout;

    private Button sendButton;
    private TextView selectTipView;
    private RelativeLayout bottomLayout;

    private PhotoSelect photoSelect;
    private SupportViewPager viewPager;
    /**
     * Set by every buildPhotoSelect call; all tabs copy the same selection limit, so it matches
     * each tab.
     */
    private int maxCount;
    private TwoButtonDialog tipDialog;
    /**
     * Formatted total size of the selection, shown in the tip line and in the network dialog.
     */
    private String sizeText;

    private RxPermissions rxPermissions;
    /**
     * Tab fragments keyed by tab index 0 to 4, in the order they appear.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>(5);
    private String[] titles = new String[]{"", "", "", "", ""};

    public static void start(Activity activity, int requestCode, PhotoSelect photoSelect) {

        Intent intent = new Intent(activity, FileSelectActivity.class);
        intent.putExtra(BEAN_EXTRA_KEY, photoSelect);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_select);
        rxPermissions = new RxPermissions(this);
        // readExtras must run before initViewPager because buildPhotoSelect reads photoSelect, and
        // bindViews must run first because initViewPager uses the pager and tabs.
        readExtras();
        bindViews();
        initViewPager();
    }

    private void initViewPager() {
        fragments.put(0, FileFragment.newInstance(buildPhotoSelect(PhotoLoader.TYPE_DOCUMENT)));
        fragments.put(1, FileFragment.newInstance(buildPhotoSelect(PhotoLoader.TYPE_AUDIO)));
        fragments.put(2, FileFragment.newInstance(buildPhotoSelect(PhotoLoader.TYPE_VIDEO)));
        fragments.put(3, PhotoFragment.newInstance(buildPhotoSelect(PhotoLoader.TYPE_IMAGE)));
        fragments.put(4, FileFragment.newInstance(buildPhotoSelect(PhotoLoader.TYPE_ZIP)));
        // Keeping all five tabs off-screen alive keeps each tab's loaded list instead of
        // rebuilding it when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        selectTipView.setVisibility(View.GONE);
        TabLayoutHelper.setIndicatorMargin(this, tabLayout, 15, 15);
    }

    private void readExtras() {
        photoSelect = getIntent().getParcelableExtra(BEAN_EXTRA_KEY);
    }

    /**
     * Overwrites the photoSelect field on each call, so each later tab copies its settings from
     * the previously built one with only the type changed. Without caller settings the first call
     * uses defaults: 4 columns, up to 10 items, and 50 MB (52,428,800 bytes) caps for images and
     * video.
     */
    private PhotoSelect buildPhotoSelect(@PhotoLoader.QueryType int type) {
        if (photoSelect == null) {
            photoSelect = new PhotoSelect.PhotoSelectBuilder()
                    .setType(type)
                    .setShowPreview(false)
                    .setShowGif(false)
                    .setShowCamera(false)
                    .setColumn(4)
                    .setMaxSelectSize(10)
                    .setMaxDuration(Integer.MAX_VALUE)
                    .setMaxImageSize(50 * 1024 * 1024)
                    .setMaxVideoSize(50 * 1024 * 1024L)
                    .setMaxAudioSize(1L)

                    .build();
        } else {
            photoSelect = new PhotoSelect.PhotoSelectBuilder()
                    .setShowPreview(false)
                    .setShowGif(false)
                    .setShowCamera(false)
                    .setType(type)
                    .setColumn(photoSelect.getColumn())
                    .setMaxSelectSize(photoSelect.getMaxSelectSize())
                    .setSpanCount(photoSelect.getSpanCount())
                    .setMaxFileSize(photoSelect.getMaxFileSize())
                    .setMaxAudioSize(photoSelect.getMaxAudioSize())
                    .setMaxImageSize(photoSelect.getMaxImageSize())
                    .setShowGif(photoSelect.isShowGif())
                    .setMaxVideoSize(photoSelect.getMaxVideoSize())
                    .setMaxDuration(photoSelect.getMaxDuration())
                    .build();
        }
        maxCount = photoSelect.getMaxSelectSize();

        return photoSelect;
    }

    private void bindViews() {

        viewPager = (SupportViewPager) findViewById(R.id.viewPager);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_view_bottom);
        sendButton = (Button) findViewById(R.id.btnSend);
        selectTipView = (TextView) findViewById(R.id.tv_select);
        backImage = (ImageView) findViewById(R.id.left_image);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        findViewById(R.id.left_layout).setOnClickListener(this);
        sendButton.setOnClickListener(this);
        titleView.setText("");
        backImage.setImageResource(R.mipmap.icon_back_black);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSend) {
            trySend();
        } else if (id == R.id.left_layout) {
            finish();
        }
    }

    /**
     * The right button confirms and returns the selection; the left handler does nothing itself.
     */
    public void showNetworkTipDialog() {
        if (tipDialog == null) {
            tipDialog = new TwoButtonDialog(this);
        }
        tipDialog.showWithStyle(
                new TwoButtonDialog.DialogContent(getResources().getString(R.string.wifi_tips), "" + sizeText, "", ""),
                new TwoButtonDialog.ButtonClickListener() {
                    @Override
                    public void onRightClick() {
                        returnSelectedResult();
                    }

                    @Override
                    public void onLeftClick() {

                    }
                },
                new TwoButtonDialog.DialogStyle(
                        ContextCompat.getColor(this, R.color.standard_black),
                        ContextCompat.getColor(this, R.color.text_gray),
                        ContextCompat.getColor(this, R.color.color_1FCEC3),
                        ContextCompat.getColor(this, R.color.text_gray)));
    }

    /**
     * Finishes right after setting RESULT_OK, so the caller gets the list under LIST_EXTRA_KEY.
     */
    private void returnSelectedResult() {
        Intent intent = new Intent();
        intent.putExtra(LIST_EXTRA_KEY, selectedList);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Checks run in order: an empty selection shows a toast, no connection shows an alert, Wi-Fi
     * sends at once, and any other connection asks first.
     */
    void trySend() {
        if (selectedList.size() > 0) {
            if (!NetworkUtils.isConnected(ImClient.getInstance().getContext())) {
                ToastUtil.showAlert(ImClient.getInstance().getContext(), "", "");
            } else {
                if (NetworkHelper.isWifi(this)) {
                    returnSelectedResult();
                } else {
                    showNetworkTipDialog();
                }
            }
        } else {
            ToastUtil.showShort(this, "\u4f60\u8fd8\u6ca1\u6709\u9009\u62e9\u4efb\u4f55\u6587\u4ef6\uff0c\u8bf7\u9009\u62e9");
        }

    }


    @Override
    public void togglePhoto(PhotoBean media) {
        if (selectedList.contains(media)) {
            selectedList.remove(media);
        } else {
            selectedList.add(media);
        }
        refreshSelection();
    }


    @Override
    public int getSelectedCount() {
        return selectedList.size();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The selection is refreshed before the permission check, so files deleted while away are
        // dropped on return.
        refreshSelection();
        checkPermissions();
    }


    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public int getPermissionTitleRes() {
        return 0;
    }

    @Override
    public int getPermissionMessageRes() {
        return 0;
    }

    public int getPermissionNameRes(String permission) {
        return 0;
    }

    @Override
    protected void onPermissionsResult(@io.reactivex.annotations.NonNull String... deniedPermissions) {
        // An empty denied array means everything was granted; each tab's loadData skips tabs that
        // already show data. The cast holds because every tab extends FileBaseFragment.
        if (deniedPermissions != null && deniedPermissions.length == 0) {
            for (int i = 0; i < fragments.size(); i++) {
                ((FileBaseFragment) fragments.get(i)).loadData();
            }
        } else {
            ToastUtil.showShort(this, "\u67d0\u4e9b\u6743\u9650\u672a\u5f00\u542f\uff0c\u8bf7\u5f00\u542f\u540e\u91cd\u8bd5");
        }
    }

    @Override
    protected void onPermissionDenied(@io.reactivex.annotations.NonNull String permission) {

    }

    /**
     * Example: selected files of 1 MB and 2 MB plus one deleted file leave two items and a total
     * of 3 MB (3,145,728 bytes).
     */
    private void refreshSelection() {
        List<PhotoBean> finalResult = new ArrayList<>();
        long fileSize = 0l;
        File file;
        for (PhotoBean photoBean : selectedList) {
            file = new File(photoBean.getPath());
            if (file.exists()) {
                fileSize = fileSize + file.length();
                finalResult.add(photoBean);
            }
        }
        // The list is cleared and refilled with the surviving items, so pruning keeps their
        // original order.
        selectedList.clear();
        if (finalResult.size() > 0) {
            selectedList.addAll(finalResult);
            finalResult.clear();
        }
        updateSizeText(fileSize);
    }

    /**
     * A zero total hides the tip and disables sending; this also happens when every selected file
     * is empty, even though the list is not.
     */
    private void updateSizeText(long totalSize) {
        if (totalSize > 0) {
            sizeText = FileUtils.formatSize(totalSize, "");
            selectTipView.setText(String.format(getString(R.string.select_file_msg), selectedList.size(), maxCount, sizeText));
            selectTipView.setVisibility(View.VISIBLE);
            sendButton.setEnabled(true);
        } else {
            selectTipView.setVisibility(View.GONE);
            sendButton.setEnabled(false);
        }

    }


}
