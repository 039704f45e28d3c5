/*
 * Loads the current user's stranger messages on the IO thread, groups them by sender, and delivers
 * the groups to the view on the main thread. init registers the presenter with ChatRecordManager,
 * so any changed record with chat type 1 triggers a full reload; onDestory unregisters it. The
 * last loaded groups are kept in messages, and deleteItem and openChat index into that list by
 * adapter position, so positions must refer to the list last shown.
 */
package com.talnoza.kefang.ui.user.stranger;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.cache.ModelDbCache;
import com.talnoza.imkit.db.chatrecord.sync.MsgHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class StrangerPresenter implements ModelDbCache.ChangeListener,StrangerContract.Presenter {

    private String  userId;
    private final StrangerContract.View2 view;
    private List<List<IMChatMessage>> messages;
    public StrangerPresenter(String userId, StrangerContract.View2 view) {
        this.view = view;
        this.userId = userId;
        // Registering with the view here means the caller does not need to keep the presenter.
        this.view.setPresenter(this);
    }

    @Override
    public void init() {
        view.initToolbar("陌生人消息");
        view.initList();
        ChatRecordManager.getInstance().addListener(this);
    }

    @Override
    public void refresh() {
        loadMessages();
    }

    @Override
    public void deleteItem(Integer position) {
        if(position != null){
            // This removes the group locally, deletes its records from storage, and redraws the
            // list before refreshing the stored stranger summary.
            List<IMChatMessage> msgs = this.messages.get(position);
            messages.remove(msgs);
            ChatRecordManager.getInstance().deleteEntities(msgs);
            // 刷新陌生人摘要
            view.showMessages(messages);
            MsgHelper.refreshStrangerSummary(userId);
        }
    }

    @Override
    public void openChat(int position) {
        List<IMChatMessage> msgs = this.messages.get(position);
        // The chat target's name, id and photo all come from the group's first message.
        view.startChat(1, 1, msgs.get(0).getNickName(), msgs.get(0).getSendId(), msgs.get(0).getHeadPath());
    }

    private void loadMessages() {
        Observable.just(userId).subscribeOn(Schedulers.io())
                .map(new Function<String, List<List<IMChatMessage>>>() {
                    @Override
                    public List<List<IMChatMessage>> apply(String s) throws Exception {
                        // The result is copied into a mutable list because groupByUser removes
                        // messages from it as it builds groups. When there are no messages, map
                        // returns null, which RxJava rejects; the error goes to onError, which
                        // shows the empty hint.
                        List<IMChatMessage> messages = new java.util.ArrayList<>(ChatRecordManager.getInstance().loadSessionMessages(userId, 1));
                        if (messages!=null && messages.size()>0)
                            return groupByUser(messages);
                        else
                            return null; }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 变换以后在主线程执行
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object value) {
                        onMessagesLoaded((List<List<IMChatMessage>>) value);
                    }

                    public void onMessagesLoaded(List<List<IMChatMessage>> messages) {
                        // Results that arrive after the fragment has detached are discarded,
                        // leaving the stored groups unchanged.
                        if (view.isActive()==false) return;
                        StrangerPresenter.this.messages = messages;
                        // An empty result shows the empty-state hint; otherwise the loading view
                        // is switched to its other state before the list is drawn.
                        if(StrangerPresenter.this.messages.size()<1){
                            view.displayLoadingView(2, "暂时没人有来找你呐~");
                        }else {
                            view.displayLoadingView(4, null);
                        }
                        view.showMessages(StrangerPresenter.this.messages);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view.isActive()) { view.showMessages(null); view.displayLoadingView(2, "暂时没人有来找你呐~"); }
                    }
                });
    }

    /**
     * Takes one sender's group at a time until the source is empty, so groups follow each sender's
     * first appearance. For example, senders A,A,B,A,C give [A,A,A], then [B], then [C].
     */
    private List<List<IMChatMessage>> groupByUser(List<IMChatMessage> messages) {
        List<List<IMChatMessage>> groups = new ArrayList<>();
        do {
            List<IMChatMessage> list = takeGroup(messages);
            if (list!=null)
                groups.add(list);
        } while (messages.size()>0);

        return groups;
    }

    private List<IMChatMessage> takeGroup(List<IMChatMessage> source) {
        if (source==null || source.size()<1) return null;
        List<IMChatMessage> user = new ArrayList<>();
        IMChatMessage mark = null;
        for (IMChatMessage msg : source) {
            // mark is reassigned only to messages from the same sender, so every later message is
            // compared with the first sender's id.
            if (mark==null) { user.add(msg); mark=msg; continue; }

            if (mark.getSendId().equals(msg.getSendId())) { user.add(msg); mark=msg; continue; }
        }
        // Removing the taken messages shrinks the source, which ends the grouping loop; the first
        // message is always taken, so a group is never empty.
        source.removeAll(user);
        return user;
    }


    @Override
    public void onDestory() {
        ChatRecordManager.getInstance().removeListener(this);
    }

    @Override
    public void onEntityChanged(int type, Object entity) {
        handleEvent(type, (IMChatMessage) entity);
    }

    /**
     * Event types 0 to 3 are handled alike, and only a non-null message with chat type 1 causes a
     * reload.
     */
    public void handleEvent(int type, IMChatMessage entity) {
        switch (type) {
            case 0:
                // fall through
            case 1:
                // fall through
            case 2:
                // fall through
            case 3: {
                if (entity != null && entity.getChatType() == 1) {
                    loadMessages();
                }
            } break;
        }
    }

    @Override
    public void onListChanged(int type, List entities) {
        if(entities!=null){
            for(Object object : entities){
                IMChatMessage entity = (IMChatMessage)object;
                // One reload covers the whole list, so the loop stops at the first matching
                // message.
                if(entity!=null && entity.getChatType() == 1){
                    loadMessages();
                    return;
                }
            }
        }
    }
}
