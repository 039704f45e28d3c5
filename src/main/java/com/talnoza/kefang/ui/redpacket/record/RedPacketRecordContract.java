/*
 * Pairs one presenter type with the view types for the record screen; the received and sent views
 * differ only in record type.
 */
package com.talnoza.kefang.ui.redpacket.record;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.kefang.bean.http.redpacket.RedPacketReceiveRecordResponse;
import com.talnoza.kefang.bean.http.redpacket.RedPacketSendRecordResponse;

import java.util.List;

public interface RedPacketRecordContract {

    interface RecordPresenter extends BasePresenter {

        /**
         * Loads the first page and the header summary for the given mode.
         */
        void loadRecords(boolean isReceive);

        /**
         * begin is the first index of the requested window.
         */
        void loadPage(boolean isReceive, int begin);
    }

    interface RecordView extends BaseView<RecordPresenter> {
        void showUserPhoto(String userPhoto);

        /**
         * Receives the record count and total amount for the header.
         */
        void showSummary(int totalSize, float totalMoney);

        void onLoadError();
    }

    interface ReceiveRecordView extends RecordView {
        void showRecords(List<RedPacketReceiveRecordResponse.ReceiveRecord> record);

        void appendRecords(List<RedPacketReceiveRecordResponse.ReceiveRecord> records);
    }

    interface SendRecordView extends RecordView {
        void showRecords(List<RedPacketSendRecordResponse.SendRecord> record);

        void appendRecords(List<RedPacketSendRecordResponse.SendRecord> records);
    }
}
