/*
 * Singleton engine that saves a newly attended stranger when an add-attention reply arrives.
 * onSent does nothing, and onReceived skips replies without a payload. Only when the reply's
 * sender is the operator and the reply is flagged for sync does it build an ImAttentionTable row
 * from the payload's stranger id, name and photo. It then passes that row to AttentionCache's
 * insertOrReplaceAndNotify.
 */
package com.talnoza.imkit.engine;

import com.talnoza.imkit.bean.protocol.AddAttentionResponse;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.db.cache.AttentionCache;

/**
 * <pre>
 *     desc   : 添加好友
 * </pre>
 */
public class AddFriendEngine extends BaseEngineAdapter<AddAttentionResponse> {
    private static final String TAG = "AddFriendEngine";

    private AddFriendEngine() {
    }

    public static class SingletonHolder {
        private static final AddFriendEngine INSTANCE = new AddFriendEngine();
    }

    public static AddFriendEngine getInstance() {
        return AddFriendEngine.SingletonHolder.INSTANCE;
    }

    @Override
    public void onSent(String operatorId, AddAttentionResponse response, int errorCode) {
    }

    @Override
    public void onReceived(String operatorId, AddAttentionResponse response) {
        AddAttentionResponse.Response bean = response.getData();
        if (bean == null) return;
        if (operatorId.equals(response.getFrom())) {
            if (response.isNeedSynacMsg() && response.getFrom().equals(operatorId)) {
                ImAttentionTable table = new ImAttentionTable();
                table.setUserId(operatorId);
                table.setStrangerPhoto(bean.getStrangerPhoto());
                table.setStrangerName(bean.getStrangerName());
                table.setRecoverChatTime(0L);
                table.setStrangerId(bean.getStrangerId());
                // New rows start with attention status 1 and a recover-chat time of 0.
                table.setAttentionStatus(1);
                AttentionCache.getInstance().insertOrReplaceAndNotify(table);
            }
        }
    }
}
