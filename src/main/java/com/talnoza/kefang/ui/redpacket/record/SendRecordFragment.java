/*
 * Sent-records tab. It mirrors the received tab, feeding first and later pages into the shared
 * adapter, showing sent totals in the header and opening a record's detail on click.
 */
package com.talnoza.kefang.ui.redpacket.record;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.kefang.bean.http.redpacket.RedPacketSendRecordResponse;
import com.talnoza.kefang.ui.redpacket.ShowRedPacketDetailActivity;

import java.util.List;

public class SendRecordFragment extends AbsRedPacketRecordFragment<RedPacketSendRecordResponse.SendRecord> implements RedPacketRecordContract.SendRecordView {

    @Override
    public void showSummary(int totalSize, float totalMoney) {
        // false marks the header as showing sent totals.
        headView.setRecordInfo(false, totalSize, totalMoney);
    }

    @Override
    BaseQuickAdapter<RedPacketSendRecordResponse.SendRecord, BaseViewHolder> createAdapter() {
        return new SendRecordAdapter(null);
    }

    @Override
    RedPacketRecordContract.RecordPresenter createPresenter() {
        return new RecordPresenterImpl(this);
    }

    @Override
    boolean isReceiveMode() {
        return false;
    }

    @Override
    public void showRecords(List<RedPacketSendRecordResponse.SendRecord> record) {
        if (record != null && record.size() > 0) {
            adapter.addData(record);
            // A full page of 20 keeps paging on; a shorter first page is taken as the whole list.
            adapter.setEnableLoadMore(record.size() >= 20);
        }
    }

    @Override
    public void appendRecords(List<RedPacketSendRecordResponse.SendRecord> records) {
        if (records != null && records.size() > 0) {
            adapter.addData(records);
            adapter.loadMoreComplete();
        } else {
            // An empty or null page ends paging in the adapter.
            adapter.loadMoreEnd();
        }
    }

    @Override
    void onItemClick(int position) {
        // position is used directly as an index into the adapter's data list.
        RedPacketSendRecordResponse.SendRecord item = adapter.getData().get(position);
        ShowRedPacketDetailActivity.start(getContext(), item.getId(), "");

        RedPacketRecordActivity activity = (RedPacketRecordActivity) getActivity();
        // Closes the record screen after opening the detail when it was entered from red packet
        // info.
        if (activity != null && activity.fromRedPacketInfo) {
            activity.finish();
        }
    }
}
