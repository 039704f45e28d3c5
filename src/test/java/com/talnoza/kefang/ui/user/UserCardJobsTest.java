/*
 * Drives a friend's business card in the main app against the StandIn server, with one signed-in
 * user and one friend. Each test opens the card through the contacts tab, acts on it or on the
 * screens it opens, then checks both the server's record of the link and the screens. Writes to
 * server state and reads of it through link() take the same lock, so changes from the test and
 * from the server are seen whole. setUp and tearDown start and log out the app for every test, so
 * no test sees another's users.
 */
package com.talnoza.kefang.ui.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnoza.imkit.db.cache.UserCardOperator;
import com.talnoza.kefang.R;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.chat.ChatTests;
import com.talnoza.kefang.ui.find.SquareSupport;
import com.talnoza.kefang.ui.find.dynamic.user.MyDynamicActivity;
import com.talnoza.kefang.ui.group.GroupTests;
import com.talnoza.kefang.ui.my.card.BusinessCardActivity;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.setting.pricacy.PrivacyActivity;
import com.talnoza.kefang.ui.user.blacklist.BlackListActivity;
import com.talnoza.kefang.ui.user.contacts.ContactsFragment;
import com.talnoza.kefang.ui.user.info.PersonMoreInfoActivity;
import com.talnoza.kefang.ui.user.personsetting.PersonSettingActivity;
import com.talnoza.kefang.ui.user.personsetting.remarkmodify.ModifyActivity;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Json;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A friend's business card: more details, a remark, the black list. */
@RunWith(RobolectricTestRunner.class)
public class UserCardJobsTest {
    /**
     * The signed-in user whose contacts and card are driven; the server keeps this user's link to
     * the friend.
     */
    private State.User me;
    private State.User friend;
    /**
     * The main activity signed in as me; every card is reached from its contacts tab.
     */
    private MainActivity main;

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Before
    public void setUp() {
        // The order matters: the app starts before users exist, the friendship is made at the
        // server before main is launched, and the test waits for the friend before any card is
        // opened.
        TestApp.start();
        me = StandIn.newUser("名片主人");
        friend = StandIn.newUser("王大锤");
        StandIn.friends(me, friend);
        main = TestApp.main(me).get();
        ChatTests.awaitFriend(me, friend);
    }

    @After
    public void tearDown() {
        TestApp.logout();
    }

    /**
     * Opens the friend's card the way a user does: the contacts tab, then the friend's row. It
     * returns only once the name view shows the friend's name, because the activity starts before
     * its contents arrive.
     */
    private BusinessCardActivity card() {
        TestApp.click(main, R.id.tab_contacts);
        RecyclerView list = TestApp.fragment(main, ContactsFragment.class).getView().findViewById(R.id.rcv_content);
        TestApp.click(GroupTests.row(list, "王大锤").findViewById(R.id.content_root));
        BusinessCardActivity card = TestApp.awaitStarted(main, BusinessCardActivity.class);
        TextView name = card.findViewById(R.id.businessCard_txt_name);
        Sandbox.await("the card", () -> "王大锤".contentEquals(name.getText()));
        return card;
    }

    /**
     * Reads me's link to the friend under the server-state lock. The delete test treats a null
     * result as a removed link.
     */
    private State.Link link() {
        synchronized (StandIn.server().state()) {
            return me.links.get(friend.id);
        }
    }

    @Test
    public void theCardShowsMoreDetailsAndTakesARemark() {
        // Both properties are set at the server before the card opens, so the card's first load
        // already carries them.
        synchronized (StandIn.server().state()) {
            friend.info.addProperty("userSign", "天天开心");
            friend.info.addProperty("birthday", "1990-05-01T00:00:00");
        }
        BusinessCardActivity card = card();
        assertTrue(card.findViewById(R.id.businessCard_layout_friend).isShown());
        assertTrue(TestApp.textView(card.getWindow().getDecorView(), "天天开心") != null);
        TestApp.click(card, R.id.businessCard_txt_hasSomeThing);
        PersonMoreInfoActivity more = TestApp.awaitStarted(card, PersonMoreInfoActivity.class);
        assertEquals("王大锤", ((TextView) more.findViewById(R.id.tv_more_name)).getText().toString());
        // The stored birthday carries a time part, and only its date part, 1990-05-01, has to
        // appear on the more-details screen.
        assertTrue(TestApp.textView(more.findViewById(R.id.item_more_birthday), "1990-05-01") != null);

        // The first menu item on the card opens the person settings screen.
        TestApp.menu(card.getWindow().getDecorView(), 0);
        PersonSettingActivity settings = TestApp.awaitStarted(card, PersonSettingActivity.class);
        TestApp.click(settings, R.id.item_person_remark);
        ModifyActivity modify = TestApp.awaitStarted(settings, ModifyActivity.class);
        ((android.widget.EditText) modify.findViewById(R.id.et_input)).setText("老王");
        ChatTests.clickItem(modify.getWindow().getDecorView(), "完成");
        // Both waits are needed: the server holding the remark proves the save, and the finishing
        // remark page means its result is ready to hand back.
        Sandbox.await("the remark at the server", () -> "老王".equals(link().remark));
        Sandbox.await("the remark page done", modify::isFinishing);
        // The remark page's result is handed to settings by hand through TestApp.deliverResult,
        // and only then does settings show the new remark.
        TestApp.deliverResult(settings, modify);
        assertTrue(TestApp.containing(settings.getWindow().getDecorView(), "老王") != null);

        settings.finish();
        TestApp.deliverResult(card, settings);
        TextView name = card.findViewById(R.id.businessCard_txt_name);
        // Once the settings result reaches the card, the name line shows the remark in place of
        // the friend's name.
        Sandbox.await("the card shows the remark", () -> "老王".contentEquals(name.getText()));
    }

    @Test
    public void aFriendGoesOnTheBlackListAndComesOffIt() {
        BusinessCardActivity card = card();
        // The friend has no signature, so the card shows its fallback sign text.
        assertTrue(TestApp.textView(card.getWindow().getDecorView(), "这个人很懒，什么都没留下") != null);
        TestApp.menu(card.getWindow().getDecorView(), 0);
        PersonSettingActivity settings = TestApp.awaitStarted(card, PersonSettingActivity.class);
        TestApp.click(settings, R.id.item_person_black);
        ChatTests.clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The lowest bit of linkType is what this test reads as being on the black list; setting
        // it is done only by the confirm dialog.
        Sandbox.await("black at the server", () -> (link().linkType & 1) != 0);

        // The privacy screen is built straight from the intent IntentFactory makes for main, not
        // reached through the UI.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, IntentFactory.createPrivacyIntent(main)).setup().get();
        TestApp.click(privacy, R.id.privacy_item_blackList);
        BlackListActivity blacks = TestApp.awaitStarted(privacy, BlackListActivity.class);
        View row = GroupTests.row(blacks.findViewById(R.id.rcv_content), "王大锤");
        TestApp.click(row.findViewById(R.id.tv_action));
        Sandbox.await("off the black list at the server", () -> (link().linkType & 1) == 0);
        // The row is removed from the list only after the server has cleared the bit, which is why
        // the two waits come in this order.
        Sandbox.await("off the list", () -> TestApp.row(blacks.findViewById(R.id.rcv_content), "王大锤") == null);
    }

    @Test
    public void aDeletedFriendLeavesTheContacts() {
        BusinessCardActivity card = card();
        TestApp.menu(card.getWindow().getDecorView(), 0);
        PersonSettingActivity settings = TestApp.awaitStarted(card, PersonSettingActivity.class);
        TestApp.click(settings, R.id.btn_person_delete);
        ChatTests.clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Either outcome counts as a deletion: the link gone from me's links, or still present
        // with inList false.
        Sandbox.await("deleted at the server", () -> link() == null || !link().inList);
        RecyclerView list = TestApp.fragment(main, ContactsFragment.class).getView().findViewById(R.id.rcv_content);
        Sandbox.await("off the contacts", () -> TestApp.row(list, "王大锤") == null);
    }

    @Test
    public void theCardOpensTheUserPageWithItsBackground() {
        // The background is set over HTTP as the friend, so me's card gets it from the server and
        // not from local state.
        SquareSupport.httpJson(friend, "/Dynamic/SetDynamicBackground", Json.obj("userId", friend.id, "backgroundPic", "bg-wdc"));
        BusinessCardActivity card = card();
        TestApp.click(card, R.id.businessCard_layout_user);
        TestApp.awaitStarted(card, MyDynamicActivity.class);
        // Opening the user page stores the friend's background in the local user-card cache under
        // me's id.
        Sandbox.await("the background kept with the card", () -> "bg-wdc".equals(
                UserCardOperator.getInstance().findByBelongAndUserId(me.id, friend.id).getDynamicBackground()));
        TestApp.click(card, R.id.businessCard_layout_user);
        // The first click's start was already taken by awaitStarted, so nextStarted returns the
        // second click's intent, which carries the cached background as an extra.
        assertEquals("bg-wdc", TestApp.nextStarted(card).getStringExtra("dynamicBackground"));
    }
}
