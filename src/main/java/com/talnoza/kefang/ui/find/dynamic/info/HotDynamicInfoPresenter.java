/*
 * Specializes the base dynamic detail presenter for HotDynamic items. parseIntent takes the item
 * and id from the Intent, derives a missing id from the item, and prefers a copy stored in
 * DynamicDb before handing over to the base class. A dynamic loaded from the network is converted
 * from UserDynamic first. A successful follow updates the item and AttentionCache, and
 * fillResultIntent returns the item under the key parseIntent reads.
 */
package com.talnoza.kefang.ui.find.dynamic.info;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talnoza.imkit.bean.protocol.AddAttentionRequest;
import com.talnoza.imkit.bean.protocol.AddAttentionResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.db.cache.AttentionCache;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.bean.http.dynamic.HotDynamic;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.db.DynamicDb;
import com.talnoza.kefang.db.bean.DynamicTable;

public class HotDynamicInfoPresenter extends BaseDynamicInfoPresenter<HotDynamic> {
    public HotDynamicInfoPresenter(DynamicInfoContract.DynamicInfoView view) {
        super(view);
    }
    @Override
    public void parseIntent(Intent intent) {
        currentDynamic = intent.getParcelableExtra("dynamicInfoHot");
        dynamicId = intent.getStringExtra("dynamicId");
        // The explicit id extra wins; only an empty or missing one is derived from the item, e.g.
        // getDynamicId 42 gives "42".
        if (currentDynamic != null && TextUtils.isEmpty(dynamicId)) {
            dynamicId = "" + currentDynamic.getDynamicId();
        }
        if (!TextUtils.isEmpty(dynamicId)) {
            // A row stored for the current user and this id replaces the intent copy; with no row
            // the intent copy stays, and it may be null.
            DynamicTable table = DynamicDb.getInstance().findByDynamicId(ImClient.getInstance().getUserId(), dynamicId);
            if (table != null) {
                currentDynamic = DynamicDb.toHotDynamic(table);
            }
        }
        // Runs last so the base class sees the resolved currentDynamic and dynamicId.
        super.parseIntent(intent);
    }
    @Override
    protected void refreshFriendState() {
        super.refreshFriendState();
        // Ids are compared as strings, so setFollowType is skipped for the viewer's own dynamic.
        if (!TextUtils.equals("" + currentDynamic.getUserId(), ImClient.getInstance().getUserId())) {
            view.setFollowType("" + currentDynamic.getUserId(), currentDynamic.getFollowType());
        }
    }

    @Override
    protected void onDynamicLoaded(UserDynamic userDynamic) {
        currentDynamic = HotDynamic.parseUserDynamic(userDynamic);
        // If the view is gone the converted item is still kept but nothing is bound; friend state
        // is refreshed before the details.
        if (view != null) {
            refreshFriendState();
            bindDynamicInfo();
        }
    }
    @Override
    public void attend(final View attendButton) {
        super.attend(attendButton);
        view.showLoading("关注中...");
        userRepository.addAttention(ImClient.getInstance().getUserId(), "" + currentDynamic.getUserId(), new ResponseCallback<AddAttentionRequest, AddAttentionResponse>(view) {
            @Override
            public void error(AddAttentionResponse attentionResponse) {
                super.error(attentionResponse);
                EventReporter.reportAttention(false, true);
            }

            @Override
            public void success(AddAttentionResponse attentionResponse) {
                super.success(attentionResponse);
                AddAttentionResponse.Response data = attentionResponse.getData();
                // Without response data nothing is stored, no success is reported and the button
                // is left as it is.
                if (data != null) {
                    // Follow type 1 on the item makes later refreshFriendState calls and the
                    // result intent carry the new state.
                    HotDynamicInfoPresenter.this.currentDynamic.setFollowType(1);
                    ImAttentionTable attention = new ImAttentionTable();
                    attention.setUserId(ImClient.getInstance().getUserId());
                    attention.setStrangerPhoto(HotDynamicInfoPresenter.this.currentDynamic.getPhoto());
                    attention.setStrangerName(HotDynamicInfoPresenter.this.currentDynamic.getUserName());
                    attention.setRecoverChatTime(0L);
                    attention.setStrangerId(data.getStrangerId());
                    attention.setAttentionStatus(1);
                    attention.setStrangerLinkId(data.getStrangerLinkId());
                    attention.setCreateTime(DateUtils.parseIsoMillis(attentionResponse.getTime()));
                    AttentionCache.getInstance().insertOrReplaceAndNotify(attention);
                    HotDynamicInfoPresenter.this.view.showAttention(attendButton);
                    EventReporter.reportAttention(true, true);
                }
            }
        });
    }
    @Override
    public Intent fillResultIntent(Intent data) {
        Intent intent = super.fillResultIntent(data);
        // Uses the key parseIntent reads, so the caller gets the item with any follow change made
        // here.
        intent.putExtra("dynamicInfoHot", currentDynamic);

        return intent;
    }

}
