/*
 * Saves the attention list from a server response. Each bean becomes an ImAttentionTable for
 * userId through AttentionCache.buildFromBean, and all rows are written in one
 * insertOrReplaceAllAndNotify call.
 */
package com.talnoza.imkit.engine;

import com.talnoza.imkit.bean.protocol.GetAttentionListResponse;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.db.cache.AttentionCache;

import java.util.ArrayList;
import java.util.List;

public class GetAttentionListEngine extends BaseEngineAdapter<GetAttentionListResponse> {

    private static final String TAG = "GetAttentionListEngine";

    public static class GetAttentionListEngineHolder {
        private static final GetAttentionListEngine INSTANCE = new GetAttentionListEngine();
    }

    private GetAttentionListEngine() {
    }

    public static GetAttentionListEngine getInstance() {
        return GetAttentionListEngineHolder.INSTANCE;
    }

    @Override
    public void onSent(String userId, GetAttentionListResponse response, int errCode) {

    }

    @Override
    public void onReceived(String userId, GetAttentionListResponse response) {
        GetAttentionListResponse.Response data = response.getData();
        if (data == null) return;
        List<GetAttentionListResponse.AttentionBean> items = data.items;
        // A null or empty item list writes nothing and leaves stored rows as they are. Otherwise
        // the list is sized to the item count, since exactly one row is built per bean.
        if (items != null && items.size() > 0) {
            List<ImAttentionTable> list = new ArrayList<>(items.size());
            for (GetAttentionListResponse.AttentionBean bean : items) {
                ImAttentionTable attentionTable = AttentionCache.getInstance().buildFromBean(userId, bean);
                list.add(attentionTable);
            }
            // 更新数据
            AttentionCache.getInstance().insertOrReplaceAllAndNotify(list);
        }
    }
}
