/*
 * Caches and queries per-user group rows, where each row pairs a group with the user it belongs
 * to. A lazily built single instance wraps the ImGroupTable DAO and serves BaseDaoCache through
 * queryByUser, findExisting and queryRelated. createGroup builds rows from a GroupBean plus the
 * caller's role. GroupListener subscribers, MessageManager among them, use these rows to keep
 * group sessions in step.
 */
package com.talnoza.imkit.db.cache;

import android.content.Context;

import com.talnoza.im.dao.ImGroupTableDao;
import com.talnoza.imkit.bean.GroupBean;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.constants.OrderFlags;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.imkit.util.IMTools;

import java.util.List;

/**
 *
 * @Desc 群
 * 
 */
public class GroupManager extends BaseDaoCache<GroupManager.GroupListener, ImGroupTable, Long>{

    private GroupManager() {
        super(ImClient.getInstance().getDaoSession().getImGroupTableDao());

    }

    public void init(Context context) {
    }

    private static class InstanceHolder {
        static GroupManager instance = new GroupManager();
    }

    public static GroupManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected List<ImGroupTable> queryByUser(String userId) {
        // Orders by the user's role ascending, then newest group creation first, then owner id
        // descending as the last tie-breaker.
        return queryBuilder()
                .where(ImGroupTableDao.Properties.UserId.eq(userId))
                .orderAsc(ImGroupTableDao.Properties.SelfRole)
                .orderDesc(ImGroupTableDao.Properties.GroupCreateTime)
                .orderDesc(ImGroupTableDao.Properties.GroupOwnerId)
                .list();
    }

    /**
     * 列出用户的群组，出错时返回 null
     */
    public List<ImGroupTable> listGroupsOfUserSafe(ImGroupTable group) {
        // Same filter and order as queryByUser, but a failed query is printed and yields null
        // instead of a list, so callers must check for null.
        List<ImGroupTable> rows = null;
        try {
            rows = queryBuilder()
                    .where(ImGroupTableDao.Properties.UserId.eq(group.getUserId()))
                    .orderAsc(ImGroupTableDao.Properties.SelfRole)
                    .orderDesc(ImGroupTableDao.Properties.GroupCreateTime)
                    .orderDesc(ImGroupTableDao.Properties.GroupOwnerId)
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * A row is identified by group id plus owning user. A duplicate pair makes unique throw, and
     * the catch turns that into null, just like no match.
     */
    public ImGroupTable findGroupOfUser(ImGroupTable group) {
        ImGroupTable oldGroup = null;
        try {
            oldGroup =queryBuilder()
                    .where(ImGroupTableDao.Properties.GroupId.eq(group.getGroupId()))
                    .where(ImGroupTableDao.Properties.UserId.eq(group.getUserId()))
                    .build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldGroup;
    }

    /**
     * 给用户创建一条群聊记录
     */
    public ImGroupTable createGroup(String userId, GroupBean bean, @OrderFlags.SelfRoleMarker int role){
        ImGroupTable item = new ImGroupTable();
        item.setUserId(userId);
        item.setSelfRole(role);
        // The creation time comes from DateUtils.parseIsoMillis and the top time from
        // IMTools.parseTimeMillis, so both columns hold millisecond values parsed from the bean.
        item.setGroupCreateTime(DateUtils.parseIsoMillis(bean.createTime));
        item.setGroupCreator(bean.groupCreator);
        item.setGroupFrozenStatus(bean.groupFrozenStatus);
        item.setGroupId(bean.groupId);
        item.setGroupIntroduction(bean.groupIntroduction);
        item.setGroupLabel(bean.groupLabel);
        item.setGroupName(bean.groupName);
        item.setGroupNumMember(bean.groupNumMember);
        item.setGroupOwnerId(bean.groupOwnerId);
        item.setGroupPhoto(bean.groupPhoto);
        item.setGroupSecurityKey(bean.groupSecurityKey);
        item.setGroupId(bean.groupId);
        item.setJoinAuthType(bean.joinAuthType);
        item.setGroupTopTime(IMTools.parseTimeMillis(bean.groupTopTime, false));
        // The boolean mute flag is stored as 1 or 0. MessageManager's refreshGroupSession treats
        // exactly 1 as muted.
        item.setGroupDoNotDisturb(bean.doNotDisturb? 1: 0);
        return item;
    }

    @Override
    public ImGroupTable findExisting(ImGroupTable group) {
        return findGroupOfUser(group);
    }

    @Override
    public List<ImGroupTable> queryRelated(ImGroupTable group) {
        return listGroupsOfUserSafe(group);
    }

    public interface GroupListener extends DaoListener<ImGroupTable>{
    }
}
