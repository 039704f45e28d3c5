package com.talnoza.kefang.ui.user;

import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.kefang.R;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.ui.chat.ChatTests;
import com.talnoza.kefang.ui.my.card.BusinessCardActivity;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.search.SearchActivity;
import com.talnoza.kefang.ui.user.contacts.ContactsFragment;
import com.talnoza.kefang.ui.user.nfriends.NewFriendsActivity;
import com.talnoza.kefang.widget.sidebar.ContactsSideBar;
import com.talnoza.testing.Peer;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Json;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The contacts tab: the A–Z list with its side bar, finding and adding a friend, accepting a request. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
    /**
     * The list's owner, created fresh in setUp so friends from one test never reach another.
     */
    private State.User me;

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Before
    public void setUp() {
        TestApp.start();
        me = StandIn.newUser("通讯录主人");
    }

    @After
    public void tearDown() {
        TestApp.logout();
    }

    /**
     * Clicks the tab on every call, then waits for both the fragment and its view, since the view
     * is created after the fragment is added.
     */
    private static RecyclerView contacts(MainActivity main) {
        TestApp.click(main, R.id.tab_contacts);
        Sandbox.await("contacts tab", () -> TestApp.fragment(main, ContactsFragment.class) != null
                && TestApp.fragment(main, ContactsFragment.class).getView() != null);
        return TestApp.fragment(main, ContactsFragment.class).getView().findViewById(R.id.rcv_content);
    }

    @Test
    public void theFriendsAreListedAToZAndTheSideBarJumpsToALetter() {
        // Eleven friends: one under A, one under B, eight under C and one under Z.
        for (String name : new String[]{"张三", "阿明", "波波", "陈一", "陈二", "陈三", "陈四", "陈五", "陈六", "陈七", "陈八"}) {
            StandIn.friends(me, StandIn.newUser(name));
        }
        MainActivity main = TestApp.main(me).get();
        RecyclerView list = contacts(main);
        // 4 fixed rows plus 11 friends gives 15 items.
        Sandbox.await("the friends listed", () -> list.getAdapter().getItemCount() == 4 + 11);

        // after the four fixed rows (search, new friends, groups, attention): A, B, C..., Z
        SectionIndexer index = (SectionIndexer) list.getAdapter();
        // A sits at 4, B at 5, C runs from 6 to 13 and Z is at 14, the last item.
        assertEquals(4, index.getPositionForSection('A'));
        assertEquals(5, index.getPositionForSection('B'));
        assertEquals(6, index.getPositionForSection('C'));
        assertEquals(14, index.getPositionForSection('Z'));
        // a phone's screen (360 x 640)
        View root = list.getRootView();
        // Gives the window a real size so the list lays out a screen's worth of rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);

        // Before the jump, Z's row is below the screen.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() < 14);
        ContactsSideBar bar = TestApp.fragment(main, ContactsFragment.class).getView().findViewById(R.id.csb_contacts);
        // The bar's bottom pixel row; after the jump, Z's row is expected to become visible.
        int zRow = bar.getHeight() - 1;
        long t = SystemClock.uptimeMillis();
        // A down and an up 10 ms apart at the same point form a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, zRow, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, bar.getWidth() / 2f, zRow, 0));
        // Lays out, idles, then measures and lays out again, so the scroll that the tap requested
        // is applied before visibility is read.
        root.layout(0, 0, 360, 640);
        TestApp.idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        int last = ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
        assertEquals(14, last);
        // The Z friend's row is now among the list's children.
        assertTrue(TestApp.containing(list, "张三") != null);
    }

    @Test
    public void aUserFoundBySearchIsAskedAndBecomesAFriendWhenTheyAccept() {
        State.User other = StandIn.newUser("搜到的人");
        MainActivity main = TestApp.main(me).get();
        RecyclerView list = contacts(main);
        View search = TestApp.row(list, "搜索");
        // Clicks content_root if the row has one, otherwise the row itself.
        TestApp.click(search.findViewById(R.id.content_root) != null ? search.findViewById(R.id.content_root) : search);
        SearchActivity searchScreen = TestApp.awaitStarted(main, SearchActivity.class);
        ((EditText) searchScreen.findViewById(R.id.et_search)).setText(other.mobile);
        TestApp.click(searchScreen, R.id.tv_search);
        RecyclerView results = searchScreen.findViewById(R.id.rcv_content);
        View[] row = new View[1];
        // The one-element array lets the lambda pass out the row it found.
        Sandbox.await("the search result", () -> (row[0] = TestApp.row(results, "搜到的人")) != null);
        TestApp.click(row[0]);

        BusinessCardActivity card = TestApp.awaitStarted(searchScreen, BusinessCardActivity.class);
        TextView add = card.findViewById(R.id.businessCard_txt_addFriend);
        // The add button is shown only while the card belongs to a stranger.
        Sandbox.await("a stranger's card", () -> add.isShown());
        // Closing the peer at the end of the block ends that user's session.
        try (Peer peer = StandIn.peer(other)) {
            TestApp.click(add);
            // The peer must receive a 1015 that is a request and not a response.
            ChatTests.received(peer, e -> Json.integer(e, 0, "apiId") == 1015 && !Json.bool(e, false, "response"));
            Sandbox.await("asked", () -> "已申请".contentEquals(add.getText()));

            // The peer answers as the asked user with a 1016 carrying auditStatus 1.
            peer.request(1016, "AddFriendAccepted", null, Json.obj("friendId", me.id, "auditStatus", 1));
            // The friendship is checked in the app's local store through FriendHelper.
            Sandbox.await("a friend now", () -> FriendHelper.getFriend(me.id, other.id) != null);
        }
        Sandbox.await("the card turns into a friend's", () -> card.findViewById(R.id.businessCard_layout_friend).isShown());
        synchronized (StandIn.server().state()) {
            // Both links are read under the lock on the server's state, and both sides must be
            // inList.
            assertTrue(me.links.get(other.id).inList && other.links.get(me.id).inList);
        }
    }

    @Test
    public void aFriendRequestIsAcceptedInNewFriends() {
        State.User asker = StandIn.newUser("想加我的人");
        MainActivity main = TestApp.main(me).get();
        try (Peer peer = StandIn.peer(asker)) {
            // The request is sent before the tab opens, so the new-friends screen has it to show.
            peer.request(1015, "AddFriend", null, Json.obj("friendId", me.id, "remark", "我是想加我的人"));
            RecyclerView list = contacts(main);
            View newFriends = TestApp.row(list, "新的朋友");
            TestApp.click(newFriends.findViewById(R.id.content_root) != null ? newFriends.findViewById(R.id.content_root) : newFriends);
            NewFriendsActivity screen = TestApp.awaitStarted(main, NewFriendsActivity.class);
            RecyclerView applies = screen.findViewById(R.id.rcv_content);
            View[] row = new View[1];
            Sandbox.await("the request", () -> (row[0] = TestApp.row(applies, "想加我的人")) != null);
            // Accepts through the row's tv_action button.
            TestApp.click(row[0].findViewById(R.id.tv_action));

            // Accepting must send a 1016 request to the asker.
            ChatTests.received(peer, e -> Json.integer(e, 0, "apiId") == 1016 && !Json.bool(e, false, "response"));
            Sandbox.await("a friend now", () -> FriendHelper.getFriend(me.id, asker.id) != null);
            // The accepted row now reads 已添加.
            Sandbox.await("marked added", () -> TestApp.row(applies, "已添加") != null);
        }
        // Returns to the tab through a fresh contacts() call; the new friend must appear in the
        // list.
        RecyclerView list = contacts(main);
        Sandbox.await("listed in the contacts", () -> TestApp.row(list, "想加我的人") != null);
    }
}
