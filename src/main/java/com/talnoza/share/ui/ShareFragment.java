/*
 * Shows the share panel as a five-column grid of targets, plus an optional title, logo and dismiss
 * button, driven by a ShareListPresenter. The presenter must be set through setPresenter before
 * the view is created, since onCreateView calls its init. init in turn calls showShareItems and
 * possibly showHeader. Taps on a grid item go to the presenter by position, and taps on the
 * dismiss icon finish the host activity.
 */
package com.talnoza.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.comm.click.RecyclerClickListener;
import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.share.R;

import java.util.List;

public class ShareFragment extends BaseFragment implements View.OnClickListener, ShareContract.ShareListView {

    public static final String TAG = "GroupCardFragment";
    private ShareAdapter adapter;
    private ShareContract.ShareListPresenter presenter;
    private View rootView;
    RecyclerView recyclerView;
    private TextView titleView;
    private ImageView logoView;
    private ImageView dismissView;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void setPresenter(ShareContract.ShareListPresenter basePresenter) {
        bindPresenter(basePresenter);
    }


    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is cached, so view lookup and presenter.init run only on the first
        // creation.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_share,null);
            // A tap on the root closes the panel only if the root's id is dialog_root, as tested
            // in onClick.
            rootView.setOnClickListener(this);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_share);
            titleView = (TextView) rootView.findViewById(R.id.tvShare);
            logoView = (ImageView) rootView.findViewById(R.id.iv_module_logo);
            dismissView = (ImageView) rootView.findViewById(R.id.ivDismiss);
            dismissView.setOnClickListener(this);
            // Called after all views are found, because init may call showHeader and
            // showShareItems, which use them.
            presenter.init();
        }

        return rootView;
    }

    @Override
    public void showShareItems(List<ShareAdapter.ShareItemData> shareItemDatas) {
        // Only the first call builds the adapter and touch listener; a later call, with the
        // adapter present, leaves the shown list unchanged.
        if (adapter == null) {
            adapter = new ShareAdapter(shareItemDatas);
            recyclerView.setAdapter(adapter);
            // Five columns: for example, 7 targets fill one row of 5 and a second row of 2.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(),5));

            recyclerView.addOnItemTouchListener(new RecyclerClickListener(recyclerView) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                    super.onItemClick(vh, position);

                    // The adapter position indexes the presenter's target list directly, since
                    // both lists are built in the same order.
                    presenter.onItemClick(position);
                }
            });
        }
    }

    @Override
    public void showHeader() {
        titleView.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.VISIBLE);
        dismissView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void bindPresenter(ShareContract.ShareListPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestory();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.dialog_root || v.getId() == R.id.ivDismiss){
            getActivity().finish();
        }
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
