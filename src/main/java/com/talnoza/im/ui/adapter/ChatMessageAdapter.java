package com.talnoza.im.ui.adapter;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.log.Logger;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.im.ui.message.holder.BaseMessageViewHolder;
import com.talnoza.im.ui.message.holder.ChatViewHolderFactory;
import com.talnoza.im.ui.widget.recycle.IMChatMessageRecycleView;
import com.talnoza.imkit.bean.message.IChatMessageTypeFactory;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMUnknowMessageBody;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.constants.ChatFlags;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.cache.ModelDbCache;
import com.talnoza.imkit.util.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Adapter over one conversation's message list. It keeps that list in step with ChatRecordManager
 * change events. register must run before any binding or callback, because it sets typeFactory,
 * ownerId, peerId and the list.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter implements ModelDbCache
        .ChangeListener {

    public static final String TAG = ChatMessageAdapter.class.getSimpleName();
    public static final int PAGE_SIZE = 10;

    private IMChatMessageRecycleView recyclerView;
    private List<IMChatMessage> messages;

    private String ownerId;
    private String peerId;
    private int chatType;
    protected ChatItemListener listener;
    private IChatMessageTypeFactory<BaseMessageViewHolder> typeFactory;
    private int previousSize;
    private UnreadListener unreadListener;

    private int pendingUnread;


    public ChatItemListener getListener() {
        return listener;
    }

    public void setListener(ChatItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((BaseMessageViewHolder) holder, position);
    }

    public BaseMessageViewHolder createMessageHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        return typeFactory.createViewHolder(viewType, view);
    }

    public void bindMessage(BaseMessageViewHolder holder, int position) {
        IMChatMessage message = messages.get(position);
        IMChatMessage previous = null;
        if (position > 0) {
            previous = messages.get(position - 1);
        }

        // A time header appears on the first row and whenever the gap to the previous message
        // exceeds five minutes.
        if (previous == null || isTimeGap(message.getSendTime(), previous.getSendTime())) {
            holder.setTimeText(DateUtils.formatChatTime(message.getSendTime()));
        } else {
            holder.setTimeText(null);
        }

        holder.bind(message, position,this);
        holder.bindAction(message, position, listener);
    }


    @Override
    public int getItemCount() {
        return (null != messages) ? messages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null body binds as an unknown-message type. An out-of-range position gives type 0.
        return (null != messages && position < messages.size()) ?
                (messages.get(position).getBody() == null) ?
                        new IMUnknowMessageBody().type(typeFactory) :
                        messages.get(position).getBody().type(typeFactory) : 0;
    }

    private boolean isTimeGap(long sendTime, long previousSendTime) {
        // The threshold is 1000 * 60 * 5 = 300,000 ms, compared strictly. Messages exactly five
        // minutes apart share one header.
        return Math.abs(sendTime - previousSendTime) > 1000 * 60 * 5;
    }

    @Override
    public void onEntityChanged(@ChatFlags.EntityChangeMarker int type, Object entity) {
        applySingleChange(type, (IMChatMessage) entity);
    }

    public void applySingleChange(@ChatFlags.EntityChangeMarker int type, IMChatMessage imChatMessage) {
        if (imChatMessage == null) {
            Logger.debug(TAG, "onDBchange single info is null ");
            return;
        }
        Logger.debug(TAG, "onDBchange single " + type);

        // Only handles messages owned by ownerId, of this chatType, and sent to or from peerId.
        if (ownerId.equals(imChatMessage.getBelongId())
                && chatType == imChatMessage.getType()
                && (peerId.equals(imChatMessage.getSendId())
                || peerId.equals(imChatMessage.getTargetId()))) {

            Logger.debug(TAG, "onDBchange single needed info");
            // This local list from the data store shadows the adapter's messages field. Each case
            // updates the adapter list first, then this one.
            ArrayList<IMChatMessage> messages = ImClient.getInstance().getChatManager().getMessages();

            int index = -1;
            // 0: insert, 1: delete, 2: update, 3: insert or replace
            switch (type) {
                case ChatFlags.entityDeleted:
                    // indexOf matches through IMChatMessage.equals, not by reference.
                    index = this.messages.indexOf(imChatMessage);
                    if (index < 0) {
                        Logger.debug(TAG, "onDBchange delete not exist");

                        break;
                    }
                    removeMessageAt(index);
                    messages.remove(imChatMessage);
                    Logger.debug(TAG, "onDBchange delete success");

                    break;
                case ChatFlags.entityInserted:

                    appendMessage(imChatMessage);
                    // After appending, the message joins the data store's image list.
                    ImClient.getInstance().getChatManager().addMessage(imChatMessage);

                    break;
                case ChatFlags.entityUpdated:

                    index = this.messages.indexOf(imChatMessage);
                    if (index < 0) {
                        Logger.debug(TAG, "onDBchange update not exist");
                        break;
                    }
                    replaceMessage(imChatMessage, index);

                    index = messages.indexOf(imChatMessage);
                    if (index < 0) {
                        Logger.debug(TAG, "onDBchange update image not exist");

                        break;
                    }
                    messages.set(index, imChatMessage);
                    break;
                case ChatFlags.entityInsertedOrReplaced:
                    index = this.messages.indexOf(imChatMessage);
                    if (index < 0) {
                        Logger.debug(TAG, "onDBchange insertorreplace insert");

                        appendMessage(imChatMessage);
                    } else {
                        Logger.debug(TAG, "onDBchange insertorreplace replace");

                        replaceMessage(imChatMessage, index);
                    }

                    // For upsert, a message absent from the data store list is added to it
                    // instead of being set.
                    index = messages.indexOf(imChatMessage);
                    if (index < 0) {
                        ImClient.getInstance().getChatManager().addMessage(imChatMessage);

                        break;
                    }
                    messages.set(index, imChatMessage);

                default:
                    break;
            }
        }
    }

    @Override
    public void onListChanged(@ChatFlags.ListChangeMarker int type, List list) {
        if (list == null) {
            Logger.debug(TAG, "onDBchange Multx infos is null ");
            return;
        }

        if (list.size() == 0) {
            Logger.debug(TAG, "onDBchange Multx infos size = 0 ");
            return;

        }


        // Unchecked cast: every element must be an IMChatMessage.
        List<IMChatMessage> newList = (List<IMChatMessage>) list;

        // Only the first element is checked against the conversation filter. The whole batch is
        // assumed to share its conversation.
        IMChatMessage imChatMessage = newList.get(0);
        Logger.debug(TAG, "onDBchange Multx " + type);
        if (ownerId.equals(imChatMessage.getBelongId())
                && chatType == imChatMessage.getType()
                && (peerId.equals(imChatMessage.getSendId())
                || peerId.equals(imChatMessage.getTargetId()))) {

            Logger.debug(TAG, "onDBchange Multx needed info");
            ArrayList<IMChatMessage> messages = ImClient.getInstance().getChatManager().getMessages();
            // 0: insert, 1: delete, 2: update, 3: insert or replace
            switch (type) {
                case 1:
                    removeMessages(list);
                    for (IMChatMessage message : newList) {
                        messages.remove(message);
                    }
                    break;
                case 0:

                    appendMessages(list);
                    for (IMChatMessage message : newList) {
                        ImClient.getInstance().getChatManager().addMessage(message);
                    }
                    break;
                case 2:
                    updateMessages(list);
                    for (IMChatMessage message : newList) {

                        int i = messages.indexOf(message);
                        if (i < 0) {
                            Logger.debug(TAG, "onDBchange update image not exist");
                            continue;
                        }
                        messages.set(i, message);
                    }
                    break;
                case 3:

                    upsertMessages(newList);
                    for (IMChatMessage message : newList) {
                        int i = messages.indexOf(message);
                        if (i < 0) {
                            ImClient.getInstance().getChatManager().addMessage(message);
                            continue;
                        }
                        messages.set(i, message);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void register(List<IMChatMessage> messages, IMChatMessageRecycleView recyclerView,
                         String ownerId, String peerId,
                         int chatType) {
        this.typeFactory = new ChatViewHolderFactory();
        this.messages = messages;
        this.ownerId = ownerId;
        this.peerId = peerId;
        this.chatType = chatType;
        this.recyclerView = recyclerView;
        ChatRecordManager.getInstance().addListener(this);

    }

    public void unregister() {

        ChatRecordManager.getInstance().removeListener(this);
    }

    /**
     * Existing messages are replaced in place. New ones are each inserted at index 0, so several
     * new messages land at the top in reverse order.
     */
    private void upsertMessages(Collection<IMChatMessage> newMessages) {
        // Store previous size to determine items changed
        previousSize = messages.size();

        // Perform the update
        for (IMChatMessage message : newMessages) {
            int indexToUpdate = messages.indexOf(message);
            if (indexToUpdate >= 0) {
                messages.set(indexToUpdate, message);
            } else {
                messages.add(0, message);
            }
        }

        // Notify of changes
        notifyDataSetChanged();
        // previousSize is the size before this batch, which updateAfterInsert uses to decide
        // whether to scroll.
        updateAfterInsert(previousSize, newMessages);
    }

    private void updateMessages(Collection<IMChatMessage> newMessages) {

        for (IMChatMessage message : newMessages) {
            int indexToUpdate = messages.indexOf(message);
            if (indexToUpdate >= 0) {
                messages.set(indexToUpdate, message);
            }

        }
        // Notify of changes
        notifyDataSetChanged();
    }

    private void removeMessages(Collection<IMChatMessage> removedMessages) {

        messages.removeAll(removedMessages);

        // Notify of changes
        notifyDataSetChanged();
    }

    private void appendMessages(Collection<IMChatMessage> newMessages) {
        if (newMessages == null || newMessages.size() == 0) {
            return;
        }
        // Store previous size to determine items changed
        previousSize = messages.size();

        // Append messages
        messages.addAll(newMessages);
        // The inserted range starts at the old size. For example, 20 existing plus 5 new gives a
        // start of 20 and a count of 5.
        notifyItemRangeInserted(messages.size() - newMessages.size(), newMessages.size());
        updateAfterInsert(previousSize, newMessages);
    }

    /**
     * Adds older messages at the top, skipping any already shown. This mutates the caller's list.
     */
    public void prependHistory(List<IMChatMessage> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Each message is put at the head of the data store's image list, from the last element
        // to the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            IMChatMessage message = list.get(i);
            ImClient.getInstance().getChatManager().insertMessage(0, message);
        }

        // Collections.copy needs the destination to be at least as long as the source, hence the
        // list pre-filled with nulls of equal size.
        ArrayList<IMChatMessage> oldMessages = new ArrayList<>(Arrays.asList(new IMChatMessage[messages.size()]));
        Collections.copy(oldMessages, messages);
        oldMessages.retainAll(list);
        // Removes from list the messages already in the adapter, so only genuinely new ones are
        // inserted.
        list.removeAll(oldMessages);

        messages.addAll(0, list);
        notifyItemRangeInserted(0, list.size());

    }

    private void replaceMessage(IMChatMessage message, int index) {
        messages.set(index, message);
        notifyItemChanged(index);


    }

    private void removeMessageAt(int index) {
        messages.remove(index);
        notifyItemRemoved(index);

    }

    private void appendMessage(IMChatMessage message) {
        previousSize = messages.size();
        messages.add(message);

        // Append message
        notifyItemInserted(messages.size() - 1);

        // Same scroll-or-count decision as updateAfterInsert, for a single message.
        updateAfterAppend(previousSize, message);

    }

    private void scrollToLatest() {
        // With an empty list the target index is -1. pendingUnread restarts at 0, and
        // unreadListener is not called.
        recyclerView.scrollToPosition(messages.size() - 1);
        pendingUnread = 0;
    }

    public void scheduleScrollToBottom() {

        Observable.just(0)
                .delay(10, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new DefaultObserver() {
                            @Override
                            public void onNext(Object o) {
                                // The chain starts from the int 0, so the emitted item is always
                                // an Integer and the tick value is ignored.
                                onTick((Integer) o);
                            }

                            public void onTick(Integer tick) {
                                scrollToLatest();
                            }
                        }
                );
    }

    private void updateAfterInsert(int previousSize, Collection<IMChatMessage> newMessages) {
        // Off the main thread this only logs: it neither scrolls nor counts unread messages.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Logger.info(TAG, "scrollToButtomIfIsInTheBottom must run on main thread");
        } else {
            int last = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findLastCompletelyVisibleItemPosition();
            // Scrolls when last is at least previousSize - 2. With 30 earlier messages, a last of
            // 28 or higher triggers the scroll.
            if (last >= previousSize - 2) {
                Logger.debug(TAG, "real scrollToButtom: ");

                scheduleScrollToBottom();
            } else {
                int unread = 0;
                for (IMChatMessage message : newMessages) {
                    // Only messages not sent by ownerId count as unread. getSendId() must be
                    // non-null.
                    if (!message.getSendId().equals(ownerId)) {
                        unread++;
                    }
                }

                if (unread != 0) {
                    // The count accumulates until scrollToLatest or jumpToBottom resets it.
                    pendingUnread += unread;
                    if (unreadListener != null)
                        unreadListener.onUnreadCountChanged(pendingUnread);
                }

            }
        }
    }

    private void updateAfterAppend(int previousSize, IMChatMessage message) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Logger.info(TAG, "scrollToButtomIfIsInTheBottom must run on main thread");
        } else {
            int last = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findLastCompletelyVisibleItemPosition();
            if (last >= previousSize - 2) {
                Logger.debug(TAG, "real scrollToButtom: ");

                scheduleScrollToBottom();
            } else {

                if (!message.getSendId().equals(ownerId)) {

                    pendingUnread = pendingUnread + 1;
                    if (unreadListener != null)
                        unreadListener.onUnreadCountChanged(pendingUnread);
                }
            }
        }
    }

    public void scrollToMessage(IMChatMessage message) {
        int index = this.messages.indexOf(message);

        if (index >= 0) {
            recyclerView.smoothScrollToPosition(index);

        } else {
            // A message not in the list only logs; nothing scrolls.
            Logger.info(TAG, "smoothScrollToMessage message not exist");

        }
    }

    public void jumpToBottom() {
        // an empty list has no position to scroll to (RecyclerView refuses -1)
        if (!messages.isEmpty()) recyclerView.smoothScrollToPosition(messages.size() - 1);
        // pendingUnread restarts at 0 without a call to unreadListener.
        pendingUnread = 0;
    }

    public UnreadListener getUnreadListener() {
        return unreadListener;
    }

    public void setUnreadListener(UnreadListener unreadListener) {
        this.unreadListener = unreadListener;
    }

    public interface UnreadListener {
        void onUnreadCountChanged(int count);
    }
}
