/*
 * Displays the stranger-message list and passes user actions to a StrangerContract.Presenter. The
 * activity must have set the presenter before the first resume. Each resume calls presenter.init,
 * which sets up the toolbar and list, and then refresh, which loads data that arrives through
 * showMessages. A tap opens the chat for that row, and a long press opens a delete popup that
 * carries the row position back to deleteItem. The presenter's onDestory is called when the
 * fragment is destroyed.
 */
package com.talnoza.kefang.ui.user.stranger;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talnoza.comm.click.RecyclerClickListener;
import com.talnoza.comm.decoration.DividerDecoration;
import com.talnoza.comm.mvp.Presenter;
import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.comm.widget.LoadingView;
import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.chat.IMChatActivity;
import com.talnoza.kefang.ui.user.sstranger.StrangerSettingActivity;
import com.talnoza.kefang.widget.ImToolbarLayout;
import com.talnoza.kefang.widget.TextPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class StrangerFragment extends BaseFragment implements StrangerContract.View2{
    public static final String TAG = StrangerFragment.class.getSimpleName();

    private View rootView;

    private RecyclerView recyclerView;
    private StrangerAdapter adapter;

    private ImToolbarLayout toolbar;

    private StrangerContract.Presenter presenter;
    private TextPopupWindow<Integer> actionPopup;

    public static StrangerFragment newInstance(){
        return new StrangerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        // The inflated view is kept in a field, so a later onCreateView returns the same widgets
        // instead of inflating again.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_stranger,null);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_content);

            toolbar   = (ImToolbarLayout) rootView.findViewById(R.id.toolbar);
            // loadingView is not declared in this class, so it is the inherited field that
            // displayLoadingView works with.
            loadingView  = (LoadingView) rootView.findViewById(R.id.lv_loading);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // These run on every resume: init sets up the toolbar and list again, and refresh reloads
        // the messages.
        presenter.init();
        presenter.refresh();
    }

    @Override
    public void initList() {
        // The adapter, decoration and listeners are created only once, so repeated init calls do
        // not stack dividers or click handlers.
        if(adapter == null){
            // The adapter starts with a null list, which gives zero rows until the presenter
            // delivers data.
            adapter = new StrangerAdapter(null);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerDecoration(0,1,getResources().getColor(R.color.live_diver),false));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));

            recyclerView.addOnItemTouchListener(new RecyclerClickListener(recyclerView){
                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {
                    int[] location = new int[2];
                    vh.itemView.getLocationOnScreen(location);
                    // The popup anchor is the horizontal centre of the pressed row, with the row's
                    // top edge on screen as its vertical position.
                    location[0] += vh.itemView.getWidth()/2;


                    // One popup is reused. Its listener reads getData at click time, so it deletes
                    // the row from the most recent long press.
                    if(actionPopup == null){
                        actionPopup = new TextPopupWindow<>(getContext());
                        actionPopup.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.deleteItem(actionPopup.getData());
                            }
                        });
                    }

                    // The pressed position is stored as the popup's data and handed to deleteItem
                    // when the delete label is clicked.
                    actionPopup.showAboveAnchor(vh.itemView,location,"删除",position);
                }

                @Override
                public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                    super.onItemClick(vh, position);
                    presenter.openChat(position);
                }
            });

            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While the delete popup is showing, touches reaching this listener are
                    // reported as handled.
                    return actionPopup!=null && actionPopup.isShowing();
                }
            });
        }
    }

    @Override
    public void startChat(int type, int targetType, String targetName, String targetId, String targetPhoto) {
        IMChatActivity.startChat(getContext(), type, targetType, targetName, targetId, targetPhoto);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initToolbar(String title) {
        List<IMToolbar.MenuItem2> menuItem2s = new ArrayList<>();
        // There is a single "more" menu entry, and any selection opens the stranger settings
        // screen.
        menuItem2s.add(new IMToolbar.MenuItem2(true,"更多",R.mipmap.icon_more_black,Color.RED,0));
        toolbar.setMenuItemFix(menuItem2s,new IMToolbar.OnMenuClickListener() {
            @Override
            public void onItemSelected(int i) {
                startActivity(new Intent(getContext(), StrangerSettingActivity.class));
            }
        });
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void setPresenter(StrangerContract.Presenter presenter) {
        setStrangerPresenter(presenter);
    }

    public void setStrangerPresenter(StrangerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessages(List<List<IMChatMessage>> messages) {
        // initList must have run first, or adapter is still null; presenter.init calls it before
        // refresh loads data.
        adapter.setData(messages);
    }

    @Override
    public boolean isActive() {
        // The presenter checks this before applying async results, so data arriving after the
        // fragment is detached is dropped.
        return isAdded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the presenter from ChatRecordManager so record changes no longer trigger reloads
        // for this screen.
        if(presenter!=null){presenter.onDestory();}
    }
}
