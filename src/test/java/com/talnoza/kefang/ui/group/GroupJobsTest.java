package com.talnoza.kefang.ui.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talnoza.comm.widget.SettingCheckItemView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.TestApp;
import com.talnoza.kefang.ui.chat.ChatTests;
import com.talnoza.kefang.ui.chat.IMChatActivity;
import com.talnoza.kefang.ui.group.creategroup.InviteOrCreateGroupActivity;
import com.talnoza.kefang.ui.group.grouplist.GroupListActivity;
import com.talnoza.kefang.ui.group.groupsetting.IMGroupSettingActivity;
import com.talnoza.kefang.ui.user.contacts.ContactsFragment;
import com.talnoza.kefang.ui.user.personsetting.remarkmodify.ModifyActivity;
import com.talnoza.testing.Sandbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Json;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Making a group with friends, the list of my groups, a group's settings. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest extends GroupTests {
    /**
     * The three names become me, a and b in GroupTests.setUp.
     */
    public GroupJobsTest() {
        super("群主甲", "成员乙", "成员丙");
    }

    @Test
    public void aGroupIsMadeWithFriendsAndListedInMyGroups() {
        TestApp.click(main, R.id.tab_contacts);
        // The contacts list is kept so the same list can be tapped again after the chat opens, to
        // reopen the group list.
        RecyclerView contacts = TestApp.fragment(main, ContactsFragment.class).getView().findViewById(R.id.rcv_content);
        ChatTests.clickItem(GroupTests.row(contacts, "群聊"), "群聊");
        GroupListActivity groups = TestApp.awaitStarted(main, GroupListActivity.class);
        ChatTests.clickItem(groups.getWindow().getDecorView(), "创建");

        InviteOrCreateGroupActivity pick = TestApp.awaitStarted(groups, InviteOrCreateGroupActivity.class);
        RecyclerView friends = pick.findViewById(R.id.rcv_content);
        // A row tap toggles its check box, so each friend's row is clicked exactly once and must
        // end ticked.
        for (String name : new String[]{"成员乙", "成员丙"}) {
            View row = GroupTests.row(friends, name);
            CheckBox box = row.findViewById(R.id.cb_select);
            TestApp.click(row);
            assertTrue(box.isChecked());
        }
        ChatTests.clickItem(pick.getWindow().getDecorView(), "确定");

        // Confirming creates the group and goes straight to its chat, whose target id is the new
        // group's id.
        IMChatActivity chat = TestApp.awaitStarted(pick, IMChatActivity.class);
        State.Group group = GroupTests.group(chat.getTargetId());
        // Three members: the creator plus the two friends picked above.
        assertEquals(3, group.members.size());
        assertTrue(group.members.containsKey(a.id) && group.members.containsKey(b.id));

        // The group list opened again from the same contacts row must now show the group under its
        // server name; row waits until it does.
        ChatTests.clickItem(GroupTests.row(contacts, "群聊"), "群聊");
        GroupListActivity again = TestApp.awaitStarted(main, GroupListActivity.class);
        GroupTests.row(again.findViewById(R.id.rcv_content), Json.str(group.info, "groupName"));
    }

    @Test
    public void theGroupsNameIntroNicknameTopAndNoDisturbing() {
        String groupId = GroupTests.ownGroup(me, a, b);
        IMGroupSettingActivity settings = GroupTests.settings(main, groupId);

        TestApp.click(settings, R.id.group_setting_name);
        ModifyActivity blank = TestApp.awaitStarted(settings, ModifyActivity.class);
        ((EditText) blank.findViewById(R.id.et_input)).setText(" ");
        ChatTests.clickItem(blank.getWindow().getDecorView(), "完成");
        assertNotNull(TestApp.textView(blank.getWindow().getDecorView(), "群名称不能为空"));
        // A second click opens a new ModifyActivity, which edit finds and fills; the blank page is
        // left as it is.
        TestApp.click(settings, R.id.group_setting_name);
        GroupTests.edit(settings, "周末约饭群");
        // Each edit is checked at the server's copy and polled with Sandbox.await, since the save
        // happens asynchronously.
        Sandbox.await("the name at the server", () -> "周末约饭群".equals(Json.str(GroupTests.group(groupId).info, "groupName")));

        TestApp.click(settings, R.id.group_setting_introduction);
        GroupTests.edit(settings, "每周六晚上聚餐");
        Sandbox.await("the intro at the server", () -> "每周六晚上聚餐".equals(Json.str(GroupTests.group(groupId).info, "groupIntroduction")));

        TestApp.click(settings, R.id.group_setting_my_nickname);
        GroupTests.edit(settings, "饭桶队长");
        // The nickname is kept on my member record as memoInGroup, not in the group info.
        Sandbox.await("my nickname at the server", () -> "饭桶队长".equals(GroupTests.group(groupId).members.get(me.id).memoInGroup));

        SettingCheckItemView stick = settings.findViewById(R.id.group_setting_stick);
        SettingCheckItemView quiet = settings.findViewById(R.id.group_setting_no_disturbing);
        TestApp.click(stick);
        // A non-empty topTime on my member record marks the group as on top.
        Sandbox.await("on top at the server", () -> !GroupTests.group(groupId).members.get(me.id).topTime.isEmpty());
        TestApp.click(quiet);
        Sandbox.await("no disturbing at the server", () -> GroupTests.group(groupId).members.get(me.id).doNotDisturb);
        // The switches are read after both server checks, so the shown state is the one after the
        // saves; the header must also show the renamed group.
        Sandbox.await("both shown on", () -> stick.isChecked() && quiet.isChecked());
        Sandbox.await("the new name shown", () -> "周末约饭群".contentEquals(
                ((TextView) settings.findViewById(R.id.group_setting_head_name)).getText()));
    }
}
