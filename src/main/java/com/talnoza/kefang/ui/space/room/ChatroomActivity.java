/*
 * Shows one chat conversation whose target id comes from the launching intent, with a presenter
 * that loads, syncs, sends and resends messages. onCreate fills in the data and views, creates the
 * presenter and starts an automatic pull-to-refresh. The refresh handler requests either the
 * latest page or an older page anchored on the first held message. The presenter reports back
 * through the ChatroomView methods, which go through the message recycler that was handed the
 * messages list in initViews; getMessages exposes that same list object. The fade-and-slide
 * entrance plays once, triggered by whichever of the delayed post in onCreate or
 * onEnterAnimationComplete runs first.
 */
package com.talnoza.kefang.ui.space.room;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.recycle.CommSmartRefreshHeader;
import com.talnoza.im.ui.bean.IMEmojiBean;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.im.ui.message.holder.ContentMessageViewHolder;
import com.talnoza.im.ui.widget.ResizeLayout;
import com.talnoza.im.ui.widget.chat.IMChatInputLayout;
import com.talnoza.im.ui.widget.emoji.EmojiActionListener;
import com.talnoza.im.ui.widget.recycle.IMChatMessageRecycleView;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.AudioRecorder;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.space.user.UserSpaceActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ChatroomActivity extends BaseActivity implements ChatItemListener,
        IMChatInputLayout.OnInputListener,
        IMChatMessageRecycleView.OnTouchDownListener,
        ChatroomContract.ChatroomView{

    /**
     * Used as the page size for both loadHistory and loadOlderMessages.
     */
    public static final int PAGE_SIZE=20;

    /**
     * Once the held list reaches this size, showMessages turns pull-to-refresh off, so no more
     * older pages can be requested. With PAGE_SIZE 20, that happens after ten full pages (10 × 20
     * = 200).
     */
    public static final int MAX_MESSAGE_COUNT=200;

    private static final String TAG=ChatroomActivity.class.getSimpleName();
    /**
     * Intent extra key under which start stores the target id and initData reads it back.
     */
    private static final String EXTRA_TARGET_ID = "TARGETID";

    /**
     * Read from the launching intent and passed to the recycler, sends, history loads and sync.
     */
    private String targetId;
    /**
     * Read once in initData and handed to the recycler; loadLatestMessages and resumeChatroom ask
     * ImClient for the user id again instead of using this field.
     */
    private String currentUserId;
    private int chatType;
    /**
     * Assigned only in initData, so the recycler and this activity keep sharing the one list
     * object. refreshMessages uses its first entry as the anchor for older pages, and showMessages
     * compares its size with MAX_MESSAGE_COUNT.
     */
    private ArrayList<IMChatMessage> messages;

    /**
     * Lets startEnterAnimation run its body only once, although both the delayed post and
     * onEnterAnimationComplete call it.
     */
    private boolean firstEnter=true;

    /**
     * Created in initViews; setPresenter can replace it.
     */
    private ChatroomContract.ChatroomPresenter presenter;

    /**
     * Set when the unread badge is tapped, so repeated taps call markUnreadRead only once;
     * resumeChatroom clears it on every onResume.
     */
    private boolean loading;

    /**
     * These fields are assigned by ButterKnife.bind in initViews and are null before that call.
     */
    @BindView(R.id.chatroom_freshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.chatroom_message)
    IMChatMessageRecycleView mMessageRecycle;
    @BindView(R.id.chatroom_input_layout)
    IMChatInputLayout mInputLayout;
    @BindView(R.id.chatroom_unread_count)
    TextView mUnreadCount;
    @BindView(R.id.chatroom_root)
    ResizeLayout mRootView;

    /**
     * The pending transition 0,0 turns off the window animation for this launch; the screen
     * animates its own content in startEnterAnimation.
     */
    public static void start(Activity from, String targetId) {
        Intent intent = new Intent(from, ChatroomActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        from.startActivity(intent);
        from.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chatroom);
        // initData must run first, because initViews hands messages, currentUserId and targetId to
        // the recycler.
        initData();
        initViews();
        // Triggers the entrance 500 ms after creation, whether or not onEnterAnimationComplete has
        // come yet; firstEnter keeps it from playing twice. The Handler is created here on the
        // main thread, so run executes there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              startEnterAnimation();
            }
        },500);
    }

    @Override
    public int getStatusBarStyle() {
        return 20;
    }

    @Override
    @ColorInt
    protected int getStatusBarCustomColor() {
        return getResources().getColor(R.color.background_searcg_page);
    }

    @Override
    public int getNavigationBarStyle() {
        return 1;
    }

    private void initData(){
        messages=new ArrayList<>();
        targetId=getIntent().getStringExtra(EXTRA_TARGET_ID);
        // chatType is fixed at 3 and passed unchanged to the recycler, history loads and sync.
        chatType=3;
        currentUserId= ImClient.getInstance().getUserId();
    }

    public void initViews(){
        // Must come first, because every later step dereferences the bound view fields.
        ButterKnife.bind(this, this);

        // The root starts fully transparent; startEnterAnimation fades it in to 1.
        mRootView.setAlpha(0);

        mInputLayout.setOnInputListener(this);
        mInputLayout.setType(3);

        mMessageRecycle.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mMessageRecycle.initMessages(messages,currentUserId,targetId,chatType);
        mMessageRecycle.setOnTouchDownListener(this);
        mMessageRecycle.setOnChatingItemClickListener(this);
        mMessageRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (messages == null || messages.size() == 0) {
                    return;
                }

                LinearLayoutManager manager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                manager.findFirstVisibleItemPosition();
                manager.findLastVisibleItemPosition();
                messages.size();
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {

            }
        });

        // The resizing root reports keyboard changes to the input layout, which is registered as
        // its listener.
        mRootView.setOnKeyboardShowListener(mInputLayout);

        initEmojiPanel();
        initRefreshLayout();

        // The presenter must exist before autoRefresh, because the refresh listener calls
        // refreshMessages, and that uses the presenter.
        presenter=new SpaceRoomPresenterImpl(this);
        presenter.start();

        // This starts the header refresh and fires onRefresh. Because messages is still empty at
        // this point, the first pass ends in loadLatestMessages.
        mRefreshLayout.autoRefresh();
    }

    /**
     * When messages exist, the first entry and PAGE_SIZE go to loadOlderMessages. With no messages,
     * the latest page is loaded instead.
     */
    private void refreshMessages(){
        if(messages!=null&&messages.size()>0){
            // For example, with 20 messages held, messages.get(0) and 20 are passed on; what
            // counts as older is decided by the presenter.
            presenter.loadOlderMessages(messages.get(0), PAGE_SIZE);
        }else {
            loadLatestMessages();
        }
    }

    private void loadLatestMessages() {
        // Timestamp 0 with limit PAGE_SIZE is the request used whenever the list is empty.
        presenter.loadHistory(ImClient.getInstance().getUserId(),
                targetId, chatType, 0, PAGE_SIZE);
    }

    @Override
    public void showMessages(List<IMChatMessage> messages) {
        // An empty or null batch turns pull-to-refresh off for the rest of this screen, since only
        // initRefreshLayout ever enables it.
        if(messages==null||messages.size()==0){
            mRefreshLayout.setEnableRefresh(false);
        }

        // When the local list was empty before this batch, the recycler scrolls to the bottom once
        // the batch is in.
        boolean firstBatch = this.messages==null||this.messages.size()<=0;

        mMessageRecycle.addMessages(messages);
        if(firstBatch){
            ensureDisposables();
        }

        // The check uses >= rather than ==, so a batch that jumps past 200 also stops paging.
        if(this.messages.size()>=MAX_MESSAGE_COUNT){
            mRefreshLayout.setEnableRefresh(false);
        }

        // The header is closed with no delay only while a refresh is showing; batches pushed
        // outside a refresh leave it alone.
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.finishRefresh(0);
        }
    }

    @Override
    public void onBackPressed(){
        // Back first closes any panel state other than none or keyboard and keeps the screen open.
        // With no panel, or only the keyboard showing, back behaves normally.
        int state=mInputLayout.getKeyboardState();
        if(state!=IMChatInputLayout.STATE_NONE&&state!=IMChatInputLayout.STATE_KEYBOARD){
            hideInputPanel();
        }else{
          super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Every pause collapses the input panel and drops input focus before the base class pause
        // runs.
        hideInputPanel();
        mInputLayout.clearFocus();

        super.onPause();
    }

    /**
     * Setting STATE_NONE is how this screen closes the input panel; back, pause and onKeyboardHide
     * all use it.
     */
    public void hideInputPanel(){
        mInputLayout.setKeyboardState(IMChatInputLayout.STATE_NONE);
    }

    private void initRefreshLayout(){
        // Only pull-down refresh is active: load-more is off and the footer has height 0, so
        // paging happens only from the top. The drag is capped at the header height (rate 1.0),
        // with no overscroll bounce.
        mRefreshLayout.setEnableLoadMore(false)
                .setEnableRefresh(true)
                .setFooterHeightPx(0)
                .setEnableOverScrollBounce(false)
                .setHeaderMaxDragRate(1.0f)
                .setHeaderHeightPx(getResources().getDimensionPixelOffset(R.dimen.comm_refresh_header_height))
                .setRefreshHeader((com.scwang.smartrefresh.layout.api.RefreshHeader) new CommSmartRefreshHeader(this))
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        refreshMessages();
                    }
                });
    }

    private void initEmojiPanel(){
        // Every emoji action from the default package is routed to ChatroomEmojiListener, which
        // edits mInputLayout.
        mInputLayout.setDefaultEmojiPackage(new ChatroomActivity.ChatroomEmojiListener());
    }

    @Override
    public void setPresenter(ChatroomContract.ChatroomPresenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public void showUnreadCount(String count) {
        // TextUtils.isEmpty treats null as empty, so both null and "" slide the badge out. Any
        // other string is formatted into chat_unread_count_msg and shown at once, without
        // animation.
        if(TextUtils.isEmpty(count)){
            slideOutView(mUnreadCount);
        }else{
            mUnreadCount.setText(getString(R.string.chat_unread_count_msg,count));
            showView(mUnreadCount);
        }
    }

    private void slideOutView(final TextView view){
        // The slide is skipped if the view is already GONE or an earlier animation is still
        // running, so repeated calls do not stack animations.
        if(view.getVisibility()!=View.GONE&&(view.getAnimation()==null||view.getAnimation().hasEnded())) {
            // X moves from 0 to 1 of the view's own width. For example, a 120 px wide badge slides
            // 120 px to the right over 300 ms and is then set GONE.
            TranslateAnimation animation=new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,0,
                    Animation.RELATIVE_TO_SELF,1,
                    Animation.RELATIVE_TO_SELF,0,
                    Animation.RELATIVE_TO_SELF,0
            );
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * Only the visibility changes here; nothing slides the badge back in.
     */
    private void showView(TextView view){
        if(view.getVisibility()!=View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.chatroom_exit, R.id.chatroom_root, R.id.chatroom_unread_count,R.id.chatroom_content,R.id.chatroom_icon})
    public void onViewClicked(View view) {
        // The exit button and a tap on the root both finish the screen. The unread badge calls
        // markUnreadRead only until loading is set, and resumeChatroom resets it.
        switch (view.getId()) {
            case R.id.chatroom_exit:
            case R.id.chatroom_root:
                finish();
                break;
            case R.id.chatroom_unread_count://未读消息
                if(!loading){
                    loading=true;
                    presenter.markUnreadRead();
                }
                break;
        }
    }

    @Override
    public void onSend(Editable content) {
        String text=content.toString();
        Logger.debug(TAG,"onInputSend :"+text);
        // The text is passed on exactly as typed. The scroll to the bottom runs right after
        // handing it to the presenter.
        presenter.sendTextMessage(targetId,text);
        ensureDisposables();
    }

    private void ensureDisposables(){
        // This only scrolls the message list to its bottom. It is called on the first batch, after
        // sending, and on keyboard height changes. An empty list has no bottom to scroll to.
        if(messages!=null&&messages.size()>0){
            mMessageRecycle.scrollToBottom();
        }
    }

    @Override
    public void onHeightChanged(int state, int keyboardHeight) {
        // Any state other than 100 scrolls the list to the bottom.
        if(state!=100){
          ensureDisposables();
        }
    }

    @Override
    protected void overrideEnterAnimation() {
        // Entering and exiting use the same pair of alpha animations.
        overridePendingTransition(R.anim.show_alpha, R.anim.hide_alpha);
    }

    @Override
    protected void overrideExitAnimation() {
        overridePendingTransition(R.anim.show_alpha, R.anim.hide_alpha);
    }

    @Override
    public void onEnterAnimationComplete() {
        // The platform calls this after the window's enter transition. Together with the delayed
        // post it forms two triggers, and firstEnter lets only the first one play.
        super.onEnterAnimationComplete();

        startEnterAnimation();
    }

    private void startEnterAnimation() {
        if (firstEnter) {
            firstEnter = false;
            try {
                // A missing resource throws NotFoundException, which is caught and printed; the
                // steps after the failing one are skipped.
                mRootView.setBackgroundColor(getResources().getColor(R.color.background_searcg_page));

                // The whole root fades from alpha 0 to 1 over 200 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mRootView, "alpha", 0.0f, 1.0f);
                animator.setDuration(200);
                animator.start();

                Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_translate_in);
                animation.setDuration(250);
                animation.setFillAfter(true);
                // The root's first child must exist. It slides in with pop_translate_in shortened
                // to 250 ms, and fillAfter keeps it at the final position.
                mRootView.getChildAt(0).startAnimation(animation);

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The base class teardown runs first. The recycler and presenter are then released before
        // the listeners are cleared.
        mMessageRecycle.release();
        presenter.destroy();

        mInputLayout.setOnInputListener(null);
        mInputLayout.setOnInputTextListener(null);
        mInputLayout.setAudioFinishRecorderListener(null);

        // Clearing the listener on the instance returned by getInstance drops its reference to
        // callbacks from this screen.
        AudioRecorder.getInstance().setListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumeChatroom();
    }

    private void resumeChatroom(){
        // Each resume re-allows one unread tap and asks the presenter to sync for the current
        // user, targetId and chatType.
        loading=false;
        presenter.syncMessages(ImClient.getInstance().getUserId(), targetId, chatType);
    }

    @Override
    public List<IMChatMessage> getMessages() {
        // This returns the same list object the recycler was given in initViews, not a copy.
        return messages;
    }

    @Override
    public void deleteMessageAt(int index) {
        // Removal goes through the recycler so the on-screen list updates with it.
        mMessageRecycle.removeMessageAt(index);
    }

    @Override
    public void addMessage(IMChatMessage message) {
        mMessageRecycle.addMessage(message);
    }

    @Override
    public void onMessageResend(ContentMessageViewHolder holder, IMChatMessage message) {
       // Tapping a failed message's status icon asks the presenter to resend it.
       presenter.resendMessage(message);
    }

    @Override
    public void onMessageClick(ContentMessageViewHolder holder, IMChatMessage viewModel) {

    }

    @Override
    public boolean onMessageLongClick(ContentMessageViewHolder holder, IMChatMessage viewModel, float x, float y) {
        return false;
    }

    @Override
    public boolean onMessageDoubleTap(ContentMessageViewHolder holder, IMChatMessage viewModel) {
        return false;
    }

    @Override
    public void onHeadClick(ContentMessageViewHolder holder, IMChatMessage message) {
        // Tapping a message's head opens UserSpaceActivity for that message's sender id.
        UserSpaceActivity.startWithUserId(this,message.getSendId());
    }

    @Override
    public boolean onHeadLongClick(ContentMessageViewHolder holder, IMChatMessage viewModel) {
        return false;
    }

    @Override
    public void onMessageClickAt(ContentMessageViewHolder holder, IMChatMessage message, int at) {

    }

    @Override
    public void onKeyboardHide() {
        hideInputPanel();
    }

    /**
     * Listener for the default emoji package. A selection inserts the emoji, and onDeleteClick
     * deletes one character from the input.
     */
    public class ChatroomEmojiListener implements EmojiActionListener {

        @Override
        public void onItemSelected(IMEmojiBean bean) {
            // The emoji is inserted through the input layout, and deletes remove one character the
            // same way; being an inner class, this listener reaches mInputLayout of the enclosing
            // activity.
            mInputLayout.insertEmoji(bean);
        }

        @Override
        public void onItemLongClick(View v, IMEmojiBean bean) {

        }

        @Override
        public void onDeleteClick() {
            mInputLayout.deleteChar();
        }

        @Override
        public void onStickerSelected(IMEmojiBean bean) {

        }

        @Override
        public void onReset() {

        }
    }
}
