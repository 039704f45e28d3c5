package com.talnoza.kefang.ui.setting.pricacy;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.ActionSheetDialog;
import com.talnoza.imkit.bean.protocol.GetMyNotSeeDynamicListResponse;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;
import com.rennemex.AbsRecyclerAdapter;

import java.util.List;

/**
 * 权限设置-不让(谁)看我的(谁的)动态
 */
public class NotSeeDynamicActivity extends BaseActivity implements NotSeeDynamicContract.View2 {


    @BindView(R.id.notSeeDynamic_title)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.notSeeDynamic_recycler)
    RecyclerView notSeeDynamicRecycler;

    private NotSeeDynamicContract.Presenter presenter;
    /**
     * Filled only by getListMode. It stays 0 until then.
     */
    private int mode;
    /**
     * Created on the first onItemClicked and reused on later calls.
     */
    private ActionSheetDialog dialog;
    private NotSeeDynamicAdapter adapter;
    private static final String TAG = "NotSeeDynamicActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_see_dynamic);
        ButterKnife.bind(this);


        new NotSeeDynamicPresenter(this);
        presenter.start();

    }

    @Override
    public void setPresenter(NotSeeDynamicContract.Presenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void showToast(String text) {
        super.showToast(text);
    }

    @Override
    public void initView() {

        // mode must already be set by getListMode. If initView runs first, the title always shows
        // the mode-0 text.
        toolbarLayout.setTitle(mode == 0 ? "不让Ta看我的动态" : "不看Ta的动态");

        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getListMode() {
        mode = getIntent().getIntExtra("notSeeDynamic", 0);
        return mode;
    }

    @Override
    public void setData(List<GetMyNotSeeDynamicListResponse.UserData> data) {

        // Each call builds a new adapter and layout manager, replacing any list shown before.
        adapter = new NotSeeDynamicAdapter(getApplicationContext(), data);
        notSeeDynamicRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        notSeeDynamicRecycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new AbsRecyclerAdapter.OnItemClickListener<GetMyNotSeeDynamicListResponse.UserData>() {
            @Override
            public void onItemClick(View itemView, GetMyNotSeeDynamicListResponse.UserData item, int position) {
            }
        });

        // This listener passes the tapped position and user to presenter.removeUser. The presenter
        // then calls removeItem with that position.
        adapter.setOnItemClickListener(new NotSeeDynamicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GetMyNotSeeDynamicListResponse.UserData item) {
                presenter.removeUser(position, item);
            }
        });
    }

    @Override
    public void onItemClicked(final int position, final GetMyNotSeeDynamicListResponse.UserData item) {

        // Creating the dialog lazily means every tap reuses one instance.
        if (dialog == null) {
            dialog = new ActionSheetDialog(this);
        }

        // The dialog is shown first. Its items and listeners are then set again on the same
        // instance for each tap.
        dialog.show();

        dialog.setCanceledOnTouchOutside(true);
        dialog.setItems(new String[]{"移出列表"});
        dialog.setCancelButton(getString(R.string.comm_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void removeItem(int position) {

        // The row is taken out of the adapter, and the whole list is redrawn so positions after it
        // shift up.
        adapter.removeItem(position);
        adapter.notifyDataSetChanged();
    }
}
