/*
 * Shows a RecyclerView menu in a PopupWindow beside an anchor view, acting as the view half of
 * ToolbarContract with the nested MenuPresenter as its presenter. MenuPresenter's constructor
 * registers itself on the window and pushes a copied item list into setItems, which builds the
 * adapter, layout manager and click handling. showAt opens the popup only when the presenter
 * reports items. A row tap dismisses the window before passing the row position to the presenter,
 * which turns it into the item's code for an OnMenuClickListener.
 */
package com.talnoza.comm.widget.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.talnoza.comm.R;
import com.talnoza.comm.animation.ElasticOutInterpolator;
import com.talnoza.comm.click.RecyclerClickListener;
import com.talnoza.comm.decoration.DividerDecoration;

/**
 * Popup menu shown at the bottom-right corner of an anchor view.
 */

public class ToolbarPopupWindow extends PopupWindow implements ToolbarContract.ToolbarView {
    /**
     * Read by showAt and by the row click handler, so setPresenter must run before the popup is
     * shown or tapped; both MenuPresenter constructors call it.
     */
    private ToolbarContract.ToolbarPresenter presenter;
    private RecyclerView recyclerView;
    private FrameLayout headerRoot;
    private FrameLayout footerRoot;


    /**
     * Null unless a constructor received one; setItems then creates a vertical LinearLayoutManager
     * and stores it here, so the divider decoration is added only on the first setItems call.
     */
    private RecyclerView.LayoutManager layoutManager;
    private Context context;

    @Override
    public void setPresenter(ToolbarContract.ToolbarPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The content is inflated before the animation style is applied; an animRes of -1 leaves the
     * animation style unset, and the shorter constructors pass the toolbar style instead.
     */
    public ToolbarPopupWindow(Context context, int width, int height, int backgroundRes, int animRes,RecyclerView.LayoutManager layoutManager) {
        this.context=context;
        this.layoutManager=layoutManager;

        setWidth(width);
        setHeight(height);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setupViews(context, backgroundRes);
        if (animRes != -1)
            setAnimationStyle(animRes);
    }

    public ToolbarPopupWindow(Context context,int backgroundResId,RecyclerView.LayoutManager layoutManager) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, backgroundResId,R.style.toolbar_popwindow_anim_style,layoutManager);
    }

    /**
     * Passes a null layout manager, so setItems falls back to a vertical list with dividers.
     */
    public ToolbarPopupWindow(Context context,int backgroundResId) {
        this(context,backgroundResId,null);

    }
    public ToolbarPopupWindow(Context context) {
        this(context, 0);
    }

    private void setupViews(Context context, int backgroundRes) {
        View view = LayoutInflater.from(context).inflate(R.layout.toolbar_pop_menu, null);
        setContentView(view);
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.rcv_content);
        headerRoot= (FrameLayout) getContentView().findViewById(R.id.flt_header_root);
        footerRoot = (FrameLayout) getContentView().findViewById(R.id.flt_footer_root);
        // 0 means no override, and it is the value the one-argument constructor passes, so the
        // list keeps the background from its layout.
        if (backgroundRes != 0) {
            recyclerView.setBackgroundResource(backgroundRes);
        }
    }

    @Override
    public void setItems(List<MenuItemWrapper> items) {
        // MenuAdapter holds the given list itself; MenuPresenter passes its own copy, so clicked
        // positions match the indexes its onItemClick reads.
        final MenuAdapter adapter = new MenuAdapter(items);
        recyclerView.setAdapter(adapter);
        if(layoutManager==null){
            recyclerView.addItemDecoration(new DividerDecoration(0, 1, context.getResources().getColor(R.color.live_diver), false));
            layoutManager=new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);//条目呈垂直线性排布
        }
        recyclerView.setLayoutManager(layoutManager);
        // Clicks come from a touch listener on the RecyclerView, not from listeners on each row
        // view.
        recyclerView.addOnItemTouchListener(new RecyclerClickListener(recyclerView) {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder holder, final int position) {
                // The popup is dismissed before the presenter is told, so the menu is already
                // closing when the listener runs.
                ToolbarPopupWindow.this.dismiss();
                presenter.onItemClick(position);
            }
        });
    }


    /**
     * Binds one MenuItemWrapper to a single TextView that carries the icon, title, text color and
     * selection background.
     */
    static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_menu_item_toolbar);
        }

        public void bind(MenuItemWrapper item) {
            Drawable drawable = null;
            IMToolbar.MenuItem2 menuItem=item.getItem();
            // An icon id of 0 means no icon; setCompoundDrawables needs explicit bounds, so the
            // drawable is sized to its minimum width and height.
            if (menuItem.getIcon() != 0) {
                drawable = titleView.getContext().getResources().getDrawable(menuItem.getIcon());
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            // Called even with a null drawable, so a recycled row that showed an icon loses it.
            titleView.setCompoundDrawables(drawable, null, null, null);
            // The text color is the item's extra value, used directly as a color int.
            titleView.setTextColor(item.getItem().extra);

            titleView.setText(menuItem.getTitle());
            // Selected items get a light gray background and others white, set on every bind so
            // recycled rows do not keep a stale highlight.
            if(menuItem.getSelected())
                titleView.setBackgroundColor(Color.parseColor("#f5f5f5"));
            else
                titleView.setBackgroundColor(Color.WHITE);
        }
    }

    static class MenuAdapter extends RecyclerView.Adapter<MenuItemViewHolder> {
        private List<MenuItemWrapper> items;

        public MenuAdapter(List<MenuItemWrapper> items) {
            this.items = items;
        }

        //创建新View，被LayoutManager所调用
        @Override
        public MenuItemViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
            View itemView = LayoutInflater.from(view.getContext()).inflate(R.layout.toolbar_item_menu, null);
            return new MenuItemViewHolder(itemView);
        }

        //将数据与界面进行绑定的操作
        @Override
        public void onBindViewHolder(MenuItemViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        //获取数据的数量
        @Override
        public int getItemCount() {
            // A null list shows an empty menu instead of throwing.
            return items != null ? items.size() : 0;
        }
    }

    @Override
    public void dismiss() {
        Log.i("dsfsdf","--------------->");
        super.dismiss();
    }

    @Override
    public void showAt(View view) {
        // Requires a presenter; when there are no items the call does nothing.
        if (presenter.hasItems()) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The popup's top-left corner goes at the anchor's bottom-right corner in screen
            // coordinates: an anchor at (100, 200) that is 50 wide and 40 high puts it at (150,
            // 240).
            int x = location[0] + view.getWidth();
            int y = location[1] + view.getHeight();
            showAtLocation(view, Gravity.NO_GRAVITY, x, y);

            // This animation runs on the content view with ElasticOutInterpolator, on top of any
            // window animation style set in the constructor.
            Animation animation= AnimationUtils.loadAnimation(getContentView().getContext(), R.anim.im_toolbar_menu_pop_show);
            animation.setInterpolator(new ElasticOutInterpolator());
            getContentView().startAnimation(animation);
        }

    }


    @Override
    public void showToast(String mesg) {

    }

    /**
     * Holds the menu's items and turns a clicked position into that item's code for an
     * OnMenuClickListener.
     */
    public static class MenuPresenter implements ToolbarContract.ToolbarPresenter{
        private ToolbarContract.ToolbarView view;
        private List<MenuItemWrapper> items;
        private IMToolbar.OnMenuClickListener listener;

        public MenuPresenter(ToolbarContract.ToolbarView view, List<MenuItemWrapper>items) {
            this.view = view;
            // The presenter is set on the view before loadItems calls setItems, so the window's
            // click handler already has a presenter to call.
            this.view.setPresenter(this);
            loadItems(items);
        }

        /**
         * Only this constructor sets a listener, and it takes the concrete popup window type
         * rather than the ToolbarView interface.
         */
        public MenuPresenter(ToolbarPopupWindow view, List<MenuItemWrapper>items, IMToolbar.OnMenuClickListener listener) {
            this.view = view;
            this.view.setPresenter(this);
            loadItems(items);
            this.listener = listener;
        }

        /**
         * Copies the list, so later changes to the caller's list do not alter the menu; a null
         * list leaves items null and skips setItems, so hasItems is false and showAt shows
         * nothing.
         */
        private void loadItems(List<MenuItemWrapper> items) {
            if(items!=null){
                this.items =new ArrayList<>();
                for(MenuItemWrapper item:items){
                    this.items.add(item);
                }
                view.setItems(this.items);
            }
        }

        @Override
        public boolean hasItems() {
            // False for both a null and an empty list, although an empty list is still passed to
            // the view.
            return items!=null&&this.items.size()>0;
        }

        /**
         * position is the adapter position, which indexes items because the adapter was given this
         * same list.
         */
        @Override
        public void onItemClick(int position) {
            // Does nothing without a listener from the three-argument constructor.
            if (listener != null)
                listener.onItemSelected(items.get(position).getItem().getCode());
        }

        @Override
        public void init() {

        }


        @Override
        public void onDestory() {

        }
    }

}
