/*
 * Shows the hot dynamics feed as a pull-to-refresh list with a reply input bar, acting as the
 * HotContract view. onCreateView inflates the layout once, initializes the presenter and starts a
 * refresh; a still-cached root view instead only triggers onViewReattached. Contract methods such
 * as setupList, showDynamics, refreshItem and the footer helpers update the list and refresh
 * layout. List clicks, reply clicks, refresh and load-more, and the input's send action are
 * forwarded back to the presenter. The presenter must be bound before onCreateView runs, and
 * results for request code 12 report deleted dynamics back to it.
 */
package com.talnoza.kefang.ui.find.dynamic.list.hot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseFragment;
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
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.dynamic.DynamicContent;
import com.talnoza.kefang.bean.http.dynamic.DynamicPublishRequest;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.bean.http.dynamic.HotDynamic;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.find.dynamic.list.DynamicListAdapter;
import com.talnoza.kefang.ui.find.dynamic.list.DynamicReplyListener;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.space.user.UserSpaceActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class HotListFragment extends BaseFragment
        implements ItemActionListener, HotContract.HotView, OnLoadMoreListener, OnRefreshListener {
    public static final String TAG = "HotListFragment";
    /**
     * Stored by setPresenter through bindPresenter; it must be non-null before onCreateView, which
     * calls init() on it.
     */
    private HotContract.HotPresenter presenter;
    /**
     * Cached across view recreation: while non-null, onCreateView reuses it instead of inflating
     * again, and onDestroy clears it.
     */
    private RelativeLayout rootView;
    private SmartRefreshLayout refreshLayout;
    private CusRecyclerView recyclerView;
    /**
     * Created once in setupList; addFooterText and removeFooters do nothing while it is still
     * null.
     */
    private DynamicListAdapter<HotDynamic> adapter;
    /**
     * Reply input bar under the list, shown or hidden by setInputVisible; it stays null until the
     * layout is inflated, which the soft-keyboard callbacks check.
     */
    IMChatInputLayout inputLayout;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void setPresenter(HotContract.HotPresenter presenter) {
        bindPresenter(presenter);
    }

    public static HotListFragment newInstance() {
        return new HotListFragment();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (inputLayout != null) {
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only the first creation, or one after onDestroy cleared rootView, inflates views, builds
        // header and footer and starts a refresh.
        if (rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_hot_list, container, false);
            refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.squareList_refresh);
            recyclerView = (CusRecyclerView) rootView.findViewById(R.id.squareList_recycler);
            loadingView = (LoadingView) rootView.findViewById(R.id.squareList_loading);
            inputLayout = (IMChatInputLayout) rootView.findViewById(R.id.squareList_layout_input);


            CommSmartRefreshHeader header = new CommSmartRefreshHeader(refreshLayout.getContext());
            CommSmartRefreshFooter footer =
                    new CommSmartRefreshFooter(refreshLayout.getContext()).setSpinnerStyle(SpinnerStyle.Scale);
            // Header and footer get the same background colour as the dynamic items.
            header.setBackgroundColor(getResources().getColor(R.color.dynamic_item_background));
            footer.setBackgroundColor(getResources().getColor(R.color.dynamic_item_background));
            SmartRefreshUtils.applyHeaderAndFooter(refreshLayout, header, footer);
            // init() runs before autoRefresh; the refresh then reaches onRefresh only through the
            // listener registered in setupList, which loads with true.
            presenter.init();
            refreshLayout.autoRefresh();
        } else {
            // A retained view skips inflation and the automatic refresh; the presenter is only
            // told the view is back.
            presenter.onViewReattached();
        }
        return rootView;
    }

    @Override
    public void setupList() {
        // The adapter, layout manager and animator setting are made once; everything after this
        // block runs again on every call.
        if (adapter == null) {
            adapter = new DynamicListAdapter<HotDynamic>(this,null);
            recyclerView.setAdapter(adapter);
            adapter.bindToRecyclerView(recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrollState;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The parent's toolbar shows only while scrolling upward away from the first row:
                // dy = -12 with first visible position 3 shows it, while any downward scroll, or
                // an upward one with row 0 visible, hides it.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    int firstVisibleItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    Fragment fragment = getParentFragment();
                    if (fragment instanceof HotFragment) {
                        if (dy < 0 && firstVisibleItemPos > 0) {
                            ((HotFragment) fragment).showToolbar();
                        } else {
                            ((HotFragment) fragment).hideToolbar();
                        }
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Any exception thrown while handling the click is printed and the click is
                // dropped instead of crashing the list.
                try {
                    Logger.verbose(TAG, "click  tag :" + view.getTag(R.id.dynamic_txt_like_num));
                    HotDynamic dynamic = (HotDynamic) baseQuickAdapter.getData().get(i);
                    switch (view.getId()) {
                        // Each clickable child maps to one presenter action by data position; the
                        // comment count opens details with false as the last argument and the text
                        // with true.
                        case R.id.dynamic_txt_like_num:
                            presenter.togglePraise(i);
                            break;
                        case R.id.dynamic_txt_comment_num:
                            presenter.openDynamicInfo(i, null, false);
                            break;
                        case R.id.dynamic_txt_share_num:
                            presenter.onShareClick(i);
                            break;
                        case R.id.dynamic_txt_text:
                            presenter.openDynamicInfo(i, null, true);
                            break;
                        case R.id.dynamic_iv_icon:
                        case R.id.dynamic_txt_name:
                            presenter.openUserSpace(i);
                            break;
                        case R.id.dynamic_iv_more:
                            presenter.showMoreMenu(i, view);
                            break;
                        // Both the follow button and the attention label route to followAuthor.
                        case R.id.tv_attention_bt:
                            presenter.followAuthor(i);
                            break;
                        case R.id.root_share:
                            presenter.openForward(i);
                            break;
                        case R.id.dynamic_tv_attention:
                            presenter.followAuthor(i);
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        adapter.setActionListener(new DynamicListAdapter.OnActionListener<HotDynamic>() {
            @Override
            public void onAction(int position, HotDynamic dynamic) {
                presenter.openDynamicInfo(position, null, true);
            }
        });
        adapter.setClickListener(new DynamicListAdapter.OnChildClickListener<HotDynamic>() {
            @Override
            public void onChildClick(int position, HotDynamic content, int viewId, View view) {
                try {
                    // A video takes precedence and plays in VideoActivity with its URL and cover
                    // joined to the file download base; only without a video is the image list
                    // previewed.
                    DynamicContent dynamic = content.getDynamicContent();
                    if (dynamic != null) {
                        DynamicPublishRequest.DynamicVideo video = dynamic.getVideo();
                        if (video != null) {
                            hideInputPanel();
                            VideoActivity.start(getContext(),
                                    ApiUrls.joinUrl(ApiUrls.fileDownloadUrl, video.getVideoUrl()), null,
                                    ApiUrls.joinUrl(ApiUrls.fileDownloadUrl, video.getImage()), 0L, null, true);
                        } else {
                            if (dynamic.getImageList() != null) {
                                hideInputPanel();
                                // The images are copied into a new ArrayList for the preview
                                // intent along with the tapped viewId; with neither video nor
                                // images nothing opens.
                                startActivity(IntentFactory.createDynamicPreviewIntent(getContext(), position,
                                        new ArrayList<UserDynamic.ImageListBean>(dynamic.getImageList()), viewId,
                                        true));
                            }
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Both heights are computed once per setupList call and captured by the reply listener for
        // showReplyInput; 66.0F dp is converted to pixels by dp2px.
        int statusBarHeight = DensityUtil.dp2px(getContext(), DensityUtils.getStatusBarHeight(getContext()));
        int defaultHeight = DensityUtil.dp2px(getContext(), 66.0F);
        adapter.setReplyActionListener(new DynamicReplyListener<HotDynamic>() {
            @Override
            public void onReplyToReplyClick(int position, DynamicReply item) {
                try {
                    HotDynamic dynamic = adapter.getData().get(position);
                    presenter.openDynamicInfo(position, item, false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onDeleteReplyClick(int position, HotDynamic dynamic, DynamicReply item) {
                try {
                    presenter.deleteReply(position, item);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onReplyChildClick(int position, View view, HotDynamic dynamic, DynamicReply item) {
                try {
                    // Replying to a reply opens the input bar in this list instead of the detail
                    // screen.
                    showReplyInput(position, view, dynamic, item, defaultHeight, statusBarHeight);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onMoreRepliesClick(int position, View view, HotDynamic dynamic) {
                try {
                    presenter.openDynamicInfo(position, null, false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // The fragment itself is registered for both callbacks. Its onRefresh(...) loads with true
        // and its onLoadMore(...) loads with false.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Load-more starts disabled; only setLoadMoreEnabled turns it on again.
        refreshLayout.setEnableLoadMore(false);
        // Touches are debounced by 500 ms, so one callback fires once touching pauses for half a
        // second; it hides the input bar, closes keyboard and panels, and dismisses the adapter
        // popup.
        RxViewUtils.touches(recyclerView).debounce(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver() {
            @Override
            public void onNext(Object o) {
                onTouch((String) o);
            }

            public void onTouch(String text) {
                setInputVisible(false);
                hideInputPanel();
                adapter.dismissPopup();
            }
        });
    }

    void showReplyInput(int position, View view, HotDynamic dynamic, DynamicReply item, int defaultHeight,
                        int statusBarHeight) {
        // Shows the bar, sets the hint from the reply user's name, clears leftover text, then
        // records the dynamic, user id and position in the presenter so the next onSend replies to
        // that target.
        setInputVisible(true);
        String replyName = item.getReplyUserName();
        String hint = String.format(getString(R.string.dynamic_format_reply_person), replyName);
        inputLayout.getInput().setHint(hint);
        inputLayout.setInputText("");
        presenter.setReplyTarget(dynamic, "" + item.getReplyUserId(), replyName, position);
        scrollToReply(view, dynamic, defaultHeight, statusBarHeight);
    }

    private void scrollToReply(View view, HotDynamic dynamic, int defaultHeight, int statusBarHeight) {
    }

    @Override
    public void setInputVisible(boolean visible) {
        inputLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideInputPanel() {
        // 100: keyboard and panels hidden
        if (inputLayout.getKeyboardState() != IMChatInputLayout.STATE_NONE) {
            inputLayout.setKeyboardState(IMChatInputLayout.STATE_NONE);
        }
    }

    @Override
    public void removeItem(int index) {
        // Callers pass the index without the adapter.getHeaderLayoutCount() offset. The offset is added here.
        adapter.notifyItemRemoved(adapter.getHeaderLayoutCount() + index);
    }

    public void bindPresenter(HotContract.HotPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        // onDestory tears the presenter down; clearing rootView afterwards makes the next
        // onCreateView inflate fresh views and call init() again.
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestory();
        }
        rootView = null;
    }

    @Override
    public HotContract.HotPresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean isActive() {
        // Uses isAdded, so it turns false once the fragment is detached from its activity.
        return isAdded();
    }

    @Override
    public void showProgressWindow(String message) {

    }

    @Override
    public void dismissProgressWindow() {

    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        refreshLayout.setEnableLoadMore(enable);
    }

    @Override
    public void showDynamics(List<HotDynamic> dynamics, boolean hasMore) {
        // The whole list is replaced by setNewData; when hasMore is false the load-more footer is
        // finished, but load-more stays enabled unless setLoadMoreEnabled(false) is called.
        adapter.setNewData(dynamics);
        if (!hasMore) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    @Override
    public void refreshItem(int index) {
        // Example: with one header view, data index 2 becomes adapter position 3, the same offset
        // removeItem applies.
        adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + index);
    }

    @Override
    public void startForResult(Intent intent) {
        hideInputPanel();
        // Request code 12 is the value onActivityResult checks for deletion results.
        startActivityForResult(intent, 12);
    }

    @Override
    public void addFooterText(String text) {
        // Each call appends another footer, a centered 15 sp grey text 50 dp tall; removeFooters
        // drops all of them at once.
        if (adapter != null) {
            TextView txt = new TextView(getContext());
            txt.setText(text);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
            txt.setTextColor(Color.parseColor("#6A6A6A"));
            txt.setGravity(Gravity.CENTER);
            txt.setLayoutParams(
                    new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                            DensityUtil.dp2px(getContext(), 50.0F)));
            adapter.addFooterView(txt);
        }
    }

    @Override
    public void removeFooters() {
        if (adapter != null) {
            adapter.removeAllFooterView();
        }
    }

    @Override
    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void setupInput() {
        inputLayout.getInput().setHint("发表您的评论吧");
        // Typed text is capped at 50 characters by a length filter; onSend hands the text to
        // presenter.sendReply.
        inputLayout.getInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        inputLayout.setOnInputListener(new IMChatInputLayout.OnInputListener() {
            @Override
            public void onSend(Editable text) {
                presenter.sendReply(text.toString());
            }

            @Override
            public void onHeightChanged(int keyboardState, int start) {
                // State 100 shows the host's tab bar and states 102 to 104 hide it, while other
                // states leave it unchanged; the cast requires the host activity to be a
                // MainActivity.
                switch (keyboardState) {
                    case 100:
                        ((MainActivity) getActivity()).setTabHostVisible(true);
                        break;
                    case 102:
                    case 103:
                    case 104:
                        ((MainActivity) getActivity()).setTabHostVisible(false);
                        break;
                    default:
                        break;
                }
            }
        });
        // Selected emojis are inserted and the delete key removes one character; the other emoji
        // callbacks do nothing.
        inputLayout.setDefaultEmojiPackage(new EmojiActionListener() {
            @Override
            public void onItemSelected(IMEmojiBean emoji) {
                inputLayout.insertEmoji(emoji);
            }

            @Override
            public void onItemLongClick(View view, IMEmojiBean emoji) {

            }

            @Override
            public void onDeleteClick() {
                inputLayout.deleteChar();
            }

            @Override
            public void onStickerSelected(IMEmojiBean emoji) {

            }

            @Override
            public void onReset() {

            }
        });
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadDynamics(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadDynamics(false);
    }

    /**
     * Relies on the LinearLayoutManager installed in setupList and smooth-scrolls back to position
     * 0.
     */
    public void scrollToTop() {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).smoothScrollToPosition(recyclerView, null, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled here only for an OK result with request 12 and data; removeDynamic runs only
        // when the deletion flag is true. Such a result without deletion is consumed without
        // calling super, and every other result goes to super.
        if (resultCode == Activity.RESULT_OK && 12 == requestCode && data != null) {
            boolean deleted = data.getBooleanExtra("dynamicDelete", false);
            String dynamicId = data.getStringExtra("dynamicId");
            if (deleted) {
                presenter.removeDynamic(deleted, dynamicId);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void openUserSpace(String userId) {
        // Both user-space openers close the input panel first, then open the user space for the
        // given id.
        hideInputPanel();
        UserSpaceActivity.startWithUserId(getActivity(), userId);
    }

    @Override
    public void openForwardedSpace(String userId) {
        hideInputPanel();
        UserSpaceActivity.startWithUserId(getActivity(), userId);
    }

    @Override
    public void onSoftPop(int height) {
        // The soft-keyboard and navigation-bar callbacks forward to the input bar and do nothing
        // before it is inflated.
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
