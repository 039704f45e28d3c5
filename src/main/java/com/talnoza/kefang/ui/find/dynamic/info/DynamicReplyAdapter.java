/*
 * Binds each DynamicReply to one row of the view_dynamic_reply layout, rendering it as styled text
 * built by DynamicTextUtils in an emoji-capable text view.
 */
package com.talnoza.kefang.ui.find.dynamic.info;

import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.im.ui.widget.emoji.IMEmojiTextView;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.ui.find.dynamic.DynamicTextUtils;

import java.util.ArrayList;

public class DynamicReplyAdapter extends BaseQuickAdapter<DynamicReply, BaseViewHolder> {

    public DynamicReplyAdapter(@Nullable ArrayList<DynamicReply> data) {
        super(R.layout.view_dynamic_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicReply item) {
        IMEmojiTextView tv = (IMEmojiTextView) helper.getView(R.id.dynamic_reply);
        // The span is built with the context held by ImClient, not with one taken from the row.
        SpannableStringBuilder span = DynamicTextUtils.buildReplySpan(ImClient.getInstance().getContext(), item);
        // LinkMovementMethod makes clickable spans in the reply respond to taps; without it they
        // render but do nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(span);
    }

}
