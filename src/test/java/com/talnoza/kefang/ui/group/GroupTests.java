package com.talnoza.kefang.ui.group;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.talnoza.imkit.bean.protocol.CreateGroupResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.kefang.R;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.ui.chat.ChatTests;
import com.talnoza.kefang.ui.chat.IMChatActivity;
import com.talnoza.kefang.ui.group.groupsetting.IMGroupSettingActivity;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.user.personsetting.remarkmodify.ModifyActivity;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import java.util.Arrays;

import standin.State;

/**
 * Test support for the group jobs: what their tests start from (me and two friends of mine, me on the
 * main screen), a group of the logged-in user, its chat and settings, the server's copy.
 */
public abstract class GroupTests {
    /**
     * Only names are kept; the users themselves are made fresh in every setUp.
     */
    private final String meName;
    private final String aName;
    private final String bName;
    protected State.User me;
    protected State.User a;
    protected State.User b;
    protected MainActivity main;

    protected GroupTests(String meName, String aName, String bName) {
        this.meName = meName;
        this.aName = aName;
        this.bName = bName;
    }

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Before
    public void setUp() {
        TestApp.start();
        me = StandIn.newUser(meName);
        a = StandIn.newUser(aName);
        b = StandIn.newUser(bName);
        StandIn.friends(me, a);
        StandIn.friends(me, b);
        main = TestApp.main(me).get();
        // Waits until the app knows both friends, so contact lists and invite screens already show
        // them when a test begins.
        ChatTests.awaitFriend(me, a);
        ChatTests.awaitFriend(me, b);
    }

    @After
    public void tearDown() {
        TestApp.logout();
    }

    /** A group the app's user creates with these members (as the create screen does), once it is stored. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static String ownGroup(State.User me, State.User... members) {
        // One-slot array so the callback can hand the group id out of the anonymous class.
        String[] id = new String[1];
        String[] ids = new String[members.length];
        for (int i = 0; i < members.length; i++) {
            ids[i] = members[i].id;
        }
        // A raw TaskCallback, hence the suppressed warnings; only success records the id.
        ImClient.getInstance().getGroupManager().createGroup(me.id, null, Arrays.asList(ids), new TaskCallback() {
            @Override
            public void success(Object response) {
                id[0] = ((CreateGroupResponse) response).getData().groupId;
            }

            // Error and timeout leave id[0] null, so the wait below never sees its condition met.
            @Override
            public void error(Object response) {
            }

            @Override
            public void timeOut(Object request) {
            }
        });
        // The id is returned only once the group is stored locally through GroupHelper as well as
        // answered by the server.
        Sandbox.await("the group created", () -> id[0] != null && GroupHelper.hasGroup(me.id, id[0]));
        return id[0];
    }

    /** The group's chat, then its settings through the chat's menu. */
    public static IMGroupSettingActivity settings(MainActivity main, String groupId) {
        IMChatActivity.startChat(main, 2, 0, "群聊", groupId, "");
        IMChatActivity chat = TestApp.awaitStarted(main, IMChatActivity.class);
        // The lambda always yields true, so the wait ends as soon as the call opening menu item 2
        // returns.
        Sandbox.await("the group menu", () -> {
            TestApp.menu(chat.getWindow().getDecorView(), 2);
            return true;
        });
        IMGroupSettingActivity settings = TestApp.awaitStarted(chat, IMGroupSettingActivity.class);
        // Returns once the header name is shown, so the caller gets a settings page that has its
        // group loaded.
        Sandbox.await("the group shown", () -> settings.findViewById(R.id.group_setting_head_name).isShown());
        return settings;
    }

    /** The edit page a settings row opens: the new text, then "完成". */
    public static void edit(Activity from, String text) {
        ModifyActivity modify = TestApp.awaitStarted(from, ModifyActivity.class);
        View root = modify.getWindow().getDecorView();
        EditText input = root.findViewById(R.id.et_input);
        // The page shows one of two inputs; when et_input is hidden, et_input_sum takes the text.
        if (!input.isShown()) {
            input = root.findViewById(R.id.et_input_sum);
        }
        input.setText(text);
        ChatTests.clickItem(root, "完成");
    }

    public static State.Group group(String groupId) {
        // Reads while holding the state object's monitor, so the lookup does not run alongside
        // other code locking that object; null means the server has no such group.
        synchronized (StandIn.server().state()) {
            return StandIn.server().state().group(groupId);
        }
    }

    /** The row of a list that shows this name, waiting for it. */
    public static View row(RecyclerView list, String name) {
        View[] row = new View[1];
        // The row is assigned inside the condition, so the view found on the successful poll is
        // the one returned.
        Sandbox.await(name + " listed", () -> (row[0] = TestApp.row(list, name)) != null);
        return row[0];
    }
}
