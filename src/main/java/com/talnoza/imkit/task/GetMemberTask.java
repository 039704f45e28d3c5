/*
 * Fetches one group member and writes it into the local member table for the current account.
 * onSuccess copies each returned field into a new row, derives pinyin search letters from the
 * display name, and stores the row only when the group already exists locally. No prior member
 * lookup is made, unlike GetCardTask.saveGroupMember, so the row is written whether or not that
 * member was stored before.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.GroupMemberBean;
import com.talnoza.imkit.bean.protocol.GetMemberRequest;
import com.talnoza.imkit.bean.protocol.GetMemberResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;
import com.talnoza.imkit.db.cache.GroupMemberManager;
import com.talnoza.imkit.util.IMTools;

public class GetMemberTask extends AbstractTask<GetMemberRequest, GetMemberResponse> {

    public GetMemberTask(String reqId, TaskCallback<GetMemberRequest, GetMemberResponse> callback) {
        super(reqId, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(GetMemberResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        GroupMemberBean user = response.getData().getUser();

        ImGroupMemberTable imGroupMemberTable = new ImGroupMemberTable();
        final String userId = ImClient.getInstance().getUserId();
        imGroupMemberTable.setBelongId(userId);
        imGroupMemberTable.setUserId(user.userId);
        imGroupMemberTable.setUserName(user.userName);
        imGroupMemberTable.setMemoInGroup(user.memoInGroup);
        // The letters come from getUsefulMemberName, so userName and memoInGroup must be set on
        // the row first. The initials and the full pinyin string use the same name.
        imGroupMemberTable.setFristLetters(IMTools.getPinyinInitials(imGroupMemberTable.getUsefulMemberName()));
        imGroupMemberTable.setFullLetters(IMTools.getPinyinString(imGroupMemberTable.getUsefulMemberName()));
        imGroupMemberTable.setPhoto(user.photo);
        imGroupMemberTable.setGroupId(user.groupId);
        imGroupMemberTable.setAuditUserId(user.auditUserId);
        imGroupMemberTable.setRecommendByUser(user.recommendByUser);
        imGroupMemberTable.setUserPower(user.userPower);
        imGroupMemberTable.setGroupTopTime(user.groupTopTime);
        // The table keeps the do-not-disturb flag as an int: true becomes 1 and false becomes 0.
        imGroupMemberTable.setDoNotDisturb(user.doNotDisturb ? 1 : 0);
        imGroupMemberTable.setCreateTime(user.createTime);
        imGroupMemberTable.setPhotoStyle(user.photoStyle);
        imGroupMemberTable.setSex(user.sex);
        //做一次判断，只有这个群存在的时候才更新
        boolean hasGroup = GroupHelper.hasGroup(userId, user.groupId);
        if (hasGroup) {
            GroupMemberManager.getInstance().insertOrReplaceEntity(imGroupMemberTable);
        }
    }
}
