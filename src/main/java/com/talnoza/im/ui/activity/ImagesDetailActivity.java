/*
 * Full-screen image viewer opened from a chat with intent extras: a message list, the index to
 * start on and the rectangle of the tapped thumbnail. onCreate sets the layout first, then reads
 * the extras into a ThumbnailInfo, and only then creates the ImagePagerAdapter and opens it at the
 * start index. Leaving plays the exit transform only in certain cases, and onDestroy drops the
 * adapter's data listener.
 */
package com.talnoza.im.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.widget.SmoothImageView;
import com.talnoza.im.ui.widget.SupportViewPager;
import com.talnoza.imkit.bean.message.IMChatMessage;

import java.util.List;

/**
 * @Description 大图浏览
 */
public class ImagesDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key of the parcelable ArrayList of messages.
     */
    public static final String INTENT_IMAGE_URL_TAG = "INTENT_IMAGE_URL_TAG"; // List<IMChatMessage>
    // 的键值
    public static final String INTENT_IMAGE_POSITION = "INTENT_IMAGE_POSITION"; // 图片所在在列表中的位置
    public static final String INTENT_IMAGE_X_TAG = "INTENT_IMAGE_X_TAG"; // item x坐标
    public static final String INTENT_IMAGE_Y_TAG = "INTENT_IMAGE_Y_TAG"; // item y坐标
    public static final String INTENT_IMAGE_W_TAG = "INTENT_IMAGE_W_TAG"; // item 宽度
    public static final String INTENT_IMAGE_H_TAG = "INTENT_IMAGE_H_TAG"; // item 高度

    private String loginId;

    private List<IMChatMessage> messages;

    private ImagePagerAdapter.ThumbnailInfo thumbnailInfo;

    private ImagePagerAdapter pagerAdapter;

    private Context context;

    private SupportViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = ImagesDetailActivity.this;

        initContentView(); // 先加载xml，才能在findid时不会空指针

        initData();

        initView(); // 后加载数据

    }

    /**
     * 获取数据
     */
    public void initData() {
        thumbnailInfo = new ImagePagerAdapter.ThumbnailInfo();
        Bundle bundle = getIntent().getExtras();
        // The login id uses the literal key "mLoginId", which is not one of the constants above.
        loginId = bundle.getString("mLoginId");
        messages = bundle.getParcelableArrayList(INTENT_IMAGE_URL_TAG);
        // getInt returns 0 for a missing key, so without these extras the viewer opens on the
        // first page with a zero rectangle.
        thumbnailInfo.position = bundle.getInt(INTENT_IMAGE_POSITION);
        thumbnailInfo.originX = bundle.getInt(INTENT_IMAGE_X_TAG);
        thumbnailInfo.originY = bundle.getInt(INTENT_IMAGE_Y_TAG);
        thumbnailInfo.originWidth = bundle.getInt(INTENT_IMAGE_W_TAG);
        thumbnailInfo.originHeight = bundle.getInt(INTENT_IMAGE_H_TAG);
    }

    /**
     * 初始化view
     */
    public void initView() {
        viewPager = (SupportViewPager) findViewById(R.id.image_detail_smooth_viewpage);
        setupAdapter();
    }


    @Override
    public void finish() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // 当前页是进入时的图片且有背景时播放退出动画，否则直接关闭
        if (messages == null || messages.size() == 0) {
            finish();
        } else {
            // The exit transform is used only on the entry page and only when its image view has a
            // background; any other page, or an empty list, closes at once.
            if (viewPager.getCurrentItem() == thumbnailInfo.position) {
                // getItemView may build a detached page here if the current one is not cached; it
                // is used only to check the background.
                View child = pagerAdapter.getItemView(viewPager.getCurrentItem());
                SmoothImageView backImage = (SmoothImageView) child.findViewById(R.id.images_detail_smooth_image);
                if (backImage != null) {
                    if (backImage.getBackground() == null) {
                        finish();
                    } else {
                        backImage.transformOut();
                    }

                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 关闭时不使用转场动画
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }


    /**
     * 设置adapter
     */
    protected void setupAdapter() {
        pagerAdapter = new ImagePagerAdapter(loginId, context, messages, thumbnailInfo, viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(thumbnailInfo.position);
        // Keeps up to three pages on each side attached, so they stay in the adapter cache and can
        // be refreshed when downloads finish.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must run so ChatRecordManager no longer calls back into the adapter after the activity
        // is gone.
        pagerAdapter.unregister();
    }

    public void initContentView() {
        setContentView(R.layout.activity_im_images_detail);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_detail_smooth_viewpage) {
            finish();
        }

    }
}
