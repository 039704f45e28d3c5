/*
 * Each switch handler computes the flag's new value, shows a blocking progress dialog and sends
 * one IM request with a Done callback. The field changes only when Done.success runs ok(), after
 * which refresh redraws every row and rewrites the result Intent. Because the result is set after
 * each confirmed change rather than on exit, the caller gets the latest state however the screen
 * is closed. Blacklisting and deleting ask first through confirm; the remark is edited in
 * ModifyActivity and comes back through onActivityResult.
 */
package com.talnoza.kefang.ui.user.personsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.SettingCheckItemView;
import com.talnoza.comm.widget.SettingItemView;
import com.talnoza.im.ui.widget.TwoButtonDialog;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.user.personsetting.remarkmodify.ModifyActivity;
import com.talnoza.kefang.widget.ImToolbarLayout;
import com.talnoza.kefang.widget.ThemedDialogBase;

/**
 * 好友设置 of one user (from the business card or the person-info sheet, request code 1000): remark,
 * do-not-disturb, who sees whose dynamics, black list and delete. Every change goes to the IM
 * server at once; the screen hands the resulting state back under the extras it was started
 * with (userid, userName, photo, stranger, skipMsg, blackIn, canNotSeeMy, myNotSee) plus
 * needUpdateNick when the remark changed.
 */
public class PersonSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * start passes this to startActivityForResult, so the caller's onActivityResult receives the
     * returned state under it.
     */
    public static final int REQUEST_CODE = 1000;

    /**
     * Local copy of the settings, seeded from the extras and changed only after the server
     * confirms; refresh shows it in the views and the result.
     */
    private String userId;
    private String userName;
    private String photo;
    private boolean stranger;
    private boolean skipMsg;
    private boolean blackIn;
    private boolean canNotSeeMy;
    private boolean myNotSee;
    /**
     * Set once a new remark has come back from ModifyActivity; never reset while the screen is
     * open.
     */
    private boolean needUpdateNick;

    private SettingItemView remarkItem;
    private SettingCheckItemView skipMsgItem;
    private SettingCheckItemView canNotSeeMyItem;
    private SettingCheckItemView myNotSeeItem;
    private SettingCheckItemView blackItem;

    /**
     * The parameter names differ from the extra keys: blockHisMsg goes to skipMsg, hideMySpace to
     * canNotSeeMy and disableHisSpace to myNotSee.
     */
    public static void start(Activity activity, String userId, String photo, String name, boolean blockHisMsg, boolean blackIn,
                             boolean hideMySpace, boolean disableHisSpace, boolean isStranger) {
        Intent intent = new Intent(activity, PersonSettingActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("userName", name);
        intent.putExtra("photo", photo);
        intent.putExtra("stranger", isStranger);
        intent.putExtra("skipMsg", blockHisMsg);
        intent.putExtra("blackIn", blackIn);
        intent.putExtra("canNotSeeMy", hideMySpace);
        intent.putExtra("myNotSee", disableHisSpace);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting);
        Intent in = getIntent();
        userId = in.getStringExtra("userid");
        userName = in.getStringExtra("userName");
        photo = in.getStringExtra("photo");
        // Missing extras default to false, so a bare start shows a friend with every switch off.
        stranger = in.getBooleanExtra("stranger", false);
        skipMsg = in.getBooleanExtra("skipMsg", false);
        blackIn = in.getBooleanExtra("blackIn", false);
        canNotSeeMy = in.getBooleanExtra("canNotSeeMy", false);
        myNotSee = in.getBooleanExtra("myNotSee", false);

        ImToolbarLayout toolbar = (ImToolbarLayout) findViewById(R.id.toolbar);
        toolbar.setTitle("设置");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        remarkItem = (SettingItemView) findViewById(R.id.item_person_remark);
        skipMsgItem = (SettingCheckItemView) findViewById(R.id.item_person_skip_msg);
        canNotSeeMyItem = (SettingCheckItemView) findViewById(R.id.item_person_can_not_see_my);
        myNotSeeItem = (SettingCheckItemView) findViewById(R.id.item_person_my_not_see);
        blackItem = (SettingCheckItemView) findViewById(R.id.item_person_black);
        remarkItem.setOnClickListener(this);
        skipMsgItem.setOnClickListener(this);
        canNotSeeMyItem.setOnClickListener(this);
        myNotSeeItem.setOnClickListener(this);
        blackItem.setOnClickListener(this);
        findViewById(R.id.btn_person_delete).setOnClickListener(this);
        // The first refresh already sets a result, so leaving without any change still hands the
        // starting state back with RESULT_OK.
        refresh();
    }

    private void refresh() {
        // userName is both the name shown here and, once a remark is saved, the remark itself.
        remarkItem.setRightText(userName == null ? "" : userName);
        // A stranger has no remark row, mute switch or delete button; the dynamics and black-list
        // switches stay.
        remarkItem.setVisibility(stranger ? View.GONE : View.VISIBLE);
        skipMsgItem.setVisibility(stranger ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_person_delete).setVisibility(stranger ? View.GONE : View.VISIBLE);
        // The switches are set from the fields, not the other way round, so each check state
        // follows the last confirmed value whenever refresh runs.
        skipMsgItem.setDefaultChecked(skipMsg);
        canNotSeeMyItem.setDefaultChecked(canNotSeeMy);
        myNotSeeItem.setDefaultChecked(myNotSee);
        blackItem.setDefaultChecked(blackIn);
        Intent data = new Intent();
        data.putExtra("userid", userId);
        data.putExtra("userName", userName);
        data.putExtra("photo", photo);
        data.putExtra("stranger", stranger);
        data.putExtra("skipMsg", skipMsg);
        data.putExtra("blackIn", blackIn);
        data.putExtra("canNotSeeMy", canNotSeeMy);
        data.putExtra("myNotSee", myNotSee);
        data.putExtra("needUpdateNick", needUpdateNick);
        setResult(RESULT_OK, data);
    }

    private String me() {
        return ImClient.getInstance().getUserId();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_person_remark) {
            Bundle args = new Bundle();
            args.putString(ModifyActivity.KEY_USER_ID, userId);
            args.putString(ModifyActivity.KEY_USER_NAME, userName);
            ModifyActivity.start(this, ModifyActivity.TYPE_USER_REMARK, args);
        } else if (id == R.id.item_person_skip_msg) {
            // to is taken from the current field at tap time; the field is flipped only in ok(),
            // so a failed request leaves it unchanged.
            final boolean to = !skipMsg;
            showLoading(getString(R.string.comm_setting));
            ImClient.getInstance().getFriendManager().updateFriendSet(me(), userId, 2, to ? "1" : "0", new Done() {
                @Override
                void ok() {
                    skipMsg = to;
                }
            });
        } else if (id == R.id.item_person_can_not_see_my) {
            final boolean to = !canNotSeeMy;
            showLoading(getString(R.string.comm_setting));
            Done done = new Done() {
                @Override
                void ok() {
                    canNotSeeMy = to;
                }
            };
            // Showing and hiding dynamics use separate add and delete calls with the same Done, so
            // both directions commit through the same ok().
            if (to) {
                ImClient.getInstance().getFriendManager().addCannotSeeMyDynamicUser(me(), userId, done);
            } else {
                ImClient.getInstance().getFriendManager().deleteCannotSeeMyDynamicUser(me(), userId, done);
            }
        } else if (id == R.id.item_person_my_not_see) {
            final boolean to = !myNotSee;
            showLoading(getString(R.string.comm_setting));
            Done done = new Done() {
                @Override
                void ok() {
                    myNotSee = to;
                }
            };
            if (to) {
                ImClient.getInstance().getFriendManager().addMyNotSeeDynamicUser(me(), userId, done);
            } else {
                ImClient.getInstance().getFriendManager().deleteMyNotSeeDynamicUser(me(), userId, done);
            }
        } else if (id == R.id.item_person_black) {
            final boolean to = !blackIn;
            // Only adding to the black list asks for confirmation; taking someone off goes
            // straight to the server.
            if (to) {
                confirm("加入黑名单", "加入黑名单后, 你将不再收到对方的消息", new Runnable() {
                    @Override
                    public void run() {
                        setBlack(true);
                    }
                });
            } else {
                setBlack(false);
            }
        } else if (id == R.id.btn_person_delete) {
            // The name in the prompt is userName, which after a remark change is the remark.
            confirm("删除好友", "将联系人\"" + userName + "\"删除", new Runnable() {
                @Override
                public void run() {
                    showLoading(getString(R.string.comm_setting));
                    ImClient.getInstance().getFriendManager().deleteFriend(false, 0, me(), userId, new Done() {
                        @Override
                        void ok() {
                            // stranger is set and refresh run before finish so that the result the
                            // caller receives already marks the user as a stranger.
                            stranger = true;
                            refresh();
                            finish();
                        }
                    });
                }
            });
        }
    }

    private void setBlack(final boolean to) {
        showLoading(getString(R.string.comm_setting));
        // The relation is 1 when blacklisting and 0 otherwise, the same 0 BlackListActivity sends
        // on removal; blackIn flips only on success.
        ImClient.getInstance().getFriendManager().updateFriendRelation(me(), userId, ImClient.getInstance().getUserName(), null,
                to ? 1 : 0, new Done() {
                    @Override
                    void ok() {
                        blackIn = to;
                    }
                });
    }

    /**
     * The left button (取消) does nothing; only the right button (确定) runs onYes, so a declined
     * dialog sends no request.
     */
    private void confirm(String title, String text, final Runnable onYes) {
        new ThemedDialogBase(this).showWithContent(new TwoButtonDialog.DialogContent(title, text, "取消", "确定"),
                new TwoButtonDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        onYes.run();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful remark edit with data counts; a cancelled edit or an empty remark
        // leaves userName and needUpdateNick as they were.
        if (requestCode == ModifyActivity.REQUEST_CODE5 && resultCode == RESULT_OK && data != null) {
            String remark = data.getStringExtra(ModifyActivity.RESULT_KEY);
            if (!TextUtils.isEmpty(remark)) {
                userName = remark;
                // refresh puts the new name and needUpdateNick into the result at once.
                needUpdateNick = true;
                refresh();
            }
        }
    }

    /** One IM request's end: the loading dialog goes, a success runs ok() and shows the state. */
    @SuppressWarnings("rawtypes")
    private abstract class Done implements TaskCallback {
        /**
         * Runs only after the server has confirmed and while the screen is alive; sets the
         * confirmed field value.
         */
        abstract void ok();

        @Override
        public void success(Object data) {
            // A reply arriving after the screen is destroyed touches no views and changes no
            // state; error and timeout make the same check.
            if (isDestroyedFlag()) {
                return;
            }
            dismissLoading();
            // ok() runs before refresh so the redraw and the result Intent carry the confirmed
            // value.
            ok();
            refresh();
        }

        @Override
        public void error(Object data) {
            // A failure only drops the dialog and shows a toast; no field changes, so the previous
            // state stays.
            if (!isDestroyedFlag()) {
                dismissLoading();
                showToast("设置失败");
            }
        }

        @Override
        public void timeOut(Object data) {
            if (!isDestroyedFlag()) {
                dismissLoading();
                showToast("请求超时");
            }
        }
    }
}
