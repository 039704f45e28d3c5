/*
 * Received-records tab. It routes the presenter's first page and later pages into the shared
 * adapter, shows received totals in the header, and opens a record's detail on click.
 */
package com.talnoza.kefang.ui.redpacket.record;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.kefang.bean.http.redpacket.RedPacketReceiveRecordResponse;
import com.talnoza.kefang.ui.redpacket.ShowRedPacketDetailActivity;

import java.util.List;

public class ReceiveRecordFragment extends AbsRedPacketRecordFragment<RedPacketReceiveRecordResponse.ReceiveRecord> implements RedPacketRecordContract.ReceiveRecordView {
    @Override
    public void showSummary(int totalSize, float totalMoney) {
        // true marks the header as showing received totals.
        headView.setRecordInfo(true, totalSize, totalMoney);
    }

    @Override
    BaseQuickAdapter<RedPacketReceiveRecordResponse.ReceiveRecord, BaseViewHolder> createAdapter() {
        return new ReceiveRecordAdapter(null);
    }

    @Override
    RedPacketRecordContract.RecordPresenter createPresenter() {
        return new RecordPresenterImpl(this);
    }

    @Override
    boolean isReceiveMode() {
        return true;
    }

    @Override
    public void showRecords(List<RedPacketReceiveRecordResponse.ReceiveRecord> record) {
        // A null or empty first page adds nothing and leaves load-more unchanged.
        if (record != null && record.size() > 0) {
            adapter.addData(record);
            // Paging stays on only when the first page is full: 20 rows enable it, while 12 rows
            // mean the whole list arrived.
            adapter.setEnableLoadMore(record.size() >= 20);
        }
    }

    @Override
    public void appendRecords(List<RedPacketReceiveRecordResponse.ReceiveRecord> records) {
        if (records != null && records.size() > 0) {
            adapter.addData(records);
            adapter.loadMoreComplete();
        } else {
            // An empty or null page tells the adapter no more data exists, which stops further
            // load-more requests.
            adapter.loadMoreEnd();
        }
    }

    @Override
    void onItemClick(int position) {
        RedPacketReceiveRecordResponse.ReceiveRecord item = adapter.getData().get(position);
        ShowRedPacketDetailActivity.start(getContext(), item.getId(), "");

        RedPacketRecordActivity activity = (RedPacketRecordActivity) getActivity();
        // When the screen was opened from red packet info, it is closed after the detail opens.
        if (activity != null && activity.fromRedPacketInfo) {
            activity.finish();
        }
    }

}
