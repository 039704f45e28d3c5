/*
 * Binds group members into rows that show a letter header, avatar, name, optional role icon,
 * delete tag and swipe menu. A row shows its header only when its first letter differs from the
 * previous data item's, so the data must already be grouped by that letter. The three flags are
 * read in convert, so a change takes effect when rows are next bound. openSwipeMenu scrolls to a
 * row and opens its menu from code after resetting any cached open layout.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.widget.EasySwipeMenuLayout;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;

import java.util.List;

public class MemberListAdapter extends MemberIndexAdapter {
  /**
   * While false, convert leaves the role icon's visibility as the layout or an earlier bind set
   * it.
   */
  private boolean showPowerIcon = false;
  private boolean showDelete    = false;
  private boolean canLeftSwipe  = false;

  /*----------------------------初始化相关----------------------------*/

  public MemberListAdapter(@Nullable List<ImGroupMemberTable> list) {
    super(R.layout.item_group_member_vertical, list);
  }

  public void setShowPowerIcon(boolean showPowerIcon) {
    this.showPowerIcon = showPowerIcon;
  }

  public void setShowDelete(boolean showDelete) {
    this.showDelete = showDelete;
  }

  public void setCanLeftSwipe(boolean canLeftSwipe) {
    this.canLeftSwipe = canLeftSwipe;
  }

  /**
   * 滚动到指定位置并展开该项的侧滑菜单
   * @param position
   */
  public void openSwipeMenu(int position) {
    // Requires a LinearLayoutManager; a position outside the visible range is scrolled into view
    // first.
    LinearLayoutManager manager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
    int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
    if (position > manager.findLastVisibleItemPosition() || position < firstVisibleItemPosition) {
      getRecyclerView().scrollToPosition(position);
    }
    // Adds the header count to turn the data position into an adapter position. The layout can
    // still be null, e.g. if the row is not bound yet after scrolling, and the menu is then not
    // opened.
    EasySwipeMenuLayout layout = (EasySwipeMenuLayout) getViewByPosition(getHeaderLayoutCount() + position, R.id.group_members_easyswipemenulayout);
    // Resets the layout that EasySwipeMenuLayout.getViewCache holds before the new menu is opened.
    EasySwipeMenuLayout delegateLayout = EasySwipeMenuLayout.getViewCache();
    if (delegateLayout != null) {
      delegateLayout.resetStatus();
    }
    if (layout != null) {
      layout.handleSwipeMenu(EasySwipeMenuLayout.State.RIGHTOPEN);
    }
  }

  @Override
  protected void convert(BaseViewHolder helper, ImGroupMemberTable item) {
    TextView tvCursor = helper.getView(R.id.group_members_cursor);
    ImageView ivHead = helper.getView(R.id.group_members_head);
    TextView tvName = helper.getView(R.id.group_members_name);
    ImageView ivType = helper.getView(R.id.group_members_type);
    ImageView ivDelete = helper.getView(R.id.group_members_delete);
    EasySwipeMenuLayout easySwipeMenuLayout = helper.getView(R.id.group_members_easyswipemenulayout);
    // Converts the holder's layout position to a data index so header views do not shift the
    // neighbour comparison; item 0 has no predecessor and compares against itself.
    int currentPosition = toDataPosition(helper.getLayoutPosition());
    int last = currentPosition == 0 ? 0 : currentPosition - 1;
    ImGroupMemberTable preItem = currentPosition == 0 ? null : getItem(last);

    item.getFristLetters().toUpperCase().charAt(0);
    char fristLetter = item.getFristLetters().charAt(0);
    // '0' only fills the slot when there is no previous item; a null preItem already forces the
    // header visible. E.g. first letters A, A, B show headers on rows 0 and 2.
    char preFristLetter = preItem == null ? '0' : preItem.getFristLetters().charAt(0);

    if (preItem != null && preFristLetter == fristLetter) {
      tvCursor.setVisibility(View.GONE);
    } else {
      tvCursor.setVisibility(View.VISIBLE);
    }

    PhotoUtils.displayAccountContext(mContext, item.getPhoto(), ivHead);
    tvCursor.setText(String.valueOf(fristLetter));
    tvName.setText(item.getUsefulMemberName());

    // 显示权限图标
    if (showPowerIcon) {
      // Role 0 hides the icon, while 1 and 2 show the manager and creator icons; any other value
      // leaves the icon as last bound.
      switch (item.getUserPower()) {
        case 0:
          ivType.setVisibility(View.GONE);
          break;
        case 1:
          ivType.setVisibility(View.VISIBLE);
          ivType.setImageResource(R.mipmap.im_group_type_manager);
          break;
        case 2:
          ivType.setVisibility(View.VISIBLE);
          ivType.setImageResource(R.mipmap.im_group_type_creater);
          break;
      }
    }

    // 是否显示删除标签
    if (showDelete) {
      ivDelete.setVisibility(View.VISIBLE);
    } else {
      ivDelete.setVisibility(View.GONE);
    }
    // The delete tag opens the swipe menu rather than acting directly; the actual actions come
    // from clicks on R.id.right and R.id.content, which are registered below.
    ivDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        easySwipeMenuLayout.handleSwipeMenu(EasySwipeMenuLayout.State.RIGHTOPEN);
      }
    });
    // Applies the adapter-wide left-swipe flag to every bound row.
    easySwipeMenuLayout.setCanLeftSwipe(canLeftSwipe);
    helper.addOnClickListener(R.id.right).addOnClickListener(R.id.content).addOnLongClickListener(R.id.content);
  }
}
