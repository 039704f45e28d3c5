/*
 * Shows the phone contacts list with a letter side bar and a title bar, and serves as the view for
 * MobphonePresenter. setPresenter must run before onCreateView, because the first inflation calls
 * presenter.init and then loadContacts. init in turn sets up the toolbar, adapter and side bar
 * through this fragment. Row and button taps come back through onItemClick and onAction and go on
 * to handleItemAction, which may call refreshItem or openUserPage.
 */
package com.talnoza.kefang.ui.user.mobphone;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.comm.widget.LoadingView;
import com.talnoza.imkit.bean.IMMobileContactBean;
import com.talnoza.imkit.bean.SortBean;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.user.nfriends.ActionListener;
import com.talnoza.kefang.widget.ImToolbarLayout;
import com.talnoza.kefang.widget.aequilate.OnItemClickListener;
import com.talnoza.kefang.widget.sidebar.ContactsSideBar;

import java.util.List;

/**
 * 通讯录
 */

public class MobphoneFragment extends BaseFragment implements MobphoneContract.View2, ActionListener,OnItemClickListener {

    private MobphoneContract.Presenter presenter;
    private ImToolbarLayout toolbar;
    private View rootView;
    private TextView tipView;
    private ContactsAdapter adapter;
    private ContactsSideBar sideBar;
    private RecyclerView recyclerView;

    public static final String TAG = "MobphoneFragment";

    public static MobphoneFragment newInstance(){
        return  new MobphoneFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated root is kept in a field, so a later onCreateView returns the same views and
        // does not initialise or load again.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_mobphone,null);
            tipView = (TextView) rootView.findViewById(R.id.tv_prompt_contacts);
            sideBar = (ContactsSideBar) rootView.findViewById(R.id.csb_contacts);
            loadingView =  (LoadingView) rootView.findViewById(R.id.lv_loading);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_content);
            toolbar = (ImToolbarLayout) rootView.findViewById(R.id.toolbar);
            presenter.init();
            presenter.loadContacts();
        }
        return rootView;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which inviteFriend in the presenter casts to Activity.
        return getActivity();
    }

    @Override
    public void initAdapter() {
        if( adapter == null) {
            // The fragment acts as both row listeners. The list starts null and is filled later
            // through showContacts.
            adapter = new ContactsAdapter(this,this,getContext(),null);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        }
    }

    @Override
    public void onAction(int type, int position) {
        // The type argument is ignored, because any button tap means handleItemAction with
        // onlyOpenPage false.
        presenter.handleItemAction(position,false);
    }

    @Override
    public void setupSideBar() {
        sideBar.setHintView(tipView);
        // Both views must already exist; init is called from onCreateView after they are found.
        sideBar.setRecyclerView(recyclerView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void showProgressWindow(String s) {

    }

    @Override
    public void dismissProgressWindow() {

    }

    @Override
    public void showTitleBar(String title, String summary) {
        toolbar.setMenuItem(null,null);
        toolbar.setTitle(title);
        toolbar.setSecondaryTitle(summary);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }

        });
    }

    @Override
    public void setPresenter(MobphoneContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter remove the FriendsManager listener that it added in init.
        presenter.onDestory();
    }

    @Override
    public void showContacts(List<? extends SortBean<?>> contacts,List<Character> sortLetters) {
        adapter.setData(contacts,sortLetters);
    }

    @Override
    public boolean isViewActive() {
        return isAdded();
    }

    @Override
    public void openUserPage(final int friend,final String friendId) {
        startActivity(IntentFactory.createBusinessCardIntent(getContext(),friend,friendId,false));
    }

    @Override
    public PendingIntent getSmsPendingIntent() {
        // Outside MobphoneActivity there is no receiver PendingIntent, so null goes on to the SMS
        // sender.
        return getActivity() instanceof MobphoneActivity ? ((MobphoneActivity)getActivity()).getPendingIntent(): null;
    }

    @Override
    public void refreshItem(IMMobileContactBean contact,int position) {
        // Only the position is used: the row is rebound from the adapter's own data, so the caller
        // must already have changed the contact in place.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onItemClick(int position) {
        // A plain row tap asks only for the user page and never invites or adds.
        presenter.handleItemAction(position,true);
    }
}
