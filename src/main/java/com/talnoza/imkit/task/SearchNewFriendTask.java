package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.SearchNewFriendRequest;
import com.talnoza.imkit.bean.protocol.SearchNewFriendResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.SearchNewFriendEngine;

public class SearchNewFriendTask extends AbstractTask<SearchNewFriendRequest, SearchNewFriendResponse> {
    private int status;


    public SearchNewFriendTask() {
    }


    public SearchNewFriendTask(long mTimeStampSecond, int pageSize, ResponseCallback<SearchNewFriendRequest, SearchNewFriendResponse> callback) {
    }

    public SearchNewFriendTask(String id, TaskCallback<SearchNewFriendRequest, SearchNewFriendResponse> callback) {
        super(id, TYPE_UPDATE, callback);
        this.status = status;

    }

    /**
     * Unlike the other tasks here, this does not call super.onSuccess. Every response goes to the
     * engine, regardless of code or isResponse.
     */
    @Override
    public void onSuccess(final SearchNewFriendResponse response, boolean isResponse) {
        SearchNewFriendEngine.getInstance().onReceived(ImClient.getInstance().getUserId(), response);
    }

}
