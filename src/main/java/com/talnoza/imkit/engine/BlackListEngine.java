/*
 * Rebuilds one user's local blacklist from a server list that may arrive in several pages.
 * syncBlacklist appends each page's entries to a pending list kept in the singleton. The page
 * marked complete then deletes local entries whose partner is absent from the collected list, and
 * inserts or replaces the collected entries. onSent and onReceived do nothing, so the sync runs
 * only through syncBlacklist.
 */
package com.talnoza.imkit.engine;

import android.text.TextUtils;

import com.talnoza.imkit.bean.protocol.GetBlackListResponse;
import com.talnoza.imkit.db.bean.ImBlackTable;
import com.talnoza.imkit.db.cache.BlackListCache;
import com.talnoza.imkit.db.chatrecord.sync.RelationHelper;
import com.talnoza.imkit.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class BlackListEngine extends BaseEngineAdapter<GetBlackListResponse> {
    private static final String TAG = "GetBlackListEngine";

    private BlackListEngine() {
    }

    public static class BlackListEngineHolder {
        private static final BlackListEngine INSTANCE = new BlackListEngine();
    }

    public static BlackListEngine getInstance() {
        return BlackListEngineHolder.INSTANCE;
    }

    @Override
    public void onSent(String userId, GetBlackListResponse response, int errorCode) {

    }

    @Override
    public void onReceived(String userId, GetBlackListResponse response) {

    }


    /**
     * Pending entries across pages. It is null between syncs, created on the first non-empty page
     * and reset to null once a complete page takes it.
     */
    private List<ImBlackTable> mTaskQueue;

    public void syncBlacklist(boolean isComplete, String myUserId, GetBlackListResponse response) {
        GetBlackListResponse.Response data = response.getData();
        List<GetBlackListResponse.BlackBean> items = data.items;
        if (items != null && items.size() > 0) {
            // Every entry of a page gets the same create time, taken from the response time rather
            // than from the item.
            long time = DateUtils.parseIsoMillis(response.getTime());
            if (mTaskQueue == null) {
                mTaskQueue = new ArrayList<>();
            }
            for (GetBlackListResponse.BlackBean res : items) {
                ImBlackTable black = new ImBlackTable();
                black.setLinkType(res.linkType);
                black.setCreateTime(time);
                black.setPartnerUserId(res.userId);
                black.setPhoto(res.photo);
                black.setUserId(myUserId);
                black.setUserName(res.userName);
                mTaskQueue.add(black);
            }
        }

        if (isComplete) {
            if (mTaskQueue != null && mTaskQueue.size() > 0) {
                // The pending list is copied and cleared before the database work, so the next
                // sync starts empty. Example: local A, B, C and collected B, D delete A and C,
                // then write B and D.
                List<ImBlackTable> newList = new ArrayList<>(mTaskQueue);
                mTaskQueue = null;
                List<ImBlackTable> blackTables = RelationHelper.listBlackByUser(myUserId);
                if (blackTables != null && blackTables.size() > 0) {
                    for (ImBlackTable table : blackTables) {
                        boolean shouldDel = true;
                        for (ImBlackTable one : newList) {
                            if (TextUtils.equals(one.getPartnerUserId(), table.getPartnerUserId())) {
                                shouldDel = false;
                                break;
                            }
                        }
                        if (shouldDel) {
                            //需要删除就删除
                            BlackListCache.getInstance().deleteMatching(table);
                        }

                    }
                }
                //新加的重新插入
                BlackListCache.getInstance().insertOrReplaceAllAndNotify(newList);
            } else {
                //如果最终结果集是空的，说明服务器上面没有数据,需要把本地数据全部删除
                BlackListCache.getInstance().deleteByUser(myUserId);
            }
        }

    }
}
