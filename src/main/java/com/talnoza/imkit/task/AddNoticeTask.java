package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.AddNoticeRequest;
import com.talnoza.imkit.bean.protocol.AddNoticeResponse;
import com.talnoza.imkit.chat.ChatNotifier;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.IMTools;

public class AddNoticeTask extends AbstractTask<AddNoticeRequest, AddNoticeResponse> {
    @Override
    protected void onSuccess(AddNoticeResponse data, boolean isResponse) {
        AddNoticeRequest.Request request = null;
        // On the reply to its own request no response data is read, so no notice contact is added.
        if (!isResponse) {
            request = data.getData();
            // The group id comes from the request carried back in the response. The contact time
            // is the response time parsed to millis.
            if (request != null) {
                //添加公告通知联系人
                ChatNotifier.getInstance()
                        .notifyAddNotice(ImClient.getInstance().getUserId(),
                                request.getGroupId(),
                                IMTools.parseTimeMillis(data.getTime(),
                                        true));
            }
        }
    }
}
