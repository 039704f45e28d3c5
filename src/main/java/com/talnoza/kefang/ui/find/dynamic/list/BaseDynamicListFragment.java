/*
 * Shows a scrolling list of dynamics for one square tab and acts as the view side of
 * DynamicListContract. A presenter made by the subclass loads data and pushes it back through
 * setDynamics, appendDynamics, addDynamic, replaceDynamic and the reply and praise callbacks,
 * which edit the adapter's live data list and notify the matching rows. User actions go the other
 * way: adapter click listeners, the refresh layout and the reply input all call into the
 * presenter. A PollingTimer is started for each refresh or load-more and stopped by setDynamics,
 * appendDynamics and, when rows exist, showLoadFailure; its callback ends the refresh layout's
 * spinner. While the optional new-dynamic banner header exists, every row position is one more
 * than its data index, so several methods convert indexes before notifying.
 */
package com.talnoza.kefang.ui.find.dynamic.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.comm.util.AnimUtil;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.util.RxViewUtils;
import com.talnoza.comm.util.SmartRefreshUtils;
import com.talnoza.comm.widget.LoadingView;
import com.talnoza.comm.widget.recycle.CommSmartRefreshFooter;
import com.talnoza.comm.widget.recycle.CommSmartRefreshHeader;
import com.talnoza.im.ui.activity.smallvideo.VideoActivity;
import com.talnoza.im.ui.bean.IMEmojiBean;
import com.talnoza.im.ui.media.DensityUtils;
import com.talnoza.im.ui.widget.CusRecyclerView;
import com.talnoza.im.ui.widget.ItemActionListener;
import com.talnoza.im.ui.widget.chat.IMChatInputLayout;
import com.talnoza.im.ui.widget.emoji.EmojiActionListener;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.dynamic.DynamicContent;
import com.talnoza.kefang.bean.http.dynamic.DynamicPublishRequest;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.find.dynamic.PollingTimer;
import com.talnoza.kefang.ui.find.dynamic.list.hot.HotFragment;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.space.user.UserSpaceActivity;
import com.talnoza.kefang.ui.tag.TagCache;
import com.talnoza.kefang.widget.SkipReportPopup;
import com.talnoza.share.ui.ShareActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class BaseDynamicListFragment<Dynamic extends BaseDynamic>
        extends BaseFragment implements ItemActionListener, DynamicListContract.View2<Dynamic> {
    /**
     * Only REQUEST_CODE_NEW_DYNAMIC and REQUEST_CODE_DYNAMIC_DETAIL are handled in
     * onActivityResult, and only with RESULT_OK.
     */
    protected static final int REQUEST_CODE_LOGIN = 11;
    public static final int REQUEST_CODE_SHARE = 12;
    protected static final int REQUEST_CODE_NEW_DYNAMIC = 13;
    protected static final int REQUEST_CODE_DYNAMIC_DETAIL = 14;
    /**
     * Inflated once and kept for the fragment's lifetime, so onCreateView reuses it and its child
     * views when the view is recreated.
     */
    private RelativeLayout rootView;
    SmartRefreshLayout refreshLayout;
    CusRecyclerView recyclerView;
    LoadingView listLoadingView;
    IMChatInputLayout inputLayout;
    /**
     * Created in onCreateView only while null, through the subclass's initPresenter; setPresenter
     * can also assign it.
     */
    protected DynamicListContract.Presenter<Dynamic> presenter;

    /**
     * Built in initList. Its getData list is the list of shown dynamics, and the banner header,
     * when present, sits in front of it.
     */
    protected DynamicListAdapter adapter;

    /**
     * These four are static, so they are shared by every instance of every subclass. onDestroyView
     * copies the last* values into savedPosition and savedOffset, and savedPosition is what
     * loadDynamics gets after a detail screen asks for an update.
     */
    private static int lastSavedPosition;
    private static int savedPosition;
    private static int lastSavedOffset;
    private static int savedOffset;
    private static final String TAG = "DynamicListActivity";
    protected PollingTimer dynamicLoader;
    /**
     * Non-null exactly while the banner is an adapter header. The reply, replace and remove
     * methods add one to row positions while it exists.
     */
    private NewDynamicView newDynamicView;
    /**
     * Starts as an empty list created with the root view. setDynamics stores new data only while
     * this is non-null, then replaces it with the presenter's list.
     */
    private List<Dynamic> dynamics;
    /**
     * Set by refreshDynamics and cleared by the next setDynamics that stores data, which scrolls
     * to the top once.
     */
    private boolean pendingRefresh;
    private boolean hasLoaded;
    /**
     * Values for the squareType argument. A missing argument defaults to SQUARE_TYPE_ALL, and the
     * value is handed to presenter.setSquareType.
     */
    public static final int SQUARE_TYPE_ALL = 0;
    public static final int SQUARE_TYPE_LATEST = 1;

    /**
     * Subclasses must leave presenter non-null here, because onCreateView calls setSquareType and
     * start on it right after.
     */
    protected abstract void initPresenter() ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating only the first time keeps the list, adapter and loaded rows when the
        // fragment's view is destroyed and rebuilt.
        if(rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_square_list, container, false);
            refreshLayout = rootView.findViewById(R.id.squareList_refresh);
            recyclerView = rootView.findViewById(R.id.squareList_recycler);
            listLoadingView = rootView.findViewById(R.id.squareList_loading);
            inputLayout = rootView.findViewById(R.id.squareList_layout_input);
            dynamics = new ArrayList<>();
        }
        if (presenter == null) {
            initPresenter();
        }
        // The square type is set before start, so the presenter begins with it. Without arguments
        // the presenter keeps whatever type it had.
        Bundle arguments = getArguments();
        if(arguments != null) {
            int squareType = arguments.getInt("squareType", SQUARE_TYPE_ALL);
            presenter.setSquareType(squareType);
        }
        // start runs on every onCreateView, including calls that reuse the kept root view.
        presenter.start();
        return rootView;
    }

    @Override
    protected void onUserVisible() {
        // Clears the presenter's unread count when the user sees this fragment. This pairs with
        // the square dot that showNewDynamicBanner lights while the fragment is hidden.
        super.onUserVisible();
        presenter.clearNotReadCount();
        Logger.verbose(TAG, "-------onFragmentVisible-----" + presenter.getSquareType());
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.verbose(TAG, "onPause------------");
    }

    @Override
    public void onDestroyView() {
        // Copies the last* static values into the saved* statics used by onActivityResult.
        super.onDestroyView();
        savedPosition = lastSavedPosition;
        savedOffset = lastSavedOffset;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed only here and not in onDestroyView, so it outlives view
        // recreation along with rootView.
        presenter.destroy();
    }

    @Override
    public void setPresenter(DynamicListContract.Presenter<Dynamic> presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading(String hint) {
        // Shows BaseFragment's loading dialog with the given hint, two fixed flags and no
        // listener.
        showLoadingDialogWithListener(hint, false, true, null);
    }

    @Override
    public void initInput() {
        //初始化布局
        inputLayout.getInput().setHint("发表您的评论吧");
        // LengthFilter caps the reply text at 50 characters, whether typed or pasted.
        inputLayout.getInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        inputLayout.setOnInputListener(new IMChatInputLayout.OnInputListener() {
            @Override
            public void onSend(Editable text) {
                // The presenter decides where the text goes; onReplyChildClick sets a reply target
                // with onReplyTargetSet before it shows the input.
                presenter.sendReply(text.toString());
            }

            @Override
            public void onHeightChanged(int height, int keyboardHeight) {
                // A height of 100 shows the host activity's tab bar, 102 to 104 hide it, and any
                // other value leaves it unchanged. The cast requires the host activity to be a
                // MainActivity.
                switch (height) {
                    case 100:
                        ((MainActivity) getActivity()).setTabHostVisible(true);
                        break;
                    case 102:
                    case 103:
                    case 104:
                        ((MainActivity) getActivity()).setTabHostVisible(false);
                        break;
                }
            }
        });
        // Picked emojis are inserted and the delete key removes one character; the reset, sticker
        // and long-click callbacks do nothing.
        inputLayout.setDefaultEmojiPackage(new EmojiActionListener() {
            @Override
            public void onItemSelected(IMEmojiBean bean) {
                inputLayout.insertEmoji(bean);
            }

            @Override
            public void onReset() {

            }

            @Override
            public void onDeleteClick() {
                inputLayout.deleteChar();
            }

            @Override
            public void onStickerSelected(IMEmojiBean bean) {

            }

            @Override
            public void onItemLongClick(View view, IMEmojiBean bean) {

            }
        });

    }

    @Override
    public void initList() {
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // A new PollingTimer and a new adapter are built on every call. showLoadFailure,
        // setDynamics and appendDynamics call dynamicLoader, so this must have run before any
        // of them.
        dynamicLoader = new PollingTimer();
        // nType 0 comes from onRefresh's startPolling(0) and ends the refresh spinner. Any other
        // type, such as 1 from onLoadMore, ends the load-more spinner.
        dynamicLoader.setCallback(new PollingTimer.PollingCallback() {
            @Override
            public void onResult(int nType, boolean success, int count) {
                if (nType == 0) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrollDistance;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    Fragment parentFragment = getParentFragment();
                    // The toolbar logic applies only when the parent fragment is a HotFragment.
                    if(parentFragment instanceof HotFragment) {
                        HotFragment hotFragment = (HotFragment) parentFragment;
                        // The toolbar shows only while scrolling up with the first visible row
                        // past the top. For example, dy -12 at position 3 shows it, while dy -12
                        // at position 0 or any downward scroll hides it.
                        if (dy < 0 && firstVisiblePosition > 0) {
                            hotFragment.showToolbar();
                        } else {
                            hotFragment.hideToolbar();
                        }
                    }
                }
            }

        });
        // The adapter starts with no data. Rows arrive through setDynamics, appendDynamics or
        // addDynamic.
        adapter = new DynamicListAdapter(this, null);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.verbose(TAG, "click  tag :" + view.getTag(R.id.dynamic_txt_like_num));
                // BaseQuickAdapter passes a data index here, so get(position) yields the clicked
                // dynamic without any header adjustment.
                final BaseDynamic dynamic = (BaseDynamic) adapter.getData().get(position);
                // Each clickable child id maps to one action. The comment count opens the detail
                // with inputMode false, while the text opens it with inputMode true.
                switch (view.getId()) {
                    case R.id.tv_attention_bt:
                        BaseDynamicListFragment.this.presenter.followRecommendUser(position);
                        break;
                    case R.id.root_share:
                        ((DynamicListContract.Presenter) BaseDynamicListFragment.this.presenter).openForward(dynamic, position);
                        break;
                    case R.id.dynamic_iv_icon:
                    case R.id.dynamic_txt_name:
                        // Appending "" turns the numeric user id into the String that
                        // openUserSpace takes.
                        presenter.openUserSpace(dynamic.getUserId() + "");
                        break;
                    case R.id.dynamic_txt_share_num:
                        ((DynamicListContract.Presenter) BaseDynamicListFragment.this.presenter).shareDynamic(dynamic);
                        break;
                    case R.id.dynamic_txt_comment_num:
                        BaseDynamicListFragment.this.openDynamicInfo((Dynamic) dynamic, position, dynamic.getDynamicReplies(), false);
                        break;
                    case R.id.dynamic_txt_like_num:
                        ((DynamicListContract.Presenter) BaseDynamicListFragment.this.presenter).togglePraise(view, dynamic, position);
                        break;
                    case R.id.recommend_root_rlt:
                        presenter.openUserSpace(dynamic.getRecommendUserInfo().userId);
                        break;
                    case R.id.dynamic_tv_attention:
                        ((DynamicListContract.Presenter) BaseDynamicListFragment.this.presenter).followAuthor(view, dynamic, position);
                        break;
                    case R.id.dynamic_txt_text:
                        BaseDynamicListFragment.this.openDynamicInfo((Dynamic) dynamic, position, dynamic.getDynamicReplies(), true);
                        break;
                    case R.id.dynamic_iv_more:
                        // The more button opens a popup filled with report and hide labels from
                        // TagCache. A hide choice removes that dynamic through
                        // removeSkippedDynamic; a report leaves the list as it is.
                        new SkipReportPopup.SkipReportPopupBuilder()
                                .setAnchor(view)
                                .setReportTags(TagCache.getInstance().getDyAccusationLabels())
                                .setSkipTags(TagCache.getInstance().getNotSeeLabels())
                                .setActivity(getActivity())
                                .setAlpha(0.5f)
                                .setDynamicId(String.valueOf(dynamic.getDynamicId()))
                                .setListener(new SkipReportPopup.SkipReportListener() {
                                    @Override
                                    public void onReported() {
                                    }

                                    @Override
                                    public void onSkipped(String dynamicId) {
                                        removeSkippedDynamic(dynamicId);
                                    }
                                })
                                .build()
                                .showPopup();
                        break;
                    default:
                        break;
                }
            }
        });
        adapter.setActionListener(new DynamicListAdapter.OnActionListener<Dynamic>() {
            @Override
            public void onAction(int position, Dynamic dynamic) {
                // The adapter's action callback opens the detail screen with input mode on.
                openDynamicInfo(dynamic, position, dynamic.getDynamicReplies(), true);
            }
        });
        adapter.setClickListener(new DynamicListAdapter.OnChildClickListener<Dynamic>() {
            @Override
            public void onChildClick(int position, Dynamic dynamic, int childPosition, View view) {
                // A video takes priority over images. A video plays in VideoActivity with full
                // URLs joined to the file download base; otherwise the image list opens in the
                // preview at the tapped index childPosition. With no content, or with neither
                // video nor images, nothing opens.
                DynamicContent content = dynamic.getDynamicContent();
                if (content == null) return;
                DynamicPublishRequest.DynamicVideo video = content.getVideo();
                if (video != null) {
                    VideoActivity.start(getContext(),
                            ApiUrls.joinUrl(ApiUrls.fileDownloadUrl, video.getVideoUrl()),
                            null,
                            ApiUrls.joinUrl(ApiUrls.fileDownloadUrl, video.getImage()),
                            0, null, true);
                } else {
                    if (content.getImageList() != null) {
                        startActivity(IntentFactory.createDynamicPreviewIntent(getContext(),
                                position,
                                new ArrayList<UserDynamic.ImageListBean>(content.getImageList()),
                                childPosition, true));
                    }
                }
            }
        });
        // Both heights are computed once per initList and captured by the reply listener for
        // scrollToReply. The status bar value from DensityUtils is passed through dp2px, and the
        // search bar is a fixed 66 dp.
        final int statusBarHeight = DensityUtil.dp2px(getContext(), DensityUtils.getStatusBarHeight(getContext()));
        final int searchBarHeight = DensityUtil.dp2px(getContext(), 66.0F);
        adapter.setReplyActionListener(new DynamicReplyListener<Dynamic>() {
            @Override
            public void onReplyToReplyClick(int position, DynamicReply reply) {
                // Reads the dynamic from the adapter by data index rather than receiving it as a
                // parameter.
                final BaseDynamic dynamic = (BaseDynamic) adapter.getData().get(position);
                openDynamicReply(reply, position, (Dynamic) dynamic);
            }

            @Override
            public void onDeleteReplyClick(int position, Dynamic dynamic, DynamicReply reply) {
                presenter.deleteReply(position, dynamic, reply);
            }

            @Override
            public void onReplyChildClick(int position, View view, Dynamic dynamic, DynamicReply reply) {
                // Shows the input, sets its hint to the replied user's name, clears old text and
                // tells the presenter the target. It then scrolls by the offset that scrollToReply
                // computes for the tapped reply view.
                inputLayout.setVisibility(View.VISIBLE);
                String replyUserName = reply.getReplyUserName();
                String hint = String.format(getString(R.string.dynamic_format_reply_person), replyUserName);
                inputLayout.getInput().setHint(hint);
                inputLayout.setInputText("");
                presenter.onReplyTargetSet(dynamic, reply.getReplyUserId() + "", replyUserName, position);
                scrollToReply(view, dynamic, searchBarHeight, statusBarHeight);
            }

            @Override
            public void onMoreRepliesClick(int position, View view, Dynamic dynamic) {
                openDynamicInfo(dynamic, position, dynamic.getDynamicReplies(), false);
            }
        });
        // The header and footer take the item background color so the pull areas match the rows.
        CommSmartRefreshHeader header = new CommSmartRefreshHeader(refreshLayout.getContext());
        CommSmartRefreshFooter footer = new CommSmartRefreshFooter(refreshLayout.getContext())
                .setSpinnerStyle(SpinnerStyle.Scale);
        header.setBackgroundColor(getResources().getColor(R.color.dynamic_item_background));
        footer.setBackgroundColor(getResources().getColor(R.color.dynamic_item_background));
        SmartRefreshUtils.applyHeaderAndFooter(refreshLayout, header, footer);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh asks for page offset 0 and starts the timer as type 0. Without a
                // presenter, nothing is requested and the spinner is not ended here.
                if (presenter != null) {
                    dynamicLoader.startPolling(0);
                    presenter.loadDynamics(0);
                }

            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more passes the current row count and the last item's load-more id. For
                // example, with 20 rows it calls loadMoreDynamics(20, id of row 19). An empty list
                // requests nothing and leaves the spinner running.
                List<BaseDynamic> dynamics = (List<BaseDynamic>) adapter.getData();
                if (dynamics.size() > 0) {
                    BaseDynamic lastDynamic = dynamics.get(dynamics.size() - 1);
                    if (presenter != null) {
                        dynamicLoader.startPolling(1);
                        presenter.loadMoreDynamics(dynamics.size(), lastDynamic.getLoadMoreDynamicId());
                    }
                }
            }
        });
        // A zero change duration and a 10 ms add duration make row updates nearly instant.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setAddDuration(10);
        // Touches are debounced by 500 ms, so a burst of touches hides the reply input, closes the
        // adapter popup and resets the keyboard only once, on the main thread, after the touching
        // stops.
        RxViewUtils.touches(recyclerView)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onNext(String txt) {
                        hideInput();
                        adapter.dismissPopup();
                        restoreInputState();
                    }
                });
        // setOnScrollListener sets a separate single listener, so the toolbar listener added with
        // addOnScrollListener above keeps running.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
        // Load-more stays off until setDynamics stores a non-null list.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void showLoadFailure() {
        // With no rows, the empty state is shown and the timer is not stopped. With rows, the
        // timer stops with false and the existing rows stay.
        if (adapter != null && adapter.getData().size() == 0) {
            updateEmptyState(null);
        } else {
            BaseDynamicListFragment.this.dynamicLoader.stop(false);
        }
    }

    @Override
    public void openDynamicInfo(Dynamic interact, int position, ArrayList<DynamicReply> replies, boolean inputMode) {
    }

    @Override
    public void openDynamicReply(DynamicReply reply, int position, Dynamic dynamic) {

    }

    @Override
    public List<Dynamic> getDynamics() {
        // Returns the adapter's own data list, so callers that change it change the shown rows
        // without any notify.
        return adapter.getData();
    }

    @Override
    public void showNewDynamicBanner(String text, long count) {
        // With a count of zero or less nothing happens. The banner view is made once and reused
        // until removeNewDynamicBanner removes it.
        if (count > 0) {
            // The banner is added at header index 0, which shifts every row position by one while
            // it exists.
            if (newDynamicView == null) {
                newDynamicView = new NewDynamicView(getContext());
                newDynamicView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the notices screen with REQUEST_CODE_NEW_DYNAMIC means that a
                        // RESULT_OK return removes the banner from every list fragment in the same
                        // fragment manager.
                        startActivityForResult(IntentFactory.createDynamicNotifyIntent(getContext(), true), REQUEST_CODE_NEW_DYNAMIC);
                    }
                });
                adapter.addHeaderView(newDynamicView, 0);
            }
            // When the fragment is not showing, the list jumps to the top so the banner is the
            // first row the user sees on coming back.
            if (!getUserVisibleHint() || !isVisible()) {
                recyclerView.scrollToPosition(0);
            }
            newDynamicView.setNewCount(text, count);
            // Notices the user doesn't see here light the square tab's dot (onUserVisible clears it).
            if ((!getUserVisibleHint() || getView() == null || !getView().isShown())
                    && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).updateSquareDot(count);
            }
        }
    }

    @Override
    public void setDynamics(List<Dynamic> dynamicList) {
        // The spinner ends and the timer stops with success whatever arrives. A null list skips
        // storing but still reaches updateEmptyState, which then shows the empty view.
        refreshLayout.finishRefresh();
        dynamicLoader.stop(true);
        if (dynamicList != null && dynamics != null && adapter != null) {
            hasLoaded = true;
            this.dynamics = dynamicList;
            adapter.setData(dynamics);
            refreshLayout.setEnableLoadMore(true);
            if (pendingRefresh) {
                pendingRefresh = false;
                recyclerView.scrollToPosition(0);
            }
        }
        // Fades the list in from alpha 0 to 1 over 1000 ms, but only when it had been hidden at
        // zero alpha.
        if (recyclerView != null && recyclerView.getAlpha() <= 0) {
            AnimUtil.animateAlpha(recyclerView, 1000, 0, 1);
        }

        updateEmptyState(dynamicList);
    }

    @Override
    public void updateEmptyState(List<Dynamic> list) {
        // Copying into a fresh list makes null count as empty. Empty shows a fixed message, turns
        // off load-more and clears the background; non-empty dismisses the loading view and sets
        // the item background but does not turn load-more back on.
        List dynamics = new ArrayList<>();
        if (list != null) {
            dynamics.addAll(list);
        }
        if (dynamics.size() <= 0) {
            listLoadingView.showEmpty("我的热情就是一把火,快加把柴吧~");
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setBackground(null);
        } else {
            listLoadingView.dismiss();
            refreshLayout.setBackgroundColor(ImClient.getInstance().getContext().getResources().getColor(R.color.dynamic_item_background));
        }
    }

    @Override
    public void appendDynamics(List dynamicList) {
        // The spinner and the timer end even when nothing arrives.
        refreshLayout.finishLoadMore();
        dynamicLoader.stop(true);
        // A null or empty page leaves the rows unchanged, since there are no more dynamics.
        if (dynamicList == null || dynamicList.size() == 0) {
            Logger.verbose(TAG, "no more dynamic list ");
            return;
        }
        // New items go to the end of the live list, and the whole list is redrawn.
        adapter.getData().addAll(dynamicList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishLoad() {
    }

    @Override
    public void showTags(List<TagBean> list) {
    }

    @Override
    public void addDynamic(Dynamic dynamic) {
        // Inserts at data index 0. The notified row adds the header count, so with the banner
        // present it is row 1.
        if (adapter != null) {
            adapter.getData().add(0, dynamic);
            adapter.notifyItemInserted(0 + adapter.getHeaderLayoutCount());
            updateEmptyState(adapter.getData());
        }
        // When the fragment is not showing, the list returns to the top so the new dynamic is
        // first in view.
        if (!getUserVisibleHint() || !isVisible()) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void updateReplies(int parentPos, int pos, ArrayList list) {
        if (adapter != null) {
            // Only pos is shifted for the banner; parentPos reaches the adapter as given.
            pos = newDynamicView == null ? pos : pos + 1;
            adapter.updateReplies(parentPos, pos, list);
        }
    }

    @Override
    public void showPraiseAdded(View view, int praiseCount, int position) {
        // Both praise changes just redraw the praise view for that position through refreshPraise.
        adapter.refreshPraise(view, position);
    }

    @Override
    public void showPraiseCancelled(View view, int praiseCount, int position) {
        adapter.refreshPraise(view, position);
    }

    @Override
    public void removeReply(DynamicReply reply, int pos) {
        // The adapter receives the banner view itself, possibly null, to work out the row shift.
        adapter.removeReply(newDynamicView, pos, reply);
    }

    @Override
    public void addReply(DynamicReply reply, int pos) {
        // Hides the input and resets the keyboard before the reply is added, so a sent reply
        // closes the input.
        hideInput();
        restoreInputState();
        adapter.addReply(newDynamicView, pos, reply);
    }

    @Override
    public List<Dynamic> getShownDynamics() {
        return adapter.getData();
    }

    @Override
    public void replaceDynamic(int pos, Dynamic dynamic) {
        // If the list is longer than pos, the dynamic's own index as found by indexOf is preferred
        // to pos, but a found index of 0 or a miss (-1) keeps pos. Example: pos 5 and found at 3
        // sets index 3 and notifies row 4 when the banner exists.
        if (adapter != null) {
            List dynamics = adapter.getData();
            if (dynamics.size() > pos) {
                int index = dynamics.indexOf(dynamic);
                pos = index > 0 ? index : pos;
                dynamics.set(pos, dynamic);
                pos = newDynamicView == null ? pos : pos + 1;
                adapter.notifyItemChanged(pos);
            }
        }
    }

    @Override
    public void openIntent(Intent intent) {
        // Every intent from the presenter uses the detail request code, so a returned
        // dynamicNeedUpdate flag reloads the list in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_DYNAMIC_DETAIL);
    }

    @Override
    public void openUserSpace(String userId) {
        UserSpaceActivity.startWithUserId(getActivity(),userId);

    }

    @Override
    public void showFollowed(View view, Dynamic dynamic, int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.verbose(TAG, "---onActivityResult---" + resultCode + ",data:" + data);
        // Only RESULT_OK is handled. A new-dynamic result removes the banner from each
        // BaseDynamicListFragment held by this fragment's manager. A detail result reloads from
        // the static savedPosition when the intent carries dynamicNeedUpdate true.
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CODE_NEW_DYNAMIC == requestCode) {
                List<Fragment> fragments = getFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof BaseDynamicListFragment) {
                            BaseDynamicListFragment childFragment = (BaseDynamicListFragment) fragment;
                            childFragment.removeNewDynamicBanner();
                        }
                    }
                }
            } else if (REQUEST_CODE_DYNAMIC_DETAIL == requestCode) {
                if (data != null) {
                    boolean update = data.getBooleanExtra("dynamicNeedUpdate", false);
                    if (update) {
                        presenter.loadDynamics(savedPosition);
                    }
                }
            }
        }
    }


    @Override
    public void removeNewDynamicBanner() {
        // Clearing the field ends the one-row shift that other methods apply, and a later banner
        // builds a new view.
        if (newDynamicView != null) {
            adapter.removeHeaderView(newDynamicView);
            newDynamicView = null;
        }
    }

    public void refreshDynamics() {
        // The next setDynamics scrolls the list to the top.
        pendingRefresh = true;
        presenter.requestDynamics(false);
    }

    /**
     * 广场动态,删除一条动态
     *
     * @param dynamicId
     */
    protected void removeDynamicById(String dynamicId) {
        if (adapter == null) return;
        List<Dynamic> dynamics = adapter.getData();
        if (dynamics.size() > 0) {
            for (Dynamic dynamic : dynamics) {
                if (TextUtils.equals(String.valueOf(dynamic.getDynamicId()), dynamicId)) {
                    int pos = dynamics.indexOf(dynamic);
                    dynamics.remove(pos);
                    // Adding the header count converts the data index into the adapter row to
                    // notify.
                    adapter.notifyItemRemoved(pos + adapter.getHeaderLayoutCount());
                    break;
                }
            }
            updateEmptyState(dynamics);
        }
    }

    /**
     * 广场动态，删除一条动态
     */
    protected void removeDynamic(BaseDynamic dynamic, int position) {
        if (adapter == null) {
            return;
        }
        int size = adapter.getData().size();
        // position is a data index; only the row notified is shifted by one while the banner
        // exists. Removal happens only when the item at that position has the same dynamic id.
        if (size > position) {
            List<BaseDynamic> dynamics = adapter.getData();
            BaseDynamic newDy = dynamics.get(position);
            if (newDy.getDynamicId() == dynamic.getDynamicId()) {
                dynamics.remove(position);
                adapter.notifyItemRemoved(newDynamicView == null ? position : position + 1);
            }
        }
        // The empty state is refreshed even when no item matched.
        updateEmptyState(adapter.getData());
    }

    /**
     * The row's child index is the dynamic's data index minus the first visible position; for
     * example, first visible 4, dynamic at 6 and banner present give child 3. The scroll distance
     * is that row's top plus the reply's parent top inside the row, plus the reply view's bottom
     * and the search bar height, minus the status bar height. Any exception, such as a child that
     * is not laid out, is printed and no scroll happens.
     */
    private void scrollToReply(View editView, Dynamic dynamic, int searchBarHeight, int statusBarHeight) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            int index = ((List<BaseDynamic>) adapter.getData()).indexOf(dynamic);
            int step = index - position;

            // While newDynamicView exists, one is added to the child index, matching the extra
            // view that showNewDynamicBanner places at index 0.
            step = newDynamicView == null ? step : step + 1;
            final View child = recyclerView.getChildAt(step);
            View parent = (View) editView.getParent();
            int top = child.getTop();
            if (newDynamicView != null) {
                newDynamicView.getHeight();
            }
            int parentTop = parent.getTop();
            top = top + parentTop;
            top = top + editView.getBottom() + searchBarHeight - statusBarHeight;

                final int t = top;
                // The scroll is posted 50 ms later instead of running at once, after
                // onReplyChildClick has just made the input visible.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollBy(0, t);
                    }
                }, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scrollToTop() {
        recyclerView.resetScroll();
    }

    private void hideInput() {
        this.inputLayout.setVisibility(View.GONE);
    }

    private void restoreInputState() {
        // Resets the keyboard state to STATE_NONE only when it is something else.
        int keyboardState = inputLayout.getKeyboardState();
        if (keyboardState != IMChatInputLayout.STATE_NONE) {
            inputLayout.setKeyboardState(IMChatInputLayout.STATE_NONE);
        }
    }

    /**
     * Hands the share data straight to ShareActivity with the fixed value 1 placed before
     * mediaType; no list state changes here.
     */
    @Override
    public void showShareDialog(final String userId, final String ownerId,
                                final int mediaType, final int dynamicId,
                                final String text, final List imgs, final String ownerPhoto) {
        // The share sheet keeps the dynamic's id as its desc (the forward screens' share_id).
        ShareActivity.start(getActivity(), userId, dynamicId,
                text, imgs, ownerPhoto, ownerId, 1, mediaType);


    }

    @Override
    public void openForwardedSpace(String userId) {
        UserSpaceActivity.startWithUserId(getActivity(),userId);
    }

    @Override
    public void markShared(String dynamicId) {
        Log.i("GOOD_GOOD","----1--->"+dynamicId);
        List<BaseDynamic> dyList =  adapter.getData();
        if(dyList!=null&&dyList.size()>0){
            for (BaseDynamic dy:dyList) {
                if(TextUtils.equals(String.valueOf(dy.getDynamicId()),dynamicId)){
                    dy.setShareNum(dy.getShareNum()+1);
                    dy.setShared(true);
                    int index = dyList.indexOf(dy);
                    Log.i("GOOD_GOOD","------->"+index);
                    adapter.notifyItemChanged(index + adapter.getHeaderLayoutCount());
                    return;
                }
            }
        }
    }

    @Override
    public void showRecommendUsers(List<BaseDynamic> list,boolean hasDynamics) {
    }

    @Override
    public void removeSkippedDynamic(String dynamicId) {
        List<BaseDynamic> dyList =  adapter.getData();
        if(dyList!=null&&dyList.size()>0){
            for (BaseDynamic dy:dyList) {
                if(TextUtils.equals(String.valueOf(dy.getDynamicId()),dynamicId)){
                    dy.setShareNum(dy.getShareNum()+1);
                    dy.setShared(true);
                    int index = dyList.indexOf(dy);
                    dyList.remove(dy);
                    adapter.notifyItemRemoved(index + adapter.getHeaderLayoutCount());
                    return;
                }
            }
        }
    }

    @Override
    public void insertDynamic(Dynamic dynamic) {
        // BaseQuickAdapter.addData inserts and notifies, header included. Unlike addDynamic, this
        // neither scrolls nor updates the empty state.
        adapter.addData(0,dynamic);
    }

    @Override
    public void refreshItem(int position) {
        // position is a data index; the header count turns it into the adapter row.
        adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
    }

    public void setRecyclerVisible(boolean b) {
        if (recyclerView != null) {
        }
    }

    public void showKeyboard() {
        // Sets the keyboard state to STATE_NONE, like restoreInputState but without checking the
        // current state.
        inputLayout.setKeyboardState(IMChatInputLayout.STATE_NONE);
    }

    @Override
    public void onSoftPop(int height) {
        if (inputLayout != null) {
            inputLayout.onSoftPop(height);
        }
    }

    @Override
    public void onSoftClose(int height) {
        if (inputLayout != null) {
            inputLayout.onSoftClose(height);
        }
    }

    @Override
    public void onSoftChangeHeight(int height) {
        if (inputLayout != null) {
            inputLayout.onSoftChangeHeight(height);
        }
    }

    @Override
    public void onNavigationBarChange(int height) {
        if (inputLayout != null) {
            inputLayout.onNavigationBarChange(height);
        }
    }
}
