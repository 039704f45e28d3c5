/*
 * Shows one user's space as the view half of a presenter contract: decorated background, labels,
 * praise and fan counts, follow state and a short chat-room message list. onCreateView inflates
 * the layout once, creates a SpacePresenter and hands the fragment arguments to restoreState. The
 * contract methods here (bindViews, showSpace, showPraise and the rest) are invoked from outside
 * this class, and most dereference fields set in bindViews, so bindViews must come first.
 * onUserVisible registers with ChatRecordManager and starts the presenter, onUserInvisible reports
 * the exit and unregisters, and incoming messages pass through handleDbChange into the chat list.
 */
package com.talnoza.kefang.ui.space;

import com.talnoza.imkit.util.image.PhotoUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.comm.util.AnimUtil;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.widget.LoadingView;
import com.talnoza.comm.widget.recycle.NoScrollLinearLayoutManager;
import com.talnoza.im.ui.widget.BaseBottomSheetFragment;
import com.talnoza.im.ui.widget.ResizeLayout2;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.bean.message.IMTxtMessageBody;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.cache.ModelDbCache;
import com.talnoza.imkit.util.BitmapUtils;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.kefang.ui.space.util.ChatTextUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.SpaceChatItemBean;
import com.talnoza.kefang.bean.http.space.DecorateInfo;
import com.talnoza.kefang.bean.http.space.SpaceLabInfo;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.space.attention.AttentionListFragment;
import com.talnoza.kefang.ui.space.decorate.DecorateActivity;
import com.talnoza.kefang.ui.space.personinfo.MyInfoDialogFragment;
import com.talnoza.kefang.ui.space.personinfo.PersonInfoDialogFragment;
import com.talnoza.kefang.ui.space.photo.SpacePhotoDialogFragment;
import com.talnoza.kefang.ui.space.room.ChatroomActivity;
import com.talnoza.kefang.ui.space.user.UserSpaceActivity;
import com.talnoza.kefang.widget.LikeMeView;
import com.talnoza.kefang.widget.RightFoldTextView;
import com.talnoza.kefang.widget.space.SpaceBackgroundView;
import com.talnoza.kefang.widget.space.SpaceDecorateGroup;
import com.talnoza.kefang.widget.space.SpaceDecorateLabel;
import com.talnoza.kefang.widget.space.SpaceDecorateLayout;
import com.talnoza.kefang.widget.space.SpaceDecorateLayoutAdapter;
import com.talnoza.kefang.widget.space.SpaceLoadingView;
import com.talnoza.share.ShareCommadModel;
import com.talnoza.share.ui.ShareActivity;

import java.util.ArrayList;
import java.util.List;

public class SpaceFragment extends BaseFragment implements View.OnClickListener, ModelDbCache.ChangeListener, SpaceContract.SpaceView, SpaceDecorateLabel.OnLabelClickListener {

    /**
     * Request code passed to DecorateActivity.start in openDecorate. It is public, so code outside
     * this class can match the returned result against it.
     */
    public static final int REQUEST_CODE_DECORATE = 10;
    private static final String TAG = "SpaceFragment1";
    /**
     * Inflated once and kept after onDestroyView, so a later onCreateView returns the same view
     * tree instead of inflating again.
     */
    private View rootView;

    /**
     * Assigned only through setPresenter and never cleared, so the null checks below only cover
     * the time before the first assignment.
     */
    private SpaceContract.SpacePresenter presenter;

    private SpaceLoadingView spaceLoadingView;
    private LoadingView emptyLoadingView;

    private AppCompatImageView ivFriend;
    private AppCompatImageView ivShare;
    private AppCompatImageView ivDecorate;
    private AppCompatImageView ivClose;
    private AppCompatImageView ivUser;
    private AppCompatTextView tvSpace;
    private View layoutFriend;
    private View viewBottom;
    private LinearLayout layoutPraise;
    private RelativeLayout layoutUserInfo;
    private ResizeLayout2 resizeLayout;
    private RelativeLayout layoutLabel;
    private SpaceBackgroundView backgroundView;
    private SpaceDecorateGroup decorateGroup;
    private TextView tvUserName;
    private TextView tvPraise;
    private TextView tvFansNum;
    private RecyclerView messageList;
    private SpaceChatAdapter chatAdapter;
    /**
     * Extra distance, in pixels, that toggleLabels slides the message list past its own height.
     * Zero means not computed yet; it is set to 48dp on first use.
     */
    private int offsetBottom;

    private RightFoldTextView tvAttention;

    /**
     * These four dialogs are created lazily on first show, reused afterward, and torn down and
     * nulled in onDestroy.
     */
    private SpacePhotoDialogFragment photoDialog;
    private PersonInfoDialogFragment personInfoDialog;
    private MyInfoDialogFragment myInfoDialog;
    private AttentionListFragment attentionListFragment;
    private LikeMeView likeMeView;

    /**
     * Local praise count. It is replaced by an absolute value or moved by one in
     * showPraise.
     */
    private int praiseCount;

    /**
     * The object must be an IMChatMessage or null because the cast is unconditional; a null
     * message is logged and ignored in handleDbChange.
     */
    @Override
    public void onEntityChanged(int type, Object o) {
        handleDbChange(type, (IMChatMessage) o);
    }

    /**
     * Md5 values of the last applied background, written by applyBackground and setDecorateBitmap
     * and read by shareSpace; both stay null until one of those runs.
     */
    private String thumbMd5, sourceMd5;

    /**
     * The space id is stored under the key "userId" and the flag under "isFromSpace"; onCreateView
     * passes this bundle to presenter.restoreState, and the lifecycle logs read "userId" back, so
     * getArguments() must not be null.
     */
    public static Fragment newInstance(String spaceId, boolean isShowSelectDecoration) {
        SpaceFragment fragment = new SpaceFragment();
        Bundle args = new Bundle();
        args.putString("userId", spaceId);
        args.putBoolean("isFromSpace", isShowSelectDecoration);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The SpacePresenter constructor result is discarded, so that constructor must call
     * setPresenter on this view; otherwise presenter stays null and restoreState throws.
     * restoreState runs on every call, including when the cached rootView is returned again.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.verbose(TAG, "onCreateView-------mRootView:" + rootView + "," + this);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_space, container, false);
        }
        if (presenter == null) {
            new SpacePresenter(this);
        }
        presenter.restoreState(getArguments());
        return rootView;
    }

    /**
     * setContentShown(false) is sent to the presenter before the background and child views are
     * cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.verbose(TAG, "onDestroyView------- " + this);
        if (presenter != null) {
            presenter.setContentShown(false);
        }
        // Unlike release, this dereferences backgroundView without a null check, so bindViews must
        // have run before the view is destroyed.
        backgroundView.clearDecorate();
        release();
    }

    @Override
    public void setPresenter(SpaceContract.SpacePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoadingDialog(String message) {
        showLoadingDialogWithListener(message, true, true, null);
    }

    /**
     * Looks up every view from rootView, which must already be inflated, and wires clicks to
     * onClick. Choosing a decorate item in decorateGroup toggles the labels exactly like tapping
     * the background. The chat list is set up last, after messageList is found.
     */
    @Override
    public void bindViews() {
        spaceLoadingView = (SpaceLoadingView) rootView.findViewById(R.id.space_loading);
        likeMeView = (LikeMeView) rootView.findViewById(R.id.ivLikeView);
        ivFriend = (AppCompatImageView) rootView.findViewById(R.id.space_iv_friend);
        tvPraise = (TextView) rootView.findViewById(R.id.space_tv_praise);
        ivDecorate = (AppCompatImageView) rootView.findViewById(R.id.space_iv_decorate);
        ivShare = (AppCompatImageView) rootView.findViewById(R.id.space_iv_share);
        ivClose = (AppCompatImageView) rootView.findViewById(R.id.space_iv_close);
        ivUser = (AppCompatImageView) rootView.findViewById(R.id.space_iv_user);

        viewBottom = rootView.findViewById(R.id.space_view_bottom);
        messageList = (RecyclerView) rootView.findViewById(R.id.space_iv_message);
        tvSpace = (AppCompatTextView) rootView.findViewById(R.id.space_tv_space);
        emptyLoadingView = (LoadingView) rootView.findViewById(R.id.space_loading_empty);
        layoutPraise = (LinearLayout) rootView.findViewById(R.id.space_layout_praise);
        layoutFriend = rootView.findViewById(R.id.space_layout_friend);

        resizeLayout = (ResizeLayout2) rootView.findViewById(R.id.space_layout_space);
        decorateGroup = (SpaceDecorateGroup) rootView.findViewById(R.id.space_layout_decorateGroup);
        backgroundView = (SpaceBackgroundView) rootView.findViewById(R.id.space_iv_background);

        tvUserName = (TextView) rootView.findViewById(R.id.tv_user_name);
        tvFansNum = (TextView) rootView.findViewById(R.id.tv_fans_num);
        tvAttention = (RightFoldTextView) rootView.findViewById(R.id.tvAttention);
        layoutLabel = (RelativeLayout) rootView.findViewById(R.id.rlLabLayout);
        layoutUserInfo = (RelativeLayout) rootView.findViewById(R.id.rlLayoutUserInfo);
        layoutUserInfo.setOnClickListener(this);

        ivFriend.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivDecorate.setOnClickListener(this);
        tvSpace.setOnClickListener(this);
        tvAttention.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        likeMeView.setClickListener(this);

        decorateGroup.setOnDecorateClickListener(new SpaceDecorateLayoutAdapter() {
            @Override
            public void onSelect(SpaceDecorateLayout item) {
                toggleLabels();
            }
        });
        setupChatList();
    }

    /**
     * A null or empty list returns early and leaves the current labels in place; otherwise all old
     * labels are removed and one SpaceDecorateLabel is built per entry, each sharing the
     * presenter's current decorate and reporting clicks to onLabelClick.
     */
    @Override
    public void showLabels(List<SpaceLabInfo> labInfoList) {
        if (labInfoList != null && labInfoList.size() > 0) {
            layoutLabel.removeAllViews();
            for (int i = 0; i < labInfoList.size(); i++) {
                SpaceDecorateLabel levelTextView = new SpaceDecorateLabel(getContext());
                levelTextView.setLabInfo(labInfoList.get(i));
                levelTextView.setSpaceDecorate(presenter.getDecorate());
                levelTextView.setOnLabelClickListener(this);
                layoutLabel.addView(levelTextView);
                levelTextView.setType(0);
            }
        }
    }

    /**
     * Rebuilds the decorate list in the group against the presenter's current decorate.
     */
    @Override
    public void showDecorateList(List<DecorateInfo> decorateList) {
        decorateGroup.showDecorates(decorateList, presenter.getDecorate(), 0);
    }

    /**
     * Returns whatever the group's addDecorate returns, so the caller gets the item as the group
     * stored it.
     */
    @Override
    public DecorateInfo createDecorateItem(DecorateInfo decorate) {
        return decorateGroup.addDecorate(decorate, presenter.getDecorate(), 0);
    }

    @Override
    public void replaceDecorateAt(int index, DecorateInfo decorate) {
        decorateGroup.replaceDecorateById(index, decorate);
    }

    /**
     * Records the md5 values here as well, so sharing works whether the background came through
     * this method or through setDecorateBitmap.
     */
    @Override
    public void applyBackground(DecorateInfo decorate) {
        backgroundView.applyDecorate(decorate);
        thumbMd5 = decorate.getThumbMd5Share();
        sourceMd5 = decorate.getSourceMd5();
    }

    /**
     * Sets the decorate info before the bitmap, stores its md5 values for sharing, then fades the
     * background view in over 800 ms.
     */
    @Override
    public void setDecorateBitmap(final DecorateInfo decorate, Bitmap bitmap) {
        backgroundView.setDecorateInfo(decorate);
        backgroundView.setBitmap(bitmap);
        thumbMd5 = decorate.getThumbMd5Share();
        sourceMd5 = decorate.getSourceMd5();
        AnimUtil.animateAlpha(backgroundView, 800, 0, 1);
    }

    @Override
    public void updateDecorates(List<DecorateInfo> types) {
        decorateGroup.updateDecorates(types);
    }

    @Override
    public SpaceDecorateGroup getDecorateGroup() {
        return decorateGroup;
    }

    /**
     * The list starts with no data; showChatMessages fills it later. A tap on any message opens
     * the chat room, the same action as tapping tvSpace.
     */
    private void setupChatList() {
        messageList.setLayoutManager(new NoScrollLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        chatAdapter = new SpaceChatAdapter(null);
        messageList.setAdapter(chatAdapter);

        chatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openChatRoom();
            }
        });
    }

    @Override
    public void setSpaceLoading(boolean loading, boolean animated) {
        spaceLoadingView.setLoading(loading, animated);
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Used when the owner has hidden the space: loading stops without animation, the layout turns
     * white with an empty-state message, and the background, share, praise, messages and chat
     * entry are made invisible while the close button and user info stay visible.
     */
    @Override
    public void showSpaceHidden() {
        spaceLoadingView.setLoading(false, false);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageResource(R.mipmap.ic_space_close_black);
        resizeLayout.setVisibility(View.VISIBLE);
        resizeLayout.setBackgroundColor(Color.WHITE);
        emptyLoadingView.showEmpty("主人把空间隐藏了哦!");
        backgroundView.setVisibility(View.INVISIBLE);
        ivShare.setVisibility(View.INVISIBLE);
        layoutPraise.setVisibility(View.INVISIBLE);
        messageList.setVisibility(View.INVISIBLE);
        tvSpace.setVisibility(View.INVISIBLE);
        layoutUserInfo.setVisibility(View.VISIBLE);
    }

    /**
     * When isEditable is false only layoutFriend is hidden; ivDecorate keeps whatever visibility
     * it had. The loading listener unregisters itself only once loading finishes with a background
     * color, so a finish without one hides the close button and keeps listening. The close button
     * is shown only when hosted by UserSpaceActivity.
     */
    @Override
    public void showSpace(boolean animated, boolean isEditable) {
        if (isEditable) {
            ivDecorate.setVisibility(View.VISIBLE);
            layoutFriend.setVisibility(View.VISIBLE);
        } else {
            layoutFriend.setVisibility(View.GONE);
        }
        spaceLoadingView.setOnLoadingListener(new SpaceLoadingView.OnLoadingListener() {
            @Override
            public void onLoadingFinished(boolean hasBgColor) {
                if (hasBgColor) {
                    resizeLayout.setVisibility(View.VISIBLE);
                    spaceLoadingView.setOnLoadingListener(null);
                    if (getActivity() instanceof UserSpaceActivity) {
                        ivClose.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivClose.setVisibility(View.INVISIBLE);
                }
            }
        });
        emptyLoadingView.setVisibility(View.GONE);
        spaceLoadingView.setLoading(false, isEditable);
        ivShare.setVisibility(View.VISIBLE);
        // With a navigation bar present, the message list and the right edit column both get a
        // 48dp bottom margin; for example at density 3 that is 144px.
        if (new IMTools().hasNavigationBar(getContext())) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) messageList.getLayoutParams();
            int margin = DensityUtil.dpToPx(getContext(), 48.0F);
            params.bottomMargin = margin;
            messageList.setLayoutParams(params);

            View rightWindow = rootView.findViewById(R.id.space_layout_rightEdit);
            ConstraintLayout.LayoutParams begElp = (ConstraintLayout.LayoutParams) rightWindow.getLayoutParams();
            begElp.bottomMargin = margin;
            rightWindow.setLayoutParams(begElp);
        }
    }

    /**
     * The ChatRecordManager listener is added before the presenter starts, so message changes
     * during start already reach handleDbChange. In MainActivity, viewBottom follows the tab host,
     * visible only while the tab host is visible.
     */
    @Override
    protected void onUserVisible() {
        ChatRecordManager.getInstance().addListener(this);
        if (presenter != null) {
            presenter.reportEnterSpace();
        }
        if (presenter != null) {
            presenter.start();
        }
        if (getActivity() instanceof MainActivity) {
            boolean isShow = ((MainActivity) getActivity()).isTabHostVisible();
            viewBottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        Log.i(TAG, "1  onFragmentVisible userId=>" + getArguments().getString("userId") + ", my=>" + ImClient.getInstance().getUserId() + ", presenter =>" + (presenter == null));

    }

    /**
     * Reverses onUserVisible: reports the exit, destroys the presenter and stops listening for
     * chat record changes.
     */
    @Override
    protected void onUserInvisible() {
        if (presenter != null) {
            presenter.reportExitSpace();
        }
        if (presenter != null) {
            presenter.destroy();
        }
        Log.i(TAG, "1  onFragmentInVisible userId=>" + getArguments().getString("userId") + ", my=>" + ImClient.getInstance().getUserId() + ", presenter =>" + (presenter == null));
        ChatRecordManager.getInstance().removeListener(this);
    }

    /**
     * Finishes only when the host is UserSpaceActivity; inside any other host the call has no
     * effect.
     */
    @Override
    public void closeSpace() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof UserSpaceActivity) {
            activity.finish();
        }
    }

    /**
     * Replaces all list data and makes the list visible, which showSpaceHidden had made invisible.
     */
    @Override
    public void showChatMessages(List<SpaceChatItemBean> items) {
        messageList.setVisibility(View.VISIBLE);
        chatAdapter.setNewData(items);
    }

    @Override
    public void appendChatMessage(SpaceChatItemBean item) {
        chatAdapter.receiveChatRoomMessage(item);
    }

    /**
     * Passes the presenter's decorate and lists together with the decorate currently shown by the
     * background view, and asks for a result under REQUEST_CODE_DECORATE.
     */
    @Override
    public void openDecorate() {
        DecorateActivity.start(getActivity(), presenter.getDecorate(), backgroundView.getDecorateInfo(), presenter.getDecorateList(), presenter.getLabList(), REQUEST_CODE_DECORATE);
    }

    @Override
    public void openDynamics() {
        startActivity(IntentFactory.createMyDynamicIntent(getContext(), presenter.getSpaceId(), presenter.getUserName(), presenter.getUserPhoto(), presenter.isMale(), null, false, false));
    }

    /**
     * The dialog is built with the space id current at the first call and that instance is reused
     * on later calls.
     */
    @Override
    public void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = SpacePhotoDialogFragment.newInstance(presenter.getSpaceId());
        }
        photoDialog.showSafely(getChildFragmentManager(), "SpacePhotoDialogFragment", true);
    }

    /**
     * The dismiss listener is attached once, when the fragment is first created, so every later
     * dismissal also plays the unfollow animation.
     */
    @Override
    public void showAttentionList() {
        if (attentionListFragment == null) {
            attentionListFragment = AttentionListFragment.newInstance();
            attentionListFragment.setDismissListener(new BaseBottomSheetFragment.DismissListener() {
                @Override
                public void onDismissed() {
                    playUnfollowAnimation();
                }
            });
        }
        attentionListFragment.showSafely(getChildFragmentManager(), "AttentionListFragment", true);
    }

    @Override
    public void shareSpace() {
        // Sharing needs at least one of the two md5 values. These are set only by
        // applyBackground and setDecorateBitmap, and when both are empty the share button does
        // nothing.
        if (TextUtils.isEmpty(thumbMd5) && TextUtils.isEmpty(sourceMd5)) {
            return;
        }
        final ShareCommadModel command = new ShareCommadModel();
        command.setContent(ImClient.getInstance().getUserId());
        final ArrayList<String> mediaList = new ArrayList<>();
        // Prefers the thumbnail md5 and falls back to the source md5; for example with thumbMd5
        // empty and sourceMd5 set, the list holds only sourceMd5.
        mediaList.add(TextUtils.isEmpty(thumbMd5) ? sourceMd5 : thumbMd5);
        command.setTargetType(2);
        command.setImageList(mediaList);
        // Own space and someone else's space use different share tip strings.
        if (ImClient.getInstance().getUserId().equals(presenter.getSpaceId())) {
            command.setUrl(getString(R.string.space_share_tips));
        } else {
            command.setUrl(getString(R.string.space_share_tips2));
        }
        command.setDesc(presenter.getSpaceId());
        // The capture briefly hides the overlay controls, so the image shows the background,
        // labels excluded, and user info.
        final Bitmap shareImgBitmap = captureBitmap();

        final Bitmap frog = ChatTextUtils.composeShareImage(getContext(), shareImgBitmap);

        // The composed image is compressed at full size to at most 500 * 1024 = 512000 bytes as
        // thumb data before it is passed to resizeAndRecycle; the 260 by 320 copy is capped at 30
        // * 1024 = 30720 bytes and becomes the image data.
        byte[] thumbByteArr = BitmapUtils.compressToMaxBytes(frog, 500 * 1024);
        byte[] smallByteArr = BitmapUtils.compressToMaxBytes(BitmapUtils.resizeAndRecycle(frog, 260, 320), 30 * 1024);
        command.setThumbData(thumbByteArr);
        command.setImageData(smallByteArr);

        ShareActivity.startWithParams(getActivity(), command);
    }

    /**
     * Compares the logged-in user id with the space id: a match opens the user's own info dialog,
     * anything else opens the other person's card.
     */
    @Override
    public void showUserInfoDialog() {
        if (ImClient.getInstance().getUserId().equals(presenter.getSpaceId())) {
            showMyInfoDialog();
        } else {
            showPersonInfoDialog();
        }
    }

    /**
     * The business card intent is built once, with the space id converted to a string, and the
     * dialog is reused on later calls.
     */
    private void showPersonInfoDialog() {
        if (personInfoDialog == null) {
            personInfoDialog = PersonInfoDialogFragment.newInstance(IntentFactory.createBusinessCardIntent(getActivity(), 2, presenter.getSpaceId() + "", false));
        }
        personInfoDialog.showSafely(getChildFragmentManager(), "SpacePhotoDialogFragment", true);

    }

    private void showMyInfoDialog() {
        if (myInfoDialog == null) {
            myInfoDialog = MyInfoDialogFragment.newInstance();
        }
        myInfoDialog.showSafely(getChildFragmentManager(), "MyInfoDialogFragment", true);
    }

    @Override
    public void hidePraiseProgress() {

    }

    /**
     * The count arrives as a string and is shown after a fixed label.
     */
    @Override
    public void showFansCount(String fansCount) {
        tvFansNum.setText("粉丝：" + fansCount);
    }

    /**
     * A praiseNum of -1 means a relative change: from 5, a praise gives 6 and an unpraise gives 4.
     * Any other value is taken as the absolute count. Only a result of exactly -1 is clamped to 0,
     * as when 0 is unpraised. The like view state and the text color, red when praised and white
     * otherwise, follow fromPraise.
     */
    @Override
    public void showPraise(int praiseNum, boolean fromPraise) {
        if (praiseNum == -1) {
            praiseCount = fromPraise ? ++praiseCount : --praiseCount;
        } else {
            praiseCount = praiseNum;
        }
        if (praiseCount == -1) {
            praiseCount = 0;
        }
        layoutPraise.setVisibility(View.VISIBLE);
        tvPraise.setText(praiseCount + "");
        likeMeView.setState(fromPraise ? 1 : 0);

        tvPraise.setTextColor(fromPraise ? Color.parseColor("#FF5E5E") : ContextCompat.getColor(getActivity(), R.color.white));
    }

    @Override
    public void showUserPhoto(String photo) {
        PhotoUtils.displayDefault(getContext(), photo, ivUser);
    }

    @Override
    public void showUserName(String userName) {
        tvUserName.setText(userName);
        layoutUserInfo.setVisibility(View.VISIBLE);
    }

    /**
     * In one's own space the attention view is always hidden. A blacked state with animation only
     * switches it to state 1 and leaves it on screen; without animation it is hidden. Otherwise it
     * is shown in state 0.
     */
    @Override
    public void setBlackState(boolean isBlackd, boolean isAnim) {
        if (ImClient.getInstance().getUserId().equals(presenter.getSpaceId())) {
            tvAttention.setVisibility(View.GONE);
        } else if (isBlackd) {
            if (isAnim) {
                tvAttention.setCurrentState(1);
            } else {
                tvAttention.setVisibility(View.GONE);
            }
        } else {
            tvAttention.setVisibility(View.VISIBLE);
            tvAttention.setCurrentState(0);
        }
    }

    /**
     * Dispatches on view id. The close button finishes the host activity whatever it is, unlike
     * closeSpace, and relies on getActivity() being non-null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLikeView:
                presenter.praiseSpace();
                break;
            case R.id.rlLayoutUserInfo:
                showUserInfoDialog();
                break;
            case R.id.space_iv_background:
                toggleLabels();
                break;
            case R.id.space_iv_close:
                getActivity().finish();
                break;
            case R.id.space_iv_decorate:
                openDecorate();
                break;
            // The follow animation plays as the attention list opens. Dismissing the list plays
            // the unfollow animation, which is set up in showAttentionList.
            case R.id.space_iv_friend:
                playFollowAnimation();
                showAttentionList();
                break;
            case R.id.space_iv_share:
                shareSpace();
                break;
            case R.id.space_tv_space:
                openChatRoom();
                break;
            // The attention view switches to state 1 right after the request is sent, without
            // waiting for the presenter's result.
            case R.id.tvAttention:
                presenter.attentionSpace();
                tvAttention.setCurrentState(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLabelClick(View view, int labId) {
        // Not in visible mode.
        if (layoutLabel.getAlpha() <= 0) {
            return;
        }

        // Label id 1 opens the photo dialog, and every other id opens the dynamics.
        if (1 == labId) {
            showPhotoDialog();
        } else {
            openDynamics();
        }
    }

    /**
     * Passing false does nothing; true makes the labels fully opaque and puts the message list
     * back at its resting position.
     */
    @Override
    public void restoreLabels(boolean restore) {
        if (restore) {
            layoutLabel.setAlpha(1);
            messageList.setTranslationY(0);
        }
    }

    /**
     * Hides the overlay views, draws rootView into a new ARGB_8888 bitmap of its own size, then
     * restores them. rootView must be laid out, since Bitmap.createBitmap rejects a zero width or
     * height. The bitmap takes 4 bytes per pixel; for a 1080 by 1920 view that is 8294400 bytes.
     */
    private Bitmap captureBitmap() {
        tvSpace.setVisibility(View.INVISIBLE);
        messageList.setVisibility(View.INVISIBLE);
        ivClose.setVisibility(View.INVISIBLE);
        layoutPraise.setVisibility(View.INVISIBLE);
        ivShare.setVisibility(View.INVISIBLE);
        layoutLabel.setAlpha(0);
        if (ImClient.getInstance().getUserId().equals(presenter.getSpaceId())) {
            ivDecorate.setVisibility(View.INVISIBLE);
            layoutFriend.setVisibility(View.INVISIBLE);
        }
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        rootView.draw(canvas);
        // restoreVisibility makes each of these views visible afterward, whatever its state before
        // the capture.
        restoreVisibility();
        return bitmap;
    }

    /**
     * viewBottom takes the opposite of the tab host's visibility here. Labels at full alpha fade
     * out while the message list slides down by its height plus offsetBottom; for a 300px list at
     * density 3 that is 300 + 144 = 444px. Any lower alpha, including one partway through an
     * animation, fades them back in and returns the list to 0.
     */
    private void toggleLabels() {
        Logger.verbose(TAG, "=======space_iv_background=========");
        if (getActivity() instanceof MainActivity) {
            boolean isShow = !((MainActivity) getActivity()).isTabHostVisible();
            viewBottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        float alpha = layoutLabel.getAlpha();
        if (offsetBottom == 0) {
            offsetBottom = com.talnoza.comm.util.DensityUtil.dpToPx(getContext(), 48.0F);
        }
        if (alpha >= 1) {
            AnimUtil.animateAlpha(layoutLabel, 400, 1, 0);
            AnimUtil.animateTranslationY(messageList, 400, messageList.getHeight() + offsetBottom);
        } else {
            AnimUtil.animateAlpha(layoutLabel, 400, 0, 1);
            AnimUtil.animateTranslationY(messageList, 400, 0);
        }
    }

    /**
     * The decorate and friend controls are restored only for one's own space, matching the
     * condition under which captureBitmap hid them.
     */
    private void restoreVisibility() {
        tvSpace.setVisibility(View.VISIBLE);
        messageList.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.VISIBLE);
        layoutPraise.setVisibility(View.VISIBLE);
        ivShare.setVisibility(View.VISIBLE);
        layoutLabel.setAlpha(1);
        if (ImClient.getInstance().getUserId().equals(presenter.getSpaceId())) {
            ivDecorate.setVisibility(View.VISIBLE);
            layoutFriend.setVisibility(View.VISIBLE);
        }
    }

    private void openChatRoom() {
        ChatroomActivity.start(getActivity(), presenter.getSpaceId());
    }

    /**
     * Shrinks and fades the friend icon, switches it to image level 0 when that ends, then grows
     * it back; playFollowAnimation does the same with level 1, so the image swaps while the icon
     * is invisible.
     */
    private void playUnfollowAnimation() {
        AnimatorSet animSet = createShrinkAnimator();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ivFriend.setImageLevel(0);
                createGrowAnimator().start();
            }
        });
        animSet.start();
    }

    private void playFollowAnimation() {
        AnimatorSet animSet = createShrinkAnimator();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ivFriend.setImageLevel(1);
                createGrowAnimator().start();
            }
        });
        animSet.start();
    }

    /**
     * The pivot is the icon's center, using integer division, so a 45px width gives a pivot of 22.
     * The int "alpha" property drives ImageView's integer image alpha, 255 down to 0, not the
     * view's float alpha.
     */
    @NonNull
    private AnimatorSet createShrinkAnimator() {
        ivFriend.setPivotX(ivFriend.getWidth() / 2);
        ivFriend.setPivotY(ivFriend.getHeight() / 2);

        ObjectAnimator imgScaleAnimX = ObjectAnimator.ofFloat(ivFriend, "scaleX", 1.0f, 0.9f);
        ObjectAnimator imgScaleAnimY = ObjectAnimator.ofFloat(ivFriend, "scaleY", 1.0f, 0.9f);
        ObjectAnimator imgAlphaAnim = ObjectAnimator.ofInt(ivFriend, "alpha", 0xFF, 0x00);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(150);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.playTogether(imgScaleAnimX, imgScaleAnimY, imgAlphaAnim);
        return animSet;
    }

    /**
     * Fades the image alpha from 0 to 255 while scaling from 1.0 to 1.1 over 150 ms. The icon is
     * left at scale 1.1, and the next shrink starts again from 1.0.
     */
    @NonNull
    private AnimatorSet createGrowAnimator() {
        ivFriend.setPivotX(ivFriend.getWidth() / 2);
        ivFriend.setPivotY(ivFriend.getHeight() / 2);

        ObjectAnimator imgScaleAnimX = ObjectAnimator.ofFloat(ivFriend, "scaleX", 1.0f, 1.1f);
        ObjectAnimator imgScaleAnimY = ObjectAnimator.ofFloat(ivFriend, "scaleY", 1.0f, 1.1f);
        ObjectAnimator imgAlphaAnim = ObjectAnimator.ofInt(ivFriend, "alpha", 0x00, 0xFF);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(150);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.playTogether(imgScaleAnimX, imgScaleAnimY, imgAlphaAnim);

        return animSet;
    }

    /**
     * Not part of the view contract; it only hands the new decorate list to the presenter.
     */
    public void onDecorateUpdated(ArrayList<DecorateInfo> decorates) {
        Logger.verbose(TAG, "==========updateDecorateSuccess============" + decorates);
        presenter.setDecorateList(decorates);
    }

    /**
     * Acts only on a non-null message that belongs to the logged-in user, has type 3 and targets
     * this space, and only for event 3. A non-text body is logged and dropped; a text body becomes
     * a chat item from the message's head path, text and id. presenter must be set, since its
     * space id is read.
     */
    public void handleDbChange(int event, IMChatMessage message) {
        if (message == null) {
            Logger.debug(TAG, "onDBchange single info is null ");
            return;
        } else {
            Logger.debug(TAG, "onDBchange single " + event);
        }

        if (!ImClient.getInstance().getUserId().equals(message.getBelongId())) {
            return;
        }

        int messageType = message.getType();
        if (3 != messageType) {
            return;
        }

        if (!presenter.getSpaceId().equals(message.getTargetId())) {
            return;
        }

        switch (event) {
            case 3:
                IMMessageBody messageBody = message.getBody();
                if (!(messageBody instanceof IMTxtMessageBody)) {
                    Logger.warn(TAG, "空间消息为非文本");
                    return;
                }
                IMTxtMessageBody textBody = (IMTxtMessageBody) messageBody;
                SpaceChatItemBean item = new SpaceChatItemBean(message.getHeadPath(), textBody.getText(), message.getMessageId());
                appendChatMessage(item);
                break;
            default:
                break;
        }
    }

    @Override
    public void onListChanged(int type, List list) {
    }

    /**
     * Logs the lifecycle step with the space id and current user id; getArguments() must be
     * non-null here.
     */
    @Override
    public void onStop() {
        super.onStop();
        Logger.verbose(TAG, "1  onStop userId=>" + getArguments().getString("userId") + ", my=>" + ImClient.getInstance().getUserId() + ", presenter =>" + (presenter == null));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.verbose(TAG, "1  onResume userId=>" + getArguments().getString("userId") + ", my=>" + ImClient.getInstance().getUserId() + ", presenter =>" + (presenter == null));
    }

    /**
     * Tears down and drops each lazily created dialog. The exit report, presenter destroy and
     * listener removal repeat what onUserInvisible does, so they may run twice and the presenter
     * calls must tolerate repeats.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myInfoDialog != null) {
            myInfoDialog.tearDown();
            myInfoDialog = null;
        }
        if (personInfoDialog != null) {
            personInfoDialog.tearDown();
            personInfoDialog = null;
        }
        if (attentionListFragment != null) {
            attentionListFragment.tearDown();
            attentionListFragment = null;
        }
        if (photoDialog != null) {
            photoDialog.tearDown();
            photoDialog = null;
        }
        if (presenter != null) {
            presenter.reportExitSpace();
        }
        if (presenter != null) {
            presenter.destroy();
        }
        Log.i(TAG, "1  onDestroy userId=>" + getArguments().getString("userId") + ", my=>" + ImClient.getInstance().getUserId() + ", presenter =>" + (presenter == null));
        ChatRecordManager.getInstance().removeListener(this);
    }

    /**
     * Called from onDestroyView. Each field is null-checked because bindViews may never have bound
     * it.
     */
    public void release() {
        if (decorateGroup != null) {
            decorateGroup.recycleDecorates();
        }
        if (spaceLoadingView != null) {
            spaceLoadingView.release();
        }
        // The click listener is detached and the adapter released before it is removed from the
        // list.
        if (chatAdapter != null) {
            chatAdapter.setOnItemClickListener(null);
            chatAdapter.release();
            if (messageList != null) {
                messageList.setAdapter(null);
            }
        }
        if (layoutLabel != null) {
            int childCount = layoutLabel.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Every child is cast to SpaceDecorateLabel, which holds because showLabels is the
                // only code here that adds children to layoutLabel.
                SpaceDecorateLabel label = (SpaceDecorateLabel) layoutLabel.getChildAt(i);
                label.clearClickListener();
            }
            layoutLabel.removeAllViews();
        }
        if (likeMeView != null) {
            likeMeView.setClickListener(null);
        }
    }

}
