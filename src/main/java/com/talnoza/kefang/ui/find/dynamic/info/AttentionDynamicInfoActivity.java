/*
 * Detail screen for a followed user's dynamic. It builds its presenter and shows a friend label
 * depending on the follow state. When media is tapped, it opens either the video player or the
 * image preview.
 */
package com.talnoza.kefang.ui.find.dynamic.info;

import android.view.View;

import com.talnoza.im.ui.activity.smallvideo.VideoActivity;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.dynamic.DynamicContent;
import com.talnoza.kefang.bean.http.dynamic.DynamicPublishRequest;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.ui.IntentFactory;

import java.util.ArrayList;

public class AttentionDynamicInfoActivity extends BaseDynamicInfoActivity<UserDynamic> {

    @Override
    void initViews() {
        // The presenter is built with this activity as its view; the reference is not kept here.
        new AttentionDynamicInfoPresenter(this);
    }

    @Override
    public void setFollowType(String userId, int friendType) {
        super.setFollowType(userId, friendType);
        // The label shows only for another user's dynamic with friendType 2; INVISIBLE keeps its
        // space in the layout.
        int visibility = !ImClient.getInstance().getUserId().equals(userId) && friendType == 2 ? View.VISIBLE : View.INVISIBLE;
        findViewById(R.id.dynamicInfo_tv_friend).setVisibility(visibility);
    }

    @Override
    protected void onMediaClicked(int index) {
        super.onMediaClicked(index);
        UserDynamic dynamic = presenter.getDynamic();
        if (dynamic != null) {
            DynamicContent content = dynamic.getDynamicContent();
            if (content != null) {
                DynamicPublishRequest.DynamicVideo video = content.getVideo();
                if (video != null) {
                    // A video takes priority over images; both URLs are joined onto the file
                    // download base.
                    VideoActivity.start(getApplicationContext(), ApiUrls.joinUrl(ApiUrls.fileDownloadUrl, video.getVideoUrl()), null,
                            ApiUrls.joinUrl(ApiUrls.fileDownloadUrl, video.getImage()), 0L, null, true);
                } else {
                    if (content.getImageList() != null) {
                        // The preview gets a copy of the image list and the tapped index; a null
                        // list opens nothing.
                        startActivityForResult(IntentFactory.createDynamicPreviewIntent(getApplicationContext(),
                                presenter.getPosition(), new ArrayList<>(content.getImageList()),
                                index, false), 10);
                    }
                }
            }
        }
    }
}
