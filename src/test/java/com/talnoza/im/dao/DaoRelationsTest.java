/*
 * Checks that a group read back through GroupHelper lists only the member rows stored under its
 * owner and group id, and that a user record resolves exactly the friend rows stored under its
 * user id. setUp starts the test store and makes a new owner id for each run. member() writes one
 * member row. The test stores matching rows alongside rows that must not match, reads each
 * relation back and compares the user ids or counts.
 */
package com.talnoza.im.dao;

import com.talnoza.imkit.db.StoreTestClient;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.db.cache.FriendsManager;
import com.talnoza.imkit.db.cache.GroupManager;
import com.talnoza.imkit.db.cache.GroupMemberManager;
import com.talnoza.imkit.db.cache.UserInfoOperator;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The to-many relations of the IM schema as the entities resolve them through their DAOs: a group's
 * members (owner and group id) and a user's friends.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoRelationsTest {
    /**
     * Built from System.nanoTime in setUp, so rows other runs leave in the store are unlikely to
     * carry the same owner id and be counted here.
     */
    private String owner;

    @Before
    public void setUp() {
        StoreTestClient.start();
        owner = "owner" + System.nanoTime();
    }

    /**
     * Writes one member row keyed by owning user, group id and member user id, through
     * insertOrReplaceEntity. The name is derived from the user id, so user "a" gets "na".
     */
    private void member(String belongId, String groupId, String userId) {
        ImGroupMemberTable m = new ImGroupMemberTable();
        m.setBelongId(belongId);
        m.setGroupId(groupId);
        m.setUserId(userId);
        m.setUserName("n" + userId);
        GroupMemberManager.getInstance().insertOrReplaceEntity(m);
    }

    @Test
    public void aStoredGroupListsOnlyItsOwnMembersAndAUserItsFriends() {
        ImGroupTable group = new ImGroupTable();
        group.setUserId(owner);
        group.setGroupId("g1");
        group.setGroupName("team");
        GroupManager.getInstance().insertOrReplaceAndNotify(group);
        member(owner, "g1", "a");
        member(owner, "g1", "b");
        // This row and the next are the controls. "c" is in another group of the same owner, and
        // "d" is in g1 under a different owner, so g1's list must leave out both.
        member(owner, "g2", "c");
        member("someone else", "g1", "d");

        List<String> members = new ArrayList<>();
        for (ImGroupMemberTable m : GroupHelper.getGroup(owner, "g1").getGroupMembers()) {
            members.add(m.getUserId());
        }
        // A null comparator sorts by natural order, so the check doesn't depend on the order in
        // which the relation returns its rows.
        members.sort(null);
        assertEquals(Arrays.asList("a", "b"), members);

        for (String partner : new String[]{"x", "y"}) {
            ImFriendsTable friend = new ImFriendsTable();
            friend.setUserId(owner);
            friend.setPartnerUserId(partner);
            FriendsManager.getInstance().insertOrReplace(friend);
        }
        // The user row is stored after the two friend rows. findByUserId reads it back, and
        // getFriends must resolve the friends "x" and "y" stored under the same user id, giving 2.
        ImUserInfoTable me = new ImUserInfoTable();
        me.setUserId(owner);
        UserInfoOperator.getInstance().insertOrReplace(me);
        assertEquals(2, UserInfoOperator.getInstance().findByUserId(me).getFriends().size());
    }
}
