/*
 * Binds each received red packet record to a row: the sender's photo and name, the grab time, the
 * grabbed amount followed by 元, and an icon shown only for records whose disType is 2.
 */
package com.talnoza.kefang.ui.redpacket.record;

import com.talnoza.imkit.util.image.PhotoUtils;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.util.FormatUtils;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.redpacket.RedPacketReceiveRecordResponse;

import java.util.List;

public class ReceiveRecordAdapter extends BaseQuickAdapter<RedPacketReceiveRecordResponse.ReceiveRecord, BaseViewHolder> {
    public ReceiveRecordAdapter(@Nullable List<RedPacketReceiveRecordResponse.ReceiveRecord> data) {
        super(R.layout.adapter_receive_red_packet, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RedPacketReceiveRecordResponse.ReceiveRecord item) {
        ImageView ivUser = (ImageView) holder.getView(R.id.iv_user);
        // The photo is loaded with the image view's own context, so binding needs no fragment
        // reference.
        PhotoUtils.displayAccountContext(ivUser.getContext(), item.getSenderPhoto(), ivUser);

        // setVisible sets the icon on every bind, so a recycled row never keeps the icon of a
        // previous record.
        holder.setText(R.id.txt_name, item.getSenderName())
                .setText(R.id.txt_time, DateUtils.normalizeIsoMillis(item.getGrabTime()))
                .setText(R.id.txt_money, FormatUtils.formatDecimal(item.getGrabMoney()) + "元")
                .setVisible(R.id.iv_ping, item.getDisType() == 2);
    }
}
