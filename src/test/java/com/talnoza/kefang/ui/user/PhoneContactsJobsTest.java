/*
 * A Robolectric test that matches the phone's address book against registered users. setUp grants
 * the contacts and SMS permissions, registers AddressBook as the contacts provider, turns on the
 * messaging feature and installs a proxy SMS service, so both the app's contact query and its
 * SmsManager calls stay inside the test. The test fills AddressBook.rows and walks from the
 * contacts tab through new friends to the phone-contacts screen. It then checks that the
 * unregistered number gets an SMS invitation and the registered one an add-friend request seen by
 * its Peer.
 */
package com.talnoza.kefang.ui.user;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IInterface;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnoza.kefang.R;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.ui.chat.ChatTests;
import com.talnoza.kefang.ui.group.GroupTests;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.user.contacts.ContactsFragment;
import com.talnoza.kefang.ui.user.mobphone.MobphoneActivity;
import com.talnoza.kefang.ui.user.nfriends.NewFriendsActivity;
import com.talnoza.testing.HostProvider;
import com.talnoza.testing.Peer;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Proxy;

import standin.Json;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The phone's contacts matched against registered users: add one who is, invite one who is not by SMS. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsJobsTest {
    /** The phone's address book (the host's contacts provider). */
    public static class AddressBook extends HostProvider {
        /**
         * Static, so each test sets the rows before the screen queries them; left empty, every
         * query returns an empty cursor.
         */
        static String[][] rows = new String[0][];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query ignores the uri, selection, arguments and sort order, and returns all
            // rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            long id = 1;
            for (String[] row : rows) {
                // Fills four columns per row: name, number, a zero and a running id starting at 1.
                // MatrixCursor throws unless the projection has exactly four columns.
                cursor.addRow(new Object[]{row[0], row[1], 0L, id++});
            }
            return cursor;
        }
    }

    /** The host's SMS service: SmsManager asks it which subscription to send from (the first). */
    @SuppressWarnings("unchecked")
    private static void smsService() {
        try {
            // Loaded by name because the interface is internal to the platform.
            Class<? extends IInterface> sms = (Class<? extends IInterface>) Class.forName("com.android.internal.telephony.ISms");
            // Answers each call by method name, so only the methods below return real values.
            Object service = Proxy.newProxyInstance(sms.getClassLoader(), new Class<?>[]{sms}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "asBinder":
                        return new Binder();
                    // Always names subscription 1.
                    case "getPreferredSmsSubscription":
                        return 1;
                    default:
                        Class<?> type = method.getReturnType();
                        // Primitive-returning methods need a value, since a proxy that returns
                        // null for a primitive return type throws; other types get null.
                        return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : type == long.class ? 0L : null;
                }
            });
            // Registered as the "isms" binder service, where SmsManager looks it up.
            ShadowServiceManager.addBinderService("isms", sms, (IInterface) service);
        } catch (ClassNotFoundException e) {
            // Fails the test if the platform has no such interface.
            throw new AssertionError(e);
        }
    }

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Before
    public void setUp() {
        TestApp.start();
        // Granted before any screen opens, so no permission prompt interrupts the walk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS);
        // Created under ContactsContract.AUTHORITY, so contact queries resolve to AddressBook.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        // a phone that sends text messages
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        smsService();
    }

    @After
    public void tearDown() {
        TestApp.logout();
    }

    @Test
    public void aRegisteredContactIsAddedAndAnotherInvitedBySms() {
        State.User me = StandIn.newUser("通讯录用户");
        State.User known = StandIn.newUser("注册过的同学");
        String notRegistered = "13700001111";
        // Set before the app starts, so the phone-contacts screen reads these two rows.
        AddressBook.rows = new String[][]{{"同学小张", known.mobile}, {"表哥", notRegistered}};

        MainActivity main = TestApp.main(me).get();
        TestApp.click(main, R.id.tab_contacts);
        RecyclerView contacts = TestApp.fragment(main, ContactsFragment.class).getView().findViewById(R.id.rcv_content);
        ChatTests.clickItem(GroupTests.row(contacts, "新的朋友"), "新的朋友");
        NewFriendsActivity newFriends = TestApp.awaitStarted(main, NewFriendsActivity.class);
        TestApp.click(newFriends, R.id.tv_subtitle);
        MobphoneActivity phone = TestApp.awaitStarted(newFriends, MobphoneActivity.class);

        RecyclerView list = phone.findViewById(R.id.rcv_content);
        View invite = GroupTests.row(list, "表哥");
        TextView inviteButton = invite.findViewById(R.id.tv_confim);
        // The invite label is checked at once, while the add label is awaited because matching the
        // number with a registered user takes a server round trip.
        assertEquals("邀请", inviteButton.getText().toString());
        View add = GroupTests.row(list, "同学小张");
        TextView addButton = add.findViewById(R.id.tv_confim);
        Sandbox.await("matched with a registered user", () -> "添加".contentEquals(addButton.getText()));

        TestApp.click(inviteButton);
        // The invitation is read back as the last multipart text recorded by the SmsManager
        // shadow.
        ShadowSmsManager.TextMultipartParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals(notRegistered, sms.getDestinationAddress());
        // The row is looked up again each time, since the list may rebind it.
        Sandbox.await("invited", () -> "已邀请".contentEquals(((TextView) GroupTests.row(list, "表哥").findViewById(R.id.tv_confim)).getText()));

        try (Peer peer = StandIn.peer(known)) {
            TestApp.click(addButton);
            // Adding must send a 1015 request to the registered user.
            ChatTests.received(peer, e -> Json.integer(e, 0, "apiId") == 1015 && !Json.bool(e, false, "response"));
        }
    }
}
