/*
 * Bottom sheet listing followed users, with a letter side bar for jumping between sections.
 * initContentView binds the views, builds the adapter, creates and starts the presenter once, and
 * then asks it to load. The presenter pushes results back through showContacts, insertContact and
 * removeContact, and each of these refreshes the empty-state layout. tearDown releases the
 * adapter, unbinds the views and destroys the presenter, in that order.
 */
package com.talnoza.kefang.ui.space.attention;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talnoza.comm.widget.recycle.MyLinearLayoutManager;
import com.talnoza.im.ui.widget.BaseBottomSheetFragment;
import com.talnoza.imkit.bean.SortBean;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.user.contacts.ContactsItemClickListener;
import com.talnoza.kefang.widget.sidebar.ContactsSideBar;
import com.alnoto.photoselect.photoselector.helper.CommonUtils;

import java.util.List;

public class AttentionListFragment extends BaseBottomSheetFragment implements AttentionContract.View2, ContactsItemClickListener {


    private AttentionContract.Presenter presenter;
    private Unbinder unbinder;

    @BindView(R.id.tvAttention)
    TextView tvAttention;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.ivDismiss)
    ImageView ivDismiss;


    @BindView(R.id.csb_attention)
    ContactsSideBar csb_attention;
    @BindView(R.id.tv_prompt_contacts)
    TextView tv_prompt_contacts;

    @BindView(R.id.rlLayout)
    RelativeLayout rlLayout;

    private AttentionAdapter adapter;

    public static AttentionListFragment newInstance() {
        return new AttentionListFragment();
    }

    @Override
    public void setupDialog() {

    }

    @Override
    public void refreshContent() {
        if (presenter != null) {
            // Reloads through the presenter; does nothing before initContentView has created it.
            presenter.loadData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_my_attention;
    }


    @Override
    public void initContentView() {
        // Views must be bound before setupRecyclerView touches recyclerView and the side bar.
        unbinder = ButterKnife.bind(this, contentView);
        setupRecyclerView();
        // The presenter is kept across repeated content setups, but data is reloaded every time.
        if (presenter == null) {
            presenter = new AttentionListPresenter(this);
            presenter.start();
        }
        presenter.loadData();
    }


    @Override
    public int getStatusBarHeight() {
        // Fixed at 200dp, whatever the device's status bar height is.
        return dpToPx(getContext(), 200.0F);
    }

    @Override
    public int getSheetHeight() {
        // 屏幕高度的70%，取不到时使用600dp
        int screenHeight = CommonUtils.getScreenHeight(getActivity());
        if (screenHeight != 0) {
            // A 1920px screen, for example, gives a 1344px sheet.
            return (int) (screenHeight * 0.7);
        }
        return dpToPx(getContext(), 600.0F);
    }

    @OnClick({R.id.ivDismiss})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivDismiss:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setupRecyclerView() {
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        // Starts with no items; data arrives through showContacts.
        adapter = new AttentionAdapter(getActivity(), null, this);
        recyclerView.setAdapter(adapter);

        // The prompt view is attached to the side bar with its hint switched off.
        csb_attention.setHintViewEnabled(tv_prompt_contacts, false);
        csb_attention.setRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void showContacts(List<SortBean<?>> data, List<Character> letterList) {

        if (adapter != null) {
            adapter.setData(data, letterList);
            updateEmptyState();
        }
    }

    private void updateEmptyState() {
        // rlLayout acts as the empty view and is shown only when the adapter has no rows.
        if (adapter.getItemCount() == 0) rlLayout.setVisibility(View.VISIBLE);
        else rlLayout.setVisibility(View.GONE);
    }


    @Override
    public void removeContact(int position, SortBean<?> sortBean) {
        if (adapter != null) {
            adapter.removeItem(position, sortBean);
            updateEmptyState();
        }
    }

    @Override
    public void insertContact(int insertPosition, SortBean sortBean, List<Character> letterList) {
        if (adapter != null) {
            adapter.insertItem(insertPosition, sortBean, letterList);
            updateEmptyState();
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        if (presenter != null) {
            presenter.onItemClick(position);
        }
    }

    @Override
    public void setPresenter(AttentionContract.Presenter presenter) {

    }

    public void onRefreshRequested(int refreshStart) {
        dismissLoadingDelayed();
    }

    @Override
    public void tearDown() {
        super.tearDown();
        dismissLoading();
        // The adapter and scroll listeners are cleared while recyclerView is still bound, because
        // unbind below sets it to null.
        if (adapter != null) {
            adapter.release();
            adapter = null;
            recyclerView.setAdapter(null);
            recyclerView.clearOnScrollListeners();
            recyclerView.setOnScrollListener(null);
        }

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        if (presenter != null) {
            // The presenter is shut down last, after the adapter and view bindings are released.
            presenter.destroy();
        }
    }


    @Override
    public void hideLoading() {
        dismissLoading();
    }
}
