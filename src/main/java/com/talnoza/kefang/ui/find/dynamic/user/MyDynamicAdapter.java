/*
 * Binds a list of UserDynamic items to two row layouts picked by each item's getMyDynamicType.
 * Type 0 is a header that only wires the publish button. Type 1 shows one dynamic with an optional
 * date header, media thumbnails, text and a forwarded-content card. A date header appears only on
 * the row that first claimed its formatted date label, tracked in dateFirstIds across binds. Row
 * views are recycled, so every bind rebuilds the image container and resets the forward card.
 */
package com.talnoza.kefang.ui.find.dynamic.user;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.widget.FourImageLayout;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.kefang.MainApplication;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.dynamic.DynamicContent;
import com.talnoza.kefang.bean.http.dynamic.DynamicPublishRequest;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;

import java.util.HashMap;
import java.util.List;

public class MyDynamicAdapter extends BaseQuickAdapter<UserDynamic, BaseViewHolder> {

    private int imageSpacing;

    /**
     * Maps a formatted date label to the dynamic id of the first row bound with that label;
     * entries live as long as the adapter, so the first claimant keeps the header on every rebind.
     */
    private HashMap<String, Integer> dateFirstIds = new HashMap<>();

    public MyDynamicAdapter(@Nullable List<UserDynamic> data) {
        super(data);
        // The row type comes straight from the item, so it must be 0 or 1, the two layouts
        // registered below.
        setMultiTypeDelegate(new MultiTypeDelegate<UserDynamic>() {
            @Override
            protected int getItemType(UserDynamic userDynamic) {
                return userDynamic.getMyDynamicType();
            }
        });
        getMultiTypeDelegate().registerItemType(0, R.layout.adapter_my_dynamic_head)
                .registerItemType(1, R.layout.adapter_my_dynamic);

        // Converts 4 dp to pixels with the IM client's context; the field is still 0 here, so this
        // runs for every new adapter.
        if (imageSpacing == 0) {
            imageSpacing = DensityUtil.dip2px(ImClient.getInstance().getContext(), 4.0F);
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UserDynamic item) {
        switch (helper.getItemViewType()) {
            case 0:
                // Tags the publish button with the marker string and registers it for child
                // clicks, so taps reach the adapter's item-child click listener.
                helper.getView(R.id.adapter_my_dynamic_publish)
                        .setTag(R.id.adapter_my_dynamic_publish, "#{PUBLISH_DYNAMIC}#");
                helper.addOnClickListener(R.id.adapter_my_dynamic_publish);
                break;

            case 1:
                int position = getData().indexOf(item);
                DynamicContent dynamicContent = item.getDynamicContent();
                if (dynamicContent == null) {
                    break;
                }
                String date = DateUtils.formatChatDetailTime(DateUtils.parseMillis(item.getCreateTime()));
                boolean firstOfDate = isFirstOfDate(item, date);

                final FourImageLayout layout = (FourImageLayout) helper.getView(R.id.adapter_dynamic_layout_image);
                DynamicPublishRequest.DynamicVideo video = dynamicContent.getVideo();
                // In this library setGone(id, true) makes a view VISIBLE and false makes it GONE,
                // so the date header and adapter_dynamic_empty show only on a date's first row;
                // the play badge uses setVisible, which hides with INVISIBLE and keeps its space.
                helper.setText(R.id.adapter_dynamic_txt_date, date)
                        .setGone(R.id.adapter_dynamic_layout_date, firstOfDate)
                        .setGone(R.id.adapter_dynamic_empty, firstOfDate)
                        .setVisible(R.id.adapter_dynamic_play, video != null);
                helper.getView(R.id.adapter_dynamic_txt_content).setVisibility(TextUtils.isEmpty(dynamicContent.getContent()) ? View.GONE : View.VISIBLE);
                List<UserDynamic.ImageListBean> imageList = dynamicContent.getImageList();
                if ((imageList != null && imageList.size() > 0) || (video != null)) {
                    // A recycled holder still holds the previous row's ImageViews, so the
                    // container is emptied before new ones are added.
                    layout.removeAllViews();
                    // A video contributes exactly one thumbnail and takes precedence over images;
                    // otherwise there is one view per image, e.g. three images give three
                    // ImageViews.
                    int size = video != null ? 1 : imageList.size();
                    for (int i = 0; i < size; i++) {
                        // Image rows prefer the small image and fall back to the full image when
                        // it is empty; video thumbnails have no fallback.
                        String path = video != null ? video.getImage() : imageList.get(i).getSmallImage();
                        if (video == null && TextUtils.isEmpty(path)) {
                            path = imageList.get(i).getImage();
                        }
                        ImageView imageView = new ImageView(layout.getContext());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        layout.addView(imageView);
                        // Only non-empty paths without an http or https scheme are prefixed; an
                        // empty path reaches the loader unchanged.
                        if (!TextUtils.isEmpty(path) && !path.startsWith("http://") && !path.startsWith("https://")) {
                            path = ApiUrls.fileDownloadUrl + path;
                        }
                        ImageLoader2.getInstance().displayDefault(MainApplication.getAppContext(), path, imageView);
                    }
                    boolean manyImageLayout = true;
                    if (size > 1) {
                        helper.setVisible(R.id.dynamic_layout, true);
                    } else if (size == 1 && size != size) {
                        helper.setGone(R.id.dynamic_layout, false);
                        manyImageLayout = false;
                    } else {
                        helper.setVisible(R.id.dynamic_layout, true);
                    }
                    // With manyImageLayout true the content becomes the caption in
                    // adapter_dynamic_txt_imageContent and the standalone text block is hidden;
                    // the else branch puts it in the standalone block.
                    if (manyImageLayout) {
                        helper.setText(R.id.adapter_dynamic_txt_imageContent, dynamicContent.getContent())
                                .setGone(R.id.adapter_dynamic_layout_txt, false);
                    } else {
                        helper.setText(R.id.adapter_dynamic_txt_content, dynamicContent.getContent())
                                .setGone(R.id.adapter_dynamic_layout_txt, true);
                    }
                } else {
                    // Without media the container is still emptied so a recycled row cannot show
                    // old thumbnails.
                    layout.removeAllViews();
                    helper.getView(R.id.dynamic_layout).setVisibility(View.GONE);
                    helper.setText(R.id.adapter_dynamic_txt_content, dynamicContent.getContent())
                            .setVisible(R.id.adapter_dynamic_layout_txt, true);
                }
                // The bottom view is shown only on the last row, e.g. with 5 items only position
                // 4.
                helper.setGone(R.id.adapter_dynamic_bottom, position == mData.size() - 1);

                /** 如果是转发的，展示转发 */
                DynamicContent.ForwardBean forwardMsg = dynamicContent.getForward();
                View root_share = helper.getView(R.id.root_share);
                // Reset first so a recycled row that showed a forward card hides it when this item
                // has none.
                root_share.setVisibility(View.GONE);
                if (forwardMsg != null) {
                    root_share.setVisibility(View.VISIBLE);
                    ImageView iv_share_icon = (ImageView) root_share.findViewById(R.id.iv_share_icon);
                    ImageView iv_share_icon_viedo = (ImageView) root_share.findViewById(R.id.iv_share_icon_viedo);
                    iv_share_icon_viedo.setVisibility(View.GONE);
                    TextView tv_share_summary = (TextView) root_share.findViewById(R.id.tv_share_summary);
                    if (TextUtils.isEmpty(forwardMsg.getImageName())) {
                        iv_share_icon.setVisibility(View.GONE);
                    } else {
                        iv_share_icon.setVisibility(View.VISIBLE);
                        String image = forwardMsg.getImageName();
                        if (!TextUtils.isEmpty(image) && !image.startsWith("http://") && !image.startsWith("https://")) {
                            image = ApiUrls.fileDownloadUrl + image;
                        }
                        ImageLoader2.getInstance().displayDefault(root_share.getContext(), image, iv_share_icon);

                        // 视频类型时显示视频标识
                        if (forwardMsg.getMediaType() == 1)
                            iv_share_icon_viedo.setVisibility(View.VISIBLE);
                    }
                    tv_share_summary.setText(forwardMsg.getContent());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns true when this item owns its date label. The first item bound with a new label
     * claims it and later binds compare ids: id 10 bound first with label D stores D to 10 and
     * returns true, id 9 with D then returns false, and id 10 rebound returns true again.
     * Ownership follows bind order, not list order.
     */
    private boolean isFirstOfDate(UserDynamic item, String date) {
        boolean firstOfDate;
        Integer firstId = dateFirstIds.get(date);
        if (firstId != null) {
            firstOfDate = item.getDynamicId() == firstId;
        } else {
            dateFirstIds.put(date, item.getDynamicId());
            firstOfDate = true;
        }
        return firstOfDate;
    }


    /**
     * Storing null makes the next lookup of this label return null, so the next row bound with it
     * claims it anew.
     */
    public void clearTodayMarker() {
        dateFirstIds.put("今天", null);
    }
}
