/*
 * Shows a group's card and lets the viewer open the group chat or ask to join. onCreate wires the
 * action button and calls loadGroup, which fetches the group as seen by the current user. On
 * success showGroup stores the group and the membership flag and only then makes the button
 * visible. The button's click reads inGroup and group, so it relies on showGroup having run.
 * requestJoin can set inGroup to true when the server accepts at once, turning the same button
 * into the chat entry.
 */
package com.talnoza.kefang.ui.group.groupcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.imkit.bean.GroupBean;
import com.talnoza.imkit.bean.protocol.GetGroupInfoResponse;
import com.talnoza.imkit.bean.protocol.RequestJoinGroupResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.chat.IMChatActivity;
import com.talnoza.kefang.widget.ImToolbarLayout;

/**
 * 群名片: 群的头像、名称、人数和介绍; 群成员可进入群聊, 其他人可申请加入
 */
public class GroupCardActivity extends BaseActivity {
    private String groupId;
    /**
     * Set only in showGroup; the button click reads its name, id and photo to start the chat.
     */
    private GroupBean group;
    /**
     * Decides what the action button does: open the chat when true, send a join request when
     * false.
     */
    private boolean inGroup;
    private Button actionButton;

    /**
     * @param userId 查看者, 为空时是当前用户
     */
    public static void start(Activity activity, String groupId, String userId, String inviterId) {
        // The intent carries groupId and inviterId; requestJoin reads inviterId back from it when
        // it sends a request.
        Intent intent = new Intent(activity, GroupCardActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("inviterId", inviterId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_card);
        groupId = getIntent().getStringExtra("groupId");
        ImToolbarLayout toolbar = (ImToolbarLayout) findViewById(R.id.toolbar);
        toolbar.setTitle("群名片");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionButton = (Button) findViewById(R.id.btn_group_action);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inGroup) {
                    IMChatActivity.startChat(GroupCardActivity.this, IMChatActivity.CHAT_TYPE_GROUP, 0, group.groupName, group.groupId, group.groupPhoto);
                    finish();
                } else {
                    requestJoin();
                }
            }
        });
        loadGroup();
    }

    private void loadGroup() {
        showLoading("加载中...");
        // The response's userIsInGroup decides whether the button offers the chat or a join
        // request.
        ImClient.getInstance().getGroupManager().getGroupInfo(ImClient.getInstance().getUserId(), groupId, true, new TaskCallback() {
            @Override
            public void success(Object response) {
                dismissLoading();
                GetGroupInfoResponse.Response data = ((GetGroupInfoResponse) response).getData();
                // A success with no data or no item leaves the card blank and the button
                // untouched.
                if (data != null && data.item != null) {
                    showGroup(data.item, data.userIsInGroup);
                }
            }

            @Override
            public void error(Object response) {
                // Every error is reported as the group not existing or having been dissolved; a
                // timeout only closes the loading dialog.
                dismissLoadingWithMode(2);
                showToast("群不存在或已解散");
            }

            @Override
            public void timeOut(Object request) {
                dismissLoadingWithMode(2);
            }
        });
    }

    private void showGroup(GroupBean bean, boolean member) {
        group = bean;
        inGroup = member;
        PhotoUtils.displayGroupContext(this, bean.groupPhoto, (ImageView) findViewById(R.id.iv_group_head));
        ((TextView) findViewById(R.id.tv_group_name)).setText(bean.groupName);
        ((TextView) findViewById(R.id.tv_group_id)).setText("群号:" + bean.groupId);
        ((TextView) findViewById(R.id.tv_group_member_count)).setText(bean.groupNumMember + "人");
        ((TextView) findViewById(R.id.tv_group_intro)).setText(bean.groupIntroduction);
        // The text matches the branch the click listener takes for the same flag.
        actionButton.setText(member ? "进入群聊" : "申请加入");
        actionButton.setVisibility(View.VISIBLE);
    }

    private void requestJoin() {
        // The applicant's name and photo are null when there is no current user.
        ImUserInfoTable me = ImClient.getInstance().getUserManager().getCurrentUser();
        showLoading("请稍后...");
        // 参数依次为 申请人, 群, 备注, 申请人名字, 头像, 邀请人
        ImClient.getInstance().getGroupManager().requestJoinGroup(ImClient.getInstance().getUserId(), groupId, "",
                me == null ? null : me.getUserName(), me == null ? null : me.getPhoto(), getIntent().getStringExtra("inviterId"), null,
                new TaskCallback() {
                    @Override
                    public void success(Object response) {
                        dismissLoading();
                        RequestJoinGroupResponse.Request data = ((RequestJoinGroupResponse) response).getData();
                        // When the request is accepted at once, inGroup flips so the next tap
                        // opens the chat, using group already set by showGroup; otherwise only a
                        // toast says the request was sent.
                        if (data != null && data.isAccepted) {
                            inGroup = true;
                            actionButton.setText("进入群聊");
                        } else {
                            showToast("已发送入群申请");
                        }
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
