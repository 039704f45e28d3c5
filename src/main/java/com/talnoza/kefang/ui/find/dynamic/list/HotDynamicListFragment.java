/*
 * List screen for hot dynamics, built on the shared dynamic list fragment. Opening a dynamic or a
 * reply starts the detail activity with request code 12. The result for that code carries back the
 * list position, the possibly edited dynamic and a delete flag, and these decide whether the item
 * is removed or replaced in place. Any other result falls through to the base class.
 */
package com.talnoza.kefang.ui.find.dynamic.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talnoza.imkit.bean.TagBean;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.bean.http.dynamic.HotDynamic;
import com.talnoza.kefang.ui.find.dynamic.info.BaseDynamicInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class HotDynamicListFragment extends BaseDynamicListFragment<HotDynamic> {

    private int currentIndex;

    public static HotDynamicListFragment newInstance() {
        return new HotDynamicListFragment();
    }

    @Override
    protected void initPresenter() {
        // Creates the hot-dynamic presenter with this fragment as its view.
        new HotDynamicListPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && 12 == requestCode && data != null) {
            // A missing position extra defaults to 0, so the first item would be the one removed
            // or replaced.
            int position = data.getIntExtra("dynamicListPosition", 0);
            HotDynamic newDynamic = data.getParcelableExtra("dynamicInfoHot");

            if (data.getBooleanExtra("dynamicDelete", false)) {
                removeDynamic(newDynamic, position);
            } else {
                replaceDynamic(position, newDynamic);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void replaceDynamic(int position, HotDynamic dynamic) {
        // A result without the parcelable dynamic arrives here as null and leaves the list
        // unchanged.
        if (dynamic != null) {
            super.replaceDynamic(position, dynamic);
        }
    }

    @Override
    public void finishLoad() {
        super.finishLoad();
    }

    @Override
    public void showTags(List<TagBean> tagByInterests) {
        super.showTags(tagByInterests);
    }

    @Override
    public void showFollowed(View v, HotDynamic dynamic, int position) {
        adapter.markAttention(v, position);
    }

    @Override
    public void openDynamicReply(DynamicReply reply, int position, HotDynamic dynamic) {
        // The reply author's id becomes a string by concatenation; it and the author's name go
        // into the reply intent, and the result comes back through request code 12.
        startActivityForResult(BaseDynamicInfoActivity.createHotDynamicReplyIntent(getActivity(),
                position, dynamic, reply.getReplyUserId() + "",
                reply.getReplyUserName(), false), 12);
    }

    @Override
    public void openDynamicInfo(HotDynamic dynamic, int position, ArrayList<DynamicReply> replies, boolean expand) {
        // The replies argument is not passed on; only the position, the dynamic and the expand
        // flag reach the intent.
        startActivityForResult(BaseDynamicInfoActivity.createHotDynamicIntent(getActivity(),
                position, dynamic, expand), 12);
    }
}
