/*
 * Presenter for followed-feed dynamic details. It prefers the locally stored copy of a dynamic
 * over the one passed in the intent, and tags loaded dynamics with DynamicTypeFirst.TYPE_SECOND.
 * It returns the current dynamic in the result intent under the same "dynamicInfo" key that
 * parseIntent reads.
 */
package com.talnoza.kefang.ui.find.dynamic.info;

import android.content.Intent;
import android.text.TextUtils;

import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.db.DynamicDb;
import com.talnoza.kefang.db.bean.DynamicTable;
import com.talnoza.kefang.ui.find.dynamic.DynamicTypeFirst;

public class AttentionDynamicInfoPresenter extends BaseDynamicInfoPresenter<UserDynamic> {

    public AttentionDynamicInfoPresenter(DynamicInfoContract.DynamicInfoView view) {
        super(view);
    }


    @Override
    public void parseIntent(Intent intent) {
        this.currentDynamic = intent.getParcelableExtra("dynamicInfo");
        this.dynamicId = intent.getStringExtra("dynamicId");
        // The parceled dynamic's id overrides the "dynamicId" extra.
        if (currentDynamic != null) {
            dynamicId = currentDynamic.getDynamicId() + "";
        }
        if (!TextUtils.isEmpty(dynamicId)) {
            //从本地数据库读取动态
            String userId = ImClient.getInstance().getUserId();
            // The lookup is scoped to the signed-in user; a hit replaces the parceled dynamic, and
            // a miss keeps it.
            DynamicTable table = DynamicDb.getInstance().findByDynamicId(userId, dynamicId);
            if (table != null) {
                currentDynamic = DynamicDb.toUserDynamic(table);
            }
        }
        // The base parse runs only after currentDynamic has been settled.
        super.parseIntent(intent);
    }

    @Override
    protected void refreshFriendState() {
        super.refreshFriendState();
        // Requires currentDynamic to be non-null.
        view.setFollowType(currentDynamic.getUserId() + "", currentDynamic.getFriendType());
    }

    @Override
    protected void onDynamicLoaded(UserDynamic dynamic) {
        this.currentDynamic = dynamic;
        this.currentDynamic.setDynamicType(DynamicTypeFirst.TYPE_SECOND);
        // With no view attached, the dynamic is kept but nothing is redrawn.
        if (view != null) {
            refreshFriendState();
            bindDynamicInfo();
        }
    }


    @Override
    public Intent fillResultIntent(Intent intent) {
        intent = super.fillResultIntent(intent);
        intent.putExtra("dynamicInfo", currentDynamic);
        return intent;
    }
}
