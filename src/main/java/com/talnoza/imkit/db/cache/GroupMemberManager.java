/*
 * Stores group-member rows, one per owning user, group and member, through ModelDbCache, with
 * ImGroupMemberTable serving as both entity and row type. The instance is created eagerly with the
 * class and takes its member DAO from ImClient's DaoSession; getDao hands that DAO to
 * ModelDbCache. Lookups key on the triple of belongId, groupId and userId. fillMember copies a
 * GroupMemberBean into a row and stamps the current client user as belongId. The list methods
 * return a group's members after passing them to one of ModelDbCache's delete helpers.
 */
package com.talnoza.imkit.db.cache;

import com.talnoza.im.dao.ImGroupMemberTableDao;
import com.talnoza.imkit.bean.GroupMemberBean;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.util.IMTools;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 群聊成员
 */

public class GroupMemberManager extends ModelDbCache<ImGroupMemberTable, ImGroupMemberTable> {
    public static final String TAG = GroupMemberManager.class.getSimpleName();

    /**
     * Because initialisation is eager, loading this class reads ImClient's DaoSession, so the
     * session must already be open.
     */
    private static final GroupMemberManager INSTANCE = new GroupMemberManager();
    private ImGroupMemberTableDao memberDao;

    @Override
    protected AbstractDao getDao() {
        return memberDao;
    }

    private GroupMemberManager() {
        memberDao = ImClient.getInstance().getDaoSession().getImGroupMemberTableDao();
    }

    public static GroupMemberManager getInstance() {
        INSTANCE.getDao();
        return INSTANCE;
    }

    /**
     * Both conversion hooks return their first argument: entity and row are the same class.
     */
    @Override
    public ImGroupMemberTable toRow(ImGroupMemberTable latest, ImGroupMemberTable older) {
        return latest;
    }

    @Override
    public ImGroupMemberTable toEntity(ImGroupMemberTable latest, ImGroupMemberTable older) {
        return latest;
    }


    /**
     * prepareEntity and readEntity both resolve the argument to the stored row with the same
     * belongId, groupId and userId. They go through findMember and loadMember, which run identical
     * queries.
     */
    @Override
    public ImGroupMemberTable prepareEntity(ImGroupMemberTable local) {
        return findMember(local);
    }

    @Override
    public ImGroupMemberTable readEntity(ImGroupMemberTable local) {
        return loadMember(local);
    }

    public ImGroupMemberTable findMember(ImGroupMemberTable local) {
        // greenDAO's unique is not wrapped in a try here, so two rows sharing the key make this
        // throw instead of returning null.
        ImGroupMemberTable older = memberDao.queryBuilder()
                .where(ImGroupMemberTableDao.Properties.BelongId.eq(local.getBelongId()))
                .where(ImGroupMemberTableDao.Properties.GroupId.eq(local.getGroupId()))
                .where(ImGroupMemberTableDao.Properties.UserId.eq(local.getUserId())).unique();

        // Because toEntity returns its first argument, this yields the stored row, or null when
        // none matches, never the passed-in local.
        return toEntity(older, local);
    }

    public ImGroupMemberTable loadMember(ImGroupMemberTable local) {
        ImGroupMemberTable older = memberDao.queryBuilder()
                .where(ImGroupMemberTableDao.Properties.BelongId.eq(local.getBelongId()))
                .where(ImGroupMemberTableDao.Properties.GroupId.eq(local.getGroupId()))
                .where(ImGroupMemberTableDao.Properties.UserId.eq(local.getUserId())).unique();

        return toEntity(older, local);
    }

    /**
     * The group row's userId fills the belongId position of the key, the position fillMember fills
     * from the current client user.
     */
    public List<ImGroupMemberTable> listGroupMembers(ImGroupTable group) {
        List<ImGroupMemberTable> members = queryGroupMembers(group.getUserId(), group.getGroupId());
        deleteRows(members);
        return members;
    }

    public List<ImGroupMemberTable> listGroupMembers(String belongId, String groupId) {
        List<ImGroupMemberTable> members = queryGroupMembers(belongId, groupId);
        deleteRows(members);
        return members;
    }

    /**
     * Runs the same unordered query as listGroupMembers and differs only in passing the rows to
     * deleteRowsSilently instead of deleteRows.
     */
    public List<ImGroupMemberTable> listGroupMembersSorted(String belongId, String groupId) {
        List<ImGroupMemberTable> members = queryGroupMembers(belongId, groupId);
        deleteRowsSilently(members);
        return members;
    }

    /**
     * Returns every member row of one group for one owner, in the order the store yields them; no
     * sorting is applied.
     */
    public List<ImGroupMemberTable> queryGroupMembers(String belongId, String groupId) {
        List<ImGroupMemberTable> imGroupMemberTables = memberDao.queryBuilder()
                .where(ImGroupMemberTableDao.Properties.BelongId.eq(belongId))
                .where(ImGroupMemberTableDao.Properties.GroupId.eq(groupId))
                .list();
        return imGroupMemberTables;
    }

    public ImGroupMemberTable removeMember(String belongId, String groupId, String friendId) {
        // Returns the matched row after handing it to deleteRow, or null when no member matches.
        // Duplicates make unique throw.
        ImGroupMemberTable member = memberDao.queryBuilder()
                .where(ImGroupMemberTableDao.Properties.BelongId.eq(belongId))
                .where(ImGroupMemberTableDao.Properties.GroupId.eq(groupId))
                .where(ImGroupMemberTableDao.Properties.UserId.eq(friendId))
                .unique();
        deleteRow(member);
        return member;
    }

    public boolean hasMember(String belongId, String groupId, String friendId) {
        // True only when exactly one row matches. With zero rows it is false, and with more than
        // one greenDAO's unique throws instead of returning.
        ImGroupMemberTable member = memberDao.queryBuilder()
                .where(ImGroupMemberTableDao.Properties.BelongId.eq(belongId))
                .where(ImGroupMemberTableDao.Properties.GroupId.eq(groupId))
                .where(ImGroupMemberTableDao.Properties.UserId.eq(friendId))
                .unique();
        return member != null;
    }


    public void fillMember(ImGroupMemberTable groupMember, GroupMemberBean member) {
        // belongId comes from the logged-in client, not from the bean, so every row filled here
        // belongs to the current user.
        groupMember.setBelongId(ImClient.getInstance().getUserId());
        groupMember.setUserId(member.userId);
        groupMember.setUserName(member.userName);
        groupMember.setMemoInGroup(member.memoInGroup);
        // The pinyin initials and full spelling are computed from getUsefulMemberName after
        // userName and memoInGroup are assigned, so they follow the bean's names whenever that
        // method reads those fields.
        groupMember.setFristLetters(IMTools.getPinyinInitials(groupMember.getUsefulMemberName()));
        groupMember.setFullLetters(IMTools.getPinyinString(groupMember.getUsefulMemberName()));
        groupMember.setPhoto(member.photo);
        groupMember.setGroupId(member.groupId);
        groupMember.setAuditUserId(member.auditUserId);
        groupMember.setRecommendByUser(member.recommendByUser);
        groupMember.setUserPower(member.userPower);
        groupMember.setGroupTopTime(member.groupTopTime);
        // The boolean mute flag becomes 1 or 0, the same encoding GroupManager uses for groups.
        groupMember.setDoNotDisturb(member.doNotDisturb ? 1 : 0);
        groupMember.setCreateTime(member.createTime);
        groupMember.setPhotoStyle(member.photoStyle);
        groupMember.setSex(member.sex);
    }
}
