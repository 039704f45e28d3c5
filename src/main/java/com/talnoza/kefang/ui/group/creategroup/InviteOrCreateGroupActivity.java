/*
 * Lets the user tick friends, then either creates a new group with them or invites them into an
 * existing group, depending on the type extra. onCreate reads the group fields and member ids from
 * the intent, builds the friend list once without anyone already in members, and attaches the
 * adapter. The adapter and submit share the selected list of partner user ids: row taps toggle ids
 * in it, and the toolbar's confirm button sends it to the group manager. On success the screen
 * closes, and after a create it first opens the new group's chat.
 */
package com.talnoza.kefang.ui.group.creategroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.imkit.bean.protocol.CreateGroupResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.chat.IMChatActivity;
import com.talnoza.kefang.widget.ImToolbarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选好友: type 0 用他们建群, type 1 邀请进已有的群(已在群里的人不列出)
 */
public class InviteOrCreateGroupActivity extends BaseActivity {
    /**
     * Rows shown by the adapter, indexed by position; filled only in onCreate and not changed
     * afterwards.
     */
    private final List<ImFriendsTable> friends = new ArrayList<>();
    /**
     * Partner user ids of ticked rows, in the order they were ticked; an id is never held twice
     * because a tap toggles it instead of appending.
     */
    private final List<String> selected = new ArrayList<>();
    private int type;
    private String groupId;
    private String groupName;
    private String groupPhoto;
    private String groupIntroduction;

    /**
     * type 1 invites into groupId, and any other value creates a group, in which case the group
     * fields go unused. Friends whose ids are in members are not listed; the create path from the
     * group list passes an empty list, so every friend appears.
     */
    public static void start(Activity activity, int type, String groupId, String groupName, String groupPhoto,
                             String groupIntroduction, ArrayList<String> members) {
        Intent intent = new Intent(activity, InviteOrCreateGroupActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupPhoto", groupPhoto);
        intent.putExtra("groupIntroduction", groupIntroduction);
        intent.putStringArrayListExtra("members", members);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        Intent intent = getIntent();
        // A missing type falls back to 0, the create path.
        type = intent.getIntExtra("type", 0);
        groupId = intent.getStringExtra("groupId");
        groupName = intent.getStringExtra("groupName");
        groupPhoto = intent.getStringExtra("groupPhoto");
        groupIntroduction = intent.getStringExtra("groupIntroduction");
        List<String> members = intent.getStringArrayListExtra("members");
        for (ImFriendsTable friend : FriendHelper.listFriends(ImClient.getInstance().getUserId())) {
            // A null members list filters nothing. Example: members [a, b] and friends a and c
            // leave only c in the list.
            if (members == null || !members.contains(friend.getPartnerUserId())) {
                friends.add(friend);
            }
        }
        ImToolbarLayout toolbar = (ImToolbarLayout) findViewById(R.id.toolbar);
        toolbar.setTitle(type == 1 ? "邀请好友" : "发起群聊");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setRightTitle("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new FriendAdapter());
    }

    private void submit() {
        // The check comes before showLoading, so the loading dialog is never left open when
        // nothing was picked.
        if (selected.isEmpty()) {
            showToast("请选择好友");
            return;
        }
        showLoading("请稍后...");
        String userId = ImClient.getInstance().getUserId();
        // The invite carries the group's name, photo and introduction as they came in the intent,
        // plus the inviter's photo and name, which are null when there is no current user.
        if (type == 1) {
            ImUserInfoTable me = ImClient.getInstance().getUserManager().getCurrentUser();
            ImClient.getInstance().getGroupManager().inviteJoinGroup(userId, groupId, groupName, groupPhoto, groupIntroduction,
                    selected, me == null ? null : me.getPhoto(), me == null ? null : me.getUserName(), new TaskCallback() {
                        @Override
                        public void success(Object response) {
                            dismissLoading();
                            // Only success closes the screen; on error or timeout the screen stays
                            // open and selected is kept, so confirming again resends the same ids.
                            finish();
                        }

                        @Override
                        public void error(Object response) {
                            dismissLoadingWithMode(2);
                        }

                        @Override
                        public void timeOut(Object request) {
                            dismissLoadingWithMode(2);
                        }
                    });
        } else {
            ImClient.getInstance().getGroupManager().createGroup(userId, null, selected, new TaskCallback() {
                @Override
                public void success(Object response) {
                    dismissLoading();
                    // The response is cast to CreateGroupResponse. The chat opens only when it
                    // holds a non-empty group id, but the screen finishes either way.
                    CreateGroupResponse.Response data = ((CreateGroupResponse) response).getData();
                    if (data != null && !TextUtils.isEmpty(data.groupId)) {
                        IMChatActivity.startChat(InviteOrCreateGroupActivity.this, IMChatActivity.CHAT_TYPE_GROUP, 0, data.groupName, data.groupId, data.groupPhoto);
                    }
                    finish();
                }

                @Override
                public void error(Object response) {
                    dismissLoadingWithMode(2);
                }

                @Override
                public void timeOut(Object request) {
                    dismissLoadingWithMode(2);
                }
            });
        }
    }

    /**
     * Reads friends and selected directly; it is never notified, since friends does not change
     * after onCreate and each tap updates its own checkbox.
     */
    private class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_user, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ImFriendsTable friend = friends.get(position);
            // friendId is captured for the click listener below. The name shown is the remark when
            // it is non-empty, otherwise the user name.
            final String friendId = friend.getPartnerUserId();
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(
                    TextUtils.isEmpty(friend.getPartnerRemark()) ? friend.getUserName() : friend.getPartnerRemark());
            PhotoUtils.displayAccountContext(InviteOrCreateGroupActivity.this, friend.getPhoto(), (ImageView) holder.itemView.findViewById(R.id.iv_head));
            final CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.cb_select);
            // Recycled rows keep their old checkbox state, so it is reset from selected on every
            // bind.
            checkBox.setChecked(selected.contains(friendId));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns true only for an id that was ticked, which unticks it;
                    // otherwise the id is added. Example: with selected [x], tapping x gives [],
                    // then tapping y gives [y].
                    if (!selected.remove(friendId)) {
                        selected.add(friendId);
                    }
                    // The checkbox is set from selected rather than toggled, so it always matches
                    // the list.
                    checkBox.setChecked(selected.contains(friendId));
                }
            });
        }

        @Override
        public int getItemCount() {
            return friends.size();
        }
    }
}
