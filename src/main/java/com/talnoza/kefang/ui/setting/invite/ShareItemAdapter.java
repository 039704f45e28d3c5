/*
 * Binds each share channel to a row of the adapter_item_view_share layout, showing the channel's
 * icon and its label in white 14sp text.
 */
package com.talnoza.kefang.ui.setting.invite;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.kefang.R;
import com.talnoza.share.ShareChannels;

import java.util.List;

public class ShareItemAdapter extends BaseQuickAdapter<ShareChannels.ShareChannel, BaseViewHolder> {

    public ShareItemAdapter(@Nullable List<ShareChannels.ShareChannel> data) {
        super(R.layout.adapter_item_view_share, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareChannels.ShareChannel item) {

        TextView tvName = helper.getView(R.id.tv_name);
        // Size and colour are reapplied on every bind, so recycled rows always look the same
        // whatever they showed before.
        tvName.setTextSize(14);
        helper.setImageResource(R.id.iv_icon, item.iconRes)
                .setText(R.id.tv_name, item.label)
                .setTextColor(R.id.tv_name, ContextCompat.getColor(tvName.getContext(), R.color.white));
    }
}
