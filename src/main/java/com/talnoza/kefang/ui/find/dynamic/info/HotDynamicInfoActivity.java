/*
 * Detail screen for a hot-feed dynamic. It shows a follow button whose text and enabled state come
 * from the friend type, and forwards follow taps to the presenter. It switches the button to its
 * followed look when told to, and opens the video player or image preview when media is tapped.
 */
package com.talnoza.kefang.ui.find.dynamic.info;

import android.view.View;
import android.widget.TextView;

import com.talnoza.im.ui.activity.smallvideo.VideoActivity;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.dynamic.DynamicContent;
import com.talnoza.kefang.bean.http.dynamic.DynamicPublishRequest;
import com.talnoza.kefang.bean.http.dynamic.HotDynamic;
import com.talnoza.kefang.ui.IntentFactory;

import java.util.ArrayList;

public class HotDynamicInfoActivity extends BaseDynamicInfoActivity<HotDynamic> {

    @Override
    void initViews() {
        // The presenter gets this activity as its view; the reference is not kept here.
        new HotDynamicInfoPresenter(this);
    }

    @Override
    public void setFollowType(String userId, int friendType) {
        super.setFollowType(userId, friendType);
        TextView tv = (TextView) findViewById(R.id.dynamic_tv_attention);
        // A value of 1 shows the followed text disabled, 0 shows the follow prompt enabled, and
        // any other value hides the button.
        if (friendType == 1) {
            tv.setText("已关注");
            tv.setEnabled(false);
            tv.setVisibility(View.VISIBLE);
        } else if (friendType == 0) {
            tv.setText("+关注");
            tv.setEnabled(true);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
            tv.setEnabled(false);
        }

        // The listener is replaced on each call; a disabled view delivers no click, so only the 0
        // state reaches presenter.attend.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.attend(v);
            }
        });
    }

    @Override
    public void showAttention(View view) {
        // The passed view must be a TextView because it is cast directly.
        super.showAttention(view);
        TextView tv = (TextView) view;
        tv.setText("已关注");
        // Unlike setFollowType, this also changes the text color.
        tv.setTextColor(tv.getResources().getColor(R.color.dynamic_txt_type_attention));
        tv.setEnabled(false);
        tv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMediaClicked(int index) {
        super.onMediaClicked(index);
        HotDynamic dynamic = presenter.getDynamic();
        if (dynamic != null) {
            DynamicContent content = dynamic.getDynamicContent();
            if (content != null) {
                DynamicPublishRequest.DynamicVideo video = content.getVideo();
                // A video takes priority over images; both URLs are joined onto the file download
                // base.
                if (video != null) {
                    VideoActivity.start(getApplicationContext(), ApiUrls.joinUrl(ApiUrls.fileDownloadUrl, video.getVideoUrl()), null,
                            ApiUrls.joinUrl(ApiUrls.fileDownloadUrl, video.getImage()), 0L, null, true);
                } else {
                    if (content.getImageList() != null) {
                        // The preview receives a copy of the image list and the tapped index; a
                        // null list does nothing.
                        startActivityForResult(IntentFactory.createDynamicPreviewIntent(getApplicationContext(),
                                presenter.getPosition(), new ArrayList<>(content.getImageList()), index, false),
                                10);
                    }
                }
            }
        }
    }
}
