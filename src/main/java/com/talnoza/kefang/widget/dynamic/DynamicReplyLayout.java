/*
 * Shows a dynamic's replies as a vertical list of text rows, capped at a maximum count, with an
 * optional "view more" row after them. bindReplies reuses the existing rows, removing or inflating
 * rows until the count fits, then fills each row with a span built by DynamicTextUtils. Taps and
 * long presses find the reply by child index, so row order must match the replies list. Taps go to
 * the registered DynamicReplyListener. Long presses open a popup menu whose choices also go to
 * that listener. The more row is created once and re-added on each bind.
 */
package com.talnoza.kefang.widget.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoza.comm.util.DensityUtil;
import com.talnoza.im.ui.widget.ChatPopMenu;
import com.talnoza.im.ui.widget.emoji.IMEmojiTextView;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.DynamicReplyMenuBean;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.ui.find.dynamic.DynamicTextUtils;
import com.talnoza.kefang.ui.find.dynamic.list.BaseDynamic;
import com.talnoza.kefang.ui.find.dynamic.list.DynamicReplyListener;

import java.util.List;

public class DynamicReplyLayout<Dynamic extends BaseDynamic> extends LinearLayout implements View.OnClickListener,View.OnLongClickListener {
    private List<DynamicReply> replies;
    private Dynamic dynamic;
    private static final String TAG = "NineImageLayout";
    private DynamicReplyListener<Dynamic> onReplyItemClickListener;
    private int position;
    /**
     * Default cap of 3 rows; setCurrentMaxReplySize changes it for later binds.
     */
    private int maxReplySize = 3;
    /**
     * Created on the first bind that needs it and kept for reuse. It is detached at the start of
     * every bind, so the child count read afterwards covers reply rows only.
     */
    private TextView moreView;

    public DynamicReplyLayout(Context context) {
        super(context);
    }

    public DynamicReplyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicReplyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null replies or a null dynamic leave the layout as it was. The position is passed back in
     * every listener callback. Example with the default cap of 3: five replies and no rows yet
     * inflate three rows, mark the more row as needed, append it at index 3, and fill rows 0 to 2
     * with replies 0 to 2.
     */
    public void bindReplies(int position, Dynamic dynamic, List<DynamicReply> replies) {
        if (replies == null||dynamic==null) {
            return;
        }
        this.dynamic = dynamic;
        this.replies = replies;
        this.position = position;
        //需要显示的回复个数
        int showSize = replies.size();
        //是否更多回复
        boolean moreReply = showSize > maxReplySize;
        // The dynamic's own more flag can switch the more row on even when the list fits under the
        // cap; it never switches it off.
        moreReply=dynamic.isMoreDynamicReply()?dynamic.isMoreDynamicReply():moreReply;
        if (moreView != null) {
            this.removeView(moreView);
        }

        // Rows are kept between binds, so only the difference in count is added or removed.
        int childCount = this.getChildCount();
        if (childCount > showSize) {
            //如果页面上已有显示的childView大于需要显示的,则移除多余的
            this.removeViews(showSize, childCount - showSize);
        } else {
            // Only this branch clamps to the cap, so at most maxReplySize rows are inflated here.
            if(showSize>maxReplySize){
                showSize=maxReplySize;
            }
            //不足则添加
            for (; childCount < showSize; childCount++) {
                // The inflated view_dynamic_reply root is cast to IMEmojiTextView, so it must be
                // that type. This layout handles both its click and its long click.
                IMEmojiTextView childView = (IMEmojiTextView) View.inflate(getContext(), R.layout.view_dynamic_reply, null);
                childView.setOnClickListener(this);
                childView.setOnLongClickListener(this);
                this.addView(childView);
            }
        }
        if (moreReply) {
            if (moreView == null) {
                moreView = new TextView(getContext());
                LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 26));
                layoutParams.setMargins(0, DensityUtil.dp2px(getContext(), 2), 0, 0);
                moreView.setLayoutParams(layoutParams);
                moreView.setText("查看更多评论");
                moreView.setTextColor(Color.parseColor("#A3A3A3"));
                moreView.setTextSize(13);
                moreView.setOnClickListener(this);
            }
            // Appended last so its index follows every reply row; onClick tells it apart by type,
            // not by index.
            this.addView(moreView);
        }

        //childView数据填充
        for (int i = 0; i < showSize; i++) {
            // The type check skips the more row or any other non-reply child at this index.
            View childAt =this.getChildAt(i);
            if (childAt != null && childAt instanceof IMEmojiTextView) {
                DynamicReply reply = replies.get(i);
                // LinkMovementMethod is set so clickable spans inside the reply text respond to
                // taps.
                SpannableStringBuilder spanned = DynamicTextUtils.buildReplySpan(getContext(), reply);
                ((IMEmojiTextView) childAt).setMovementMethod(LinkMovementMethod.getInstance());
                ((IMEmojiTextView) childAt).setText(spanned);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A reply row reports the reply at its child index. Any other clicked view, which is only
        // the more row, goes to onMoreRepliesClick. Exceptions are printed and swallowed.
        try {
            int index = this.indexOfChild(v);
            if (onReplyItemClickListener != null) {
                if(v instanceof IMEmojiTextView){
                    onReplyItemClickListener.onReplyChildClick(position, v, dynamic, replies.get(index));
                }else{
                    onReplyItemClickListener.onMoreRepliesClick(position, v, dynamic);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongClick(final View v) {
        try {
            int index = this.indexOfChild(v);
            // Long press is wired only on reply rows; this bounds check guards against an index
            // past the current replies.
            if(index<replies.size()){
                final DynamicReply reply = replies.get(index);
                //弹出回复菜单
                showReplyMenu(v,dynamic,reply,position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true consumes the long press, so the row's click does not also fire when the
        // finger lifts.
        return true;
    }

    public void setOnReplyItemClick(DynamicReplyListener<Dynamic> dynamicReplyListener) {
        onReplyItemClickListener = dynamicReplyListener;
    }

    /**
     * 当前最大显示回复数
     */
    public void setCurrentMaxReplySize(int maxReplySize) {
        // Read only by bindReplies, so the new cap applies from the next bind; rows already shown
        // are not trimmed.
        this.maxReplySize = maxReplySize;
    }
    /**
     * 回复菜单
     */
    private void showReplyMenu(View view ,final Dynamic dynamic, final DynamicReply reply,final int position) {
        // The menu bean is built from the current user, the dynamic's owner and the reply's
        // author. "回复" goes to onReplyToReplyClick, "删除" goes to onDeleteReplyClick, and any
        // other item text is ignored.
        new ChatPopMenu<>(view.getContext(), new DynamicReplyMenuBean(ImClient.getInstance().getUserId(),
                dynamic.getUserId(),
                reply.getReplyUserId()), new ChatPopMenu.MenuItemClickListener<DynamicReplyMenuBean>() {
            @Override
            public void onMenuItemClick(String text, DynamicReplyMenuBean bean) {
                if ("回复".equals(text)) {
                    if(onReplyItemClickListener!=null){
                        onReplyItemClickListener.onReplyToReplyClick(position, reply);
                    }
                } else if ("删除".equals(text)) {
                    if(onReplyItemClickListener!=null){
                        onReplyItemClickListener.onDeleteReplyClick(position, dynamic, reply);
                    }
                }
            }
        }).showAboveView(view);
    }

}
