/*
 * Binds each sent red packet record to a row: a title from its disType, the send time, the total
 * amount with 元, a claimed-of-total line, and an icon only when disType is 2.
 */
package com.talnoza.kefang.ui.redpacket.record;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.util.FormatUtils;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.redpacket.RedPacketSendRecordResponse;

import java.util.List;

public class SendRecordAdapter extends BaseQuickAdapter<RedPacketSendRecordResponse.SendRecord, BaseViewHolder> {
    public SendRecordAdapter(@Nullable List<RedPacketSendRecordResponse.SendRecord> data) {
        super(R.layout.adapter_send_red_packet, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RedPacketSendRecordResponse.SendRecord item) {
        Context context = holder.getView(R.id.txt_title).getContext();
        // Fills the string resource with the accepted quantity first, then the total quantity.
        String content = String.format(context.getString(R.string.str_red_packet_count_format), item.getAcceptQty(), item.getTotalQty());
        if (item.isExpired()) {
            // The prefix is added to the count line only, not to the title.
            content = "已过期 " + content;
        }
        // disType 1 gets the 普通红包 title and every other value gets the 拼手气红包 one.
        holder.setText(R.id.txt_title, item.getDisType() == 1 ? "普通红包" : "拼手气红包")
                .setText(R.id.txt_time, DateUtils.normalizeIsoMillis(item.getSendTime()))
                .setText(R.id.txt_money, FormatUtils.formatDecimal(item.getTotalAmount()) + "元")
                .setText(R.id.txt_info, content)
                .setVisible(R.id.iv_ping, item.getDisType() == 2);
    }
}
