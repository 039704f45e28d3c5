/*
 * Shows the detail screen for one dynamic post: author, text, tags, images or video, like and
 * share counts, a forwarded item or web page, and a paged list of replies with a comment input
 * under it. The activity is the view side of DynamicInfoContract. onCreate binds the layout, runs
 * the subclass hook initViews, then calls presenter.start and presenter.parseIntent, and the
 * overridden DynamicInfoView methods draw whatever the presenter supplies. Taps on like, share,
 * avatar, reply rows, send and delete go back to the presenter, which keeps the dynamic, the reply
 * target and whether anything changed. The static helpers build the launch intents whose extras
 * the subclasses and onCreate read, and finishWithResult returns a result intent to the caller.
 */
package com.talnoza.kefang.ui.find.dynamic.info;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseFragmentActivity;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.util.RxViewUtils;
import com.talnoza.comm.widget.ActionSheetDialog;
import com.talnoza.comm.widget.LoadingView;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.im.ui.bean.IMEmojiBean;
import com.talnoza.im.ui.media.DensityUtils;
import com.talnoza.im.ui.widget.ChatPopMenu;
import com.talnoza.im.ui.widget.ResizeLayout;
import com.talnoza.im.ui.widget.chat.IMChatInputLayout;
import com.talnoza.im.ui.widget.emoji.EmojiActionListener;
import com.talnoza.im.ui.widget.emoji.IMEmojiTextView;
import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.DynamicNoticeBean;
import com.talnoza.kefang.bean.DynamicReplyMenuBean;
import com.talnoza.kefang.bean.http.dynamic.DynamicPublishRequest;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.bean.http.dynamic.HotDynamic;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.find.dynamic.list.BaseDynamic;
import com.talnoza.kefang.ui.space.user.UserSpaceActivity;
import com.talnoza.kefang.ui.tag.TagCache;
import com.talnoza.kefang.widget.SkipReportPopup;
import com.talnoza.kefang.widget.TagView;
import com.talnoza.kefang.widget.aequilate.AequilateImageAdapter;
import com.talnoza.kefang.widget.aequilate.AequilateItem;
import com.talnoza.kefang.widget.aequilate.AequilateViewGroup;
import com.talnoza.kefang.widget.aequilate.OnItemClickListener;
import com.talnoza.kefang.widget.dynamic.DynamicMediaView;
import com.talnoza.kefang.widget.dynamic.OnNineItemClickListener;
import com.talnoza.share.ui.ShareActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 动态详情页
 */
public abstract class BaseDynamicInfoActivity<Dynamic extends BaseDynamic> extends BaseFragmentActivity  implements DynamicInfoContract.DynamicInfoView {

    /**
     * Tag used for every Logger.verbose call in this class.
     */
    private static final String TAG = "BaseDynamicInfoActivity";

    /**
     * Only a RESULT_OK result that carries this request code and non-null data makes
     * onActivityResult pass updated images to the presenter.
     */
    protected static final int REQUEST_CODE_DYNAMIC_INFO = 10;


    @BindView(R.id.dynamicInfo_title)
    IMToolbar title;
    @BindView(R.id.dynamicInfo_recycle)
    RecyclerView recyclerView;
    @BindView(R.id.dynamicInfo_iv_icon)
    AppCompatImageView ivIcon;
    @BindView(R.id.dynamicInfo_txt_text)
    IMEmojiTextView txtText;

    @BindView(R.id.llt_tag_root)
    ViewGroup tagRootView;

    @BindView(R.id.dynamicInfo_txt_name)
    AppCompatTextView txtName;
    @BindView(R.id.dynamicInfo_txt_time)
    AppCompatTextView txtTime;
    @BindView(R.id.dynamicInfo_txt_comment_all)
    AppCompatTextView txtCommentAll;
    @BindView(R.id.dynamicInfo_txt_like_num)
    AppCompatTextView txtLikeNum;
    @BindView(R.id.dynamicInfo_txt_share_num)
    AppCompatTextView txtShareNum;
    @BindView(R.id.dynamic_iv_more)
    ImageView moreIV;


    /**
     * Has to be non-null before onCreate calls presenter.start, so initViews or setPresenter must
     * assign it first. onDestroy calls destroy on it and then clears it.
     */
    protected DynamicInfoContract.DynamicInfoPresenter<Dynamic> presenter;

    @BindView(R.id.tv_third_src)
    TextView mThirdSrcV;
    @BindView(R.id.tv_third_goto_src)
    TextView mThirdGotoSrcV;

    @BindView(R.id.dynamicInfo_layout_input)
    IMChatInputLayout inputLayout;

    @BindView(R.id.aequilate)
    AequilateViewGroup aequilateViewGroup;
    @BindView(R.id.dynamicInfo_mediaView)
    DynamicMediaView mediaView;

    @BindView(R.id.dynamicInfo_root)
    ResizeLayout rootLayout;
    @BindView(R.id.dynamicInfo_scroll)
    NestedScrollView nestedScrollView;

    @BindView(R.id.dynamicInfo_empty)
    LoadingView loadingView;
    @BindView(R.id.dynamicInfo_layout_content)
    LinearLayout layoutContent;
    @BindView(R.id.iv_share_icon)
    ImageView shareIcon;
    @BindView(R.id.webview)
    WebView webView;

    //适配器
    private DynamicReplyAdapter adapter;

    /**
     * Created lazily by the first showMoreMenu(true) call and reused afterwards, so its listeners
     * are set again on each show.
     */
    private ActionSheetDialog dialog;  //弹出框

    /**
     * Subclass hook run right after view binding and before presenter.start. It is where the
     * concrete page prepares its views and presenter.
     */
    abstract void initViews();

    /**
     * dismissPopup closes this on every scroll change and then drops the reference.
     */
    private PopupWindow popupWindow;

    /**
     * Holds the last value passed to setOwner. The toolbar menu listener reads the field when it
     * fires, so after a later setOwner(false) a menu tap calls showMoreMenu(false), which does
     * nothing.
     */
    private boolean isOwner;

    /**
     * Comes from the "dynamicInfoContent" extra, true when absent. showReplies uses it to scroll
     * to the top (true) or to the comment counter (false).
     */
    private boolean showContent;

    /**
     * 打开某个关注用户的动态信息页
     */
    public static void startAttentionDynamicInfo(Activity activity, int position, UserDynamic userDynamic,boolean isInfoContent,int requestCode) {
        // Opens the followed-user detail page for a result. It passes the list position so the
        // caller can match the result to its row, the UserDynamic itself, and whether the page
        // should open at the content or at the replies.
        Intent intent = new Intent(activity, AttentionDynamicInfoActivity.class);
        intent.putExtra("dynamicListPosition", position);
        intent.putExtra("dynamicInfo", userDynamic);
        intent.putExtra("dynamicInfoContent",isInfoContent);
        activity.startActivityForResult(intent,requestCode);
    }

    public static void startAttentionDynamicReply(Activity activity, int position, UserDynamic userDynamic, String replyUserId, String replyUserName,int requestCode){
        // Same as startAttentionDynamicInfo, but it also names the user to reply to and always
        // puts dynamicInfoContent false, so once the replies are shown the page scrolls down to
        // them.
        Intent intent = new Intent(activity, AttentionDynamicInfoActivity.class);
        intent.putExtra("dynamicListPosition", position);
        intent.putExtra("dynamicInfo", userDynamic);
        intent.putExtra("dynamicReplyAtUserId",replyUserId);
        intent.putExtra("dynamicReplyAtUserName",replyUserName);
        intent.putExtra("dynamicInfoContent",false);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * 按动态id打开关注动态信息页
     */
    public static void startAttentionDynamicById(Activity context, String dynamicId,
                                                 String replyUserId, String replyUserName,int requestCode) {
        // Only the id and the reply target are sent, with no list position or dynamic, so the page
        // has to load the dynamic by id. With dynamicInfoContent absent, onCreate falls back to
        // true and the page stays at the top.
        Intent intent = new Intent(context, AttentionDynamicInfoActivity.class);
        intent.putExtra("dynamicId", dynamicId);
        intent.putExtra("dynamicReplyAtUserId", replyUserId);
        intent.putExtra("dynamicReplyAtUserName", replyUserName);
        context.startActivityForResult(intent,requestCode);
    }


    /**
     * 热门动态页进入动态详情
     */
    public static Intent createHotDynamicIntent(Activity activity, int position, HotDynamic hotDynamic, boolean isInfoContent) {
        // Returns the intent instead of starting it, so the caller decides how to launch. The
        // hot-list dynamic goes under "dynamicInfoHot" rather than "dynamicInfo".
        Intent intent = new Intent(activity, HotDynamicInfoActivity.class);
        intent.putExtra("dynamicListPosition", position);
        intent.putExtra("dynamicInfoHot", hotDynamic);
        intent.putExtra("dynamicInfoContent",isInfoContent);
        return intent;
    }

    /**
     * 热门动态评论
     */
    public static Intent createHotDynamicReplyIntent(Activity activity, int position, HotDynamic hotDynamic,String userId,String userName,boolean isInfoContent){
        // Adds the reply target to the hot-dynamic intent and sets dynamicInfoContent to false, so
        // the page scrolls to the replies.
        Intent intent = new Intent(activity, HotDynamicInfoActivity.class);
        intent.putExtra("dynamicListPosition", position);
        intent.putExtra("dynamicInfoHot", hotDynamic);
        intent.putExtra("dynamicReplyAtUserId",userId);
        intent.putExtra("dynamicReplyAtUserName",userName);
        intent.putExtra("dynamicInfoContent",false);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. setContentView must come before ButterKnife.bind so the ids resolve,
        // initViews before presenter.start so the presenter exists, and showContent is read before
        // parseIntent hands the intent to the presenter.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dynamic_info);
        ButterKnife.bind(this);

        initViews();
        presenter.start();
        Intent intent = getIntent();

        showContent = intent.getBooleanExtra("dynamicInfoContent",true);

        presenter.parseIntent(intent);
    }


    @Override
    protected void onPause() {
        // Drops the keyboard state and the input focus when the page leaves the foreground, so the
        // soft keyboard is not left open.
        super.onPause();
        closeKeyboard();
        inputLayout.clearFocus();
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView so it releases its page, then destroys the presenter and clears the
        // reference.
        super.onDestroy();
        webView.destroy();
        presenter.destroy();
        presenter = null;
    }

    @Override
    public void setPresenter(DynamicInfoContract.DynamicInfoPresenter prsenter) {
        this.presenter = prsenter;
    }

    @Override
    public void setMoreVisibility(int count) {
        moreIV.setVisibility(count);
    }

    @Override
    public void setTitle(String titleValue) {
        int color = getResources().getColor(R.color.comm_text_black);
        title.setCenterTitle(titleValue, color);
    }

    @Override
    public void showForward(boolean isForward, int type, String strSummary, String url) {
        final int visible = isForward ? View.VISIBLE
                : View.GONE;
        final View shareRoot = findViewById(R.id.share_root);
        if (isForward) {
            shareRoot.setVisibility(visible);
            ImageView iconV = (ImageView) shareRoot.findViewById(R.id.iv_share_icon);
            ImageView videoV = (ImageView) shareRoot.findViewById(R.id.iv_share_icon_viedo);
            TextView summaryV = (TextView) shareRoot.findViewById(R.id.tv_share_summary);
            if (TextUtils.isEmpty(url)) {
                iconV.setVisibility(View.GONE);
            } else {
                iconV.setVisibility(View.VISIBLE);
                if (url.startsWith("http://")
                        || url.startsWith("https://"))
                    ImageLoader2.getInstance().displayDefault(shareRoot.getContext(), url,
                            iconV);
                else
                    ImageLoader2.getInstance().displayDefault(shareRoot.getContext(), url, iconV);

                if (type == 1) {
                    videoV.setVisibility(View.VISIBLE);
                }
            }
            summaryV.setText(strSummary);
        } else {
            shareRoot.setVisibility(visible);
        }
    }

    @Override
    public void showShareCount(boolean show, boolean shared, int shareCount) {
        final int visible = show ? View.VISIBLE
                : View.INVISIBLE;
        if (show) {
            txtShareNum.setText(String.valueOf(shareCount));
            if (shared) {
                txtShareNum.setTextColor(txtShareNum.getResources().getColor(R.color.comm_text_black));
                txtShareNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.fenxiang12, 0);
            } else {
                txtShareNum.setTextColor(txtShareNum.getResources().getColor(R.color.comm_text_black));
                txtShareNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.fenxiang11, 0);
            }
            txtShareNum.setVisibility(visible);
        } else {
            txtShareNum.setVisibility(visible);
        }
    }

    @Override
    public void initThirdSourceLink() {
        mThirdGotoSrcV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void showThirdSource(String content) {
        mThirdSrcV.setVisibility(View.VISIBLE);
        mThirdSrcV.setText(content);


    }

    @Override
    public void showWebContent(String url) {
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        txtText.setTextColor(Color.parseColor("#474747"));

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSavePassword(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.verbose(TAG, "overide url:" + url);
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl(url);

    }

    @Override
    public Context getContext() {
        return this.getApplicationContext();
    }

    @Override
    public void showLoading(String value) {
        showLoadingDialogWithListener(value, false, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                disposeAll();
            }
        });
    }

    @Override
    public void initInput() {
        rootLayout.setOnKeyboardShowListener(inputLayout);
        initEmojiInput();
        inputLayout.getInput().setHint("发表您的评论吧");
        inputLayout.getInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        inputLayout.setOnInputListener(new IMChatInputLayout.OnInputListener() {
            @Override
            public void onSend(Editable editable) {
                presenter.sendComment();
            }

            @Override
            public void onHeightChanged(int y, int height) {
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            // Edge-triggered flag. showTitle and hideTitle fire once per crossing of the icon
            // height, not on every scroll event. With a 120 px icon, scrolling 0→130→300 calls
            // showTitle once, and coming back to 100 calls hideTitle once.
            private boolean iconScrolledPast;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int shadowHeight = ivIcon.getHeight();
                if (scrollY >= shadowHeight) {
                    if (!iconScrolledPast) {
                        presenter.showTitle();
                    }
                    iconScrolledPast = true;
                } else {
                    if (iconScrolledPast) {
                        presenter.hideTitle();
                    }
                    iconScrolledPast = false;
                }
                // Any scroll movement closes the popup, so it never stays anchored to content that
                // has moved.
                dismissPopup();
            }
        });

        // Touches on the scroll view are debounced by 500 ms, so handleScroll runs once, 500 ms
        // after the last touch of a burst, and on the main thread because it changes views.
        RxViewUtils.touches(nestedScrollView)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                               @Override
                               public void onNext(Object s) {
                                   handleScroll((String) s);
                               }

                               public void handleScroll(String s) {

                                   // closeKeyboard sets the keyboard state to 100. This check
                                   // skips the reset when that state is already set.
                                   if (inputLayout.getKeyboardState() != IMChatInputLayout.STATE_NONE) {
                                       Logger.verbose(TAG, "--------scroll-------");
                                       closeKeyboard();
                                       // Only an empty input drops the reply target.
                                       // setReplyTarget("", "") makes the next send a plain comment,
                                       // while typed text keeps the current reply target.
                                       if (inputLayout.getInput().getText().toString().length() <= 0) {
                                           inputLayout.getInput().setHint("发表您的评论吧");
                                           presenter.setReplyTarget("", "");
                                       }
                                   }
                               }
                           }
                );
    }

    // 延迟滚动到指定位置
    private void scrollToPosition(final int position) {
        Logger.verbose(TAG, "----scroll to :" + position);
        nestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.smoothScrollTo(0, position);
            }
        }, 50);
    }


    private void initEmojiInput() {
        // Picking an emoji inserts it at the input, and the delete key removes one character. Long
        // click, sticker selection and reset are left empty.
        inputLayout.setDefaultEmojiPackage(new EmojiActionListener() {
            @Override
            public void onItemSelected(IMEmojiBean bean) {
                inputLayout.insertEmoji(bean);
            }

            @Override
            public void onItemLongClick(View view, IMEmojiBean bean) {
            }

            @Override
            public void onDeleteClick() {
                inputLayout.deleteChar();
            }

            @Override
            public void onStickerSelected(IMEmojiBean bean) {

            }

            @Override
            public void onReset() {
            }
        });
    }


    @Override
    public void showLoadError(String value) {
        setOwner(false);
        loadingView.setVisibility(View.VISIBLE);
        title.setCenterTitle("", -1);
        loadingView.showError(value);
        findViewById(R.id.chat_shadow).setVisibility(View.INVISIBLE);
        nestedScrollView.setVisibility(View.INVISIBLE);
        inputLayout.setVisibility(View.INVISIBLE);
    }

    private void closeKeyboard() {
        // Only sets the input layout's keyboard state to STATE_NONE. The input layout reacts to
        // that state.
        inputLayout.setKeyboardState(IMChatInputLayout.STATE_NONE);
    }

    @Override
    public void setOwner(boolean visible) {
        isOwner = visible;
        int color = getResources().getColor(R.color.comm_text_black);
        // The menu is added only for the owner, and the label is then always "删除". Selecting it
        // opens the action sheet through showMoreMenu.
        if (isOwner) {
            List<IMToolbar.MenuItem2> itemList = new ArrayList<IMToolbar.MenuItem2>(1);
            int icon = R.mipmap.icon_more_black;
            //自己只能删除,他人只能举报
            itemList.add(new IMToolbar.MenuItem2(true, isOwner ? "删除" : "举报", icon, color, 0));
            title.setMenuItem(itemList);
            title.setOnMenuClickListenter(new IMToolbar.OnMenuClickListener() {
                @Override
                public void onItemSelected(int itemId) {
                    showMoreMenu(isOwner);
                }
            });
        }

        // Set in every case, including the error screens, so the navigation button always finishes
        // through finishWithResult.
        title.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    @Override
    public void showDeleted() {
        // Same as showLoadError: hides content, input and shadow and shows the empty state instead.
        setOwner(false);
        loadingView.setVisibility(View.VISIBLE);
        title.setCenterTitle("", -1);
        loadingView.showEmpty("这条动态飞走了哦~");
        findViewById(R.id.chat_shadow).setVisibility(View.INVISIBLE);
        nestedScrollView.setVisibility(View.INVISIBLE);
        inputLayout.setVisibility(View.INVISIBLE);
    }



    @OnClick({R.id.dynamicInfo_iv_icon, R.id.dynamicInfo_txt_name, R.id.dynamic_iv_more, R.id.dynamicInfo_txt_like_num, R.id.dynamicInfo_txt_share_num, R.id.dynamicInfo_txt_comment_all, R.id.share_root})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dynamicInfo_iv_icon:
            case R.id.dynamicInfo_txt_name:

                Intent intent = presenter.getUserCardIntent();

                startActivity(intent);

                break;
            case R.id.dynamicInfo_txt_like_num:
                presenter.togglePraise();
                break;
            case R.id.dynamicInfo_txt_share_num:
                presenter.shareDynamic();

                break;
            case R.id.dynamic_iv_more:
                new SkipReportPopup.SkipReportPopupBuilder()
                        .setAnchor(view)
                        .setReportTags(TagCache.getInstance().getDyAccusationLabels())
                        .setSkipTags(TagCache.getInstance().getNotSeeLabels())
                        .setActivity(this)
                        .setAlpha(0.5f)
                        .setDynamicId(presenter.getDynamicId())
                        .setListener(new SkipReportPopup.SkipReportListener() {
                            @Override
                            public void onReported() {

                            }

                            @Override
                            public void onSkipped(String dynamicId) {
                                // A skip is posted on the IM event bus as "action_skip_dynamic"
                                // with the skipped id, so any screen listening on that bus can
                                // react. A report has no follow-up here.
                                DynamicNoticeBean dynamicNoticeBean = new DynamicNoticeBean(dynamicId,false,null);
                                ImClient.getInstance().getEventBus().post(new Actions("action_skip_dynamic",dynamicNoticeBean));
                            }
                        })
                        .build()
                        .showPopup();
                break;
            case R.id.share_root:
                presenter.openForward();
                break;
            default:
                break;
        }
    }


    @Override
    public void setAvatar(String photo) {
        // Loads the avatar with the account image loader into the icon view bound to the user-card
        // click.
        ImageLoader2.getInstance().displayAccountContext(this, photo, ivIcon);
    }

    @Override
    public void setUserName(String userName) {
        txtName.setText(userName);
    }

    @Override
    public void setTime(String date) {
        // Normalizes the raw date string through DateUtils before showing it.
        txtTime.setText(DateUtils.normalizeDateTime(date));
    }

    @Override
    public void setCommentCount(int size) {
        txtCommentAll.setText("" + size);
    }


    //动态评论人数修改处
    private void setReplyStyle(boolean mine) {
        if (mine) {
            txtCommentAll.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, R.mipmap.ic_dynamic_reply, 0);
            txtCommentAll.setBackgroundResource(R.drawable.ic_dynamic_reply_num);
            txtCommentAll.setTextColor(getResources().getColor(R.color.comm_text_black));
            findViewById(R.id.dynamicInfo_layout_reply)
                    .setBackgroundResource(R.drawable.ic_dynamic_reply_bg);
        } else {
            txtCommentAll.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, R.mipmap.ic_dynamic_reply_empty, 0);
            txtCommentAll.setBackgroundDrawable(null);
            txtCommentAll.setTextColor(getResources().getColor(R.color.comm_text_black));
            findViewById(R.id.dynamicInfo_layout_reply).setBackgroundResource(0);
        }
    }

    @Override
    public void showLikeCount(int stateCount, boolean isLiked) {
        // Liked shows the filled icon via showLikedCount; otherwise the outline icon via
        // showUnlikedCount.
        if (isLiked)
            showLikedCount(stateCount);
        else
            showUnlikedCount(stateCount);
    }

    @Override
    public void setContent(String desc) {
        // A null or empty description hides the text view entirely with GONE, so no blank line is
        // left.
        if (!TextUtils.isEmpty(desc)) {
            txtText.setVisibility(View.VISIBLE);
            txtText.setText(desc);
        } else {
            txtText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFollowType(String userName, int followType) {

    }


    @Override
    public void setReplyHint(final String userName) {
        // Runs 50 ms later, then sets the hint from the dynamic_format_reply_person format string
        // and clears any text the user has typed.
        inputLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                String hint = String.format(getString(R.string.dynamic_format_reply_person), userName);
                inputLayout.getInput().setHint(hint);
                inputLayout.setInputText("");
            }
        },50);

    }

    @Override
    public void openShare(String userId, String authorId, int type, int dynamicId, String content, List<String> images, String photo) {
        // Passes the arguments on to ShareActivity.start in a different order, with authorId after
        // photo and a constant 1 before type.
        ShareActivity.start(this, userId, dynamicId, content, images, photo, authorId, 1, type);
    }

    @Override
    public void showMedia(List<UserDynamic.ImageListBean> imageListBean, final DynamicPublishRequest.DynamicVideo video) {
        // Both media views are hidden first. Images without a video go to the equal-size grid, and
        // every other case, a video or no images, goes to mediaView with the same click hook.
        aequilateViewGroup.setVisibility(View.GONE);
        mediaView.setVisibility(View.GONE);
        if (video == null && imageListBean != null && imageListBean.size() > 0) {
            aequilateViewGroup.setVisibility(View.VISIBLE);
            List<AequilateItem> items = new ArrayList<>(imageListBean.size());
            for (UserDynamic.ImageListBean image : imageListBean) {
                String smallPath = image.getSmallPath();
                if (!TextUtils.isEmpty(smallPath) && !smallPath.startsWith("http://")
                        && !smallPath.startsWith("https://")) {
                    smallPath = ApiUrls.fileDownloadUrl + smallPath;
                }
                items.add(new AequilateItem(smallPath, image.getWidth(), image.getHeight()));
            }
            // The grid adapter is created once and reused on later calls. Its click listener and
            // items are replaced on every call.
            if (aequilateViewGroup.getAequilator() == null) {
                AequilateImageAdapter aequilator = new AequilateImageAdapter(this);
                aequilateViewGroup.setAequilator(aequilator);
            }
            aequilateViewGroup.getAequilator().setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    onMediaClicked(position);
                }
            });
            aequilateViewGroup.getAequilator().setItems(items);
        } else {
            mediaView.resolveImageInfoList(imageListBean, video, null);
            mediaView.setOnItemClickListener(new OnNineItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    onMediaClicked(position);
                }
            });
        }
    }

    /**
     * Hook for a tapped image or video at the given index in the list passed to showMedia. It does
     * nothing here, and subclasses override it.
     */
    protected void onMediaClicked(int position) {

    }

    private void initReplyList(final ArrayList<DynamicReply> replies) {
        // Called once, from the first showReplies. Nested scrolling is turned off so the list
        // moves with the outer NestedScrollView instead of scrolling on its own.
        adapter = new DynamicReplyAdapter(replies);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //ImageView 头像区域点击

                if (view instanceof ImageView) {
                    Logger.verbose(TAG, "----head----");
                    DynamicReply bean = (DynamicReply) adapter.getData().get(position);
                    Intent intent = presenter.buildReplyIntent(bean);
                    startActivity(intent);
                }
            }
        });

        // Both heights are computed once and captured by the click and long-click listeners, which
        // pass them to replyToComment for the scroll target.
        final int height = DensityUtil.dp2px(getApplicationContext(), 44); //输入框高度
        final int statusBarHeight = DensityUtil.dp2px(getApplicationContext(), DensityUtils.getStatusBarHeight(getApplicationContext()));
        //状态栏高度

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.verbose(TAG, "----onItemClick----");
                replyToComment(adapter, view, position, height, statusBarHeight);
            }
        });


        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showReplyMenu(adapter, view, position, height, statusBarHeight);
                //弹出长按选择框
                return true;
            }
        });

        // The load-more listener is registered but then turned off. showReplies turns it on only
        // when a full page of 20 or more replies arrives.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Logger.verbose(TAG, "-------load more----?");
                presenter.loadMoreReplies();
            }
        }, recyclerView);
        adapter.setEnableLoadMore(false);
    }

    private void showReplyMenu(BaseQuickAdapter adapter, final View view, final int position, final int height, final int statusBarHeight) {
        // Uses author id 0 when the presenter has no dynamic yet. The menu bean gets the current
        // user id, the author id and the reply's user id.
        final DynamicReply bean = (DynamicReply) adapter.getData().get(position);
        int dynUserId = presenter.getDynamic() == null ? 0 : presenter.getDynamic().getUserId();
        ChatPopMenu<DynamicReplyMenuBean> menuWindow = new ChatPopMenu<>(getContext(),
                new DynamicReplyMenuBean(ImClient.getInstance().getUserId(), dynUserId, bean.getReplyUserId())
                , new ChatPopMenu.MenuItemClickListener<DynamicReplyMenuBean>() {
            @Override
            public void onMenuItemClick(String type, DynamicReplyMenuBean menuBean) {
                if ("回复".equals(type)) {
                    // Uses the activity's own adapter field, not the listener's parameter. The
                    // result is the same row that a plain tap would reply to.
                    replyToComment(BaseDynamicInfoActivity.this.adapter, view, position, height, statusBarHeight);
                } else if ("删除".equals(type)) {
                    // The delete Disposable is registered through addDisposable, so cancelling the
                    // loading dialog (disposeAll) stops it.
                    addDisposable(presenter.deleteReply(position, bean));
                }
            }
        });
        menuWindow.showAboveView(view);
    }

    private void replyToComment(BaseQuickAdapter adapter, View view, int position, int height, int statusBarHeight) {
        // Sets the presenter's reply target to the reply user's id as a string together with the
        // user's name, shows that name in the hint and clears any typed text before scrolling.
        DynamicReply bean = (DynamicReply) adapter.getData().get(position);

        String name = bean.getReplyUserName();
        String hint = String.format(getString(R.string.dynamic_format_reply_person), name);

        presenter.setReplyTarget("" + bean.getReplyUserId(), name);
        inputLayout.getInput().setHint(hint);
        inputLayout.setInputText("");

        // The target is the bottom of the comment count, plus the bottom of the tapped row, plus
        // the input bar height, minus statusBarHeight. For example, with txtCommentAll bottom 800,
        // row bottom 300, input 132 px (44dp at density 3) and statusBarHeight 75, the page
        // scrolls to 1157.
        scrollToPosition(txtCommentAll.getBottom() + view.getBottom() + height - statusBarHeight);
    }


    private void dismissPopup() {
        // Checks both for a popup and that it is showing before dismissing, then clears the
        // reference so the next scroll skips it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void showReplies(ArrayList<DynamicReply> replies) {
        // Copies the replies into a new list so the adapter does not share the caller's list. A
        // null argument becomes an empty list.
        ArrayList<DynamicReply> arrayList = new ArrayList<DynamicReply>();
        if (replies != null) {
            arrayList.addAll(replies);
        }
        if (adapter != null) {
            adapter.setNewData(arrayList);
        } else {
            initReplyList(arrayList);
        }
        // 20 or more replies count as a full page and turn on load more. 19 replies leave it off,
        // so no further page is requested.
        if(arrayList.size() >= 20)
            adapter.setEnableLoadMore(true);

        boolean enableDelete = false;
        // Compares each reply's user id as a string with the IM user id. For example reply id 42
        // matches "42", and the first match stops the loop and switches to the "mine" reply style.
        for (DynamicReply reply : arrayList) {
            if (TextUtils.equals("" + reply.getReplyUserId(), ImClient.getInstance().getUserId())) {
                enableDelete = true;
                break;
            }
        }

        setReplyStyle(enableDelete);

        // Waits 200 ms so the list has been laid out, then scrolls to the top for content mode or
        // to the top of the comment counter otherwise.
        nestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.smoothScrollTo(0, showContent ? 0 : txtCommentAll.getTop());
            }
        }, 200);

    }

    @Override
    public void appendReplies(List<DynamicReply> values) {
        if (values != null && values.size() > 0) {
            adapter.addData(values);
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public String getInputText() {
        return inputLayout.getInputText();
    }

    @Override
    public void showToast(String value) {
        ToastUtil.showShort(getApplicationContext(), value);
    }


    @Override
    public void addReply(int replyCount, DynamicReply reply) {
        setCommentCount(replyCount);

        adapter.addData(reply);

        inputLayout.getInput().setHint("发表您的评论吧");

        hideKeyboardIfShown();

        if (replyCount == 1) {
            setReplyStyle(true);
        }
    }



    @Override
    public void showLikedCount(int size) {
        txtLikeNum.setText("" + size);
        txtLikeNum.setTextColor(getResources().getColor(R.color.comm_text_black));
        txtLikeNum.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_dynamic_liked), null);
    }

    @Override
    public void showUnlikedCount(int size) {
        txtLikeNum.setText("" + size);
        txtLikeNum.setTextColor(getResources().getColor(R.color.comm_text_black));
        txtLikeNum.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_dynamic_like), null);
    }

    @Override
    public void onDynamicDeleted(String message) {
        Intent intent = getIntent();
        intent.putExtra("dynamicId", message);
        intent.putExtra("dynamicDelete", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showAttention(View view) {
    }

    @Override
    public void showTags(BaseDynamic dynamic) {
        // Old tags are cleared on every call. A value like "a,b" becomes two tags, and an empty or
        // null value leaves the row empty.
        tagRootView.removeAllViews();
        String labNames = dynamic.getLabNames();
        if (!TextUtils.isEmpty(labNames)) {
            String[] lables = labNames.split(",");

            TagView.addTags(tagRootView, lables);
        }
    }

    @Override
    public void removeReplyAt(int size) {
        if (adapter != null) {
            adapter.remove(size);
        }
    }

    @Override
    public void showMoreMenu(boolean liked) {
        if (liked) {
            if (dialog == null) {
                dialog = new ActionSheetDialog(this);
            }
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);

            dialog.setItems(new String[]{liked ? "删除" : "举报"});
            dialog.setCancelButton(getString(R.string.comm_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    addDisposable(presenter.deleteDynamic());

                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Calls closeKeyboard only when the keyboard state is not already STATE_NONE.
     */
    public void hideKeyboardIfShown() {
        if (inputLayout.getKeyboardState() != IMChatInputLayout.STATE_NONE)
            closeKeyboard();
    }


    /**
     * Back goes through finishWithResult so the owner's result is set before finishing.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void finishWithResult() {
        if (presenter.isChanged()) {
            setResult(Activity.RESULT_OK, presenter.fillResultIntent(getIntent()));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK sees every result first, so share callbacks work whatever the request
        // code.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        Logger.verbose(TAG, "--requestCode---" + requestCode + ",resultCode:" + resultCode + "," + data);
        if (RESULT_OK == resultCode && data != null && REQUEST_CODE_DYNAMIC_INFO == requestCode) {

            // A missing position falls back to 0. Image lists are read from the "dynamicInfo"
            // extra and given to the presenter only when present.
            int position = data.getIntExtra("dynamicListPosition", 0);

            ArrayList<UserDynamic.ImageListBean> replies = data.getParcelableArrayListExtra("dynamicInfo");
            if (replies != null) {
                presenter.updateImages(position, replies);
            }

        }
    }

    @Override
    public void openForwardDynamic(UserDynamic dynamic, int delPosition, Object obj, boolean show) {
        // Opens the forwarded original post in the followed-user detail page at its content, with
        // request code 12. Because onActivityResult only matches code 10, results for this request
        // skip the image update.
        Intent intent = IntentFactory.createAttentionDynamicInfoIntent(this, delPosition, dynamic, true);
        startActivityForResult(intent, 12);
    }

    @Override
    public void openUserSpace(String userId) {
        // Opens the user space page of the given user id without asking for a result.
        UserSpaceActivity.startWithUserId(this, userId);
    }
}
