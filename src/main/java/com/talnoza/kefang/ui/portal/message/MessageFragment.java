/*
 * Shows the current user's sessions from MessageManager and opens the matching screen when one is
 * tapped. onCreateView registers the fragment as a session listener and does a first load. Every
 * entity or list change, and every onResume, reloads the whole list. The fragment and its adapter
 * share one list, sessions, which loadSessions clears and refills in place before notifying the
 * adapter. The listener is removed in onDestroyView, which is paired with the registration in
 * onCreateView.
 */
package com.talnoza.kefang.ui.portal.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImMsgTable;
import com.talnoza.imkit.db.cache.MessageManager;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.scan.CaptureActivity;
import com.talnoza.kefang.ui.chat.IMChatActivity;
import com.talnoza.kefang.ui.snotify.SystemNotcieActivity;
import com.talnoza.kefang.ui.user.stranger.StrangerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息(会话列表)标签: 列出 MessageManager 的会话, 随会话变化刷新, 点击进入对应聊天
 */
public class MessageFragment extends BaseFragment implements MessageManager.SessionListener {
    /**
     * This one list object is the adapter's data. It is never replaced, only cleared and refilled,
     * so the adapter always reads the current contents.
     */
    private final List<ImMsgTable> sessions = new ArrayList<>();
    private SessionAdapter adapter;
    /**
     * Visible only while sessions is empty, and toggled after each reload.
     */
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_portal, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_content);
        emptyView = rootView.findViewById(R.id.tv_empty);
        rootView.findViewById(R.id.tv_message_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), CaptureActivity.class));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SessionAdapter();
        recyclerView.setAdapter(adapter);
        MessageManager.getInstance().addListener(this);
        loadSessions();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        MessageManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes unread counts changed on other screens. On first
        // show this runs right after the load in onCreateView.
        loadSessions();
    }

    private void loadSessions() {
        ImMsgTable query = new ImMsgTable();
        // The query is filtered to sessions whose belongId is the current user's id.
        query.setBelongId(ImClient.getInstance().getUserId());
        sessions.clear();
        sessions.addAll(MessageManager.getInstance().listSessions(query));
        // The list is refilled even without an adapter, but views are touched only once
        // onCreateView has created them.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onEntityChanged(int changeState, ImMsgTable entity) {
        // changeState and the changed entity are ignored, and the whole list is read again.
        loadSessions();
    }

    @Override
    public void onListChanged(int changeState, List<ImMsgTable> list) {
        // The same full reload as for a single entity, ignoring the passed list.
        loadSessions();
    }

    /**
     * 会话类型(同 AbstractNotifier 的通知): 1 系统通知, 2 好友, 3 陌生人消息汇总, 4 群, 5 临时会话
     */
    private void openSession(ImMsgTable session) {
        Context context = getContext();
        // Type 2 and any unknown type use the default branch, a personal chat with 0 as its third
        // argument. Type 5 differs from it only by passing 2.
        switch (session.getMsgType()) {
            case 1:
                SystemNotcieActivity.start(context);
                break;
            case 3:
                startActivity(new Intent(context, StrangerActivity.class));
                break;
            case 4:
                IMChatActivity.startChat(context, IMChatActivity.CHAT_TYPE_GROUP, 0, session.getName(), session.getTargetId(), session.getIcon());
                break;
            case 5:
                IMChatActivity.startChat(context, IMChatActivity.CHAT_TYPE_PERSON, 2, session.getName(), session.getTargetId(), session.getIcon());
                break;
            default:
                IMChatActivity.startChat(context, IMChatActivity.CHAT_TYPE_PERSON, 0, session.getName(), session.getTargetId(), session.getIcon());
                break;
        }
    }

    private class SessionAdapter extends RecyclerView.Adapter<SessionHolder> {
        @Override
        public SessionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SessionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_portal, parent, false));
        }

        @Override
        public void onBindViewHolder(SessionHolder holder, int position) {
            final ImMsgTable session = sessions.get(position);
            holder.nameText.setText(session.getName());
            holder.contentText.setText(session.getContent());
            // A receive time of 0 or less shows no time.
            holder.timeText.setText(session.getReciveTime() > 0 ? DateUtils.formatChatTime(session.getReciveTime()) : "");
            long unread = session.getUnreadMsgCount();
            // Counts above 99 are capped in the text. For example 150 shows "99+", and 0 hides the
            // badge.
            holder.unreadText.setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            PhotoUtils.displayAccountContext(holder.itemView.getContext(), session.getIcon(), holder.avatar);
            // The click handler is set again on every bind, so it always opens the session
            // currently bound to this row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSession(session);
                }
            });
        }

        @Override
        public int getItemCount() {
            return sessions.size();
        }
    }

    private static class SessionHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nameText;
        final TextView contentText;
        final TextView timeText;
        final TextView unreadText;

        SessionHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_head_session);
            nameText = (TextView) itemView.findViewById(R.id.tv_name_session);
            contentText = (TextView) itemView.findViewById(R.id.tv_content_session);
            timeText = (TextView) itemView.findViewById(R.id.tv_time_session);
            unreadText = (TextView) itemView.findViewById(R.id.tv_unread_session);
        }
    }
}
