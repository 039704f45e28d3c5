/*
 * Maps chat record entities to and from one SQLite table through greenDAO's AbstractDao.
 * createTable builds the 33-column table and its five indexes, and dropTable removes the table. On
 * writes, bindValues copies each entity field into a 1-based statement parameter and turns the
 * talk id list and five structured bodies into TEXT through the converter fields. On reads,
 * readKey and both readEntity methods take the same fields back from 0-based cursor columns,
 * starting at an offset the caller gives. The column order in the CREATE statement, the bind
 * positions, the cursor offsets and the Property ordinals all follow one sequence, so any column
 * added or moved must change in all four places together.
 */
package com.talnoza.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.imkit.bean.message.IMChangeToTempBody;
import com.talnoza.imkit.bean.protocol.InviteJoinGroupResponse;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.bean.protocol.RequestJoinGroupResponse;
import com.talnoza.imkit.db.bean.ImChatRecordTable;
import com.talnoza.imkit.db.converter.ChangeToTempBodyConverter;
import com.talnoza.imkit.db.converter.InviteJoinGroupResponseConverter;
import com.talnoza.imkit.db.converter.RedEnvelopesReceiveBodyConverter;
import com.talnoza.imkit.db.converter.RedEnvelopesSendOutBodyConverter;
import com.talnoza.imkit.db.converter.RequestJoinGroupResponseConverter;
import com.talnoza.imkit.db.converter.StringListConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * 这个类是 Android 类，包含创建表和删除表的方法
 * DAO 为数据访问对象提供实际的持久层操作功能
 */
public class ImChatRecordTableDao extends AbstractDao<ImChatRecordTable, Long>
{

  /**
   * Must stay equal to the quoted table name in createTable, dropTable and the index statements,
   * which repeat it as literals.
   */
  public static final String TABLENAME = "IM_CHAT_RECORD_TABLE";
  /**
   * One converter instance per DAO, shared by both bindValues methods and both readEntity methods;
   * joinStringList flattens the list into the TALK_IDS text and splitToStringList rebuilds it on
   * read.
   */
  private final StringListConverter talk_idsConverter = new StringListConverter();
  /**
   * Serializes the invite response to JSON for the INVITE_JOIN_GROUP_RESPONSE column and parses it
   * back on read.
   */
  private final InviteJoinGroupResponseConverter inviteJoinGroupResponseConverter = new InviteJoinGroupResponseConverter();
  /**
   * Handles the REQUEST_JOIN_GROUP_RESPONSE column the same way, as JSON text in both directions.
   */
  private final RequestJoinGroupResponseConverter requestRequestJoinGroupResponseConverter = new RequestJoinGroupResponseConverter();
  /**
   * Handles the RED_PACKET_SEND_BODY column; note the column name differs from the entity property
   * name redPacketSendOut.
   */
  private final RedEnvelopesSendOutBodyConverter redPacketSendOutConverter = new RedEnvelopesSendOutBodyConverter();
  /**
   * Handles the RED_PACKET_RECEIVE column as JSON text.
   */
  private final RedEnvelopesReceiveBodyConverter redPacketReceiveConverter = new RedEnvelopesReceiveBodyConverter();
  /**
   * Handles the CHANGE_TO_TEMP column, the last column at position 32.
   */
  private final ChangeToTempBodyConverter changeToTempConverter = new ChangeToTempBodyConverter();

  /**
   * Builds the DAO without a session, so it works only from the table and column data in config.
   */
  public ImChatRecordTableDao (DaoConfig config) {
    super (config);
  }
  
  /**
   * Builds the DAO tied to a DaoSession, which the base class can use for session-wide work such
   * as the entity cache.
   */
  public ImChatRecordTableDao (DaoConfig config, DaoSession session) {
    super (config, session);
  }

  /**
   * Creates the table and its indexes with execSQL, one statement after another. With ifNotExists
   * false, running it against a database that already has the table throws an SQL error. With
   * true, every statement is skipped for objects that already exist, so a repeat call does
   * nothing.
   */
  public static void createTable (Database db, boolean ifNotExists) {
    // The same prefix is put in front of the table and of every index, so a repeated call with
    // true never fails halfway on an index that already exists.
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    // Column 0 is the SQLite rowid alias, so an insert with a NULL id gets a new, never reused
    // key. MESSAGE_CONTENT_ID is UNIQUE, so a plain insert of a second row with the same non-null
    // value fails with a constraint error, while several NULL values are allowed. Each column
    // marked NOT NULL matches a primitive property that is always bound. FILE_STATUS is the only
    // INTEGER data column without NOT NULL, because its property is a nullable Integer.
    db.execSQL ("CREATE TABLE " + constraint + "\"IM_CHAT_RECORD_TABLE\" (" +
        "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
        "\"SEND_USER_ID\" TEXT," + // 1: send_user_id
        "\"TYPE\" INTEGER NOT NULL ," + // 2: type
        "\"CHAT_TYPE\" INTEGER NOT NULL ," + // 3: chat_type
        "\"BELONG_ID\" TEXT," + // 4: belong_id
        "\"SEND_TIME\" INTEGER NOT NULL ," + // 5: send_time
        "\"TARGET_ID\" TEXT," + // 6: target_id
        "\"STATUS\" INTEGER NOT NULL ," + // 7: status
        "\"MESSAGE_CONTENT_ID\" TEXT UNIQUE ," + // 8: message_content_id
        "\"SUB_TYPE\" INTEGER NOT NULL ," + // 9: sub_type
        "\"OPERATE\" TEXT," + // 10: operate
        "\"LOCAL_MEDIA_PATH\" TEXT," + // 11: localMediaPath
        "\"IS_SHOW_TIME\" INTEGER NOT NULL ," + // 12: isShowTime
        "\"USER_NAME\" TEXT," + // 13: user_name
        "\"HEAD_PATH\" TEXT," + // 14: head_path
        "\"RECORD_TIME\" INTEGER NOT NULL ," + // 15: record_time
        "\"MEDIA_SIZE\" INTEGER NOT NULL ," + // 16: media_size
        "\"LOCAL_PREVIEW_IMAGE\" TEXT," + // 17: localPreview_img
        "\"PREVIEW_IMAGE\" TEXT," + // 18: preview_img
        "\"FILE_NAME\" TEXT," + // 19: fileName
        "\"FILE_STATUS\" INTEGER," + // 20: fileStatus
        "\"WIDTH\" INTEGER NOT NULL ," + // 21: width
        "\"HEIGHT\" INTEGER NOT NULL ," + // 22: height
        "\"IS_SELECTED\" INTEGER NOT NULL ," + // 23: is_selected
        "\"IS_CHECK\" INTEGER NOT NULL ," + // 24: isCheck
        "\"PROCESS\" INTEGER NOT NULL ," + // 25: process
        "\"IS_PLAYING\" INTEGER NOT NULL ," + // 26: isplaying
        "\"TALK_IDS\" TEXT," + // 27: talk_ids
        "\"INVITE_JOIN_GROUP_RESPONSE\" TEXT," + // 28: inviteJoinGroupResponse
        "\"REQUEST_JOIN_GROUP_RESPONSE\" TEXT," + // 29: requestRequestJoinGroupResponse
        "\"RED_PACKET_SEND_BODY\" TEXT," + // 30: redPacketSendOut
        "\"RED_PACKET_RECEIVE\" TEXT," + // 31: redPacketReceive
        "\"CHANGE_TO_TEMP\" TEXT);"); // 32: changeToTemp
    // Speeds up lookups that filter on BELONG_ID.
    db.execSQL ("CREATE INDEX " + constraint + "IDX_IM_CHAT_RECORD_TABLE_BELONG_ID ON \"IM_CHAT_RECORD_TABLE\"" + " (\"BELONG_ID\" ASC);");
    // The descending order on MESSAGE_CONTENT_ID also serves the UNIQUE check, which SQLite backs
    // with its own automatic index.
    db.execSQL ("CREATE INDEX " + constraint + "IDX_IM_CHAT_RECORD_TABLE_MESSAGE_CONTENT_ID_DESC ON \"IM_CHAT_RECORD_TABLE\"" + " (\"MESSAGE_CONTENT_ID\" DESC);");
    // Indexes TYPE for filters on the message kind.
    db.execSQL ("CREATE INDEX " + constraint + "IDX_IM_CHAT_RECORD_TABLE_TYPE ON \"IM_CHAT_RECORD_TABLE\"" + " (\"TYPE\" ASC);");
    // Indexes TARGET_ID for filters on the conversation target.
    db.execSQL ("CREATE INDEX " + constraint + "IDX_IM_CHAT_RECORD_TABLE_TARGET_ID ON \"IM_CHAT_RECORD_TABLE\"" + " (\"TARGET_ID\" ASC);");
    // The descending order on SEND_TIME fits queries that sort newest first.
    db.execSQL ("CREATE INDEX " + constraint + "IDX_IM_CHAT_RECORD_TABLE_SEND_TIME_DESC ON \"IM_CHAT_RECORD_TABLE\"" + " (\"SEND_TIME\" DESC);");
  }

  /**
   * SQLite drops a table's indexes together with the table, so the five indexes need no separate
   * statements.
   */
  public static void dropTable (Database db, boolean ifExists) {
    // With ifExists false, dropping a table that is not there throws an SQL error.
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_CHAT_RECORD_TABLE\"";
    db.execSQL (sql);
  }

  /**
   * Fills a greenDAO statement for insert or update. Parameter n holds the column that sits at
   * position n-1 in createTable, for example send_time at column 5 goes to parameter 6. It must
   * stay in step with the SQLiteStatement overload below, which does the same for the Android
   * statement type.
   */
  @Override
  protected final void bindValues (DatabaseStatement stmt, ImChatRecordTable entity) {
    // The base class may reuse one compiled statement for many entities. Each null field below is
    // skipped instead of bound, so without this clear it would keep the value from the entity
    // before it rather than become NULL.
    stmt.clearBindings ();
 
    // A null id leaves parameter 1 unbound, so SQLite picks the next AUTOINCREMENT key. A non-null
    // id is written as given and replaces the auto key.
    Long id = entity.getId ();
    if (id != null) {
      stmt.bindLong (1, id);
    }
 
    // Every nullable String field follows this pattern: bound only when non-null, otherwise left
    // NULL by the clearBindings call above.
    String sendUserId = entity.getSend_user_id ();
    if (sendUserId != null) {
      stmt.bindString (2, sendUserId);
    }
    // Primitive int and long fields are always bound, which matches their NOT NULL columns; an
    // entity can never store NULL for them.
    stmt.bindLong (3, entity.getType ());
    stmt.bindLong (4, entity.getChat_type ());
 
    String belongId = entity.getBelong_id ();
    if (belongId != null) {
      stmt.bindString (5, belongId);
    }
    stmt.bindLong (6, entity.getSend_time ());
 
    String targetId = entity.getTarget_id ();
    if (targetId != null) {
      stmt.bindString (7, targetId);
    }
    stmt.bindLong (8, entity.getStatus ());
 
    // Binding the same non-null message content id as another row breaks the UNIQUE constraint on
    // insert.
    String messageContentId = entity.getMessage_content_id ();
    if (messageContentId != null) {
      stmt.bindString (9, messageContentId);
    }
    stmt.bindLong (10, entity.getSub_type ());
 
    String operate = entity.getOperate ();
    if (operate != null) {
      stmt.bindString (11, operate);
    }
 
    String localMediaPath = entity.getLocalMediaPath ();
    if (localMediaPath != null) {
      stmt.bindString (12, localMediaPath);
    }
    stmt.bindLong (13, entity.getIsShowTime ());
 
    String userName = entity.getUser_name ();
    if (userName != null) {
      stmt.bindString (14, userName);
    }
 
    String headPath = entity.getHead_path ();
    if (headPath != null) {
      stmt.bindString (15, headPath);
    }
    // record_time is bound as a long, but both readEntity methods read it back with getInt, so any
    // value outside the int range would come back changed.
    stmt.bindLong (16, entity.getRecord_time ());
    // media_size is read back with getLong, so its full long range survives.
    stmt.bindLong (17, entity.getMedia_size ());
 
    String localPreviewImg = entity.getLocalPreview_img ();
    if (localPreviewImg != null) {
      stmt.bindString (18, localPreviewImg);
    }
 
    String previewImg = entity.getPreview_img ();
    if (previewImg != null) {
      stmt.bindString (19, previewImg);
    }
 
    String fileName = entity.getFileName ();
    if (fileName != null) {
      stmt.bindString (20, fileName);
    }
 
    // fileStatus is the only boxed Integer field; null means NULL in the column, which has no NOT
    // NULL rule.
    Integer fileStatus = entity.getFileStatus ();
    if (fileStatus != null) {
      stmt.bindLong (21, fileStatus);
    }
    // Parameters 22 to 27 take the six int fields in order, width through isplaying.
    stmt.bindLong (22, entity.getWidth ());
    stmt.bindLong (23, entity.getHeight ());
    stmt.bindLong (24, entity.getIs_selected ());
    stmt.bindLong (25, entity.getIsCheck ());
    stmt.bindLong (26, entity.getProcess ());
    stmt.bindLong (27, entity.getIsplaying ());
 
    // A null list leaves TALK_IDS as NULL, which reads back as null, not as an empty list.
    List<String> talkIds = entity.getTalk_ids ();
    if (talkIds != null) {
      // The stored text is whatever joinStringList produces; splitToStringList must reverse it so
      // the list survives a round trip.
      stmt.bindString (28, talk_idsConverter.joinStringList(talkIds));
    }
 
    // Each object field from here on is bound only when non-null and stored as JSON text; a null
    // object reads back as null.
    InviteJoinGroupResponse inviteJoinGroupResponse = entity.getInviteJoinGroupResponse ();
    if (inviteJoinGroupResponse != null) {
      stmt.bindString (29, inviteJoinGroupResponseConverter.convertToJson(inviteJoinGroupResponse));
    }
 
    RequestJoinGroupResponse requestJoinGroupResponse = entity.getRequestRequestJoinGroupResponse ();
    if (requestJoinGroupResponse != null) {
      stmt.bindString (30, requestRequestJoinGroupResponseConverter.convertToJson(requestJoinGroupResponse));
    }
 
    MessageRequest.RedEnvelopesSendOutBody redPacketSendOut = entity.getRedPacketSendOut ();
    if (redPacketSendOut != null) {
      stmt.bindString (31, redPacketSendOutConverter.convertToJson(redPacketSendOut));
    }
 
    MessageRequest.RedEnvelopesReceiveBody redPacketReceive = entity.getRedPacketReceive ();
    if (redPacketReceive != null) {
      stmt.bindString (32, redPacketReceiveConverter.convertToJson(redPacketReceive));
    }
 
    IMChangeToTempBody changeToTemp = entity.getChangeToTemp ();
    if (changeToTemp != null) {
      // Parameter 33 is the last one and matches column 32, CHANGE_TO_TEMP.
      stmt.bindString (33, changeToTempConverter.convertToJson (changeToTemp));
    }
  }

  /**
   * Same binding as the DatabaseStatement overload, written for
   * android.database.sqlite.SQLiteStatement. Any change to parameter positions or converters must
   * be made in both methods, or the two write paths will store different rows.
   */
  @Override
  protected final void bindValues (SQLiteStatement stmt, ImChatRecordTable entity) {
    // Cleared for the same reason as in the other overload: skipped null fields must not keep old
    // values.
    stmt.clearBindings ();
 
    // As above, a null id lets SQLite assign the AUTOINCREMENT key.
    Long id = entity.getId ();
    if (id != null) {
      stmt.bindLong (1, id);
    }
 
    String sendUserId = entity.getSend_user_id ();
    if (sendUserId != null) {
      stmt.bindString (2, sendUserId);
    }
    stmt.bindLong (3, entity.getType ());
    stmt.bindLong (4, entity.getChat_type ());
 
    String belongId = entity.getBelong_id ();
    if (belongId != null) {
      stmt.bindString (5, belongId);
    }
    stmt.bindLong (6, entity.getSend_time ());
 
    String targetId = entity.getTarget_id ();
    if (targetId != null) {
      stmt.bindString (7, targetId);
    }
    stmt.bindLong (8, entity.getStatus ());
 
    String messageContentId = entity.getMessage_content_id ();
    if (messageContentId != null) {
      stmt.bindString (9, messageContentId);
    }
    stmt.bindLong (10, entity.getSub_type ());
 
    String operate = entity.getOperate ();
    if (operate != null) {
      stmt.bindString (11, operate);
    }
 
    String localMediaPath = entity.getLocalMediaPath ();
    if (localMediaPath != null) {
      stmt.bindString (12, localMediaPath);
    }
    stmt.bindLong (13, entity.getIsShowTime ());
 
    String userName = entity.getUser_name ();
    if (userName != null) {
      stmt.bindString (14, userName);
    }
 
    String headPath = entity.getHead_path ();
    if (headPath != null) {
      stmt.bindString (15, headPath);
    }
    stmt.bindLong (16, entity.getRecord_time ());
    stmt.bindLong (17, entity.getMedia_size ());
 
    String localPreviewImg = entity.getLocalPreview_img ();
    if (localPreviewImg != null) {
      stmt.bindString (18, localPreviewImg);
    }
 
    String previewImg = entity.getPreview_img ();
    if (previewImg != null) {
      stmt.bindString (19, previewImg);
    }
 
    String fileName = entity.getFileName ();
    if (fileName != null) {
      stmt.bindString (20, fileName);
    }
 
    // The nullable Integer is unboxed only after the null check, so a null fileStatus never throws
    // here.
    Integer fileStatus = entity.getFileStatus ();
    if (fileStatus != null) {
      stmt.bindLong (21, fileStatus);
    }
    stmt.bindLong (22, entity.getWidth ());
    stmt.bindLong (23, entity.getHeight ());
    stmt.bindLong (24, entity.getIs_selected ());
    stmt.bindLong (25, entity.getIsCheck ());
    stmt.bindLong (26, entity.getProcess ());
    stmt.bindLong (27, entity.getIsplaying ());
 
    // TALK_IDS uses the same shared converter instance as the other overload.
    List<String> talkIds = entity.getTalk_ids ();
    if (talkIds != null) {
      stmt.bindString (28, talk_idsConverter.joinStringList(talkIds));
    }
 
    InviteJoinGroupResponse inviteJoinGroupResponse = entity.getInviteJoinGroupResponse ();
    if (inviteJoinGroupResponse != null) {
      stmt.bindString (29, inviteJoinGroupResponseConverter.convertToJson(inviteJoinGroupResponse));
    }
 
    RequestJoinGroupResponse requestJoinGroupResponse = entity.getRequestRequestJoinGroupResponse ();
    if (requestJoinGroupResponse != null) {
      stmt.bindString (30, requestRequestJoinGroupResponseConverter.convertToJson(requestJoinGroupResponse));
    }
 
    MessageRequest.RedEnvelopesSendOutBody redPacketSendOut = entity.getRedPacketSendOut ();
    if (redPacketSendOut != null) {
      stmt.bindString (31, redPacketSendOutConverter.convertToJson(redPacketSendOut));
    }
 
    MessageRequest.RedEnvelopesReceiveBody redPacketReceive = entity.getRedPacketReceive ();
    if (redPacketReceive != null) {
      stmt.bindString (32, redPacketReceiveConverter.convertToJson(redPacketReceive));
    }
 
    IMChangeToTempBody changeToTemp = entity.getChangeToTemp ();
    if (changeToTemp != null) {
      stmt.bindString (33, changeToTempConverter.convertToJson (changeToTemp));
    }
  }

  /**
   * Reads only the primary key from the first of this entity's columns, without building an
   * entity. A NULL there gives a null key.
   */
  @Override
  public Long readKey (Cursor cursor, int offset) {
    // offset is the index of this entity's first column in the cursor; with offset 0 the key is
    // column 0, and in a query where other columns come first it shifts by that many.
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }    

  /**
   * Builds a new entity from one cursor row, reading column offset+i for property ordinal i. With
   * offset 0, send_time is column 5; with offset 3 it would be column 8.
   */
  @Override
  public ImChatRecordTable readEntity(Cursor cursor, int offset) {
    // The arguments follow column order 0 to 32. Nullable columns are checked with isNull first so
    // they become null rather than 0 or an empty value. NOT NULL columns are read directly. JSON
    // and list columns go through the same converters that bindValues used.
    return new ImChatRecordTable(
      cursor.isNull(offset + 0) ? null : cursor.getLong (offset + 0), // id
      cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // send_user_id
      cursor.getInt (offset + 2), // type
      cursor.getInt (offset + 3), // chat_type
      cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // belong_id
      cursor.getLong (offset + 5), // send_time
      cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // target_id
      cursor.getInt (offset + 7), // status
      cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // message_content_id
      cursor.getInt (offset + 9), // sub_type
      cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // operate
      cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // localMediaPath
      cursor.getInt (offset + 12), // isShowTime
      cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // user_name
      cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // head_path
      cursor.getInt (offset + 15), // record_time
      cursor.getLong (offset + 16), // media_size
      cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // localPreview_img
      cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // preview_img
      cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // fileName
      cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // fileStatus
      cursor.getInt (offset + 21), // width
      cursor.getInt (offset + 22), // height
      cursor.getInt (offset + 23), // is_selected
      cursor.getInt (offset + 24), // isCheck
      cursor.getInt (offset + 25), // process
      cursor.getInt (offset + 26), // isplaying
      cursor.isNull(offset + 27) ? null :talk_idsConverter.splitToStringList (cursor.getString(offset + 27)), // talk_ids
      cursor.isNull(offset + 28) ? null : inviteJoinGroupResponseConverter.convertFromJson(cursor.getString(offset + 28)), // inviteJoinGroupResponse
      cursor.isNull(offset + 29) ? null : requestRequestJoinGroupResponseConverter.convertFromJson(cursor.getString(offset + 29)), // requestRequestJoinGroupResponse
      cursor.isNull(offset + 30) ? null : redPacketSendOutConverter.convertFromJson(cursor.getString(offset + 30)), // redPacketSendOut
      cursor.isNull(offset + 31) ? null : redPacketReceiveConverter.convertFromJson(cursor.getString(offset + 31)), // redPacketReceive
      cursor.isNull (offset + 32) ? null : changeToTempConverter.convertFromJson(cursor.getString (offset + 32)) // changeToTemp
    );
  }

  /**
   * Overwrites every field of an existing entity from the row, in the same column order as the
   * constructing readEntity. Fields whose column is NULL are set to null, not left with their old
   * values.
   */
  @Override
  public void readEntity (Cursor cursor, ImChatRecordTable entity, int offset) {
    // The id is overwritten too, so the entity takes on the key of the row that was read.
    entity.setId (cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setSend_user_id (cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    entity.setType (cursor.getInt (offset + 2));
    entity.setChat_type (cursor.getInt (offset + 3));
    entity.setBelong_id (cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    entity.setSend_time (cursor.getLong (offset + 5));
    entity.setTarget_id (cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    entity.setStatus (cursor.getInt (offset + 7));
    entity.setMessage_content_id (cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    entity.setSub_type (cursor.getInt (offset + 9));
    entity.setOperate (cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    entity.setLocalMediaPath (cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    entity.setIsShowTime (cursor.getInt (offset + 12));
    entity.setUser_name (cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    entity.setHead_path (cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    // Read with getInt although the value was bound as a long; the two must agree in range for the
    // value to come back unchanged.
    entity.setRecord_time (cursor.getInt (offset + 15));
    entity.setMedia_size (cursor.getLong (offset + 16));
    entity.setLocalPreview_img (cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    entity.setPreview_img (cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    entity.setFileName (cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    // The isNull check keeps a NULL FILE_STATUS as null instead of 0.
    entity.setFileStatus (cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
    entity.setWidth (cursor.getInt (offset + 21));
    entity.setHeight (cursor.getInt (offset + 22));
    entity.setIs_selected (cursor.getInt (offset + 23));
    entity.setIsCheck (cursor.getInt (offset + 24));
    entity.setProcess (cursor.getInt (offset + 25));
    entity.setIsplaying (cursor.getInt (offset + 26));
    // The converters run only on non-NULL text; a NULL column sets the field to null.
    entity.setTalk_ids (cursor.isNull (offset + 27) ? null : talk_idsConverter.splitToStringList(cursor.getString(offset + 27)));
    entity.setInviteJoinGroupResponse (cursor.isNull (offset + 28) ? null : inviteJoinGroupResponseConverter.convertFromJson(cursor.getString(offset + 28)));
    entity.setRequestRequestJoinGroupResponse (cursor.isNull (offset + 29) ? null : requestRequestJoinGroupResponseConverter.convertFromJson(cursor.getString(offset + 29)));
    entity.setRedPacketSendOut (cursor.isNull (offset + 30) ? null : redPacketSendOutConverter.convertFromJson(cursor.getString(offset + 30)));
    entity.setRedPacketReceive (cursor.isNull (offset + 31) ? null : redPacketReceiveConverter.convertFromJson(cursor.getString(offset + 31)));
    // Column 32 is the last one read, matching parameter 33 in bindValues.
    entity.setChangeToTemp (cursor.isNull (offset + 32) ? null : changeToTempConverter.convertFromJson(cursor.getString(offset + 32)));
  }

  /**
   * Called after an insert with the rowid SQLite assigned; for this table that rowid is the _id
   * column, so it becomes the entity's key.
   */
  @Override
  protected final Long updateKeyAfterInsert (ImChatRecordTable entity, long rowId) {
    // Writing the id back lets a later update or delete of the same object find its row.
    entity.setId (rowId);
    return rowId;
  }

  /**
   * Returns null both for a null entity and for one not yet inserted.
   */
  @Override
  public Long getKey (ImChatRecordTable entity) {
    return entity != null ? entity.getId () : null;
  }

  /**
   * A null entity throws NullPointerException here, unlike getKey; callers must pass a non-null
   * entity.
   */
  @Override
  public boolean hasKey (ImChatRecordTable entity) {
    // True once an id is set, either by the caller or by updateKeyAfterInsert after an insert.
    return entity.getId () != null;
  }

  /**
   * Returning true lets the base class write keys back into entity objects through
   * updateKeyAfterInsert.
   */
  @Override
  protected final boolean isEntityUpdateable () {
    return true;
  }
  
    /**
     * Column metadata used to build query conditions. The first argument is the ordinal, which
     * must equal the column position and cursor offset used above. The fourth argument marks the
     * primary key, and only Id sets it to true. The last argument is the SQL column name.
     */
    public static class Properties{
        /**
         * Id maps to _id, not ID, matching the primary key column in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Send_user_id = new Property(1, String.class, "send_user_id", false, "SEND_USER_ID");
        public final static Property Type = new Property(2, Integer.TYPE, "type", false, "TYPE");
        public final static Property Chat_type = new Property(3, Integer.TYPE, "chat_type", false, "CHAT_TYPE");
        public final static Property Belong_id = new Property(4, String.class, "belong_id", false, "BELONG_ID");
        public final static Property Send_time = new Property(5, Long.TYPE, "send_time", false, "SEND_TIME");
        public final static Property Target_id = new Property(6, String.class, "target_id", false, "TARGET_ID");
        public final static Property Status = new Property(7, Integer.TYPE, "status", false, "STATUS");
        public final static Property Message_content_id = new Property(8, String.class, "message_content_id", false, "MESSAGE_CONTENT_ID");
        public final static Property Sub_type = new Property(9, Integer.TYPE, "sub_type", false, "SUB_TYPE");
        public final static Property Operate = new Property(10, String.class, "operate", false, "OPERATE");
        public final static Property LocalMediaPath = new Property(11, String.class, "localMediaPath", false, "LOCAL_MEDIA_PATH");
        public final static Property IsShowTime = new Property(12, Integer.TYPE, "isShowTime", false, "IS_SHOW_TIME");
        public final static Property User_name = new Property(13, String.class, "user_name", false, "USER_NAME");
        public final static Property Head_path = new Property(14, String.class, "head_path", false, "HEAD_PATH");
        /**
         * Declared as a primitive int, which matches the getInt reads in readEntity.
         */
        public final static Property Record_time = new Property(15, Integer.TYPE, "record_time", false, "RECORD_TIME");
        public final static Property Media_size = new Property(16, Long.TYPE, "media_size", false, "MEDIA_SIZE");
        public final static Property LocalPreview_img = new Property(17, String.class, "localPreview_img", false, "LOCAL_PREVIEW_IMAGE");
        public final static Property Preview_img = new Property(18, String.class, "preview_img", false, "PREVIEW_IMAGE");
        public final static Property FileName = new Property(19, String.class, "fileName", false, "FILE_NAME");
        /**
         * Integer.class instead of Integer.TYPE marks the one nullable integer field.
         */
        public final static Property FileStatus = new Property(20, Integer.class, "fileStatus", false, "FILE_STATUS");
        public final static Property Width = new Property(21, Integer.TYPE, "width", false, "WIDTH");
        public final static Property Height = new Property(22, Integer.TYPE, "height", false, "HEIGHT");
        public final static Property Is_selected = new Property(23, Integer.TYPE, "is_selected", false, "IS_SELECTED");
        public final static Property IsCheck = new Property(24, Integer.TYPE, "isCheck", false, "IS_CHECK");
        public final static Property Process = new Property(25, Integer.TYPE, "process", false, "PROCESS");
        public final static Property Isplaying = new Property(26, Integer.TYPE, "isplaying", false, "IS_PLAYING");
        /**
         * Declared as String because the column holds the joined text, while the entity field is a
         * List of strings.
         */
        public final static Property Talk_ids = new Property(27, String.class, "talk_ids", false, "TALK_IDS");
        /**
         * This property and the four after it are declared as String because their columns hold
         * JSON text, not the object types the entity uses.
         */
        public final static Property InviteJoinGroupResponse = new Property(28, String.class, "inviteJoinGroupResponse", false, "INVITE_JOIN_GROUP_RESPONSE");
        public final static Property RequestRequestJoinGroupResponse = new Property(29, String.class, "requestRequestJoinGroupResponse", false, "REQUEST_JOIN_GROUP_RESPONSE");
        /**
         * The property name redPacketSendOut maps to the column RED_PACKET_SEND_BODY, so queries
         * must use this constant rather than a name built from the property.
         */
        public final static Property RedPacketSendOut = new Property(30, String.class, "redPacketSendOut", false, "RED_PACKET_SEND_BODY");
        public final static Property RedPacketReceive = new Property(31, String.class, "redPacketReceive", false, "RED_PACKET_RECEIVE");
        /**
         * The final ordinal, 32, matches the last column in createTable and the last offset read
         * in readEntity.
         */
        public final static Property ChangeToTemp = new Property(32, String.class, "changeToTemp", false, "CHANGE_TO_TEMP");
    }
}
