/*
 * Shows one conversation and turns user input into outgoing messages through a presenter. Intent
 * extras fill the target fields. loadChatData then resets shared chat state and binds a fresh
 * message list to the recycler view, which the presenter fills and updates through the View2
 * callbacks such as addMessage, prependMessages and the banner methods. The text, voice, picture,
 * video, camera and red packet paths each call markAsRead first, which can move chatType from 1 to
 * 2 before it is passed to the presenter. Picture and camera go through permissionStage,
 * checkPermissions, getPermissions and onPermissionsResult before a result-returning screen
 * starts, and onActivityResult dispatches on the request code.
 */
package com.talnoza.kefang.ui.chat;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BasePermissionAppCompatActivity;
import com.talnoza.comm.util.ListUtil;
import com.talnoza.comm.util.MentionSpan;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.im.ui.activity.file.FileSelectActivity;
import com.talnoza.im.ui.activity.smallvideo.CameraActivity;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.bean.IMChatToolBoxBean;
import com.talnoza.im.ui.bean.IMEmojiBean;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.im.ui.media.PlayerManager;
import com.talnoza.im.ui.message.holder.ContentMessageViewHolder;
import com.talnoza.im.ui.widget.ChatPopMenu;
import com.talnoza.im.ui.widget.ChatTextPopup;
import com.talnoza.im.ui.widget.ResizeLayout;
import com.talnoza.im.ui.widget.TwoButtonDialog;
import com.talnoza.im.ui.widget.chat.IMAudioRecordButton;
import com.talnoza.im.ui.widget.chat.IMChatInputLayout;
import com.talnoza.im.ui.widget.chat.IMChatInputView;
import com.talnoza.im.ui.widget.emoji.EmojiActionListener;
import com.talnoza.im.ui.widget.recycle.IMChatMessageRecycleView;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMTxtMessageBody;
import com.talnoza.imkit.bean.protocol.GetMemberListRequest;
import com.talnoza.imkit.bean.protocol.GetMemberListResponse;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.ChatNotifier;
import com.talnoza.imkit.chat.IMChatManager;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.AudioRecorder;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.cache.GroupMemberManager;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;
import com.talnoza.imkit.db.chatrecord.sync.MsgHelper;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.util.ChatMediaUtil;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.kefang.R;
import com.talnoza.kefang.helper.RedPacketConfigHolder;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.group.groupsetting.IMAtGroupMembersActivity;
import com.talnoza.kefang.ui.group.groupsetting.IMGroupSettingActivity;
import com.talnoza.kefang.ui.redpacket.SendGroupRedPacketActivity;
import com.talnoza.kefang.ui.redpacket.SendSingleRedPacketActivity;
import com.talnoza.kefang.widget.ThemedDialogBase;
import com.rennemex.PhotoBean;
import com.rennemex.PhotoSelect;
import com.rennemex.PhotoSelectActivity2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements listener interfaces for the input layout, the message list, the tool box and the
 * record button, plus View2 for the presenter. Most callbacks forward to presenter, so that field
 * has to be set before the UI can fire them.
 */
public class IMChatActivity extends BasePermissionAppCompatActivity implements View.OnClickListener, ChatMessageAdapter.UnreadListener, IMChatToolBoxBean.OnToolBoxClickListener, ChatItemListener, IMAudioRecordButton.AudioFinishListener, IMChatInputLayout.OnInputListener, IMChatInputView.InputTextListener, IMChatMessageRecycleView.OnTouchDownListener, ChatMessageContract.View2 {

    private static final String TAG = IMChatActivity.class.getSimpleName();

    /**
     * Assigned only in setPresenter. onCreate discards the ChatPresenter it builds and then calls
     * loadChatData and presenter.start, which both use this field, so it must be set by then.
     */
    private ChatMessageContract.Presenter presenter;

    private IMToolbar toolbar;

    private ResizeLayout rootLayout;

    private IMChatInputLayout inputLayout;

	private IMChatMessageRecycleView messageRecycleView;

	private SmartRefreshLayout refreshLayout;

	/**
	 * Owned here and handed to the recycler view in loadChatData. Each load replaces it with a new
	 * empty list, so the scroll listener, loadMoreHistory, scrollToBottom and getMessages read the
	 * list of the current target.
	 */
	private List<IMChatMessage> messages;

	private String targetName;

	private String targetPhoto;

	/**
	 * Read from the intent in loadChatData; it is null until the first load.
	 */
	private String targetId;

	private String currentUserId;

	/**
	 * Read from EXTRA_TYPE with default 1 and compared against CHAT_TYPE_PERSON (1) and
	 * CHAT_TYPE_GROUP (2) throughout.
	 */
	private int conversationType;

    /**
     * Read from EXTRA_CHAT_TYPE with default 0. It shapes the toolbar, the tool box and the
     * business card type. markAsRead rewrites 1 to 2, and updateChatInfo may replace it.
     */
    private int chatType;

	private static final int STATE_ONE = 0;
	private static final int STATE_TWO = 2;

	private String unusedText;
    /**
     * Selects both the permission set in getPermissions and the follow-up in onPermissionsResult:
     * 0 audio, 1 picture picker, 2 camera. It must be set before checkPermissions is called.
     */
    private int permissionStage;

    /**
     * Tool box ids. onToolBoxClick switches on these, so each must stay distinct.
     */
    private final int ITEM_PICTURE = 1;
    private final int ITEM_CAMERA = 2;
    private final int ITEM_VOICE = 3;
    private final int ITEM_FILE = 4;
    private final int ITEM_EMOJI = 5;
    private final int ITEM_RED_PACKET = 6;

    /**
     * The three arrays are parallel by index and set the tool box order: picture, camera, red
     * packet, file. setupToolMenu loops over toolItemTextIds.length and reads the other two with
     * the same index, so an entry must be added to all three at the same position.
     */
    private int[] toolItemTextIds = {
                R.string.chat_func_picture,
                R.string.chat_func_camera,
                R.string.chat_func_red_packet,
                R.string.chat_func_file
    };

    private int[] toolItemIconIds = {
            R.drawable.selector_chat_tool_picture,
            R.drawable.selector_chat_tool_camera,
            R.drawable.selector_chat_tool_red_packet,
            R.drawable.selector_chat_tool_file
    };

    private int[] toolItemTypes = {
            ITEM_PICTURE,
            ITEM_CAMERA,
            ITEM_RED_PACKET,
            ITEM_FILE
    };

    /**
     * Created once in setupEmojiListener; showEmojiPanel passes the same instance.
     */
    private EmojiPanelListener emojiListener;

    private TextView newMessageView;
    private TextView unreadCountView;
    private TextView requestJoinGroupView;
    private TextView atView;
    /**
     * Limits the unread banner to one presenter request per tap cycle; loadUnreadCount clears it
     * on every onResume.
     */
    private boolean unreadRequested;

    /**
     * Keys shared by the start helpers and loadChatData; writer and reader must use the same
     * constant.
     */
    public static final String EXTRA_TARGET_NAME = "targetname";
    public static final String EXTRA_TARGET_PHOTO = "targetphoto";
    public static final String EXTRA_TARGET_ID = "targetid";
    public static final String EXTRA_CHAT_TYPE = "chattype";
    public final static String EXTRA_TYPE = "type";

    public static final int MESSAGE_TYPE_TEXT = 1;
    public static final int CHAT_TYPE_PERSON = 1;
    public static final int CHAT_TYPE_GROUP = 2;

    /**
     * Page size for both the first load and each history page.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Request codes, each matched by one branch of onActivityResult, so they must stay distinct.
     */
    public static final int REQUEST_SELECT_PHOTO = 10;
	public static final int REQUEST_MOVIE = 11;
	public static final int REQUEST_CAMERA = 12;
    public static final int REQUEST_RED_PACKET = 13;
    public static final int REQUEST_AT_MEMBER = 14;
    public static final int REQUEST_FILE = 15;

    /**
     * Used for the business card screens opened from onHeadClick; its result refreshes the list.
     */
    public static final int REQUEST_DETAIL = 21;

    /**
     * Asks the chat manager to build a message from targetMessage for the given target. The chat
     * then opens with type, chat type, name, id and head path taken from the returned message
     * rather than from the arguments.
     */
    public static void startChatWithMessage(Context context, IMChatMessage targetMessage, int messageType, int chatTypeVal, String targetNickName, String targetId, String targetPhoto) {
        IMChatMessage message = ImClient.getInstance().getChatManager().resendMessage(targetMessage, messageType, chatTypeVal, targetNickName, targetId, targetPhoto, null);
        startChat(context,message.getType(), message.getChatType(), message.getTargetNickName(), message.getTargetId(), message.getTargetHeadPath());
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context. All five values are read
     * back in loadChatData through the EXTRA keys.
     */
    public static void startChat(Context context, int type,  int targetType, String targetName, String targetId, String targetPhoto) {
        Intent intent = new Intent(context, IMChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TARGET_NAME, targetName);
        intent.putExtra(EXTRA_TARGET_PHOTO, targetPhoto);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_CHAT_TYPE, targetType);
        context.startActivity(intent);
    }

    /**
     * Same as startChat without the photo extra, so loadChatData reads targetPhoto as null.
     */
    public static void startChatSimple(Context context, int type, int targetType, String targetName, String targetId) {
        Intent intent = new Intent(context, IMChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TARGET_NAME, targetName);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_CHAT_TYPE, targetType);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent has to come before loadChatData, which reads getIntent; without it the
        // previous target would be loaded again.
        setIntent(intent);
        loadChatData();
    }

    /**
     * Resets the screen for the target the current intent names. It runs from onCreate and
     * onNewIntent, so the draft step below still sees the fields of the previous target before
     * they are overwritten.
     */
    private void loadChatData() {
        final IMChatManager dataStore = ImClient.getInstance().getChatManager();
        // The manager's cached messages and current chat id are cleared before the new target is
        // read; the id is set again further down.
        if (dataStore != null) {
            dataStore.getMessages().clear();
            dataStore.setCurrentChatId(null);
        }

        PlayerManager.getInstance().stopPlaying();

        // Example: leaving chat A with "hi" typed saves "hi" as A's draft, then the input is
        // emptied for the next target. On the first call from onCreate the input is empty, so
        // nothing is saved.
        if (inputLayout != null) {
            String input = inputLayout.getInputText();
            if (!TextUtils.isEmpty(input)) {
                // markAsRead runs before saveDraft, so a chat with chatType 1 has its draft saved
                // with chatType 2.
                markAsRead();

                //保存草稿
                ChatNotifier.getInstance().saveDraft(targetId, targetName, targetPhoto, conversationType, chatType, input);
            }
            inputLayout.getInput().setText("");
        }

        Intent intent = getIntent();
        this.targetName = intent.getStringExtra(EXTRA_TARGET_NAME);
        this.targetPhoto = intent.getStringExtra(EXTRA_TARGET_PHOTO);
        this.targetId = intent.getStringExtra(EXTRA_TARGET_ID);
        // Missing extras give conversation type 1 and chat type 0.
        this.conversationType = intent.getIntExtra(EXTRA_TYPE, 1);
        this.chatType = intent.getIntExtra(EXTRA_CHAT_TYPE, 0);

        currentUserId = ImClient.getInstance().getUserId();
        if (dataStore != null) {
            dataStore.setCurrentChatId(targetId);
        }
        // initMessages binds this new list to the recycler view, and loadMessages asks the
        // presenter to fill it.
        messages = new ArrayList<IMChatMessage>();
        messageRecycleView.initMessages(messages, currentUserId, targetId, conversationType);
        messageRecycleView.setOnMessageChangeListener(this);
        setupToolbar();

        loadMessages();
        // The draft arrives asynchronously and is handled on the main thread because restoreDraft
        // touches the input view.
        ChatRecordManager.getInstance().loadDraftMessage(currentUserId, targetId, conversationType).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver() {
            @Override
            public void onNext(Object o) {
                restoreDraft((IMChatMessage) o);
            }

            public void restoreDraft(IMChatMessage targetDraft) {
                // The draft body is cast to a text body, so a draft with any other body type fails
                // here.
                inputLayout.setOnInputTextListener(IMChatActivity.this);
                if (targetDraft != null) {
                    IMTxtMessageBody textBody = (IMTxtMessageBody)targetDraft.getBody();
                    if (textBody != null && textBody.getText() != null) {
                        inputLayout.setInputText(textBody.getText());
                        // The restored draft is written back with insert-or-replace, keeping one
                        // record for it.
                        ChatRecordManager.getInstance().insertOrReplaceMessage(targetDraft);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imchat);

        // Registered here and unregistered in onDestroy; it delivers the photo lists handled by
        // onEvent.
        ImClient.getInstance().getEventBus().register(this);

		//获得recycleView
		messageRecycleView = (IMChatMessageRecycleView) findViewById(R.id.chat_recycle_message);
		//设置布局管理器
		messageRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		messageRecycleView.setOnChatingItemClickListener(this);
		messageRecycleView.setOnTouchDownListener(this);

        // Drives both history paging and read reporting.
        messageRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (messages == null || messages.size() == 0) {
                    return;
                }

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int visibleStart = linearLayoutManager.findFirstVisibleItemPosition();
                int visibleEnd = linearLayoutManager.findLastVisibleItemPosition();
                int max = messages.size();
                // Requests the previous page whenever the first row is shown. This runs on every
                // onScrolled call while the top is visible, before the bounds checks below.
                if (visibleStart == 0) {
                    loadMoreHistory();
                }

                // These checks protect messages.get below. Positions are -1 when nothing is laid
                // out, and positions at or past the list's end are rejected.
                if (visibleStart < 0) {
                    return;
                }
                if (visibleEnd < 0) {
                    return;
                }
                if (max <= visibleStart) {
                    return;
                }
                if (max <= visibleEnd) {
                    return;
                }

                //等于0的时候表示当前屏幕所有view已经停止了滚动
                if (recyclerView.getScrollState() == 0) {
                    // Example: rows 3 to 7 of 20 are visible. When scrolling has stopped, each of
                    // the five messages is reported; while it is still moving, only messages 3 and
                    // 7 are.
                    for (int i = visibleStart; i <= visibleEnd; i++) {
                        presenter.onMessageVisible(messages.get(i));
                    }
                } else {
                    presenter.onMessageVisible(messages.get(visibleStart));
                    presenter.onMessageVisible(messages.get(visibleEnd));
                }
            }
        });


        // inputLayout has to be found before loadChatData, which reads and clears its text, and
        // before setupEmojiListener.
        inputLayout = (IMChatInputLayout) findViewById(R.id.chat_input_layout);
        inputLayout.setAudioFinishRecorderListener(this);
		inputLayout.setOnInputListener(this);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.chat_easylayout);

		rootLayout = (ResizeLayout) findViewById(R.id.chat_root);
        // The input layout itself reacts to keyboard show and hide reported by the resizing root.
        rootLayout.setOnKeyboardShowListener(inputLayout);

        toolbar = (IMToolbar) findViewById(R.id.chat_titlebar);
        unreadCountView = (TextView) findViewById(R.id.chat_unread_count);
        unreadCountView.setOnClickListener(this);
        requestJoinGroupView = (TextView) findViewById(R.id.chat_request_join_group);
        requestJoinGroupView.setOnClickListener(this);
        atView = (TextView) findViewById(R.id.chat_at);
        atView.setOnClickListener(this);
        newMessageView = (TextView) findViewById(R.id.chat_new_message);
        newMessageView.setOnClickListener(this);

		// Nothing is kept from this call; presenter must be set through setPresenter before the
		// next line.
		new ChatPresenter(this);

		// Needs messageRecycleView, inputLayout and toolbar from above, since it binds the list
		// and builds the toolbar.
		loadChatData();

        enableRefresh();

		setupEmojiListener();

		// start is called after the first load request has been issued.
		presenter.start();

	}

    /**
     * Slides the view right by its own width over 300 ms and sets it GONE when the animation ends.
     * Nothing happens if the view is already GONE or an earlier animation has not ended, so
     * repeated calls do not restart the slide.
     */
    private void hideWithAnimation(final TextView viewToHide) {
        if (viewToHide.getVisibility() != View.GONE) {
            if (viewToHide.getAnimation() == null || viewToHide.getAnimation().hasEnded()) {
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                animation.setDuration(300L);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        viewToHide.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                viewToHide.startAnimation(animation);
            }
        }
    }

    /**
     * Shows the view at once, with no entry animation.
     */
    private void showView(final TextView viewToShow) {
        if (viewToShow.getVisibility() != View.VISIBLE) {
            viewToShow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void prependMessages(List<IMChatMessage> messages) {
        // Called by the presenter with older messages; the recycler view does the insertion.
        messageRecycleView.prependMessages(messages);
    }

	/**
	 * Pull-to-refresh is turned off; older history is requested by the scroll listener instead.
	 */
	private void enableRefresh() {
		refreshLayout.setEnableRefresh(false);
	}

	/**
	 * 加载更多历史消息
	 */
	private void loadMoreHistory() {
        // The first list entry is the anchor, so each request asks for up to PAGE_SIZE messages
        // before it. With a null or empty list it falls back to the first load.
        if (messages != null && messages.size() > 0) {
            presenter.loadHistoryBefore(messages.get(0), PAGE_SIZE);
        } else {
            loadMessages();
        }
	}

	private void setupToolbar() {
        // The title comes from targetName, so this must run again whenever the name changes, as
        // updateChatInfo does.
        toolbar.setCenterTitle(targetName, Color.BLACK);
        List<IMToolbar.MenuItem2> items = null;
        switch (conversationType) {
            //单聊
            case 1:
                // Single chat: chatType 1 gets no menu, because items stays null; any other value
                // gets a details entry with id 1. Chat types 1 and 2 also set input type 2.
                // Example: chatType 0 gives the menu and leaves the input type alone, while
                // chatType 2 gives both.
                if (this.chatType != 1) {
                    items = new ArrayList<IMToolbar.MenuItem2>();
                    IMToolbar.MenuItem2 menuItem = new IMToolbar.MenuItem2(true, "单聊聊天详情", com.talnoza.kefang.R.mipmap.icon_more, Color.RED, 1);
                    items.add(menuItem);
                }

                if (chatType == 1 || chatType == 2) {
                    inputLayout.setType(2);
                }

                toolbar.setMenuItem(items);
                break;
            //群聊
            case 2:
                // The group settings entry, id 2, appears only while the local store still has
                // this group for the current user.
                if (GroupHelper.hasGroup(currentUserId, targetId)) {
                    items = new ArrayList<IMToolbar.MenuItem2>();
                    IMToolbar.MenuItem2 menuItem = new IMToolbar.MenuItem2(true, "群聊聊天详情", com.talnoza.kefang.R.mipmap.icon_more, Color.RED, 2);
                    items.add(menuItem);
                }
                toolbar.setMenuItem(items);
                break;
            default:
                break;
        }

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// These ids match the MenuItem2 ids above: 1 opens the single-chat details, 2 the group
		// settings.
		toolbar.setOnMenuClickListenter(new IMToolbar.OnMenuClickListener() {
			@Override
			public void onItemSelected(int id) {
				switch (id){
					case 1:
                        IMPersonChatDetailActivity.start(IMChatActivity.this, targetId, chatType);
						break;
					case 2:
						IMGroupSettingActivity.start(IMChatActivity.this, targetId);
						break;
				}
			}
		});
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs after super: event bus, recycler view, shared chat id and cached messages,
        // presenter, recorder listener, then playback.
        ImClient.getInstance().getEventBus().unregister(this);
        messageRecycleView.release();
        ImClient.getInstance().getChatManager().setCurrentChatId(null);
        presenter.stop();
        AudioRecorder.getInstance().setListener(null);
        ImClient.getInstance().getChatManager().getMessages().clear();

        PlayerManager.getInstance().stopPlaying();

        // Saves unsent input as a draft for the target being left; as in loadChatData, markAsRead
        // first so a chatType 1 chat is stored as 2.
        String input = inputLayout.getInputText();
        if (!TextUtils.isEmpty(input)) {
            markAsRead();

            //保存草稿
            ChatNotifier.getInstance().saveDraft(targetId, targetName, targetPhoto, conversationType, chatType, input);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the screen is no longer visible.
        PlayerManager.getInstance().stopPlaying();
    }

    @Override
	protected void onResume() {
		super.onResume();

		// The tool box is rebuilt on each resume, so the red packet switches are read again every
		// time.
		setupToolMenu();

        loadUnreadCount();
	}

	/**
	 * 加载消息记录
	 */
	private void loadMessages() {
		// A start time of 0L asks for the newest PAGE_SIZE messages of this target.
		presenter.loadMessages(ImClient.getInstance().getUserId(), targetId, conversationType, 0L, PAGE_SIZE);

        // If the presenter has not filled the list yet, scrollToBottom does nothing here.
        scrollToBottom();

	}

    private void loadUnreadCount() {
        // Cleared before the request, so the next tap on the unread banner can ask the presenter
        // again.
        unreadRequested = false;
        presenter.loadUnreadCount(ImClient.getInstance().getUserId(), targetId, conversationType);
    }

    /**
     * Builds the input tool box. The file entry shows in group chats, and in single chats only
     * while chatType is 0. For example, a single chat with chatType 2 gets picture and camera,
     * while a group gets picture, camera and file. The red packet entry shows while the chat's
     * switch is on: type two for groups, type one for single chats with chatType 0.
     */
    private void setupToolMenu() {
        List<IMChatToolBoxBean> items = new ArrayList<>();
        boolean showRedPacket = false;
        if (conversationType == CHAT_TYPE_GROUP && RedPacketConfigHolder.getTypeTwoConfig() != null
                && RedPacketConfigHolder.getTypeTwoConfig().getOnOff() == 1) {
            showRedPacket = true;
        }

        if (conversationType == CHAT_TYPE_PERSON && chatType == 0 && RedPacketConfigHolder.getTypeOneConfig() != null
                && RedPacketConfigHolder.getTypeOneConfig().getOnOff() == 1) {
            showRedPacket = true;
        }

        boolean showFile = conversationType == CHAT_TYPE_GROUP || (conversationType == CHAT_TYPE_PERSON && this.chatType == 0);

        for (int i = 0; i < toolItemTextIds.length; i++) {
            if (toolItemTypes[i] == ITEM_FILE && !showFile) {
                continue;
            }
            if (toolItemTypes[i] == ITEM_RED_PACKET && !showRedPacket) {
                continue;
            }

            IMChatToolBoxBean chatToolBean = new IMChatToolBoxBean(toolItemTextIds[i], toolItemIconIds[i], toolItemTypes[i], this);
            items.add(chatToolBean);
        }

        inputLayout.setFunctions(items);
    }

	private void setupEmojiListener() {
		// Kept in a field so showEmojiPanel can pass the same listener.
		emojiListener = new EmojiPanelListener();
		inputLayout.setDefaultEmojiPackage(emojiListener);
	}

	private void showEmojiPanel() {
		inputLayout.setEmojiPackage(null, emojiListener);
	}

    @Override
    public String getRecordPath() {
        // Before recording, the input panel is closed and playback stopped. The returned directory
        // depends on the user and target, with an empty file-name part.
        inputLayout.setKeyboardState(IMChatInputLayout.STATE_NONE);
        PlayerManager.getInstance().stopPlaying();
        return ChatMediaUtil.getFileDirPath(ImClient.getInstance().getUserId(), targetId, "");
    }

    @Override
    public void onRecordFinished(int recordTime, String recordPath) {
        Logger.debug(TAG , "onAudioFinished path:" + recordPath + "  " +recordTime + "s");
        // markAsRead runs before the send, so sendVoice gets the updated chatType: a chat at 1 is
        // sent as 2.
        markAsRead();
		presenter.sendVoice(targetId, targetName, targetPhoto, conversationType, chatType, recordPath, recordTime);
        scrollToBottom();
    }


    /**
     * Acts only when chatType is 1. It sets 2 at once, so later calls fall to default and do
     * nothing. It checks for stored type 1 messages of this target and marks them read and syncs
     * when any exist. It then moves every type 1 record for the target to type 2 on an io thread,
     * refreshes the stranger summary, and rebuilds the toolbar, which now gets the details entry.
     */
    private void markAsRead() {
        switch (chatType) {
            case 1:
                chatType = 2;
                ChatRecordManager.getInstance().hasChatMessages(currentUserId, targetId, 1).doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Boolean hasMessages) throws Exception {
                        if (hasMessages) {
                            MsgHelper.markReadAndSync(currentUserId, targetId, 4);
                        }
                    }
                }).observeOn(Schedulers.io()).subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object o) {
                        onCheckedMessages((Boolean)o);
                    }

                    // Runs whether or not messages were found.
                    public void onCheckedMessages(Boolean hasMessages) {
                        ChatRecordManager.getInstance().updateChatTypeAll(currentUserId, targetId, 1, 2);
                        MsgHelper.refreshStrangerSummary(currentUserId);
                    }
                });
                // Rebuilt from the new chatType right away, without waiting for the database work.
                setupToolbar();

                break;
            default:
                break;
        }
    }

    @Override
    public void onNoPermission() {
        // Stage 0 maps to the audio and storage permissions in getPermissions.
        permissionStage = 0;
        checkPermissions();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Logger.debug(TAG , s.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.debug(TAG , s.toString());
        if (s != null) {
            String content = s.toString();
            if (content != null) {
                // Opens the member picker only in groups, when the text ends with "@" and
                // characters were inserted (count > 0). Example: typing "hi@" opens it, while
                // deleting back to "hi@" has count 0 and does not.
                if (content.endsWith("@")) {
                    if (conversationType == CHAT_TYPE_GROUP && count > 0) {
                        final ImGroupTable group = GroupHelper.getGroup(currentUserId, targetId);
                        if (group != null) {
                            List<ImGroupMemberTable> groupMembers = group.getGroupMembers();
                            // A null member list goes straight to the picker. Only a known but
                            // empty list leads to a server fetch behind a loading dialog.
                            if (groupMembers != null && groupMembers.size() == 0) {
                                showLoading(getString(R.string.comm_loading));
                                ImClient.getInstance().getGroupManager().getMemberList(currentUserId, targetId, null, true, new TaskCallback() {

                                    @Override
                                    public void success(Object target) {
                                        onMembersLoaded((GetMemberListResponse)target);
                                    }

                                    public void onMembersLoaded(GetMemberListResponse target) {
                                        dismissLoading();
                                        // After the fetch the group's members are reset and
                                        // getGroupMembers is called, with its result unused,
                                        // before the group is handed to the picker.
                                        group.resetGroupMembers();
                                        group.getGroupMembers();

                                        IMAtGroupMembersActivity.startForResult(IMChatActivity.this, group, REQUEST_AT_MEMBER);
                                    }

                                    @Override
                                    public void timeOut(Object target) {
                                        onMembersTimeout((GetMemberListRequest)target);
                                    }

                                    public void onMembersTimeout(GetMemberListRequest target) {
                                        // On timeout the loading dialog closes in mode 2 and the
                                        // picker is not opened; errors are handled the same way.
                                        dismissLoadingWithMode(2);
                                    }

                                    @Override
                                    public void error(Object target) {
                                        onMembersFailed((GetMemberListResponse)target);
                                    }

                                    public void onMembersFailed(GetMemberListResponse target) {
                                        dismissLoadingWithMode(2);
                                    }
                                });
                            } else {
                                // The picker answers through REQUEST_AT_MEMBER, where the typed
                                // "@" is replaced by a mention span.
                                IMAtGroupMembersActivity.startForResult(this, group, REQUEST_AT_MEMBER);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.debug(TAG , s.toString());
    }

    @Override
    public void onSend(Editable content) {
        final String text = content.toString();
        Logger.debug(TAG , "onInputSend :" + text);

        List<String> atMembers = new ArrayList<>();

        // Mentions come from the spans, not the text, so a hand-typed "@name" is not collected.
        // Example: one span gives a list of one id, and the same member mentioned twice gives that
        // id twice.
        MentionSpan[] mentionSpans = content.getSpans(0, content.length(), MentionSpan.class);
        for (int i = 0; i < mentionSpans.length; i++) {
            atMembers.add(mentionSpans[i].getUserId());
        }

        markAsRead();
        presenter.sendText(targetId, targetName, targetPhoto, conversationType, chatType, text, atMembers);
        scrollToBottom();
    }

    private void scrollToBottom() {
        // an empty list has no bottom to scroll to (the adapter would aim at position -1)
        if (messages != null && !messages.isEmpty()) {
            messageRecycleView.scrollToBottom();
        }
    }

    @Override
    public void onHeightChanged(int stateNew, int keyboardHeight) {
        // 100 is the hidden keyboard state
        if (stateNew != 100) {
            // Any state other than hidden keeps the newest message in view while the keyboard or
            // panel is open.
            scrollToBottom();
        }
    }

    /**
     * When the input panel is open, the first back press only closes it. With the panel hidden
     * (state 100 or 104), back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (inputLayout.getKeyboardState() == 100
                || inputLayout.getKeyboardState() == 104) {
            super.onBackPressed();
        } else {
            hideInputPanel();
        }
    }

    @Override
    protected void onPause() {
        // The panel is closed and focus dropped on every pause, before super.
        hideInputPanel();
        inputLayout.clearFocus();
        super.onPause();
    }

    public void hideInputPanel() {
        inputLayout.setKeyboardState(IMChatInputLayout.STATE_NONE);
    }

    @Override
    public void onToolBoxClick(IMChatToolBoxBean bean) {
        // Picture and camera wait for permissions, and the stage set here decides what
        // onPermissionsResult starts. The file picker starts directly.
        switch (bean.getId()) {
            case ITEM_PICTURE:
                permissionStage = 1;
                checkPermissions();
                break;
            case ITEM_CAMERA:
                permissionStage = 2;
                checkPermissions();
                break;
            case ITEM_FILE:
                FileSelectActivity.start(this, REQUEST_FILE, null);
                break;
            case ITEM_RED_PACKET:
                switch (conversationType) {
                    case CHAT_TYPE_PERSON:
                        SendSingleRedPacketActivity.start(this, targetName, targetId, REQUEST_RED_PACKET);
                        break;
                    case CHAT_TYPE_GROUP:
                        // Group red packets also pass the member count from the local store.
                        SendGroupRedPacketActivity.start(this, targetName, targetId, GroupHelper.getGroupMemberCount(currentUserId, targetId), REQUEST_RED_PACKET);
                        break;
                }
                break;
            default:
                // Ids not handled here, such as ITEM_VOICE or ITEM_EMOJI, only show their number
                // in a toast.
                ToastUtil.showShort(this, String.valueOf(bean.getId()));
                break;
        }
    }

    /**
     * The config goes under "photoSelect", the same key onActivityResult reads for
     * REQUEST_SELECT_PHOTO.
     */
    public static Intent createPhotoSelectIntent(Context context, String type, PhotoSelect photoSelect) {
        Intent intent = new Intent(context, PhotoSelectActivity2.class);
        Logger.verbose(TAG, "set extra :" + photoSelect);
        intent.putExtra("photoSelect", photoSelect);
        return intent;
    }

    /**
     * EventBus calls this on the main thread for any posted ArrayList<PhotoBean> while the
     * activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ArrayList<PhotoBean> photos) {
        sendSelectedPhotos(photos);
    }

    //发送已选择的照片
    private void sendSelectedPhotos(ArrayList<PhotoBean> photos) {
        // A null or empty list sends nothing, and media types other than 0 and 1 are skipped.
        // markAsRead is called for each item, but only the first call can change chatType.
        if (photos != null && photos.size() != 0) {
            for (PhotoBean bean : photos) {
                markAsRead();
                // media type 0 is a picture, 1 a video
                if (bean.getMediaType() == 0) {
                    presenter.sendImage(targetId, targetName, targetPhoto, conversationType, chatType, bean.getPath());
                } else if (bean.getMediaType() == 1) {
                    presenter.sendVideo(targetId, targetName, targetPhoto, conversationType, chatType, bean.getPath(), 0, 0L, null);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        Logger.verbose(TAG, "resultCode :" + resultCode + ",data:" + resultCode);

        // Runs for every result, cancelled ones included, before the RESULT_OK check.
        hideInputPanel();

        // Every branch below needs a successful result that carries data.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (REQUEST_SELECT_PHOTO == requestCode) {
            if (data.hasExtra("photoSelect")) {
                ArrayList<PhotoBean> photos = data.getParcelableArrayListExtra("photoSelect");
                sendSelectedPhotos(photos);
            }
        }else if(REQUEST_MOVIE == requestCode) {
            if (data != null) {
                if (data.hasExtra("movie_path")) {
                    String filePath = data.getStringExtra("movie_path");
                    markAsRead();
                    presenter.sendVideo(targetId, targetName, targetPhoto, conversationType, chatType, filePath, 0, 0L, null);
                }
            }
        } else if (REQUEST_CAMERA == requestCode) {
			markAsRead();
            // Camera pictures and videos both arrive under "movie_path"; FILE_TYPE picks the send
            // method and defaults to a picture.
            String filePath = data.getStringExtra("movie_path");
            // file type 2 is a video, anything else a picture
            int fileType = data.getIntExtra("FILE_TYPE", 1);
            if (2 == fileType) {
                presenter.sendVideo(targetId, targetName, targetPhoto, conversationType, chatType, filePath, 0, 0L, null);
            } else {
                presenter.sendImage(targetId, targetName, targetPhoto, conversationType, chatType, filePath);
            }
        } else if (REQUEST_RED_PACKET == requestCode) {
            //发送红包消息
            markAsRead();
            String remark;
            String defaultRemark = getString(R.string.im_red_packet_remark_default);
            // Missing extras fall back to the default remark string, id -1, distribution type 0
            // and amount 0.0. Example: with only "amount" 8.8 present, the packet is sent with 8.8
            // and the other defaults.
            remark = data.hasExtra("remark") ? data.getStringExtra("remark") : defaultRemark;
            long redPacketId = data.hasExtra("redpacketid") ? data.getLongExtra("redpacketid", -1L) : -1L;
            int distributionType = data.hasExtra("distype") ? data.getIntExtra("distype", 2) : 0;
            float packetTotal = data.hasExtra("amount") ? data.getFloatExtra("amount", 0.0F) : 0.0F;
            presenter.sendRedPacket(targetId, targetName, targetPhoto, conversationType, chatType, packetTotal, distributionType, redPacketId, remark);
        } else if (REQUEST_DETAIL == requestCode) {
            messageRecycleView.refresh();
        } else if (REQUEST_AT_MEMBER == requestCode) {
            String userId = data.hasExtra("userid") ? data.getStringExtra("userid") : null;
            String userName = data.hasExtra("username") ? data.getStringExtra("username") : null;
            // With amendInput true, the "@" typed in onTextChanged is removed before the span is
            // appended.
            insertAtMention(userId, userName, true);
        } else if (REQUEST_FILE == requestCode) {
            ArrayList<PhotoBean> photos = null;
            if (data.hasExtra("EXTRA_LIST")) {
                photos = data.getParcelableArrayListExtra("EXTRA_LIST");
            }
            // Each entry is sent as its own file message.
            if (photos != null && photos.size() != 0) {
                for (PhotoBean bean : photos) {
                    presenter.sendFile(targetId, targetName, targetPhoto, conversationType, chatType, bean.getName(), bean.getPath(), bean.getSize(), bean.getMimeType(), bean.getSmallPath());
                }
            } else {
                Logger.warn(TAG, "no photoBeans");
            }
        }
	}

    private void insertAtMention(String userId, String userName, boolean amendInput) {
        SpannableString atString = ListUtil.createMentionSpan(this, "@"+userName + " ", getResources().getColor(R.color.text_title), userId);
        Editable editable = inputLayout.getInput().getText();
        if (amendInput) {
            editable.delete(editable.length() - 1, editable.length());
        }
        editable.append(atString);
        inputLayout.setInputText(editable);
    }

    @Override
    public void onMessageResend(ContentMessageViewHolder viewHolder, IMChatMessage targetMessage) {
        // The current target's name and photo are copied onto the message before it is resent.
        targetMessage.setTargetHeadPath(targetPhoto);
        targetMessage.setTargetNickName(targetName);
        presenter.resend(targetMessage);
    }

    @Override
    public void onMessageClick(ContentMessageViewHolder viewHolder, IMChatMessage messag) {
        presenter.openMessage(viewHolder, messag);
    }

    @Override
    public void onMessageClickAt(ContentMessageViewHolder vh, IMChatMessage item, int position) {
        // Position-aware clicks go to the presenter's video handling.
        presenter.onVideoAction(vh, item, position);
    }

    @Override
public boolean onMessageLongClick(final ContentMessageViewHolder viewHolder, final IMChatMessage message, float x, float y) {
        // Any playing audio stops when the menu opens.
        PlayerManager.getInstance().stopPlaying();

        new ChatPopMenu<IMChatMessage>(this, message, new ChatPopMenu.MenuItemClickListener<IMChatMessage>() {
            @Override
            public void onMenuItemClick(String target, final IMChatMessage message) {
                // Items are matched by their label text, so these cases must equal the labels the
                // menu passes back.
                switch (target) {
                    case "删除":
                        // Deleting needs confirmation: the right button deletes, and the left one
                        // only closes the dialog.
                        new ThemedDialogBase(IMChatActivity.this).showWithContent(new TwoButtonDialog.DialogContent(null, getString(R.string.delete_msg_hints), getString(R.string.im_red_packet_cancel), getString(R.string.im_red_packet_confirm)), new TwoButtonDialog.ButtonClickListener() {
                            @Override
                            public void onRightClick() {
                                presenter.deleteMessage(message);

                            }

                            @Override
                            public void onLeftClick() {

                            }
                        });
                        break;
                    case "转发":
                        IMForwardMessageActivity.start(IMChatActivity.this, message);
                        break;
                    case "复制":
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                        // Requires a text body; any other body type fails this cast. The copied
                        // text is trimmed.
                        cmb.setText(((IMTxtMessageBody) message.getBody()).getText().trim());

                        break;
                    case "撤回":
                        // The loading dialog stays up until the callback. Success only dismisses
                        // it, while timeout and error dismiss it in mode 2 and show the retract
                        // error.
                        showLoading(getString(R.string.chat_retracting));
                        presenter.retract(message, new TaskCallback() {

                            @Override
                            public void success(Object target) {
                                handleSuccess((MessageRequest)target);
                            }

                            public void handleSuccess(MessageRequest target) {
                                dismissLoading();
                            }

                            @Override
                            public void timeOut(Object target) {
                                handleTimeout((MessageRequest)target);
                            }

                            public void handleTimeout(MessageRequest<?> target) {
                                dismissLoadingWithMode(2);
                                showToast(getString(R.string.chat_retract_error));
                            }

                            @Override
                            public void error(Object target) {
                                handleError((MessageRequest)target);
                            }

                            public void handleError(MessageRequest target) {
                                dismissLoadingWithMode(2);
                                showToast(getString(R.string.chat_retract_error));
                            }
                        });
                        break;
                    default:
                        // Labels not handled above are echoed back as a toast.
                        showToast(target);
                }
            }
        }).showAtPosition(viewHolder.getContentView(), x, y);
        // The long click is always consumed.
        return true;
    }

    @Override
public boolean onMessageDoubleTap(final ContentMessageViewHolder viewHolder, final IMChatMessage message) {
        boolean actionConsumed;
        // Only subtype 1 opens the text popup and consumes the double tap; every other subtype
        // returns false.
        switch (message.getSubType()) {
            case 1:
                IMTxtMessageBody body = (IMTxtMessageBody) message.getBody();
                new ChatTextPopup(this, body.getText()).showAtCenter(viewHolder.getContentView());
                actionConsumed = true;
                break;
            default:
                actionConsumed = false;
                break;
        }
        return actionConsumed;

    }

    @Override
    public void onHeadClick(ContentMessageViewHolder viewHolder, IMChatMessage targetMessage) {

        Intent intent = null;
        // Groups open the group card for the message's target and sender. Otherwise own messages
        // use card type 4, chatType 0 uses 2, and every other case uses 3. Example: another user's
        // message with chatType 1 gives 3. The card returns through REQUEST_DETAIL, which
        // refreshes the list.
        if (conversationType == CHAT_TYPE_GROUP) {
            intent = IntentFactory.createGroupBusinessCardIntent(this, targetMessage.getTargetId(), targetMessage.getSendId());
        } else {
            int businessCardType;
            if (targetMessage.getSendId().equals(currentUserId)) {
                businessCardType = 4;
            } else {
                if (conversationType == CHAT_TYPE_PERSON) {
                    if (chatType == 0) {
                        businessCardType = 2;
                    } else if (chatType == 2) {
                        businessCardType = 3;
                    } else if (chatType == 1) {
                        businessCardType = 3;
                    } else {
                        businessCardType = 3;
                    }
                } else {
                    businessCardType = 3;
                }
            }
            intent = IntentFactory.createBusinessCardIntent(this, businessCardType, targetMessage.getSendId(), false);
        }
        startActivityForResult(intent, REQUEST_DETAIL);

    }

    @Override
    public boolean onHeadLongClick(ContentMessageViewHolder viewHolder, IMChatMessage targetMessage) {
        // Acts only on other members' messages in groups; own messages and single chats still
        // return true without inserting anything.
        if (conversationType == CHAT_TYPE_GROUP && !targetMessage.getSendId().equals(currentUserId)) {
            ImGroupMemberTable key = new ImGroupMemberTable();
            key.setBelongId(targetMessage.getBelongId());
            key.setUserId(targetMessage.getSendId());
            key.setGroupId(targetMessage.getTargetId());
            // The lookup key is owner, sender and group. The name prefers a non-empty in-group
            // memo, then the user name, and falls back to the message's nickname when there is no
            // member row.
            final ImGroupMemberTable member = GroupMemberManager.getInstance().findMember(key);
            String name;
            if (member != null) {
                name = TextUtils.isEmpty(member.getMemoInGroup()) ? member.getUserName() : member.getMemoInGroup();
            } else {
                name = targetMessage.getNickName();
            }
            // amendInput false deletes nothing and appends the mention at the end. The span
            // carries getMemberId, while the lookup used getSendId.
            insertAtMention(targetMessage.getMemberId(), name, false);
        }
        return true;
    }

    @Override
    public String[] getPermissions() {
        String[] permissions;
        // Example: stage 2 asks for camera and storage write. Any stage other than 0, 1 or 2
        // returns null.
        switch (permissionStage) {
            case 1:
                permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
                break;
            case 2:
                permissions = new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case 0:
                permissions = new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            default:
                permissions = null;
                break;
        }
        return permissions;
    }

            @Override
protected void onPermissionsResult(@io.reactivex.annotations.NonNull String... permissions) {
        if (permissions == null || permissions.length != 0) {
            return;
        }
        switch (permissionStage) {
            case 0:
                break;
            case 1:
                // Mixed pictures and videos, at most 9 items, with a video cap of 300000 * 1024 =
                // 307200000. The result comes back through REQUEST_SELECT_PHOTO.
                PhotoSelect photoSelect = new PhotoSelect.PhotoSelectBuilder().setType(com.rennemex.PhotoLoader.TYPE_MIXED).setMaxSelectSize(9).setMaxVideoSize(300000L * 1024).setFinishText(getString(R.string.select_send)).build();
                Intent intent;
                intent = createPhotoSelectIntent(getApplicationContext(), "相册", photoSelect);
                startActivityForResult(intent, REQUEST_SELECT_PHOTO);
                break;
            case 2:
                // The camera opens only while the feature check passes; otherwise nothing happens.
                if (!IMTools.isFeatureDisabled(this)) {
                    CameraActivity.start(this, REQUEST_CAMERA);
                    break;
                }
                break;
        }
	}

    @Override
    public void setPresenter(ChatMessageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Empty hides the unread banner; a count shows it through chat_unread_count_msg.
     */
    @Override
    public void showUnreadBanner(String count) {
        if (TextUtils.isEmpty(count)) {
            hideWithAnimation(unreadCountView);
        } else {
            unreadCountView.setText(getString(R.string.chat_unread_count_msg, count));
            showView(unreadCountView);
        }
    }

    @Override
    public void showJoinRequestBanner(boolean show) {
        if (!show) {
            hideWithAnimation(requestJoinGroupView);
        } else {
            showView(requestJoinGroupView);
        }
    }

    @Override
    public void showMentionBanner(boolean show) {
        if (!show) {
            hideWithAnimation(atView);
        } else {
            showView(atView);
        }
    }

    @Override
    public void onUnreadCountChanged(int count) {
        // Example: 5 shows "5", 150 shows "99+", and 0 or a negative count hides the badge.
        if (count > 0) {
            newMessageView.setText(count>99?"99+":String.valueOf(count));
            newMessageView.setVisibility(View.VISIBLE);
        } else {
            newMessageView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty name keeps the current title. The toolbar and the tool box are rebuilt because
     * chatType may have changed (a temporary chat gets the details entry and loses the file item).
     */
    @Override
    public void updateChatInfo(String targetNickName, int chatType) {
        this.chatType = chatType;
        if (!TextUtils.isEmpty(targetNickName)) {
            targetName = targetNickName;
        }
        setupToolbar();
        setupToolMenu();
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    @Override
    public int getConversationType() {
        return conversationType;
    }

    @Override
    public int getRelationType() {
        // Returns chatType under the contract's name; markAsRead or updateChatInfo may have
        // changed it since the intent was read.
        return chatType;
    }

    @Override
    public String getCurrentUserId() {
        return currentUserId;
    }

    @Override
    public void scrollToLatest() {
        scrollToBottom();
    }

    @Override
    public void addMessage(IMChatMessage target) {
        messageRecycleView.addMessage(target);
    }

    /**
     * Returns the same list that is bound to the recycler view.
     */
    @Override
    public List<IMChatMessage> getMessages() {
        return messages;
    }

    @Override
    public void setUnreadCount(int unreadCount) {
        messageRecycleView.setUnreadCount(unreadCount);
    }

    @Override
public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_unread_count:
                // Later taps are ignored until the next onResume clears the flag.
                if (!unreadRequested) {
                    unreadRequested = true;
                    presenter.showUnreadMessages();
                }
                break;
            case R.id.chat_request_join_group:
                presenter.openJoinRequests();
                break;
            case R.id.chat_at:
                presenter.showMentions();
                break;
            case R.id.chat_new_message:
                // Tapping the new-message badge only scrolls to the bottom.
                scrollToBottom();
                break;
        }
    }

    @Override
public void onKeyboardHide() {
        hideInputPanel();
    }

    /**
     * Routes emoji panel actions into the input. A selected emoji is inserted, and onDeleteClick
     * removes one character.
     */
    public class EmojiPanelListener implements EmojiActionListener {

        /**
         * onReset, onItemLongClick and onStickerSelected are empty, so those panel actions have no
         * effect on this screen.
         */
        @Override
        public void onReset() {

        }

        @Override
        public void onItemSelected(IMEmojiBean emojiBean) {

            inputLayout.insertEmoji(emojiBean);

        }

        @Override
        public void onItemLongClick(View anchorView,final IMEmojiBean emojiBean) {
        }

        @Override
        public void onDeleteClick() {
            inputLayout.deleteChar();
        }

        @Override
        public void onStickerSelected(IMEmojiBean emojiBean) {
        }


    }

}
