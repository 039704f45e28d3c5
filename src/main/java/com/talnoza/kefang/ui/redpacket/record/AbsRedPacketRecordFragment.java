/*
 * Base fragment for one tab of the red packet record screen. It builds a list with a header that
 * shows the user's avatar and a summary, wires paging and item clicks, and hands loading to a
 * presenter. Subclasses supply the adapter, the presenter, the click action and the mode flag that
 * picks received or sent records. The inflated view and adapter survive onDestroyView. The
 * presenter is destroyed there and rebuilt on the next onCreateView, so loaded rows stay but
 * network callbacks go through a fresh presenter.
 */
package com.talnoza.kefang.ui.redpacket.record;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.RedPacketRecordHeadView;

public abstract class AbsRedPacketRecordFragment<T> extends BaseFragment implements RedPacketRecordContract.RecordView {
    protected RecyclerView recyclerView;
    /**
     * Kept across view destruction; a non-null value means the list, adapter and header already
     * exist.
     */
    private View rootView;
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    protected RedPacketRecordHeadView headView;

    /**
     * Null between onDestroyView and the next onCreateView.
     */
    protected RedPacketRecordContract.RecordPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is built once and cached, so a second onCreateView call returns the same view
        // and adapter, with a new presenter if the previous one was destroyed.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_red_packet_record, null);
            this.recyclerView = (RecyclerView) rootView.findViewById(R.id.redPacketRecord_recycle);
            presenter = createPresenter();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            this.adapter = createAdapter();
            // The listener reads the presenter field when it fires, so after a rebuild it uses
            // whichever presenter is current.
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The mode decides which list the presenter pages. The begin index is one more
                    // than the value adapter.getData().size() gives.
                    presenter.loadPage(isReceiveMode(), adapter.getData().size() + 1);
                }
            }, recyclerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AbsRedPacketRecordFragment.this.onItemClick(position);
                }
            });
            adapter.openLoadAnimation();
            // The header must exist before start(), because the presenter's callbacks write the
            // avatar and summary into it.
            headView = new RedPacketRecordHeadView(getContext());
            adapter.addHeaderView(headView);
            recyclerView.setAdapter(adapter);
            // Only the first build loads; a reused view keeps its rows and gets no reload.
            presenter.start();
        } else if (presenter == null) {
            presenter = createPresenter();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is created again in onCreateView when the cached view is reused.
        presenter.destroy();
        presenter = null;
    }

    @Override
    public void showUserPhoto(String userPhoto) {
        headView.loadAvatar(userPhoto);
    }

    @Override
    public Context getContext() {
        // Falls back to the activity when the fragment reports no context; the presenter passes
        // this context to its requests.
        Context context = super.getContext();
        if (context == null) {
            return getActivity();
        }
        return context;
    }

    @Override
    public void setPresenter(RedPacketRecordContract.RecordPresenter presenter) {

    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialogWithListener(msg, false, true, null);
    }

    @Override
    public void onLoadError() {
        // Any load failure closes the whole activity, both tabs included.
        getActivity().finish();
    }

    abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    abstract RedPacketRecordContract.RecordPresenter createPresenter();

    abstract void onItemClick(int position);

    abstract boolean isReceiveMode();
}
