package com.talnoza.kefang.ui.find.dynamic.notify;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.imkit.chat.ChatManager;
import com.talnoza.imkit.db.dynamic.DynamicNoticeTable;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.imkit.util.image.ImageLoader;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.dynamic.DynamicVideoImageView;

import java.util.List;

/**
 * Rows for dynamic notices; every notice type uses one layout.
 */
public class DynamicNoticeAdapter extends BaseQuickAdapter<DynamicNoticeTable, BaseViewHolder> {

    private int cornerRadius;
    public DynamicNoticeAdapter(@NonNull List<DynamicNoticeTable> data) {
        super(R.layout.adapter_dynamic_notice, data);
        // cornerRadius is always 0 in a new instance, so this runs once per adapter. The 10 dp
        // radius is then reused for every photo.
        if (cornerRadius == 0) {
            cornerRadius = DensityUtil.dip2px(ChatManager.getInstance().getContext(), 10.0F);
        }
    }

    @Override
    protected void a(BaseViewHolder helper, DynamicNoticeTable item) {
        helper.a(R.id.adapter_txt_name, item.getNickName());
        AppCompatImageView iv = helper.g(R.id.adapter_iv_head);
        ImageLoader.load(iv.getContext(), item.getAvatar(), iv);
        helper.d(R.id.adapter_iv_head);
        helper.a(R.id.adapter_txt_date, DateUtils.formatRelativeTime(item.getTime()));

        int type = item.getType();
        DynamicVideoImageView videoImageView = helper.g(R.id.adapter_iv_photo);
        boolean isDeleted = item.isDynamicDeleted(); // 是否已经删除？
        if (isDeleted) {
            videoImageView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(item.getImageUrl())) {
                videoImageView.setVisibility(View.GONE);
            } else {
                videoImageView.setVisibility(View.VISIBLE);
                videoImageView.updateCover(null, item.getMediaInfo(), false);
                String url = item.getImageUrl();
                // 相对路径拼接下载地址前缀
                if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
                    url = ApiUrls.fileDownloadUrl + url;
                }
                ImageLoader.load(videoImageView.getContext(), url, videoImageView.getImageView(), cornerRadius);
            }
        }
        helper.b(R.id.adapter_iv_photoDelete, isDeleted);
        // Type 3 uses the liked icon and binds no content. Every other type binds getContent() to
        // adapter_txt_content.
        if (type == 3) {
            helper.c(R.id.adapter_iv_praise, R.mipmap.ic_dynamic_liked).c(R.id.adapter_iv_praise, true)
                    .b(R.id.adapter_txt_deleted, false)
                    .b(R.id.adapter_txt_content, false)
            ;
        } else {
            helper.b(R.id.adapter_iv_praise, false);
            // With the reply gone, the deleted note and the content text get opposite flags,
            // chosen by whether the dynamic itself is deleted.
            if (item.isReplyDeleted()) { // 已删除
                helper.b(R.id.adapter_txt_deleted, !isDeleted)
                        .b(R.id.adapter_txt_content, isDeleted);
            } else {
                helper.c(R.id.adapter_txt_content, true)
                        .b(R.id.adapter_txt_deleted, false);
            }
            helper.a(R.id.adapter_txt_content, item.getContent());
        }
    }
}
