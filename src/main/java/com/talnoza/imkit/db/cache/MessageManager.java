/*
 * Maintains the conversation list stored in ImMsgTable. Each session is keyed by owning user
 * (belongId), target id and display type: 3 for group sessions, 4 for friend and temporary-friend
 * sessions. When the single instance is built, it subscribes to FriendsManager,
 * TempFriendOperator, GroupManager and ChatRecordManager, so their changes flow into this table.
 * Action 1 on a friend, temp friend or group deletes its session; actions 2 and 3 copy name, icon,
 * top state and mute flag into it; action 1 on a chat message reloads the session preview. Queries
 * for the session list and the unread total fill the BaseDaoCache hooks.
 */
package com.talnoza.imkit.db.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.im.dao.ImMsgTableDao;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.bean.ImMsgTable;
import com.talnoza.imkit.db.bean.ImTempFriendTable;
import com.talnoza.imkit.util.MessageSummaryUtil;

import java.util.List;

/**
 *
 * @Desc 用来管理 ImMsgTable表
 */
public class MessageManager extends BaseDaoCache<MessageManager.SessionListener, ImMsgTable, Long>{

    /**
     * 监听好友更新
     */
    private MessageManager() {
        // The other caches are fetched inside this constructor, so it needs ImClient's DaoSession
        // to be open. Changes made in those caches before the first MessageManager.getInstance
        // call reach none of these listeners.
        super(ImClient.getInstance().getDaoSession().getImMsgTableDao());

        //向FriendsManager订阅好友发生变化回调
        final FriendsManager friendsManager = FriendsManager.getInstance();
        friendsManager.addListener(new FriendsManager.FriendsListener() {
            @Override
            public void onEntityChanged(int action, ImFriendsTable item) {
                handleFriend(action, item);
            }

            @Override
            public void onListChanged(int action, List<ImFriendsTable> items) {
                // List notifications reuse the per-item rules: action 1 clears each item's
                // session, and actions 2 and 3 refresh it. Other actions, and a null or empty
                // list, do nothing.
                switch (action) {
                    case 1:
                        if (items != null && items.size() > 0) {
                            for (ImFriendsTable amigo : items) {
                                clearFriendSession(amigo);
                            }
                        }
                        break;
                    case 2:
                    case 3:
                        if (items != null && items.size() > 0) {
                            for (ImFriendsTable amigo : items) {
                                refreshFriendSession(amigo);
                            }
                        }
                        break;
                    default:
                        break;
                }

            }

            // The single-item counterpart of onListChanged, with the same action mapping.
            public void handleFriend(int action, ImFriendsTable item) {
                switch (action) {
                    case 1:
                        clearFriendSession(item);
                        break;
                    case 2:
                    case 3:
                        refreshFriendSession(item);
                        break;
                    default:
                        break;
                }

            }
        });

        final TempFriendOperator tempFriendOperator = TempFriendOperator.getInstance();
        // Temporary friends map onto the same display type 4 sessions as friends, keyed by
        // strangerId instead of partnerUserId.
        tempFriendOperator.addListener(new TempFriendOperator.TempFriendCallback() {
            @Override
            public void onEntityChanged(int action, ImTempFriendTable item) {
                handleTempFriend(action, item);
            }

            @Override
            public void onListChanged(int action, List<ImTempFriendTable> items) {
                switch (action) {
                    case 1:
                        if (items != null && items.size() > 0) {
                            for (ImTempFriendTable amigo : items) {
                                clearTempSession(amigo);
                            }
                        }
                        break;
                    case 2:
                    case 3:
                        if (items != null && items.size() > 0) {
                            for (ImTempFriendTable amigo : items) {
                                refreshTempSession(amigo);
                            }
                        }
                        break;
                    default:
                        break;
                }

            }

            public void handleTempFriend(int action, ImTempFriendTable item) {
                switch (action) {
                    case 1:
                        clearTempSession(item);
                        break;
                    case 2:
                    case 3:
                        refreshTempSession(item);
                        break;
                    default:
                        break;
                }

            }

        });

        final GroupManager groupManager = GroupManager.getInstance();
        // Group events act on display type 3 sessions keyed by groupId.
        groupManager.addListener(new GroupManager.GroupListener() {
            @Override
            public void onEntityChanged(int action, ImGroupTable item) {
                handleGroup(action,item);
            }

            @Override
            public void onListChanged(int action, List<ImGroupTable> items) {
                switch (action) {
                    case 1:
                        if (items != null && items.size() > 0) {
                            for (ImGroupTable group : items) {
                                clearGroupSession(group);
                            }
                        }
                        break;
                    case 2:
                    case 3:
                        if (items != null && items.size() > 0) {
                            for (ImGroupTable group : items) {
                                refreshGroupSession(group);
                            }
                        }
                        break;
                    default:
                        break;
                }

            }
            public void handleGroup(int action, ImGroupTable item) {
                switch (action) {
                    case 1:
                        clearGroupSession(item);
                        break;
                    case 2:
                    case 3:
                        refreshGroupSession(item);
                        break;
                    default:
                        break;
                }
            }

        });

        final ChatRecordManager chatRecordManager = ChatRecordManager.getInstance();
        // Only action 1 from ChatRecordManager is handled. Every message in the list goes through
        // refreshLastMessage, which ignores messages that are not a session's current preview.
        chatRecordManager.addListener(new ModelDbCache.ChangeListener<IMChatMessage>() {
            @Override
            public void onEntityChanged(int action, IMChatMessage item) {
                handleMessage(action, item);
            }

            @Override
            public void onListChanged(int action, List<IMChatMessage> all) {
                switch (action) {
                    case 1:
                        for (IMChatMessage message : all) {
                            refreshLastMessage(message);
                        }
                        break;
                    default:
                        break;
                }
            }

            public void handleMessage(int action, IMChatMessage message) {
                switch (action) {
                    case 1:
                        refreshLastMessage(message);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * 根据 replaceMessage 替换 <br>
     * 若它是会话中记录的最后一条消息，则重新加载会话的最后一条消息
     */
    private void refreshLastMessage(final IMChatMessage replaceMessage) {
        // A message without a SQL id has nothing to compare with the session's messageId, so it is
        // skipped before any query.
        if (replaceMessage==null||replaceMessage.getSqlId()==null) {
            return;
        }
        ImMsgTable query = new ImMsgTable();
        query.setBelongId(replaceMessage.getBelongId());
        query.setTargetId(replaceMessage.getOtherId());
        // Message type 1 selects the display type 4 session and any other type selects the group
        // session. loadRecentMessages uses the same split to decide the content prefix.
        query.setDispalyType(replaceMessage.getType()==1? 4 : 3);
        final ImMsgTable session = findSession(query);
        if (session==null) {
            return;
        }
        // Only the message the session currently previews triggers a reload. With session
        // messageId 42, a changed message with sqlId 42 reloads up to 30 recent messages, while
        // sqlId 41 leaves the session as is.
        if (session.getMessageId()== replaceMessage.getSqlId().longValue()){
            loadRecentMessages(replaceMessage, 30, session);
            Log.i("GOOD_DA","------查询前一条");
        }
    }


    /**
     * 根据 localMessage 从数据库取 最后一条数据替换会话中的内容 <br>
     */
    private void loadRecentMessages(final IMChatMessage localMessage, int limit, final ImMsgTable session) {
        // Loading is asynchronous: the session captured here is updated and written back inside
        // onNext, after this method has returned.
        ChatRecordManager.getInstance().loadNonEmptyMessages(localMessage.getBelongId(), localMessage.getOtherId(), localMessage.getType(), 0L, limit)
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        onMessagesLoaded((List<IMChatMessage>) o);
                    }

                    public void onMessagesLoaded(List<IMChatMessage> beans) {
                        super.onNext(beans);
                        if (beans.size() > 0) {
                            final int i = beans.size() - 1;
                            if (i < 0) {
                                return;
                            }
                            // The last element of the loaded list becomes the preview. Its send
                            // time and SQL id become the session's receive time and messageId, so
                            // later refreshLastMessage calls compare against it.
                            IMChatMessage lastMessage = beans.get(i);
                            final String summary = MessageSummaryUtil.getMessageSummary(lastMessage);
                            final long sendTime = lastMessage.getSendTime();

                            session.setReciveTime(sendTime);
                            session.setMessageId(lastMessage.getSqlId());

                            // For type 1 the preview is the bare summary. Other sessions prefix
                            // the sender's nickname, so a summary "hello" from nickname Ann
                            // becomes "Ann: hello".
                            if (localMessage.getType() == 1) {
                                session.setContent(summary);
                            } else {
                                session.setContent(lastMessage.getNickName() + ": " + summary);
                            }

                            // The unread count is taken fresh from ChatRecordManager for this
                            // belongId and target, so the stored value is replaced, not
                            // incremented.
                            long count = ChatRecordManager.getInstance().countUnread(session.getBelongId(),session.getTargetId(),1);
                            session.setUnreadMsgCount(count);
                            MessageManager.this.insertOrReplaceAndNotify(session);
                        } else {
                            // With no messages found, the session is kept with empty content
                            // instead of being deleted, and its messageId and receive time are
                            // left unchanged.
                            session.setContent("");
                            //当数据库查不到消息的时候
                            MessageManager.this.insertOrReplaceAndNotify(session);

                        }
                    }
                });
    }

    /**
     * Deletes the group's display type 3 session when one exists. A null group or a missing
     * session is ignored.
     */
    private void clearGroupSession(ImGroupTable group) {
        if (group == null) {
            return;
        }
        ImMsgTable query = new ImMsgTable();
        query.setBelongId(group.getUserId());
        query.setTargetId(group.getGroupId());
        query.setDispalyType(3);
        final ImMsgTable session = findSession(query);
        if (session != null) {
            deleteAndNotify(session);
        }
    }

    private void refreshTempSession(ImTempFriendTable temp) {
        if (temp != null) {
            ImMsgTable query = new ImMsgTable();
            query.setBelongId(temp.getUserId());
            query.setTargetId(temp.getStrangerId());
            query.setDispalyType(4);
            final ImMsgTable old = findSession(query);
            if (old != null) {
                old.setName(temp.getStrangerName());
                old.setIcon(temp.getStrangerPhoto());
                // Any positive top time gives stick state 2, and zero or negative gives 0.
                // listSessions sorts on this column descending, so stuck sessions come first.
                old.setStickState(temp.getTopTime() > 0 ? 2 : 0);
                old.setSkipMsg(temp.getDoNotDisturb() == 1);
                insertOrReplaceAndNotify(old);
            }
        }
    }

    private void clearTempSession(ImTempFriendTable temp) {
        if (temp != null) {
            ImMsgTable query = new ImMsgTable();
            query.setBelongId(temp.getUserId());
            query.setTargetId(temp.getStrangerId());
            query.setDispalyType(4);
            ImMsgTable old = findSession(query);
            if (old != null) {
                deleteAndNotify(old);
            }
        }
    }

    private void refreshFriendSession(ImFriendsTable amigo) {
        if (amigo != null) {
            ImMsgTable query = new ImMsgTable();
            query.setBelongId(amigo.getUserId());
            query.setTargetId(amigo.getPartnerUserId());
            query.setDispalyType(4);
            ImMsgTable table = findSession(query);
            if (table != null) {
                // A non-empty remark wins as the session name; an empty or null remark falls back
                // to the friend's userName.
                String localName = amigo.getPartnerRemark();
                table.setName(TextUtils.isEmpty(localName) ? amigo.getUserName() : localName);
                // A refreshed friend session gets msgType 2. countUnreadMessages excludes only
                // msgType 1 and 3, so such a session counts toward the unread total unless muted.
                table.setMsgType(2);
                table.setIcon(amigo.getPhoto());
                table.setStickState(amigo.getFriendTopTime() > 0 ? 2 : 0);
                table.setSkipMsg(amigo.getDoNotDisturb() == 1);
                insertOrReplaceAndNotify(table);
            }
        }
    }

    private void refreshGroupSession(ImGroupTable group) {
        if (group == null) {
            return;
        }
        ImMsgTable query = new ImMsgTable();
        query.setBelongId(group.getUserId());
        query.setTargetId(group.getGroupId());
        query.setDispalyType(3);
        final ImMsgTable session = findSession(query);
        if (session != null) {
            session.setName(group.getGroupName());
            session.setIcon(group.getGroupPhoto());
            // Same rule as for friends: a positive group top time gives 2, and a mute flag of
            // exactly 1 sets skipMsg.
            session.setStickState(group.getGroupTopTime() > 0 ? 2 : 0);
            session.setSkipMsg(group.getGroupDoNotDisturb() == 1);
            insertOrReplaceAndNotify(session);
        }
    }

    private void clearFriendSession(ImFriendsTable amigo) {
        if (amigo != null) {
            ImMsgTable query = new ImMsgTable();
            query.setBelongId(amigo.getUserId());
            query.setTargetId(amigo.getPartnerUserId());
            query.setDispalyType(4);
            ImMsgTable table = findSession(query);
            if (table != null) {
                deleteAndNotify(table);
            }
        }
    }

    public void init(Context context) {
    }

    /**
     * The holder class defers construction, and with it the listener registration, to the first
     * getInstance call.
     */
    private static class InstanceHolder {
        static MessageManager instance = new MessageManager();
    }

    public static MessageManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Keeps only rows with a name, ordered stuck first, then by opTime, then by receive time, each
     * descending.
     */
    public List<ImMsgTable> listSessions(ImMsgTable query) {
        return queryBuilder()
                .where(ImMsgTableDao.Properties.BelongId.eq(query.getBelongId()))
                .where(ImMsgTableDao.Properties.Name.isNotNull())
                .orderDesc(ImMsgTableDao.Properties.StickState)
                .orderDesc(ImMsgTableDao.Properties.OpTime)
                .orderDesc(ImMsgTableDao.Properties.ReciveTime)
                .list();
    }

    /**
     * greenDAO's unique is not guarded here, so two sessions sharing belongId, target and display
     * type make every caller of findSession throw.
     */
    public ImMsgTable findSession(ImMsgTable query) {
        return queryBuilder()
                .where(ImMsgTableDao.Properties.BelongId.eq(query.getBelongId()))
                .where(ImMsgTableDao.Properties.TargetId.eq(query.getTargetId()))
                .where(ImMsgTableDao.Properties.DispalyType.eq(query.getDispalyType()))
                .build().unique();
    }

    @Override
    protected List<ImMsgTable> queryByUser(String userId) {
        return queryBuilder()
                .where(ImMsgTableDao.Properties.BelongId.eq(userId))
                .orderDesc(ImMsgTableDao.Properties.StickState)
                .orderDesc(ImMsgTableDao.Properties.OpTime)
                .orderDesc(ImMsgTableDao.Properties.ReciveTime)
                .list();
    }

    public long countUnreadMessages(ImMsgTable table) {

        // Sums unread counts over the owner's named sessions. It skips msgType 1 and 3, sessions
        // whose target is the owner, muted sessions and negative counts; counts 3, 0 and 5 on
        // three qualifying sessions give 8.
        long sum = 0l;
        List<ImMsgTable> messages = queryBuilder()
                .where(ImMsgTableDao.Properties.BelongId.eq(table.getBelongId())) // 属于谁的会话
                .where(ImMsgTableDao.Properties.Name.isNotNull()) // 过滤会话
                .where(ImMsgTableDao.Properties.MsgType.notEq(3))
                .where(ImMsgTableDao.Properties.MsgType.notEq(1))
                .where(ImMsgTableDao.Properties.TargetId.notEq(table.getBelongId()))
                .where(ImMsgTableDao.Properties.SkipMsg.eq(false)) // 过滤与忽略消息会话
                .where(ImMsgTableDao.Properties.UnreadMsgCount.ge(0))// 排除未读数为负的会话
                .list();

        if (messages != null && messages.size() > 0) {
            for (ImMsgTable messageBean : messages) {
                sum += messageBean.getUnreadMsgCount();
            }
        }
        return sum;
    }
    /**
     * Sessions are matched on the same three-column key as findSession, and countFor returns the
     * unread total from countUnreadMessages.
     */
    @Override
    public ImMsgTable findExisting(ImMsgTable param) {
        return findSession(param);
    }
    @Override
    public List<ImMsgTable> queryRelated(ImMsgTable param) {
        return listSessions(param);
    }
    @Override
    public long countFor(ImMsgTable param) {
        return countUnreadMessages(param);
    }

    public interface SessionListener extends DaoListener<ImMsgTable>{

    }
}
