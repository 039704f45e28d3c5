/*
 * Shows the contacts list with an alphabet side bar and a toolbar, and passes every row click to
 * the presenter's forwardToItem. The presenter must be bound before the view is first created,
 * because onCreateView calls presenter.init and loadContacts. It arrives through setPresenter or
 * either bindPresenter overload, and all of them end in the typed bindPresenter. Views are built
 * once and cached in rootView, so later onCreateView calls reuse them without reloading.
 */
package com.talnoza.kefang.ui.user.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import com.talnoza.comm.animation.BackOutInterpolator;
import com.talnoza.imkit.bean.SortBean;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.kefang.R;
import com.talnoza.kefang.util.ViewUtil;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.base.passedmsg.BasePassedMsgFragment;
import com.talnoza.kefang.ui.base.passedmsg.PassedMsgContract;
import com.talnoza.kefang.ui.group.grouplist.GroupListActivity;
import com.talnoza.kefang.ui.search.SearchActivity;
import com.talnoza.kefang.ui.user.care.CareFocusActivity;
import com.talnoza.kefang.ui.user.nfriends.NewFriendsActivity;
import com.talnoza.kefang.widget.ImToolbarLayout;
import com.talnoza.kefang.widget.sidebar.ContactsSideBar;

import java.util.List;

public class ContactsFragment extends BasePassedMsgFragment implements ContactsContract2.ContactsView, ContactsItemClickListener {

    private ContactsContract2.ContactsPresenter presenter;
    private ContactsSideBar sideBar;
    private RecyclerView recyclerView;
    private ContactsAdapter adapter;
    private View rootView;
    private ImToolbarLayout toolbar;
    public static final String TAG = "ContactsFragment";

    public static ContactsFragment newInstance() {
        return new ContactsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private TextView promptView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView outlives the fragment's view, so only the first call inflates, wires the
        // adapter and side bar, and starts the load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_contacts, null);
            promptView = (TextView) rootView.findViewById(R.id.tv_prompt_contacts);
            sideBar = (ContactsSideBar) rootView.findViewById(R.id.csb_contacts);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_content);
            toolbar = (ImToolbarLayout) rootView.findViewById(R.id.toolbar);
            initAdapter();
            initSideBar();
            // init runs before loadContacts, so the toolbar is set before any contacts arrive.
            presenter.init();
            presenter.loadContacts();
        }
        return rootView;
    }

    private void initAdapter() {
        if (adapter == null) {
            // Starts with null data; showContacts later passes the list and letter index through
            // setData.
            adapter = new ContactsAdapter(getContext(), null, this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
    }

    private void initSideBar() {
        // The side bar gets both the prompt view for its letter hint and the recycler view it
        // steers.
        sideBar.setHintView(promptView);
        sideBar.setRecyclerView(recyclerView);
    }

    /**
     * Only the typed overload stores the presenter; the base class also receives it as a
     * passed-message presenter.
     */
    public void bindPresenter(ContactsContract2.ContactsPresenter presenter) {
        super.bindPresenter(presenter);
        this.presenter = presenter;
    }

    @Override
    public void bindPresenter(PassedMsgContract.Presenter presenter) {
        // The cast needs the passed-message presenter to be a ContactsContract2.ContactsPresenter;
        // any other type throws ClassCastException.
        bindPresenter((ContactsContract2.ContactsPresenter) presenter);
    }

    @Override
    public void setPresenter(ContactsContract2.ContactsPresenter presenter) {
        bindPresenter(presenter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes a presenter was bound; a null one would throw here.
        presenter.onDestory();
    }

    /**
     * Cleared on the first showContacts, so the layout animation is installed only once.
     */
    boolean firstLoad = true;

    @Override
    public void showContacts(List<SortBean<?>> contacts, List<Character> char2Index) {
        adapter.setData(contacts, char2Index);
        if (firstLoad) {
            firstLoad = false;
            // The animation runs with a back-out interpolator and is set after the first setData,
            // so later refreshes do not reinstall it.
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.page_contacts_anim);
            controller.getAnimation().setInterpolator(new BackOutInterpolator());
            recyclerView.setLayoutAnimation(controller);
        }
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }


    @Override
    public void openNewFriends() {
        startActivity(new Intent(getContext(), NewFriendsActivity.class));
    }

    @Override
    public void openGroupList(int type, IMChatMessage message) {
        GroupListActivity.start(this, type, message);
    }

    @Override
    public void openCareFocus() {
        startActivity(new Intent(getContext(), CareFocusActivity.class));
    }

    @Override
    public void openSearch() {
        // The search screen receives a capture of the current root view.
        SearchActivity.start(getActivity(), ViewUtil.captureView(rootView));
    }

    @Override
    public void openTarget(int type, String targetId) {
        startActivity(IntentFactory.createBusinessCardIntent(getContext(), type, targetId, false));
    }

    @Override
    public boolean isAttached() {
        return isAdded();
    }

    /**
     * Progress window calls from the passed-message contract do nothing on this screen.
     */
    @Override
    public void showProgressWindow(String tip) {

    }

    @Override
    public void dismissProgressWindow() {

    }

    @Override
    public void setToolbarPrompt(CharSequence prompt) {
        toolbar.setSecondaryTitle(prompt);
    }

    @Override
    public void setToolbarTitle(String title, final String middleTitle) {
        toolbar.setTitle(title);
        toolbar.showLoadingTips(middleTitle);
        // The navigation icon finishes the whole host activity, not just this fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 with data is handled: close=true finishes the host activity. A result
        // without data, or with close unset, changes nothing.
        if (requestCode == 1000 && data != null) {
            boolean close = data.getBooleanExtra("close", false);
            if (close) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        // The adapter position is passed through unchanged, so it indexes the list that includes
        // the four fixed rows.
        presenter.forwardToItem(position);
    }
}
