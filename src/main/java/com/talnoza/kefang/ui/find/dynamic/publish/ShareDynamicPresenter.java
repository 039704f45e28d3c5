/*
 * Adapts the publish presenter to forward an existing item. The constructor stores the forward id,
 * share mode, source type, title, cover urls and url, and turns off photo adding. The request
 * content becomes a single forward block, the share mode is sent as the type, and the
 * empty-content check is dropped so a share can go out with no text. In share mode 1 the success
 * step shows a dialog and passes a locally built UserDynamic to forwardDynamicDetailed; other
 * modes keep the base toast.
 */
package com.talnoza.kefang.ui.find.dynamic.publish;

import com.google.gson.Gson;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.bean.http.dynamic.DynamicContent;
import com.talnoza.kefang.bean.http.dynamic.DynamicPublishRequest;
import com.talnoza.kefang.bean.http.dynamic.DynamicPublishResponse;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

class ShareDynamicPresenter extends PublishDynamicPresenter {
    private static final String TAG = "ShareDynamicPresenter";
    private String forwardId;
    private List<String> imageUrls;
    private int shareMode;
    private String shareTitle;
    private String shareUrl;
    private final int sourceType;

    /**
     * The type argument is stored as shareMode and cover as imageUrls. canAddPhoto is overwritten
     * after super, before initViews reads it.
     */
    ShareDynamicPresenter(PublishDynamicContract.View2 view, String forwardId, int type, int sourceType, String title, List<String> cover, String url) {
        super(view);
        this.forwardId = forwardId;
        this.imageUrls = cover;
        this.shareMode = type;
        this.shareTitle = title;
        this.canAddPhoto = false;
        this.shareUrl = url;
        this.sourceType = sourceType;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Runs after the base setup so the share preview is added to views that already exist.
        view.showShareInfo(sourceType, shareTitle, imageUrls);
    }

    @Override
    protected DynamicPublishRequest.Content createContent() {
        DynamicPublishRequest.Content content = new DynamicPublishRequest.Content();
        // Share mode 1 maps to forward type 0 and any other mode to 1. Example: mode 2 with urls
        // [u1, u2] gives type 1 with cover u1; a null or empty list gives cover "".
        int type = shareMode == 1 ? 0 : 1;
        content.setForward(new DynamicPublishRequest.DynamicShare(type, sourceType, forwardId, imageUrls != null && imageUrls.size() > 0 ? imageUrls.get(0) : "", shareTitle));
        return content;
    }

    @Override
    public String getForwardId() {
        return forwardId;
    }

    @Override
    protected int getType() {
        return shareMode;
    }

    @Override
    protected Consumer<? super DynamicPublishResponse> createSuccessListener(DynamicPublishRequest requestBean, final String publishTitle, final ArrayList<TagBean> tags) {
        // Only mode 1 replaces the listener, and it shows a dialog instead of the base toast.
        return shareMode == 1 ? new Consumer<DynamicPublishResponse>() {
            @Override
            public void accept(@NonNull DynamicPublishResponse response) throws Exception {
                view.showDialog("分享成功", null);
                UserDynamic dynamic = new UserDynamic();
                dynamic.setCreateTime(DateUtils.formatDateTimeMillis2(System.currentTimeMillis()));
                dynamic.setDynamicId(response.getDynamicId());
                dynamic.setDynamicType(1);
                dynamic.setLastUpdateTime(DateUtils.formatDateTimeMillis2(System.currentTimeMillis()));
                dynamic.setPhoto(ImClient.getInstance().getUserManager().getCurrentUser().getPhoto());
                // A non-numeric user id throws here. Because this runs inside doOnNext, the
                // publish then turns into an error.
                dynamic.setUserId(Integer.valueOf(ImClient.getInstance().getUserManager().getCurrentUser().getUserId()));
                dynamic.setUserName(ImClient.getInstance().getUserManager().getCurrentUser().getUserName());
                if (tags != null && tags.size() > 0) {
                    StringBuilder b = new StringBuilder();
                    for (int i = 0; i < tags.size(); i++) {
                        TagBean bean = tags.get(i);
                        b.append(bean.getContent());
                        if (i < tags.size() - 1) {
                            b.append(",");
                        }
                    }
                    dynamic.setLabNames(b.toString());
                }
                dynamic.setDynamicContent(new Gson().fromJson(publishTitle, DynamicContent.class));
                dynamic.setContent(publishTitle);
                // The forward detail is sent with the share url, forward id and the newly built
                // dynamic.
                model.forwardDynamicDetailed(view.getContext(), shareUrl, forwardId, true, dynamic);
            }
        } : super.createSuccessListener(requestBean, publishTitle, tags);
    }

    /**
     * Opens the detail of the forwarded item. If forwardId is not numeric, the id is left unset
     * but the detail still opens.
     */
    @Override
    public void openPhotoPicker() {
        super.openPhotoPicker();
        UserDynamic dynamic = new UserDynamic();
        try {
            dynamic.setDynamicId(Integer.valueOf(forwardId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        view.showDynamicDetail(dynamic, 0, null, true);
    }

    /**
     * Always allows the publish, so a share with empty text and no media is sent.
     */
    @Override
    protected boolean checkContent(String content, int size) {
        return false;
    }
}
