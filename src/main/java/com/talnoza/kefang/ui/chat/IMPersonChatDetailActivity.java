/*
 * Shows and edits the settings of a one-to-one chat through a presenter. The screen reads the
 * target id and chat type from the intent and turns clicks into presenter calls. The presenter
 * pushes head, name and switch states back through the View2 setters. The presenter registers in
 * onCreate and unregisters in onDestroy, so its listening lasts as long as the screen. Stick and
 * do-not-disturb clicks show a loading indicator before the presenter call. Clearing the record
 * asks for confirmation first, while ending a stranger chat does not.
 */
package com.talnoza.kefang.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.SettingCheckItemView;
import com.talnoza.im.ui.widget.TwoButtonDialog;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.widget.ImToolbarLayout;
import com.talnoza.kefang.widget.ThemedDialogBase;

/**
 * 聊天详情 of a one-to-one chat (friend: chatType 0, stranger: chatType 2): head and name (opens
 * the card), stick and do-not-disturb switches, clear the chat record and, for a stranger, end
 * the chat. The work is ChatSettingPresenter's.
 */
public class IMPersonChatDetailActivity extends BaseActivity implements PersonChatDetailContract.View2, View.OnClickListener {
    /**
     * Extra keys shared by start and onCreate. A caller that builds its own intent must use the
     * same keys.
     */
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_CHAT_TYPE = "chatType";

    private PersonChatDetailContract.Presenter presenter;
    private String targetId;
    /**
     * Read once in onCreate. It sets whether the end-chat button is visible, picks the card type
     * the head opens, and is handed to the presenter through getChatType.
     */
    private int chatType;
    private ImageView headImage;
    private TextView nameText;
    private SettingCheckItemView stickItem;
    private SettingCheckItemView noDisturbItem;

    public static void start(Activity activity, String targetId, int chatType) {
        Intent intent = new Intent(activity, IMPersonChatDetailActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_CHAT_TYPE, chatType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_chat_detail);
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        // A missing chat type reads as 0, the friend case. Only type 2 shows the end-chat button
        // below.
        chatType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, 0);

        ImToolbarLayout toolbar = (ImToolbarLayout) findViewById(R.id.toolbar);
        toolbar.setTitle("聊天详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headImage = (ImageView) findViewById(R.id.iv_person_head);
        nameText = (TextView) findViewById(R.id.tv_person_name);
        stickItem = (SettingCheckItemView) findViewById(R.id.item_person_stick);
        noDisturbItem = (SettingCheckItemView) findViewById(R.id.item_person_no_disturbing);
        findViewById(R.id.ll_person_head).setOnClickListener(this);
        stickItem.setOnClickListener(this);
        noDisturbItem.setOnClickListener(this);
        findViewById(R.id.item_person_clear_record).setOnClickListener(this);
        View endChat = findViewById(R.id.btn_person_end_chat);
        endChat.setOnClickListener(this);
        endChat.setVisibility(chatType == 2 ? View.VISIBLE : View.GONE);

        // The new presenter is not kept in a local variable. The two calls below use the field,
        // which must have been set through setPresenter by this point.
        new ChatSettingPresenter(this);
        // Listening starts before the details load, so friend changes are already heard while
        // loading.
        presenter.register();
        presenter.loadDetails();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen that is destroyed before any presenter was set.
        if (presenter != null) {
            presenter.unregister();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_person_head) {
            // Friend chats (type 0) open the card with type 2. Every other chat type opens it with
            // type 3.
            startActivity(IntentFactory.createBusinessCardIntent(this, chatType == 0 ? 2 : 3, targetId, false));
        } else if (id == R.id.item_person_stick) {
            // Nothing in this class hides the indicator again; View2 offers dismissLoading for
            // that.
            showLoading(getString(R.string.comm_setting));
            presenter.toggleStick();
        } else if (id == R.id.item_person_no_disturbing) {
            showLoading(getString(R.string.comm_setting));
            presenter.toggleNoDisturbing();
        } else if (id == R.id.item_person_clear_record) {
            // Clearing happens only from the right button of this untitled confirm dialog. The
            // left button just closes it.
            new ThemedDialogBase(this).showWithContent(new TwoButtonDialog.DialogContent(null, getString(R.string.im_clear_record),
                    getString(R.string.im_red_packet_cancel), getString(R.string.im_red_packet_confirm)),
                    new TwoButtonDialog.ButtonClickListener() {
                        @Override
                        public void onRightClick() {
                            presenter.clearChatRecord();
                        }

                        @Override
                        public void onLeftClick() {
                        }
                    });
        } else if (id == R.id.btn_person_end_chat) {
            // Ends the chat at once, with no confirmation and no loading indicator.
            presenter.endChat();
        }
    }

    @Override
    public void setPresenter(PersonChatDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getChatType() {
        return chatType;
    }

    @Override
    public String getCurrentUserId() {
        // Read from ImClient at each call rather than stored with the screen.
        return ImClient.getInstance().getUserId();
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    @Override
    public void loadHead(String photo) {
        PhotoUtils.displayAccountContext(this, photo, headImage);
    }

    @Override
    public void setName(String name) {
        nameText.setText(name);
    }

    @Override
    public void setStickChecked(boolean checked) {
        stickItem.setDefaultChecked(checked);
    }

    @Override
    public void setNoDisturbChecked(boolean checked) {
        noDisturbItem.setDefaultChecked(checked);
    }
}
