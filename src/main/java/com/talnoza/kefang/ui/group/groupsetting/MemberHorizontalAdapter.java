/*
 * Binds each group member to a horizontal list item. Only the member's photo is loaded, through
 * PhotoUtils into the item's head image, using the adapter's context.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;

import java.util.List;

public class MemberHorizontalAdapter extends BaseQuickAdapter<ImGroupMemberTable, BaseViewHolder> {

    public MemberHorizontalAdapter(@Nullable List<ImGroupMemberTable> data) {
        super(R.layout.item_group_member_horizontal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImGroupMemberTable item) {
        ImageView head = (ImageView) helper.getView(R.id.group_members_head);
        PhotoUtils.displayAccountContext(mContext, item.getPhoto(), head);
    }
}
