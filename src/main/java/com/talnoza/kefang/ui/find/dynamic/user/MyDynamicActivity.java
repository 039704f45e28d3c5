/*
 * Shows a user's dynamics under a collapsing header with avatar, name, sex icon and a downloaded
 * background, as the view side of MyDynamicContract. onCreate binds views and builds the
 * presenter, which arrives through setPresenter, then lets it parse the intent and start. From
 * then on the presenter drives the screen through callbacks such as setMyDynamicMode, initList,
 * showUserInfo, setDynamics and appendDynamics. initList creates the shared dynamics list, adapter
 * and load-more guard that the list callbacks later replace, append to or insert into. Owners also
 * get a notifications menu and a background picker, whose results return through onActivityResult.
 */
package com.talnoza.kefang.ui.find.dynamic.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnoza.comm.http.BaseSubscriber;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.AnimUtil;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.util.SmartRefreshUtils;
import com.talnoza.comm.widget.ActionSheetDialog;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.find.dynamic.PollingTimer;
import com.talnoza.kefang.ui.find.dynamic.list.DynamicDiffCallback;
import com.talnoza.kefang.ui.my.head.SimpleImageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 我的动态
 */
public class MyDynamicActivity extends BaseActivity implements View.OnClickListener, MyDynamicContract.View2 {

    private static final String TAG = "MyDynamicActivity";
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on the dynamic info and
     * background selection results, and ignores the publish and business-card codes.
     */
    private static final int REQUEST_PUBLISH_DYNAMIC = 10;
    private static final int REQUEST_DYNAMIC_INFO = 11;
    private static final int REQUEST_BUSINESS_CARD = 12;
    private static final int REQUEST_SELECT_BACKGROUND = 13;


    @BindView(R.id.myDynamic_title)
    Toolbar titleBar;
    @BindView(R.id.myDynamic_iv_header)
    AppCompatImageView ivHeader;
    @BindView(R.id.myDynamic_iv_sex)
    AppCompatImageView ivSex;
    @BindView(R.id.myDynamic_txt_name)
    AppCompatTextView txtName;
    @BindView(R.id.myDynamic_recycler_dynamic)
    RecyclerView dynamicRecycler;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.login_layout)
    RelativeLayout relativeLayout;
    @BindView(R.id.myDynamic_txt_hint)
    TextView txtHind;
    @BindView(R.id.myDynamic_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.myDynamic_layout_title)
    ButtonBarLayout buttonBarLayoutTitle;
    @BindView(R.id.myDynamic_txt_title)
    TextView txtTitle;

    /**
     * Created on first use in showBackgroundMenu and reused afterwards.
     */
    private ActionSheetDialog backgroundDialog;
    //当前AppBar状态
    private int appBarState;
    //是否自己的动态
    private boolean isOwner;
    /**
     * Built in initList on the dynamics list; the methods below change that list and then notify
     * this adapter.
     */
    private MyDynamicAdapter adapter;
    /**
     * Rows of the list, created in initList; addDynamic and insertDynamics insert at index 1, so
     * the row at index 0 stays first.
     */
    private List<UserDynamic> dynamics;
    /**
     * Stored by showUserInfo and shown as the compact title once the header fully collapses.
     */
    private String userName;

    private int unusedCount;
    /**
     * Load-more guard set up in initList, started by onLoadMore and stopped by appendDynamics or
     * showNetworkError.
     */
    private PollingTimer loadStateHelper;

    /**
     * Assigned only through setPresenter and cleared in onDestroy.
     */
    private MyDynamicContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic);
        ButterKnife.bind(this);

        // The new presenter is not stored here; the field is assigned only in setPresenter, which
        // must have run before the next line uses it.
        new MyDynamicPresenter(this);

        presenter.parseIntent(getIntent());
        presenter.start();
        // appendDynamics uses loadStateHelper, dynamics and adapter, and only initList creates
        // those, so initList must have run by this point.
        addDisposable(presenter.loadLocalDynamics());
        Logger.verbose(TAG, "create !");
    }

    @Override
    public int getStatusBarStyle() {
        return 10;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        presenter = null;
        // The null check covers a screen destroyed before initList created the list.
        if (dynamics != null) {
            dynamics.clear();
            dynamics = null;
        }
    }

    @Override
    public void setPresenter(MyDynamicContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns the application context, not the activity, and the dp conversions and resource
     * lookups here go through it.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void showLoading(String info) {
        // The dialog can be cancelled, and cancelling it runs disposeAll.
        showLoadingDialogWithListener(info, false, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                disposeAll();
            }
        });
    }

    @Override
    public void openPublish() {
        // The publish result needs no handling, because onActivityResult skips this request code.
        startActivityForResult(IntentFactory.createPublishDynamicIntent(this), REQUEST_PUBLISH_DYNAMIC);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // isOwner stays false until setMyDynamicMode sets it, so before that no menu is inflated;
        // returning false keeps the menu hidden for visitors.
        if (isOwner) {
            getMenuInflater().inflate(R.menu.menu_my_dynamic, menu);
            return true;
        }
        return false;
    }

    @Override
    public void setMyDynamicMode(boolean isOwner) {
        this.isOwner = isOwner;
        setSupportActionBar(titleBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleBar.setNavigationIcon(R.mipmap.icon_back_white);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (isOwner) {
            // Every menu item opens the notification screen, because the item is not checked.
            titleBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    startActivity(IntentFactory.createDynamicNotifyIntent(getApplicationContext(), false));
                    return true;
                }
            });
            // Only owners get this listener, so only they can tap the header to reach the
            // background menu through onClick.
            mCollapsingToolbarLayout.setOnClickListener(this);
        }
        titleBar.setTitleTextColor(getResources().getColor(R.color.toast_transparent));
        // appBarState is 0 when expanded, 1 when fully collapsed and 2 in between; it starts
        // expanded.
        appBarState = 0;
        DensityUtil.dp2px(getContext(), 48f);
        // Offsets run from 0 down to minus the total scroll range. With a range of 400, an offset
        // of 0 means expanded, -400 collapsed and -150 in between. Each branch acts only when the
        // state changes.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 展开状态
                if (verticalOffset == 0) {
                    if (appBarState != 0) {
                        appBarState = 0;
                    }
                }
                // 折叠状态
                else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    //隐藏状态：Collapsed
                    if (appBarState != 1) {
                        // If showUserInfo has not run yet, userName is null and the title stays
                        // empty.
                        buttonBarLayoutTitle.setVisibility(View.VISIBLE);
                        txtTitle.setText(userName);
                        if (!MyDynamicActivity.this.isOwner) {
                            //显示后居中
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) txtTitle.getLayoutParams();
                            // The same negative margin is set on each collapse, so it does not
                            // accumulate.
                            linearParams.leftMargin = -DensityUtil.dp2px(getContext(), 64f);
                            txtTitle.setLayoutParams(linearParams);
                        }
                        appBarState = 1;
                    }
                }
                // 中间状态
                else {
                    if (appBarState != 2) {
                        // The compact title is hidden only on the step from collapsed into the
                        // middle range; the expanded branch does not touch it.
                        if (appBarState == 1) {
                            buttonBarLayoutTitle.setVisibility(View.GONE);
                            Logger.verbose(TAG, "---------------------------------4:" + verticalOffset);
                        }
                        appBarState = 2;
                        Logger.verbose(TAG, "---------------------------------5：" + verticalOffset);
                    }
                }
            }
        });
    }

    @Override
    public void initList(boolean isMyDynamic) {
        Logger.verbose(TAG, "init recycler ");
        /****************************** 动态 ******************************/
        dynamicRecycler.setLayoutManager(new LinearLayoutManager(MyDynamicActivity.this, LinearLayoutManager.VERTICAL, false));
        dynamics = new ArrayList<>();
        // The click listeners below read rows through the adapter's data, and the load-more
        // listener sizes its request from dynamics.
        adapter = new MyDynamicAdapter(dynamics);
        dynamicRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserDynamic dynamic = (UserDynamic) adapter.getData().get(position);
                // Rows whose create time is the publish sentinel are skipped here; their publish
                // button is handled by the child click listener below.
                if (position < 0 || "#{PUBLISH_DYNAMIC}#".equals(dynamic.getCreateTime()))
                    return;

                // The position is passed on to the info screen, and onActivityResult removes the
                // row at the returned dynamicListPosition when dynamicDelete is set.
                presenter.openDynamicInfo(position, dynamic);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a child view tagged with the publish sentinel reacts; other child clicks
                // are ignored.
                if ("#{PUBLISH_DYNAMIC}#".equals(view.getTag(R.id.adapter_my_dynamic_publish)))
                    openPublish();
            }
        });

        // Acts as a guard for load-more. Polling starts with type 1 below, and if the callback
        // reports type 1 before stop is called, refreshLayout.finishLoadMore() runs just as it does when a page
        // arrives.
        loadStateHelper = new PollingTimer();
        loadStateHelper.setCallback(new PollingTimer.PollingCallback() {
            @Override
            public void onResult(int type, boolean isSelected, int state) {
                if (type == 1) refreshLayout.finishLoadMore();
            }
        });

        /****************************** 上拉加载 ******************************/
        SmartRefreshUtils.applyDefaultFooter(refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                Logger.verbose(TAG, "-------load more----?");
                // Polling is started before the request is issued, so a reply through
                // appendDynamics or showNetworkError finds it running and can stop it.
                loadStateHelper.startPolling(1);
                // The start index is one past the current row count and the page size is 20: with
                // 20 rows loaded, the next request asks for 20 starting at 21.
                addDisposable(presenter.loadMoreDynamics(dynamics.size() + 1, 20));
            }
        });

        // Header taps go to onClick, which acts differently once the bar is collapsed.
        ivHeader.setOnClickListener(this);
    }

    @Override
    public void showNetworkError() {
        // Ends the load-more polling with false, where appendDynamics passes true after a page
        // arrives.
        loadStateHelper.stop(false);
    }

    @Override
    public void addDynamic(UserDynamic dynamic) {
        // Inserting at index 1 leaves the row at index 0 first.
        adapter.addData(1, dynamic);
        adapter.loadMoreComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showUserInfo(String name, String headUrl, boolean male) {
        userName = name;
        txtName.setText(name);
        ImageLoader2.getInstance().displayAccountContext(MyDynamicActivity.this, headUrl, ivHeader);
        if (male) ivSex.setImageResource(R.mipmap.ic_sex_man);
        else ivSex.setImageResource(R.mipmap.ic_sex_women);
    }

    @Override
    public void showBackground(String backgroundUrl) {
        // The stored file name is appended to the download base URL; fetching and scaling run on
        // the io scheduler, and the result is applied on the main thread.
        Observable.just(ApiUrls.fileDownloadUrl + backgroundUrl)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(@NonNull String backgroundUrl) throws Exception {
                        // The crop target is the screen width by the header height.
                        int width = IMTools.getDisplayMetrics(getApplicationContext()).widthPixels;
                        Bitmap bitmap = ImageLoader2.getInstance().loadBitmapFromUrl(MyDynamicActivity.this, backgroundUrl);
                        int originalWidth = bitmap.getWidth();
                        int originalHeight = bitmap.getHeight();

                        //计算高度
                        int height = mCollapsingToolbarLayout.getHeight();
                        // Before layout the header reports a height of 0, so a default of 280 dp
                        // is used.
                        if (height <= 0)
                            height = DensityUtil.dp2px(getApplicationContext(), 280);
                        Logger.verbose(TAG, "---height 3:" + height);
                        // Uniform scale so the picture covers the header: to the screen width, or
                        // to the header height when the picture is wider than the header.
                        float scaleWidth = Math.max((float) width / originalWidth, (float) height / originalHeight);

                        // A 540 by 400 picture on a screen 1080 wide with a header 600 high gives
                        // ratios of 2.0 and 1.5, so the scale is 2.0 and the scaled bitmap is 1080
                        // by 800.
                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleWidth, scaleWidth);
                        Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
                        originalWidth = scaleBitmap.getWidth();
                        originalHeight = scaleBitmap.getHeight();
                        // Centres the crop. A scaled height of 720 and a header height of 600 give
                        // y = 60, keeping rows 60 to 660.
                        int x = Math.max(0, (originalWidth - width) / 2);
                        int y = Math.max(0, (originalHeight - height) / 2);
                        // The min keeps the rectangle inside the scaled bitmap, as createBitmap
                        // requires. In the 1080 by 800 example, x is 0, y is 100 and the crop is
                        // 1080 by 600.
                        return Bitmap.createBitmap(scaleBitmap, x, y, Math.min(width, originalWidth - x),
                                Math.min(height, originalHeight - y));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        Logger.verbose(TAG, "------bitmap----" + bitmap);
                        // A null bitmap falls back to the bundled background image.
                        if (bitmap != null)
                            relativeLayout.setBackground(new BitmapDrawable(bitmap));
                        else
                            relativeLayout.setBackgroundResource(R.mipmap.ic_my_dynamic_bg);
                        fadeInBackground();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the bundled background is shown and faded in, just as a
                        // loaded one would be.
                        relativeLayout.setBackgroundResource(R.mipmap.ic_my_dynamic_bg);
                        fadeInBackground();
                    }
                });
    }

    @Override
    public void showBackgroundPlaceholder(boolean show) {
        // INVISIBLE rather than GONE keeps the hint's space in the layout.
        findViewById(R.id.myDynamic_txt_background).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        relativeLayout.setBackgroundResource(R.mipmap.ic_my_dynamic_bg);
        fadeInBackground();
    }

    private void fadeInBackground() {
        // Fades in only while the layout is fully transparent, so once it is visible later
        // background changes appear without animating again.
        if (relativeLayout.getAlpha() <= 0)
            AnimUtil.alphaAnim(relativeLayout, 800, 0f, 1f);
    }

    @Override
    public void openBusinessCard(int status, String userId) {
        startActivityForResult(IntentFactory.createBusinessCardIntent(getApplicationContext(), status, userId, false), REQUEST_BUSINESS_CARD);
    }

    @Override
    public void returnToBusinessCard() {
        // Going back to the business card simply closes this screen.
        finish();
    }

    @Override
    public void showPublishEntry() {

    }

    @Override
    public void appendDynamics(List<UserDynamic> dynamics) {
        // The guard is stopped before the empty-page check, so both paths end polling.
        loadStateHelper.stop(true);
        // An empty page only closes the footer and leaves the list as it is.
        if (dynamics.size() <= 0) {
            refreshLayout.finishLoadMore();
            return;
        }

        refreshLayout.finishLoadMore();
        // removeAll followed by addAll moves any incoming dynamic already in the list to the end
        // instead of duplicating it, by UserDynamic equality. With rows A, B, C and a page of B,
        // D, the list becomes A, C, B, D.
        this.dynamics.removeAll(dynamics);
        this.dynamics.addAll(dynamics);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void setDynamics(List<UserDynamic> dynamics) {
        // Replaces the whole list with the presenter's data.
        refreshLayout.finishRefresh();

        // The diff is computed before the list is cleared, because it compares the new data
        // against the current rows.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DynamicDiffCallback(dynamics, this.dynamics));
        this.dynamics.clear();
        this.dynamics.addAll(dynamics);
        // The callback ignores the diff updates; the adapter is redrawn by notifyDataSetChanged
        // below.
        diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {

            }

            @Override
            public void onRemoved(int position, int count) {

            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {

            }

            @Override
            public void onChanged(int position, int count, Object payload) {

            }
        });
        adapter.loadMoreComplete();
        adapter.notifyDataSetChanged();

        // Load-more is enabled only for a full first page: 20 rows allow it, 19 do not.
        if (this.dynamics.size() >= 20)
            refreshLayout.setEnableLoadMore(true);
        else
            refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void insertDynamics(List<UserDynamic> dynamics) {
        // List.addAll at index 1 needs at least one row already present, or it throws
        // IndexOutOfBoundsException. The new rows go after the first row, in the order given.
        this.dynamics.addAll(1, dynamics);
        adapter.loadMoreComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openDynamicInfo(int position, UserDynamic dynamic) {
        startActivityForResult(IntentFactory.createAttentionDynamicInfoIntent(this, position, dynamic, true), REQUEST_DYNAMIC_INFO);
    }

    @Override
    public void showToast(String info) {
        ToastUtil.showShort(getApplicationContext(), info);
    }

    @Override
    public void showNotFoundState() {
        // Hides the list and shows the hint; clearing the scroll flags stops the header from
        // collapsing as the content scrolls.
        dynamicRecycler.setVisibility(View.GONE);
        txtHind.setVisibility(View.VISIBLE);
        txtHind.setText("主人把动态隐藏了哦~");
        txtHind.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_dynamic_hide), null, null);

        AppBarLayout.LayoutParams linearParams = (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
        linearParams.setScrollFlags(0);
        mCollapsingToolbarLayout.setLayoutParams(linearParams);
    }

    @Override
    public void showEmptyDynamics() {
        // Makes the same layout change as showNotFoundState, with the empty-state text and icon.
        dynamicRecycler.setVisibility(View.GONE);
        txtHind.setVisibility(View.VISIBLE);
        txtHind.setText("暂时没有动态哦~");
        txtHind.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_dynamic_empty), null, null);

        AppBarLayout.LayoutParams linearParams = (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
        linearParams.setScrollFlags(0);
        mCollapsingToolbarLayout.setLayoutParams(linearParams);
    }

    @Override
    public void showUploadedBackground(String fileName) {
        // An uploaded background goes through the same download, scale and crop path, using the
        // returned file name.
        showBackground(fileName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode != RESULT_OK) return;

        if (REQUEST_PUBLISH_DYNAMIC != requestCode) {
            if (REQUEST_DYNAMIC_INFO == requestCode) {
                if (data == null) return;
                if (data.getBooleanExtra("dynamicDelete", false)) {
                    // A missing position defaults to 0, and the size check skips an index at or
                    // past the end, such as 5 with 5 rows.
                    int index = data.getIntExtra("dynamicListPosition", 0);
                    if (adapter.getData().size() > index) {
                        adapter.remove(index);
                    }
                }

            } else if (REQUEST_SELECT_BACKGROUND == requestCode) {
                if (data == null) return;
                // The picked image comes back as a parcelable under the key data and is passed to
                // the presenter to update the background.
                SimpleImageAdapter image = (SimpleImageAdapter) data.getParcelableExtra("data");
                presenter.updateBackground(image);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collapsing_toolbar_layout:
                showBackgroundMenu();
                break;
            case R.id.myDynamic_iv_header:
                // While the bar is collapsed, a header tap opens the notification screen instead
                // of asking the presenter.
                if (appBarState != 1) {
                    presenter.onHeaderClick();
                } else {
                    startActivity(IntentFactory.createDynamicNotifyIntent(getApplicationContext(), false));
                }
                break;
        }
    }

    private void showBackgroundMenu() {
        // The dialog is created once; its items, colours and listeners are set again on every
        // show, after show is called.
        if (backgroundDialog == null)
            backgroundDialog = new ActionSheetDialog(this);
        backgroundDialog.show();
        backgroundDialog.setCanceledOnTouchOutside(true);
        backgroundDialog.setItemsWithColor(new String[]{"更改背景"}, getContext().getResources().getColor(R.color.colorPrimary));
        backgroundDialog.setCancelButtonWithColor("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundDialog.dismiss();
            }
        }, getContext().getResources().getColor(R.color.text_gray));
        backgroundDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With a single item in the sheet, any item click starts background selection.
                selectBackground();
                backgroundDialog.dismiss();
            }
        });
    }

    private void selectBackground() {
        // The picker's result returns under REQUEST_SELECT_BACKGROUND, and onActivityResult hands
        // it to the presenter.
        startActivityForResult(IntentFactory.createSelectUserHeadIntent(this, "更改背景"), REQUEST_SELECT_BACKGROUND);
    }
}
