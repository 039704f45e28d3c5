/*
 * Header for a red packet record list: shows the user's avatar, a count line and a money amount.
 * All three constructors inflate the same layout and look up the child views, so the setters work
 * right after construction. setRecordInfo picks the received or sent count format by role;
 * loadAvatar hands the image load to PhotoUtils.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoza.comm.util.FormatUtils;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;

public class RedPacketRecordHeadView extends LinearLayout {

    ImageView avatarView;
    TextView countView;
    TextView moneyView;

    public RedPacketRecordHeadView(Context context) {
        super(context);
        initViews(context);
    }

    public RedPacketRecordHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RedPacketRecordHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_red_packet_record_head, this);

        avatarView = (ImageView) findViewById(R.id.redPacketRecord_iv_user);
        countView = (TextView) findViewById(R.id.redPacketRecord_txt_count);
        moneyView = (TextView) findViewById(R.id.redPacketRecord_txt_money);
    }

    /**
     * Loads the image at url into the avatar view through PhotoUtils with this view's context.
     */
    public void loadAvatar(String url) {
        PhotoUtils.displayAccountContext(getContext(), url, avatarView);
    }

    /**
     * The chosen format string receives count as its only argument; money is shown through
     * FormatUtils.formatDecimal.
     */
    public void setRecordInfo(boolean isReceiver, int count, float money) {
        String fmt;
        if (isReceiver) {
            fmt = getContext().getString(R.string.str_receive_record_count_format);
        } else {
            fmt = getContext().getString(R.string.str_send_record_count_format);
        }
        countView.setText(String.format(fmt, count));
        moneyView.setText(FormatUtils.formatDecimal(money));
    }

}
