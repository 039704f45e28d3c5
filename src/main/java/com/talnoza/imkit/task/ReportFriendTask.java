/*
 * Handles friend-report protocol messages on two paths. Pushed messages arrive in onReceive and
 * are passed, with the type given at construction, to AddFriendEngine3 on the mixed thread pool.
 * Responses go through handleResponse, which sends code 0 to onResponse and any other code to the
 * callback's error.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.bean.protocol.ReportFriendResponse;
import com.talnoza.imkit.engine.AddFriendEngine3;
import com.talnoza.imkit.core.ThreadPoolManager;

public class ReportFriendTask extends AbstractTask {

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    private int type;

    @Override
    public void onReceive(IMBaseProtocol data) {
        reportFriendAsync((ReportFriendResponse) data);
    }

    @Override
    protected void handleResponse(IMBaseProtocol data) {
        handleResponse((ReportFriendResponse) data);
    }

    public ReportFriendTask() {
    }

    public ReportFriendTask(String id, int type, TaskCallback callback) {
        super(id, TYPE_UPDATE, callback);
        this.type = type;
    }

    protected void handleResponse(final ReportFriendResponse data) {
        if (data.getCode() == 0) {
            onResponse(data);
        } else {
            if (callback != null) {
                callback.error(data);
            }
        }

    }

    public void reportFriendAsync(final ReportFriendResponse data) {
        ThreadPoolManager.getMixedPool().execute(new Runnable() {
            @Override
            public void run() {
                AddFriendEngine3.getInstance().handleResponse(data, type);
            }
        });
    }


}
