package com.talnoza.imkit.db.cache;

import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.StoreTestClient;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.db.bean.ImFriendApplyTable;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.db.chatrecord.sync.RelationHelper;
import com.talnoza.testing.Peer;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Json;
import standin.State;

import static com.talnoza.imkit.chat.ImTestClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The caches of the IM store filled from the server by the requests the client makes after a login,
 * and read back through their caches and helpers (friends, groups and members: ProtocolOverHttpTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CachesFromServerTest {

    @Before
    public void setUp() {
        StoreTestClient.start();
    }

    @After
    public void tearDown() {
        StoreTestClient.logout();
    }

    @Test
    public void blackListAttentionsApplicationsAndProfileAreStoredAndReadBack() {
        State.User me = StoreTestClient.newUser("owner");
        State.User blocked = StoreTestClient.newUser("blocked");
        State.User star = StoreTestClient.newUser("star");
        State.User applicant = StoreTestClient.newUser("applicant");
        // The peers create the server-side relations as the owner and as the applicant. They are
        // closed before the owner's login, so the login finds the relations already present.
        try (Peer mine = StandIn.peer(me); Peer asks = StandIn.peer(applicant)) {
            // Relation type 1 towards blocked is what the isBlack check below expects to find.
            mine.request(1020, "UpdateFriendRelation", null, Json.obj("friendId", blocked.id, "relationType", 1));
            mine.request(1065, "AddAttention", null, Json.obj("strangerId", star.id));
            asks.request(1015, "AddFriend", null, Json.obj("friendId", me.id, "remark", "hi"));
        }
        StoreTestClient.login(me);
        ImClient client = ImClient.getInstance();

        call(cb -> client.getFriendManager().getBlackList(me.id, 1, 100, cb));
        assertTrue(RelationHelper.isBlack(me.id, blocked.id));

        call(cb -> client.getFriendManager().getAttentionList(me.id, 1, 100, cb));
        // The attention row is looked up by owner and stranger, and it carries the stranger's
        // registered name.
        ImAttentionTable attention = AttentionCache.getInstance().findByStranger(me.id, star.id);
        assertEquals("star", attention.getStrangerName());

        call(cb -> client.getFriendManager().getFriendApplyList(me.id, "1", 1, 100, cb));
        // The probe holds only the owner and applicant ids, the key that findByApplyUser looks up
        // by.
        ImFriendApplyTable apply = new ImFriendApplyTable();
        apply.setUserId(me.id);
        apply.setApplyUserId(applicant.id);
        assertEquals("applicant", FriendApplyCache.getInstance().findByApplyUser(apply).getApplyUserName());

        call(cb -> client.getUserManager().requestUserInfo(me.id, cb));
        ImUserInfoTable probe = new ImUserInfoTable();
        probe.setUserId(me.id);
        assertEquals("owner", UserInfoOperator.getInstance().findByUserId(probe).getUserName());
    }

    @Test
    public void fetchingTheContactsAgainReplacesTheRowsInsteadOfAddingOnes() {
        State.User me = StoreTestClient.newUser("again");
        State.User friend = StoreTestClient.newUser("twice");
        StandIn.friends(me, friend);
        StoreTestClient.login(me);
        // The same fetch runs twice; a single friend row afterwards shows that the second fetch
        // replaced rows rather than adding to them.
        call(cb -> ImClient.getInstance().getFriendManager().getContacts(false, me.id, "1", cb));
        call(cb -> ImClient.getInstance().getFriendManager().getContacts(false, me.id, "1", cb));
        assertEquals(1, FriendHelper.listAllFriends(me.id).size());
        assertNotNull(FriendHelper.getFriend(me.id, friend.id));
    }
}
