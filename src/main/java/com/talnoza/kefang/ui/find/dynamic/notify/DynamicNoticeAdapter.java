/*
 * Binds each dynamic notice row: the sender's name, avatar and relative date, an optional cover
 * thumbnail, and either a liked icon or the notice text. Two flags decide how the row looks, and
 * the presenter sets both after a server status check. getReplyFlag hides the cover and shows a
 * deleted marker in its place. getDeleted switches between the text and a deleted label. Avatar
 * taps are registered as child clicks, so the hosting screen can tell them apart from taps on the
 * whole row.
 */
package com.talnoza.kefang.ui.find.dynamic.notify;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.dynamic.DynamicNoticeTable;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.dynamic.DynamicVideoImageView;

import java.util.List;

public class DynamicNoticeAdapter extends BaseQuickAdapter<DynamicNoticeTable, BaseViewHolder> {

    /**
     * Cover corner radius in pixels, converted from 10 dp using the client context when the
     * adapter is built, so convert does not repeat the conversion for each row.
     */
    private int cornerRadius;
    public DynamicNoticeAdapter(@NonNull List<DynamicNoticeTable> data) {
        super(R.layout.adapter_dynamic_notice, data);
        if (cornerRadius == 0) {
            cornerRadius = DensityUtil.dp2px(ImClient.getInstance().getContext(), 10.0F);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicNoticeTable item) {
        helper.setText(R.id.adapter_txt_name, item.getUserName());
        AppCompatImageView iv = helper.getView(R.id.adapter_iv_head);
        ImageLoader2.getInstance().displayAccountContext(iv.getContext(), item.getUserPhoto(), iv);
        helper.addOnClickListener(R.id.adapter_iv_head);
        helper.setText(R.id.adapter_txt_date, DateUtils.formatRelativeTime(item.getDate()));

        int type = item.getType();
        DynamicVideoImageView videoImageView = helper.getView(R.id.adapter_iv_photo);
        // replyFlag drives the cover: when it is set, the thumbnail stays hidden whatever
        // getDynamicPhoto holds.
        boolean isDeleted = item.getReplyFlag(); // 是否已经删除？
        if (isDeleted) {
            videoImageView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(item.getDynamicPhoto())) {
                videoImageView.setVisibility(View.GONE);
            } else {
                videoImageView.setVisibility(View.VISIBLE);
                videoImageView.updateCover(null, item.getMediaType(), false);
                String url = item.getDynamicPhoto();
                // 相对路径拼接下载地址前缀
                if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
                    // Example: a relative value such as img/a.jpg becomes fileDownloadUrl followed
                    // by img/a.jpg, while a full http or https URL passes through unchanged.
                    url = ApiUrls.fileDownloadUrl + url;
                }
                ImageLoader2.getInstance().displayRequestOptions(videoImageView.getContext(), url, videoImageView.getImageView(), cornerRadius);
            }
        }
        // setGone takes a visible flag, so the deleted marker shows exactly when replyFlag is set,
        // in the place the hidden cover leaves.
        helper.setGone(R.id.adapter_iv_photoDelete, isDeleted);
        if (type == 3) {
            // Type 3 rows show the liked icon and hide both the deleted label and the text, which
            // is why no content is set for them.
            helper.setImageResource(R.id.adapter_iv_praise, R.mipmap.ic_dynamic_liked).setVisible(R.id.adapter_iv_praise, true)
                    .setGone(R.id.adapter_txt_deleted, false)
                    .setGone(R.id.adapter_txt_content, false)
            ;
        } else {
            helper.setGone(R.id.adapter_iv_praise, false);
            // With getDeleted set and replyFlag clear, the deleted label replaces the text. With
            // both set, the text shows and the label is gone.
            if (item.getDeleted()) { // 已删除
                helper.setGone(R.id.adapter_txt_deleted, !isDeleted)
                        .setGone(R.id.adapter_txt_content, isDeleted);
            } else {
                helper.setVisible(R.id.adapter_txt_content, true)
                        .setGone(R.id.adapter_txt_deleted, false);
            }
            helper.setText(R.id.adapter_txt_content, item.getContent());
        }
    }
}
