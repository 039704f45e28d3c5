/*
 * Binds members into search result rows with the same letter header, avatar, name, role icon and
 * delete tag as the list adapter, but without a swipe menu or click wiring. In search mode every
 * header is hidden. Otherwise a header shows only where a row's first letter differs from the
 * previous item's. Flags are read when rows bind, so changes apply to rows bound afterwards.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;

import java.util.List;

public class MemberSearchAdapter extends MemberIndexAdapter {
  private boolean showPowerIcon = false;
  private boolean showDelete    = false;
  /** 搜索结果不分字母段 */
  private boolean searchMode    = false;

  /*----------------------------初始化相关----------------------------*/
  public MemberSearchAdapter(@Nullable List<ImGroupMemberTable> data) {
    super(R.layout.item_group_member_search, data);
  }

  public void setShowPowerIcon(boolean showPowerIcon) {
    this.showPowerIcon = showPowerIcon;
  }

  public void setShowDelete(boolean showDelete) {
    this.showDelete = showDelete;
  }

  public void setSearchMode(boolean searchMode) {
    this.searchMode = searchMode;
  }

  @Override protected void convert(BaseViewHolder helper, ImGroupMemberTable item) {
    TextView  cursor      = helper.getView(R.id.group_members_cursor);
    ImageView head        = helper.getView(R.id.group_members_head);
    TextView  name        = helper.getView(R.id.group_members_name);
    ImageView powerIcon   = helper.getView(R.id.group_members_type);
    ImageView deleteTag   = helper.getView(R.id.group_members_delete);
    // The layout position is used directly as the data index, so the previous-item lookup lines up
    // only when the adapter has no header views.
    int       position    = helper.getLayoutPosition();
    ImGroupMemberTable preItem = position == 0 ? null : getItem(position - 1);

    item.getFristLetters().toUpperCase().charAt(0);
    char fristLetter = item.getFristLetters().charAt(0);
    char preFristLetter = preItem == null ? '0' : preItem.getFristLetters().charAt(0);

    // Search mode takes priority over the letter comparison and hides every header, e.g. results
    // A, B both show no header.
    if (searchMode || (preItem != null && preFristLetter == fristLetter)) {
      cursor.setVisibility(View.GONE);
    } else {
      cursor.setVisibility(View.VISIBLE);
    }

    PhotoUtils.displayAccountContext(mContext, item.getPhoto(), head);
    cursor.setText(String.valueOf(fristLetter));
    name.setText(item.getUsefulMemberName());

    // 显示权限图标
    if (showPowerIcon) {
      // Role 0 hides the icon, while 1 and 2 show the manager and creator icons; other values
      // leave it as last bound.
      switch (item.getUserPower()) {
        case 0:
          powerIcon.setVisibility(View.GONE);
          break;
        case 1:
          powerIcon.setVisibility(View.VISIBLE);
          powerIcon.setImageResource(R.mipmap.im_group_type_manager);
          break;
        case 2:
          powerIcon.setVisibility(View.VISIBLE);
          powerIcon.setImageResource(R.mipmap.im_group_type_creater);
          break;
      }
    }

    // 是否显示删除标签
    if (showDelete) {
      deleteTag.setVisibility(View.VISIBLE);
    } else {
      deleteTag.setVisibility(View.GONE);
    }
  }
}
