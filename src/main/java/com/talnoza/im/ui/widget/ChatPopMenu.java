/*
 * Shows a horizontal row of text actions in a popup for a chat item, and reports the tapped label
 * with that same target to the listener. The constructor takes the labels from the target's menu
 * list and fills a RecyclerView through a quick adapter. It then measures the content once, so the
 * two show methods can place the window by its size before it is drawn. The popup is focusable and
 * closes on an outside touch.
 */
package com.talnoza.im.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.im.ui.R;
import com.talnoza.imkit.menu.ChatMenuProvider;

import java.util.ArrayList;
import java.util.List;

public class ChatPopMenu<T extends ChatMenuProvider> extends PopupWindow {

    private final RecyclerView menuList;
    private final List<String> menuItems;
    private final View contentView;
    private final MenuItemClickListener<T> listener;
    private final T target;
    private final int menuWidth;
    private final int menuHeight;

    public ChatPopMenu(Context context, final T target, MenuItemClickListener<T> listener) {
        super(context);

        contentView = View.inflate(context, R.layout.layout_im_chat_pop_menu, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        this.listener = listener;
        this.target = target;

        menuList = (RecyclerView) contentView.findViewById(R.id.rv_pop_menu);
        menuList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // The labels are copied once here, so a click position always indexes the list the adapter
        // was built with, even if the target's list changes later.
        menuItems = new ArrayList<>(target.getMenuList());

        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_im_chat_pop_menu, menuItems) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_pop_menu, item);
                // hide the divider after the last item
                if (helper.getLayoutPosition() == getItemCount() - 1)
                    helper.setVisible(R.id.v_pop_menu_stroke, false);
            }
        };


        menuList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener a tap does nothing and the popup stays open; otherwise the
                // callback runs before the popup is dismissed.
                if (ChatPopMenu.this.listener != null) {
                    ChatPopMenu.this.listener.onMenuItemClick(menuItems.get(position), ChatPopMenu.this.target);
                    ChatPopMenu.this.dismiss();
                }
            }
        });

        // Measuring with UNSPECIFIED specs gives the natural size of the wrapped content, which
        // showAtPosition needs because the window has not been laid out yet.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        menuWidth = contentView.getMeasuredWidth();
        menuHeight = contentView.getMeasuredHeight();
    }

    /**
     * Centres the menu on x and puts its bottom edge 100 px above y; for x = 500, y = 800 and a
     * 200 x 60 menu, the top-left corner lands at (400, 640).
     */
    public void showAtPosition(View view, float x, float y) {
        showAtLocation(view, Gravity.NO_GRAVITY, (int) x - menuWidth / 2, (int) y - menuHeight - 100);
    }


    /**
     * Places the top-left corner a third of the view's width in from its left edge and 34 dp above
     * its top edge, in screen coordinates, and returns this popup to the caller.
     */
    public PopupWindow showAboveView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 3, location[1] - DensityUtil.dpToPx(view.getContext(), 34.0F));
        return this;
    }

    public interface MenuItemClickListener<T> {
        void onMenuItemClick(String item, T target);
    }
}
