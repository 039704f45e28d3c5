/*
 * Walks through group member jobs in the app under Robolectric. Each case starts from a group made
 * through GroupTests and its settings screen, then checks the server's record for the group
 * through GroupTests.group. The constructor passes three names to GroupTests; the cases use 阿成员 as
 * a and 贝成员 as b, and start each flow from main. New screens are picked up through
 * TestApp.awaitStarted and dialogs through ShadowDialog.getLatestDialog. A Peer connection plays
 * the outsider asking to join, or the owner of another group. confirmDialog and tapSheet answer
 * the confirmation dialog and the bottom sheet by their visible text.
 */
package com.talnoza.kefang.ui.group;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMRequestJoinGroupMessageBody;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;
import com.talnoza.kefang.R;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.ui.chat.ChatTests;
import com.talnoza.kefang.ui.chat.IMChatActivity;
import com.talnoza.kefang.ui.group.creategroup.InviteOrCreateGroupActivity;
import com.talnoza.kefang.ui.group.groupcard.GroupCardActivity;
import com.talnoza.kefang.ui.group.groupsetting.IMAuthGroupMembersActivity;
import com.talnoza.kefang.ui.group.groupsetting.IMDeleteGroupMembersActivity;
import com.talnoza.kefang.ui.group.groupsetting.IMGroupAuthTypeSettingActivity;
import com.talnoza.kefang.ui.group.groupsetting.IMGroupManageAcitiviy;
import com.talnoza.kefang.ui.group.groupsetting.IMGroupSettingActivity;
import com.talnoza.kefang.ui.group.groupsetting.IMRequestJoinGroupDetailActivity;
import com.talnoza.kefang.ui.group.groupsetting.IMViewGroupMembersActivity;
import com.talnoza.testing.Peer;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.Json;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A group's members: view (by their names' initials), add, remove, admins, the join mode, a join request, leaving, dismissing, its card. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersJobsTest extends GroupTests {
    public GroupMembersJobsTest() {
        super("管理者", "阿成员", "贝成员");
    }

    /**
     * Taps the button with this text in the most recent dialog; removals and admin changes are
     * confirmed this way.
     */
    private static void confirmDialog(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ChatTests.clickItem(dialog.getWindow().getDecorView(), button);
    }

    @Test
    public void membersAreViewedAddedAndRemoved() {
        String groupId = GroupTests.ownGroup(me, a);
        IMGroupSettingActivity settings = GroupTests.settings(main, groupId);

        TestApp.click(settings, R.id.im_group_setting_members_more);
        IMViewGroupMembersActivity view = TestApp.awaitStarted(settings, IMViewGroupMembersActivity.class);
        // Finding a row named 阿成员 is the check that the members screen lists that member.
        GroupTests.row(view.findViewById(R.id.group_members_vertical_recyclerview), "阿成员");

        RecyclerView grid = settings.findViewById(R.id.im_group_setting_members);
        // 添加 and 删除 are items in the settings member grid, so they are tapped by their text
        // through clickItem.
        ChatTests.clickItem(grid, "添加");
        InviteOrCreateGroupActivity invite = TestApp.awaitStarted(settings, InviteOrCreateGroupActivity.class);
        TestApp.click(GroupTests.row(invite.findViewById(R.id.rcv_content), "贝成员"));
        ChatTests.clickItem(invite.getWindow().getDecorView(), "确定");
        // The invite is done once the server's group record holds b's id.
        Sandbox.await("贝成员 in the group", () -> GroupTests.group(groupId).members.containsKey(b.id));

        ChatTests.clickItem(grid, "删除");
        IMDeleteGroupMembersActivity remove = TestApp.awaitStarted(settings, IMDeleteGroupMembersActivity.class);
        View row = GroupTests.row(remove.findViewById(R.id.group_members_vertical_recyclerview), "阿成员");
        // Taps the right-hand part of the member's row, then the dialog's confirm button, before
        // the server is polled for the removal.
        TestApp.click(row.findViewById(R.id.right));
        confirmDialog(remove.getString(R.string.comm_confirm));
        Sandbox.await("阿成员 removed", () -> !GroupTests.group(groupId).members.containsKey(a.id));
    }

    @Test
    public void membersAreListedByTheInitialsOfTheirNames() {
        // Both new names start with Z, so their order depends on the letter after the initial.
        State.User zhang = StandIn.newUser("张伟");
        State.User zhao = StandIn.newUser("赵安");
        IMGroupSettingActivity settings = GroupTests.settings(main, GroupTests.ownGroup(me, zhang, zhao));
        TestApp.click(settings, R.id.im_group_setting_members_more);
        IMViewGroupMembersActivity view = TestApp.awaitStarted(settings, IMViewGroupMembersActivity.class);
        RecyclerView list = view.findViewById(R.id.group_members_vertical_recyclerview);
        // ZA before ZW (by full pinyin ZHANGWEI would come before ZHAOAN)
        assertTrue(list.getChildAdapterPosition(GroupTests.row(list, "赵安"))
                < list.getChildAdapterPosition(GroupTests.row(list, "张伟")));
    }

    @Test
    public void anAdminIsNamedAndTheJoinModeSet() {
        String groupId = GroupTests.ownGroup(me, a, b);
        IMGroupSettingActivity settings = GroupTests.settings(main, groupId);
        TestApp.click(settings, R.id.group_setting_managerment);
        IMGroupManageAcitiviy manage = TestApp.awaitStarted(settings, IMGroupManageAcitiviy.class);

        TestApp.click(manage, R.id.group_manage_auth);
        IMAuthGroupMembersActivity admins = TestApp.awaitStarted(manage, IMAuthGroupMembersActivity.class);
        View row = GroupTests.row(admins.findViewById(R.id.group_members_vertical_recyclerview), "贝成员");
        // Taps the row's content to pick 贝成员, confirms, then waits for the server to record that
        // member's power as POWER_ADMIN.
        TestApp.click(row.findViewById(R.id.content));
        confirmDialog(admins.getString(R.string.comm_confirm));
        Sandbox.await("贝成员 an admin", () -> GroupTests.group(groupId).members.get(b.id).userPower == State.POWER_ADMIN);

        TestApp.click(manage, R.id.group_manage_auth_type);
        IMGroupAuthTypeSettingActivity mode = TestApp.awaitStarted(manage, IMGroupAuthTypeSettingActivity.class);
        // After the tap, both the server value and the mode screen closing itself are awaited.
        TestApp.click(mode, R.id.group_auth_type_freedom);
        Sandbox.await("anyone may join", () -> Json.integer(GroupTests.group(groupId).info, 0, "joinAuthType") == 2);
        Sandbox.await("the mode screen closes", mode::isFinishing);
    }

    @Test
    public void aJoinRequestIsAccepted() {
        String groupId = GroupTests.ownGroup(me, a);
        State.User outsider = StandIn.newUser("想入群的人");
        try (Peer peer = StandIn.peer(outsider)) {
            // The outsider sends its join request with a remark on its own connection; the request
            // then has to show up in the group chat as a message.
            peer.request(1023, "JoinGroup", null, Json.obj("groupId", groupId, "remark", "让我进群吧"));
            IMChatActivity.startChat(main, 2, 0, "群聊", groupId, "");
            IMChatActivity chat = TestApp.awaitStarted(main, IMChatActivity.class);
            IMChatMessage[] request = new IMChatMessage[1];
            // Polls the chat's messages for a join-request body; if there are several, the last
            // match is kept.
            Sandbox.await("the request in the group chat", () -> {
                for (IMChatMessage m : chat.getMessages()) {
                    if (m.getBody() instanceof IMRequestJoinGroupMessageBody) {
                        request[0] = m;
                    }
                }
                return request[0] != null;
            });
            // the notice's link, as its holder hands the tap to the chat
            chat.onMessageClick(null, request[0]);
            IMRequestJoinGroupDetailActivity detail = TestApp.awaitStarted(chat, IMRequestJoinGroupDetailActivity.class);
            assertEquals("想入群的人", ((TextView) detail.findViewById(R.id.tv_user_name)).getText().toString());
            TestApp.click(detail, R.id.tv_bt_accept);
            Sandbox.await("a member now", () -> GroupTests.group(groupId).members.containsKey(outsider.id));
            // After the accept, the outsider's peer must receive an event with apiId 1024 that is
            // not a response.
            ChatTests.received(peer, e -> Json.integer(e, 0, "apiId") == 1024 && !Json.bool(e, false, "response"));
        }
    }

    @Test
    public void aMemberLeavesAGroupAndTheOwnerDismissesOne() {
        // a's group with me in it
        String theirs;
        // a's connection creates a group with me as its only listed member; the group id is read
        // from the answer's data.
        try (Peer peer = StandIn.peer(a)) {
            JsonObject created = peer.request(1012, "CreateGroup", null,
                    Json.obj("groupPhoto", "", "items", Json.arr(Collections.singletonList(me.id))));
            theirs = Json.str(Json.obj(created, "data"), "groupId");
        }
        // The group must reach me's local store before its settings screen can be opened.
        Sandbox.await("their group", () -> GroupHelper.hasGroup(me.id, theirs));
        IMGroupSettingActivity settings = GroupTests.settings(main, theirs);
        // The first menu item of the settings screen opens the bottom sheet whose items tapSheet
        // picks.
        TestApp.menu(settings.getWindow().getDecorView(), 0);
        tapSheet("退出该群");
        // Leaving is checked twice: on the server's member list and in me's local group store.
        Sandbox.await("left", () -> !GroupTests.group(theirs).members.containsKey(me.id));
        Sandbox.await("gone here", () -> !GroupHelper.hasGroup(me.id, theirs));

        String mine = GroupTests.ownGroup(me, a, b);
        IMGroupSettingActivity own = GroupTests.settings(main, mine);
        TestApp.menu(own.getWindow().getDecorView(), 0);
        tapSheet("解散该群");
        // A dismissed group is gone from the server, so group returns null.
        Sandbox.await("dismissed", () -> GroupTests.group(mine) == null);
        Sandbox.await("gone here too", () -> !GroupHelper.hasGroup(me.id, mine));
    }

    @Test
    public void theGroupCardShowsTheGroup() {
        String groupId = GroupTests.ownGroup(me, a, b);
        IMGroupSettingActivity settings = GroupTests.settings(main, groupId);
        TestApp.click(settings, R.id.group_setting_head);
        GroupCardActivity card = TestApp.awaitStarted(settings, GroupCardActivity.class);
        TextView count = card.findViewById(R.id.tv_group_member_count);
        // 3人 counts me, a and b; the await also covers the time the card takes to load.
        Sandbox.await("the group card", () -> "3人".contentEquals(count.getText()));
        assertEquals(Json.str(GroupTests.group(groupId).info, "groupName"),
                ((TextView) card.findViewById(R.id.tv_group_name)).getText().toString());
        // The group id only has to appear somewhere within the id text.
        assertTrue(((TextView) card.findViewById(R.id.tv_group_id)).getText().toString().contains(groupId));
    }

    /** Taps the item of the bottom sheet (ActionSheetDialog) that shows this text. */
    private static void tapSheet(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = sheet.findViewById(R.id.im_bottom_dialog_listview_select);
        // Laying out the list first creates the item views, which the loop then searches.
        TestApp.layout(items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (TestApp.textView(items.getChildAt(i), text) != null) {
                // Clicks the matching item with position i and id i, then lets the main looper run
                // the sheet's handler.
                items.performItemClick(items.getChildAt(i), i, i);
                TestApp.idle();
                return;
            }
        }
        // Fails when no item shows the text, so a changed sheet label ends the case here.
        throw new AssertionError("no sheet item " + text);
    }
}
