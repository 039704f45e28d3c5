/*
 * View side of the 我的关注 screen: a list of the users the current user follows, driven by a
 * CareFocusContract presenter. After construction the presenter calls the View2 methods here to
 * set the toolbar, build the list, feed rows and switch the loading overlay. Taps and long-press
 * menu choices go back to the presenter as adapter positions into attentions, the list both sides
 * refer to.
 */
package com.talnoza.kefang.ui.user.care;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.ActionSheetDialog;
import com.talnoza.comm.widget.LoadingView;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.widget.ImToolbarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注: 点击打开对方名片, 长按置顶或取消关注
 */
public class CareFocusActivity extends BaseActivity implements CareFocusContract.View2, CareMenuListener {
    private CareFocusContract.Presenter presenter;
    private ImToolbarLayout toolbar;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private TextView subtitleView;
    private final List<ImAttentionTable> attentions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        toolbar = (ImToolbarLayout) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_content);
        loadingView = (LoadingView) findViewById(R.id.lv_loading);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        // The new object is not kept here: presenter is assigned only in setPresenter, so init on
        // the next line works only if the AttentionPresenter constructor has already called it.
        new AttentionPresenter(ImClient.getInstance().getUserId(), this);
        presenter.init();
        presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        presenter.onDestory();
        super.onDestroy();
    }

    @Override
    public void setPresenter(CareFocusContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setToolbar(String title, String subtitle) {
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showListLoading() {
        loadingView.showLoading();
    }

    @Override
    public void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_user, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                ImAttentionTable table = attentions.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(table.getStrangerName());
                TextView desc = (TextView) holder.itemView.findViewById(R.id.tv_desc);
                desc.setText("已置顶");
                // A top time above 0 marks a pinned entry; the same test picks the first menu
                // label in showMenu.
                desc.setVisibility(table.getAttentionTopTime() > 0 ? View.VISIBLE : View.GONE);
                PhotoUtils.displayAccountContext(CareFocusActivity.this, table.getStrangerPhoto(), (ImageView) holder.itemView.findViewById(R.id.iv_head));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition, not the bound position, so the presenter gets the
                        // row's current index even if the list changed after binding.
                        presenter.openItem(holder.getAdapterPosition());
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showMenu(holder.getAdapterPosition());
                        // Returning true consumes the long press, so the click listener does not
                        // fire as well.
                        return true;
                    }
                });
            }

            @Override
            public int getItemCount() {
                return attentions.size();
            }
        });
    }

    private void showMenu(final int position) {
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.show();
        // The first label follows the current pin state. The tapped item's index is passed on as
        // which and matched against OPTION_FIRST and OPTION_SECOND in onOptionSelected, so the
        // label order must match those constants.
        boolean top = attentions.get(position).getAttentionTopTime() > 0;
        dialog.setItems(new String[]{top ? "取消置顶" : "置顶", "取消关注"});
        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                dialog.dismiss();
                onOptionSelected(which, position);
            }
        });
    }

    @Override
    public void onOptionSelected(int optionType, int position) {
        // Any other option value is ignored.
        if (optionType == OPTION_FIRST) {
            presenter.toggleTop(position);
        } else if (optionType == OPTION_SECOND) {
            presenter.deleteItem(position);
        }
    }

    @Override
    public boolean isViewActive() {
        // True until finish has been called; tells the presenter whether the screen still takes
        // updates.
        return !isFinishing();
    }

    @Override
    public void showAttentions(List<ImAttentionTable> list) {
        // When the presenter passes back this same list, clearing it first would empty it before
        // addAll, so the copy is skipped and only a redraw is requested; null becomes an empty
        // list.
        if (list != attentions) {
            attentions.clear();
            if (list != null) {
                attentions.addAll(list);
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setScrollable(boolean scrollable) {
        // Turning nested scrolling off leaves the scroll to an enclosing scrolling container
        // instead of the list.
        recyclerView.setNestedScrollingEnabled(scrollable);
    }

    @Override
    public void openUserProfile(String userId) {
        startActivity(IntentFactory.createBusinessCardIntent(this, 3, userId, false));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void displayLoadingView(int state, String msg) {
        // Maps the presenter's state codes onto LoadingView; any code other than loading, error
        // and empty hides the overlay, so the list shows.
        switch (state) {
            case STATE_LOADING:
                loadingView.showLoading();
                break;
            case STATE_ERROR:
                loadingView.showError(msg);
                break;
            case STATE_EMPTY:
                loadingView.showEmpty(msg);
                break;
            default:
                loadingView.dismiss();
                break;
        }
    }

    @Override
    public void showProgressWindow(String title) {
        // Blocking progress dialog of BaseActivity, separate from the in-list LoadingView.
        showLoading(title);
    }

    @Override
    public void dismissProgressWindow() {
        dismissLoading();
    }
}
