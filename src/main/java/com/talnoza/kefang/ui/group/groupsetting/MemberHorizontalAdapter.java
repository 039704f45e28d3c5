package com.talnoza.kefang.ui.group.groupsetting;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.c_2;
import com.chad.library.adapter.base.e_2;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;

import java.util.List;

public class MemberHorizontalAdapter extends c_2<ImGroupMemberTable, e_2> {

    public MemberHorizontalAdapter(@Nullable List<ImGroupMemberTable> data) {
        super(R.layout.item_group_member_horizontal, data);
    }

    /**
     * Binds only the member photo into group_members_head. Names and other fields are not shown in
     * this horizontal row.
     */
    @Override
    protected void a(e_2 helper, ImGroupMemberTable item) {
        ImageView head = (ImageView) helper.g(R.id.group_members_head);
        PhotoUtils.displayAccountContext(p, item.getPhoto(), head);
    }
}
