/*
 * Casts each received protocol message to DataProtocol, runs the base receive handling, then
 * passes any non-null message to SpaceOperator.applyFansResponse.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.db.cache.SpaceOperator;

public class SaveProtocolTask extends AbstractTask {

    @Override
    protected void onReceive(IMBaseProtocol data) {
        saveProtocol((DataProtocol) data);
    }

    protected void saveProtocol(DataProtocol data) {
        super.onReceive(data);
        if (null != data) {
            SpaceOperator.getInstance().applyFansResponse(data);
        }
    }

}
