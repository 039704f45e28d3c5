/*
 * Reads and writes the chat record and message cache tables through greenDAO DAOs that are fetched
 * from the ImClient session on each call. A chat record is inserted only once per owner and
 * message content id. Each new row gets a show-time flag, computed against the owner's latest
 * flagged row for the same target. Cache rows that share owner, target, opare id and name are held
 * until their count matches their total column. They are then returned together and deleted in one
 * transaction. Callers use the lazily created shared instance, which clearInstance drops so that
 * the next getInstance builds a new one.
 */
package com.talnoza.imkit.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.talnoza.im.dao.ImCacheMsgTableDao;
import com.talnoza.im.dao.ImChatRecordTableDao;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImCacheMsgTable;
import com.talnoza.imkit.db.bean.ImChatRecordTable;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.imkit.util.IMTools;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 聊天, 表操作类
 */
public class ChatDatabaseOperator {
    /**
     * Log tag used for every Logger call here except the final verbose line in shouldShowTime.
     */
    private static final String TAG = "IM_SqliteOperate";
    /**
     * Shared instance, created lazily under the class lock in getInstance and reset to null by
     * clearInstance.
     */
    private static ChatDatabaseOperator instance;


    public static ChatDatabaseOperator getInstance() {
        if (instance == null) {
            synchronized (ChatDatabaseOperator.class) {
                if (instance == null) {
                    instance = new ChatDatabaseOperator();
                }
            }
        }
        return instance;
    }

    private ChatDatabaseOperator() {
    }

    /**
     * Only drops the reference, so the next getInstance call creates a fresh operator. DAOs are
     * not cached here, so nothing else needs releasing.
     */
    public void clearInstance() {
        instance = null;
    }


    /**
     * Looked up on every call so the current ImClient session is used.
     */
    private ImChatRecordTableDao getChatRecordTableDao() {
        return ImClient.getInstance().getDaoSession().getImChatRecordTableDao();
    }


    /**
     * Returns the send_time, as a decimal string, of the highest-id row with IsShowTime 1 for this
     * owner and target, or null if there is none. The type argument only appears in the log.
     * insertChatRecord compares each new message against this value.
     */
    public String getLastShowTime(Integer type, String currentUserId, String targetId) {
        String showTime = null;
        Logger.debug(TAG, "获取缓存中的 type:" + type + ",targetId:" + targetId + ",最后消息显示时间:" + showTime);
        ImChatRecordTableDao daoOperator = getChatRecordTableDao();
        if (showTime == null) {
            List<ImChatRecordTable> list = daoOperator.queryBuilder()
                    .where(ImChatRecordTableDao.Properties.Belong_id.eq(currentUserId))
                    .where(ImChatRecordTableDao.Properties.Target_id.eq(targetId))
                    .where(ImChatRecordTableDao.Properties.IsShowTime.eq(1))
                    .orderDesc(ImChatRecordTableDao.Properties.Id)
                    .list();
            if (list.size() > 0) {
                showTime = list.get(0).getSend_time() + "";
                Logger.debug(TAG, "获取数据库中的 最后消息显示时间：" + showTime + ",content" + list.get(0).getOperate());
            }
        }
        return showTime;
    }

    /**
     * Returns the latest send_time among this owner's rows for the target whose status is 2 or 6,
     * because the whereOr clause is ANDed with the other conditions. Returns null when nothing
     * matches or greenDAO throws DaoException.
     */
    @Deprecated
    public Long getLastSendTime(String userId, String targetId) {
        Long maxId = null;
        try {
            ImChatRecordTableDao daoOperator = getChatRecordTableDao();
            ImChatRecordTable chatRecordTable = daoOperator.queryBuilder()
                    .where(ImChatRecordTableDao.Properties.Target_id.eq(targetId))
                    .where(ImChatRecordTableDao.Properties.Belong_id.eq(userId))
                    .whereOr(ImChatRecordTableDao.Properties.Status.eq(2),
                            ImChatRecordTableDao.Properties.Status.eq(6))
                    .orderDesc(ImChatRecordTableDao.Properties.Send_time)
                    .limit(1)
                    .unique();
            if (chatRecordTable != null) {
                maxId = chatRecordTable.getSend_time();
            }
        } catch (DaoException e) {
            e.printStackTrace();
        }

        return maxId;
    }


    /**
     * Sets status on the row with this id and saves it. A missing row is a no-op, and any
     * exception is printed and swallowed, so callers get no failure signal.
     */
    public void updateStatus(Long id, int status) {
        ImChatRecordTableDao daoOperator = getChatRecordTableDao();
        try {
            ImChatRecordTable chatRecordTable = daoOperator.queryBuilder()
                    .where(ImChatRecordTableDao.Properties.Id.eq(id))
                    .unique();
            if (chatRecordTable != null) {
                chatRecordTable.setStatus(status);
                daoOperator.update(chatRecordTable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件传输的进展写回聊天记录 id: requestType 为文件状态, customerId 为文件名, 为 null 的不改; 没有这条记录时不做事
     */
    public void onRequestSaved(final Long id, final Integer type, MessageRequest request, final Integer requestType, String customerId) {
        // A null id skips the lookup, and load returns null for an id that has no row.
        ImChatRecordTable record = id == null ? null : getChatRecordTableDao().load(id);
        if (record != null) {
            if (requestType != null) {
                record.setFileStatus(requestType);
            }
            if (customerId != null) {
                record.setFileName(customerId);
            }
            getChatRecordTableDao().update(record);
        }
    }

    /**
     * Inserts the record unless a row already exists with the same belong_id and
     * message_content_id. On a match it copies the first existing row's id into the passed entity
     * and returns false without writing. Otherwise it sets IsShowTime, inserts and returns true.
     * Any exception is printed and gives false.
     */
    public boolean insertChatRecord(ImChatRecordTable chatRecordTable) {
        Logger.debug(TAG, "数据库.插入聊天消息");
        boolean hasMsgInDb = false;
        int type = chatRecordTable.getType();
        try {
            ImChatRecordTableDao dao = getChatRecordTableDao();
            QueryBuilder<ImChatRecordTable> builder = dao.queryBuilder();

            builder.where(ImChatRecordTableDao.Properties.Belong_id.eq(chatRecordTable.getBelong_id()));
            // An empty or null content id is matched against NULL columns with IS NULL, since SQL
            // equality never matches NULL.
            if (TextUtils.isEmpty(chatRecordTable.getMessage_content_id())) {
                builder.where(ImChatRecordTableDao.Properties.Message_content_id.isNull());
            } else {
                builder.where(ImChatRecordTableDao.Properties.Message_content_id.eq(chatRecordTable.getMessage_content_id()));
            }
            List<ImChatRecordTable> list = builder.list();

            if (list.size() > 0) {
                chatRecordTable.setId(list.get(0).getId());
                hasMsgInDb = true;
                Logger.debug(TAG, "聊天消息. 数据库已有消息 ：" + list.size() + "条, 第一条id:" + chatRecordTable.getId());
            }
            if (!hasMsgInDb) {
                long receiveTime = Calendar.getInstance().getTimeInMillis();
                Logger.debug(TAG, "聊天消息. 数据库无消息 setReceive_time：" + receiveTime + "," + DateUtils.formatDateTimeMillis(receiveTime));
                // Read before the insert below so that it reflects the previous flagged message,
                // not this one.
                String lastShowTime = getLastShowTime(type, chatRecordTable.getBelong_id(), chatRecordTable.getTarget_id());
                Logger.debug(TAG, "聊天消息. 获取缓存消息的 type:" + type + ",targetId:" + chatRecordTable.getTarget_id() + " 最后显示时间:" + lastShowTime);
                Logger.debug(TAG, chatRecordTable.toString());
                boolean isShowTime = false;

                //是否是自己发送的消息
                boolean isMeSend = IMTools.stripDomain(chatRecordTable.getSend_user_id()).equals(chatRecordTable.getBelong_id());
                if (!isMeSend) {
                    isShowTime = shouldShowTime(lastShowTime, chatRecordTable.getSend_time(), type, chatRecordTable.getTarget_id(), false);
                } else {
                    isShowTime = shouldShowTime(lastShowTime, chatRecordTable.getSend_time(), type, chatRecordTable.getTarget_id(), true);
                }

                Logger.debug(TAG, "聊天消息. 保存到数据库 content:" + chatRecordTable.getOperate() + ",IsShowTime:" + (isShowTime ? 1 : 0));
                // Stored as 1 or 0; later getLastShowTime calls pick up only rows stored with 1.
                chatRecordTable.setIsShowTime(isShowTime ? 1 : 0);
                getChatRecordTableDao().insert(chatRecordTable);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true when lastShowTime is null or empty, or when DateUtils.isGapOver5Minutes accepts
     * the gap between it and sendTime. For example, the first message to a target has no flagged
     * row, so lastShowTime is null and the result is true. A non-numeric lastShowTime makes
     * Long.parseLong throw NumberFormatException, which insertChatRecord catches.
     */
    public boolean shouldShowTime(String lastShowTime, long sendTime, Integer type, String targetId, boolean isMeSend) {
        boolean isShowTime = false;
        if (TextUtils.isEmpty(lastShowTime) || (!TextUtils.isEmpty(lastShowTime) && DateUtils.isGapOver5Minutes(Long.parseLong(lastShowTime), sendTime))) {
            isShowTime = true;
        }

        Logger.debug(TAG, "是否是 自己发送的消息 ：" + isMeSend);
        if (!isMeSend && (!TextUtils.isEmpty(lastShowTime) && !TextUtils.isEmpty(lastShowTime))) {
            long lastLocalSendTime = Long.parseLong(lastShowTime);
            if (lastLocalSendTime < sendTime) {
            }
        }


        Logger.verbose("1yyg", "lastTime===>" + lastShowTime + "==sendTime=>" + sendTime + "=type==>" + type + "==trageId=>" + targetId + "==isshow=>" + isShowTime + "===============isMeSend");
        return isShowTime;
    }


    private ImCacheMsgTableDao getImCacheMsgTableDao() {
        return ImClient.getInstance().getDaoSession().getImCacheMsgTableDao();
    }

    /**
     * Inserts a cache row unless one with the same belong_id, target_id, opare_id, type and msg_id
     * exists, then checks whether its group is complete. The group is the rows sharing belong_id,
     * target_id, opare_id and name. When the group is complete it is deleted and returned ordered
     * by _order. Returns null for a duplicate, an incomplete group or an exception.
     */
    public List<ImCacheMsgTable> insertAndDrainCacheMsg(ImCacheMsgTable imCacheMsgTable) {
        ImCacheMsgTableDao daoOperator = getImCacheMsgTableDao();
        List<ImCacheMsgTable> returnList = null;
        try {
            // This duplicate count runs before the transaction starts.
            long num = daoOperator.queryBuilder()
                    .where(ImCacheMsgTableDao.Properties.Belong_id.eq(imCacheMsgTable.getBelong_id()))
                    .where(ImCacheMsgTableDao.Properties.Target_id.eq(imCacheMsgTable.getTarget_id()))
                    .where(ImCacheMsgTableDao.Properties.Opare_id.eq(imCacheMsgTable.getOpare_id()))
                    .where(ImCacheMsgTableDao.Properties.Type.eq(imCacheMsgTable.getType()))
                    .where(ImCacheMsgTableDao.Properties.Msg_id.eq(imCacheMsgTable.getMsg_id()))
                    .buildCount().count();
            // The insert, the completeness check and the deletes share one transaction.
            // endTransaction in the finally block rolls them back unless setTransactionSuccessful
            // was reached.
            daoOperator.getDatabase().beginTransaction();
            if (num < 1) {
                daoOperator.insert(imCacheMsgTable);
                // The inner aggregate has no GROUP BY, so it yields one row: num is the count of
                // rows in the group and total is taken from one of them. The outer count is 1 when
                // they are equal. For example, with total 3, inserting the third row makes num 3
                // and the group is returned.
                String sql = "select count(1) from  ( select count(1) num , total from IM_CACHE_MSG_TABLE where belong_id =? and target_id =? and opare_id =? and name =? order by name ) a where a.num = a.total";
                String[] whereArguments = new String[]{imCacheMsgTable.getBelong_id(), imCacheMsgTable.getTarget_id(), imCacheMsgTable.getOpare_id(), imCacheMsgTable.getName()};
                Cursor cursor = daoOperator.getDatabase().rawQuery(sql, whereArguments);
                try {
                if (cursor.moveToNext()) {
                    int times = cursor.getInt(0);
                    if (times > 0) {
                        returnList = daoOperator.queryBuilder()
                                .where(ImCacheMsgTableDao.Properties.Belong_id.eq(imCacheMsgTable.getBelong_id()))
                                .where(ImCacheMsgTableDao.Properties.Target_id.eq(imCacheMsgTable.getTarget_id()))
                                .where(ImCacheMsgTableDao.Properties.Opare_id.eq(imCacheMsgTable.getOpare_id()))
                                .where(ImCacheMsgTableDao.Properties.Name.eq(imCacheMsgTable.getName()))
                                .orderAsc(ImCacheMsgTableDao.Properties._order)
                                .list();
                        // Deleting the group in the same transaction removes it from the cache
                        // once it is returned.
                        for (ImCacheMsgTable entityTable : returnList) {
                            daoOperator.delete(entityTable);
                        }
                        // commit the insert and deletes before handing back the complete set
                        daoOperator.getDatabase().setTransactionSuccessful();
                        return returnList;
                    }
                }
                } finally {
                    // Closed before the transaction ends, on both the early return and the
                    // fall-through path.
                    cursor.close();
                }
            }
            // Reached for a duplicate or an incomplete group. It commits the insert, if any, and
            // the method then returns returnList, which is still null.
            daoOperator.getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The outer finally still ends the transaction, which rolls back because it was not
            // marked successful.
            return null;
        } finally {
            daoOperator.getDatabase().endTransaction();
        }
        return returnList;
    }


    /**
     * Returns null for every type.
     */
    public static String getTypeName(int type) {
        return null;
    }

    /**
     * Builds an outgoing record with status 2, send_time set to now, the sender as owner and the
     * receiver as target, both with the domain stripped, then passes it to insertChatRecord. The
     * insert result is ignored. When a row with the same content id already exists, the returned
     * entity carries that row's id but its other fields are not written.
     */
    public ImChatRecordTable createSendChatRecord(String sendUserId, String targetId, String messageContentId,
                                                  String content, int type, int contentType) {
        //生成聊天记录纪录
        ImChatRecordTable chatRecordDb = new ImChatRecordTable();
        chatRecordDb.setSend_user_id(sendUserId);//发送者
        chatRecordDb.setSend_time(System.currentTimeMillis());
        chatRecordDb.setBelong_id(IMTools.stripDomain(sendUserId));//所属用户
        chatRecordDb.setTarget_id(IMTools.stripDomain(targetId));//目标用户
        chatRecordDb.setMessage_content_id(messageContentId);
        chatRecordDb.setSub_type(contentType);
        chatRecordDb.setOperate(content);
        chatRecordDb.setStatus(2);
        chatRecordDb.setType(type);

        insertChatRecord(chatRecordDb);
        return chatRecordDb;
    }

    //生成接收到的消息表
    public ImChatRecordTable createReceivedChatRecord(String userId, String sendUserId, String messageContentId,
                                                      String content, int type, int contentType) {
        //生成聊天记录纪录
        ImChatRecordTable chatRecordDb = new ImChatRecordTable();
        chatRecordDb.setSend_user_id(sendUserId);//发送者
        chatRecordDb.setSend_time(System.currentTimeMillis());
        chatRecordDb.setBelong_id(IMTools.stripDomain(userId));//所属用户
        // For a received message the target is the sender, so the conversation is keyed by the
        // other party while userId is the owner.
        chatRecordDb.setTarget_id(IMTools.stripDomain(sendUserId));//目标用户
        chatRecordDb.setMessage_content_id(messageContentId);
        chatRecordDb.setSub_type(contentType);
        chatRecordDb.setOperate(content);
        chatRecordDb.setStatus(2);
        chatRecordDb.setType(type);
        chatRecordDb.setIs_selected(0);//是否选中

        insertChatRecord(chatRecordDb);
        return chatRecordDb;
    }


    /**
     * Deletes the single row with this content id and logs either outcome. greenDAO's unique
     * throws DaoException when more than one row matches, and this method does not catch it.
     */
    public void deleteChatRecordByContentId(final String messageContentId) {
        ImChatRecordTableDao daoOperator = getChatRecordTableDao();
        ImChatRecordTable chatRecordTable = daoOperator.queryBuilder()
                .where(ImChatRecordTableDao.Properties.Message_content_id.eq(messageContentId))
                .unique();
        if (null != chatRecordTable) {
            daoOperator.delete(chatRecordTable);
            Logger.verbose(TAG, "deleteMediaChatById() 成功删除 通话中 消息 !" + messageContentId);
        } else {
            Logger.verbose(TAG, "deleteMediaChatById() 未 找到 通话中 消息 !" + messageContentId);
        }
    }
}
