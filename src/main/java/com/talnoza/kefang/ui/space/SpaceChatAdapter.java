/*
 * Shows at most three chat-room entries and feeds incoming messages in at a rate of one per
 * second. receiveChatRoomMessage queues each bean. The first call also starts a one-second
 * interval on the IO scheduler, observed on the main thread. Each tick pops the head of the queue
 * into refreshChatItem, which appends it to the adapter's data list and trims the oldest entry or
 * the placeholder. release stops the timer and nulls both the data list and the queue, so later
 * messages are no longer stored.
 */
package com.talnoza.kefang.ui.space;

import com.talnoza.imkit.util.image.PhotoUtils;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.SpaceChatItemBean;
import com.talnoza.kefang.ui.space.util.ChatTextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 空间聊天items
 */
public class SpaceChatAdapter extends BaseQuickAdapter<SpaceChatItemBean, BaseViewHolder> {

    /**
     * Handle of the one-second drain timer; it is null until the first message arrives and again
     * after release.
     */
    private Disposable disposable;

    /**
     * FIFO of messages waiting to be shown. release sets it to null, which is why every use checks
     * for null first.
     */
    private LinkedList<SpaceChatItemBean> pendingMessages = new LinkedList<>();

    public SpaceChatAdapter(@Nullable List<SpaceChatItemBean> data) {
        super(R.layout.layout_space_chat_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpaceChatItemBean item) {

        ImageView ivIcon = helper.getView(R.id.view_iv_icon);
        String message;
        // An entry whose message id equals the #{ADD}# marker is a placeholder: it shows the
        // empty-room text and a fixed icon instead of a user photo.
        if ("#{ADD}#".equals(item.getMessageId())) {
            message = ivIcon.getContext().getResources().getString(R.string.space_empty_chat_room);
            ivIcon.setImageResource(R.mipmap.ic_space_chat_room_item);
        } else {
            // Real messages are cut by ChatTextUtils.truncate with a limit of 20 before display,
            // and the sender's photo is loaded into the icon.
            message = ChatTextUtils.truncate(item.getMessage(), 20);
            PhotoUtils.displayAccountContext(ivIcon.getContext(), item.getUserPhoto(), ivIcon);
        }
        helper.setText(R.id.view_tv_content, message);
    }

    @Override
    public int getItemCount() {
        // Caps the visible count at three: five items give 3, two items give 2, and a null list
        // (after release) gives 0.
        return mData == null ? 0 : mData.size() > 3 ? 3 : mData.size();
    }

    public void receiveChatRoomMessage(final SpaceChatItemBean bean) {
        Logger.verbose(TAG, "-adapter----receiveChatRoomMessage :" + bean.getMessage());
        if (pendingMessages != null) {
            pendingMessages.addLast(bean);
        }
        // Only the first call starts the timer; later calls just enqueue. At most one message
        // therefore leaves the queue per second, however fast messages arrive.
        if (disposable == null) {
            // 每秒取出一条待显示的消息
            disposable = Observable.interval(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    // Takes at most one message per tick, always from the head of the queue.
                    if (pendingMessages != null && pendingMessages.size() > 0) {
                        refreshChatItem(pendingMessages.remove(0));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.verbose(TAG, "==============");
                }
            });
        }
    }

    /**
     * Disposes the timer before nulling the lists, so no later tick touches them; afterwards
     * getItemCount reports 0.
     */
    public void release() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (mData != null) {
            mData.clear();
            mData = null;
        }
        if (pendingMessages != null) {
            pendingMessages.clear();
            pendingMessages = null;
        }
    }

    private void refreshChatItem(final SpaceChatItemBean bean) {
        // Skips null beans, an adapter that has been released, and beans already present in the
        // list according to equals.
        if (bean != null && mData != null && !mData.contains(bean)) {
            IMTools.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.warn(TAG, "-------SpaceChatAdapter----------refreshChatItem:" + bean.getMessage());
                    mData.add(bean);
                    // After the append, the head is dropped when the list exceeds three or when
                    // the head is the placeholder. For example, [placeholder] plus m becomes [m],
                    // and [a,b,c] plus d becomes [b,c,d]; the removal at 0 and the insertion at
                    // the end are notified separately.
                    if (mData.size() > 3 || "#{ADD}#".equals(mData.get(0).getMessageId())) {
                        mData.remove(0);
                        notifyItemRangeRemoved(0, 1);
                        notifyItemRangeInserted(mData.size() - 1, 1);
                    } else {
                        notifyItemRangeInserted(mData.size() - 1, 1);
                    }
                }
            });
        }
    }
}
