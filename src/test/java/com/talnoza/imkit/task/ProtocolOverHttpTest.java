/*
 * Drives the client's requests for contacts, joined groups and group members against the StandIn
 * server, and checks both the answer that reaches the callback and what the local store holds
 * afterwards. Each test starts the store client in setUp and logs out in tearDown, so a login made
 * inside one test does not carry into the next. The first test puts its server data in place (the
 * friendship and a group made by the friend's peer) before logging in, so the client's requests
 * find it. The second replaces the group-list route with one that answers 500, and registers the
 * protocol routes again in finally so later tests get normal answers.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.GroupBean;
import com.talnoza.imkit.bean.GroupMemberBean;
import com.talnoza.imkit.bean.protocol.GetContactsResponse;
import com.talnoza.imkit.bean.protocol.GetMemberListResponse;
import com.talnoza.imkit.bean.protocol.GetMyGroupListResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.StoreTestClient;
import com.talnoza.imkit.db.cache.GroupMemberManager;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;
import com.talnoza.testing.Peer;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.HttpApi;
import standin.Json;
import standin.StandInServer;
import standin.State;

import static com.talnoza.imkit.chat.ImTestClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The lists the client asks for over HTTP (ProtocolApi through ImRequestFactory's senders and
 * ProtocolObserverTask): contacts, my groups, a group's members, each answered and stored; a failed
 * call answered as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolOverHttpTest {

    @Before
    public void setUp() {
        StoreTestClient.start();
    }

    @After
    public void tearDown() {
        StoreTestClient.logout();
    }

    @Test
    public void contactsGroupsAndMembersComeOverHttpAndAreStored() {
        State.User me = StoreTestClient.newUser("asker");
        State.User friend = StoreTestClient.newUser("pal");
        StandIn.friends(me, friend);
        String groupId;
        try (Peer pal = StandIn.peer(friend)) {
            // The friend's peer makes the group with me as its only listed item, and the peer is
            // closed before my login; the new id is read from data.groupId of the answer.
            groupId = Json.str(Json.obj(pal.request(1012, "CreateGroup", null,
                    Json.obj("groupPhoto", "", "items", Json.arr(Collections.singletonList(me.id)))), "data"), "groupId");
        }
        StoreTestClient.login(me);
        ImClient client = ImClient.getInstance();

        // The answer must have code 0 and the friend as its first item, and FriendHelper must
        // return the friend by name, which shows the answer was stored and not only passed to the
        // callback.
        GetContactsResponse contacts = call(cb -> client.getFriendManager().getContacts(false, me.id, "1", cb));
        assertEquals(0, contacts.getCode());
        assertEquals(friend.id, contacts.getData().items.get(0).partnerUserId);
        assertEquals("pal", FriendHelper.getFriend(me.id, friend.id).getUserName());

        GetMyGroupListResponse groups = call(cb -> client.getGroupManager().getMyGroupList(me.id, cb));
        List<String> joined = new ArrayList<>();
        for (GroupBean g : groups.getData().items.joinGroup) {
            joined.add(g.groupId);
        }
        assertTrue(joined.contains(groupId));
        assertTrue(GroupHelper.hasGroup(me.id, groupId));

        // The member list must hold both the creator and me, and the member store must hold
        // exactly those 2 rows for the group.
        GetMemberListResponse members = call(cb -> client.getGroupManager().getMemberList(me.id, groupId, null, true, cb));
        List<String> ids = new ArrayList<>();
        for (GroupMemberBean m : members.getData().items) {
            ids.add(m.userId);
        }
        assertTrue(ids.contains(friend.id) && ids.contains(me.id));
        assertEquals(2, GroupMemberManager.getInstance().queryGroupMembers(me.id, groupId).size());
    }

    @Test
    public void aFailedCallReachesTheCallbackAsAnError() {
        State.User me = StoreTestClient.newUser("asker");
        StoreTestClient.login(me);
        StandInServer server = StandIn.server();
        // Every request to this path now gets status 500 with an empty plain-text body.
        server.http().route("/Group/GetMyGroupList", c -> new HttpApi.Raw(500, "text/plain", new byte[0]));
        try {
            assertEquals("error", call(cb -> ImClient.getInstance().getGroupManager().getMyGroupList(me.id, cb)));
        } finally {
            // Runs even when the assertion fails, so the group-list route is registered again for
            // the tests that follow.
            new standin.ProtocolApi().register(server);
        }
    }
}
