/*
 * Base screen for group member lists. onCreate reads the group from the intent and binds the
 * vertical member list, which has a search header row and a side bar, plus the horizontal list. It
 * then lets the subclass configure the header and create its presenter, and starts that presenter.
 * The presenter sends data back through showAdmins and showMembers, which fill the horizontal and
 * vertical adapters; showMembers also keeps the list that the search dialog filters. A tap in
 * either list stores the tapped member in selectedMember and then calls a subclass hook, so a
 * later getSelectedMember call returns that member.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.im.ui.widget.SearchFriendsDialog;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;
import com.talnoza.kefang.widget.sidebar.ContactsSideBar;

import java.util.List;

/**
 * 群成员管理抽象类
 *   子类负责页面配置(横向列表的显示与隐藏、标题等)
 *   子类负责presenter的创建
 */
public abstract class IMAbsGroupMembersActivity extends BaseActivity implements View.OnClickListener, SearchFriendsDialog.SearchListener<ImGroupMemberTable>,GroupMemberContract.MemberView{

    /**
     * Intent key for the parcelable group. The subclasses' start helpers write under this same
     * key, and onCreate reads it back before any view setup.
     */
    public static final String GROUP_TABLE_EXTRA = "group_table";

    protected ImToolbarLayout toolbar;
    protected RecyclerView memberRecyclerView;
    protected TextView memberCountView;
    protected RecyclerView horizontalRecyclerView;
    protected LinearLayout horizontalContainer;
    protected BasePresenter presenter;
    protected MemberListAdapter memberAdapter;
    protected ImGroupTable groupTable;
    /**
     * Last member tapped in either list, or null before the first tap. getSelectedMember returns
     * it, and subclasses may also set it directly before acting on it.
     */
    protected ImGroupMemberTable selectedMember;
    protected MemberHorizontalAdapter horizontalAdapter;
    protected TextView sidebarPrompt;
    protected ContactsSideBar sideBar;
    private View searchView;
    /**
     * Last list passed to showMembers. The search dialog in onClick filters over it, so it stays
     * null until the presenter has delivered members.
     */
    private List<ImGroupMemberTable> members;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group is read before configureHeader runs, because subclass header setup reads its
        // role.
        groupTable = getIntent().getParcelableExtra(GROUP_TABLE_EXTRA);
        this.setContentView(R.layout.activity_group_members_manage);
        toolbar = (ImToolbarLayout) findViewById(R.id.toolbar);
        memberRecyclerView = (RecyclerView) findViewById(R.id.group_members_vertical_recyclerview);
        sidebarPrompt = (TextView) findViewById(R.id.group_members_sidebar_prompt);
        sideBar = (ContactsSideBar) findViewById(R.id.group_members_sidebar);
        memberCountView = (TextView) findViewById(R.id.group_members_horizontal_textview);
        horizontalRecyclerView = (RecyclerView) findViewById(R.id.group_members_horizontal_recyclerview);
        horizontalContainer = (LinearLayout) findViewById(R.id.group_members_horizontal_ll);
        // Views are looked up first. The adapters must exist before configureHeader adds header
        // rows or flags to memberAdapter, and the presenter is created only after all of that.
        initToolbar();
        initAdapters();
        initSideBar();
        configureHeader();
        // presenter在构造时通过setPresenter回传
        createPresenter();
        // The value returned by createPresenter is ignored. start works only if the presenter
        // field was filled through setPresenter; otherwise it is null here.
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls destroy on whatever presenter setPresenter stored.
        presenter.destroy();
    }

    //******************************************** init *************************************************************

    /**
     * 创建数据适配器
     */
    private void initAdapters() {
        // The search row is inflated with no parent and becomes the first header of the vertical
        // list; a click on it opens the search dialog through onClick.
        searchView = View.inflate(this,R.layout.item_im_contacts_search_groupmembers,null);
        ((TextView)searchView.findViewById(R.id.tv_search_contacts)).setText(getString(R.string.im_search_hints));
        searchView.setOnClickListener(this);
        //分组列表数据适配器
        memberAdapter = new MemberListAdapter(null);
        memberAdapter.bindToRecyclerView(memberRecyclerView);
        memberAdapter.addHeaderView(searchView);
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        memberRecyclerView.setAdapter(memberAdapter);
        // Child clicks are told apart by view id: the right-hand view goes to onMemberRightClick,
        // the content view goes to onMemberItemClick, and any other child is ignored.
        memberAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // selectedMember is stored before the subclass callback, so anything reading
                // getSelectedMember afterwards sees this row's member.
                if(view.getId() == R.id.right){
                    selectedMember = (ImGroupMemberTable) adapter.getItem(position);
                    onMemberRightClick(selectedMember);
                }else if(view.getId() == R.id.content){
                    selectedMember = (ImGroupMemberTable) adapter.getItem(position);
                    onMemberItemClick(selectedMember);
                }
            }
        });

        // Horizontal list filled by showAdmins; a tap stores the member in selectedMember and then
        // calls onHorizontalMemberClick.
        horizontalAdapter = new MemberHorizontalAdapter(null);
        horizontalRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        horizontalRecyclerView.setAdapter(horizontalAdapter);
        horizontalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedMember = (ImGroupMemberTable) adapter.getItem(position);
                onHorizontalMemberClick(selectedMember);
            }
        });
    }

    /**
     * 初始化侧边导航栏
     */
    private void initSideBar() {
        // The side bar shows its hint in sidebarPrompt and acts on memberRecyclerView.
        sideBar.setHintView(sidebarPrompt);
        sideBar.setRecyclerView(memberRecyclerView);
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 由子类控制的页面配置方法,如隐藏横向列表、设置标题
     */
    protected abstract void configureHeader();

    /**
     * 创建presenter
     */
    protected abstract BasePresenter createPresenter();


    /**
     * The hooks below run after selectedMember has been set to the tapped member. Subclasses that
     * don't use a list leave its hook empty.
     */
    protected abstract void onMemberItemClick(ImGroupMemberTable memberTable);

    protected abstract void onHorizontalMemberClick(ImGroupMemberTable memberTable);

    protected abstract void onMemberRightClick(ImGroupMemberTable memberTable);

    protected abstract void onMemberRemoveClick(ImGroupMemberTable memberTable);

    /*****************************************************view impl***********************************************************/
    @Override
    public void showAdmins(List<ImGroupMemberTable> admins) {
        // The label shows the list size over 3, so two admins read "2/3". admins must not be null,
        // since size is called on it.
        horizontalAdapter.setNewData(admins);
        memberCountView.setText(admins.size() + "/3");
    }

    @Override
    public void showMembers(List<ImGroupMemberTable> members) {
        this.members = members;
        memberAdapter.setNewData(members);
    }

    @Override
    public ImGroupMemberTable getSelectedMember() {
        return selectedMember;
    }



    @Override
    public void setPresenter(BasePresenter presenter) {
        // The only place the presenter field is set; onCreate and onDestroy both call through it.
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Shows the text through the base activity's loading display.
     */
    public void showMessage(String content) {
        showLoading(content);
    }

    @Override
    public ImGroupTable getGroupTable() {
        return groupTable;
    }

    /**
     * 搜索结果中群成员选择回调
     */
    public abstract void onItemSelected(ImGroupMemberTable memberTable);

	@Override
    public void onClick(View v) {
        // Each tap builds a new search adapter in search mode and opens a dialog over the current
        // members list. This activity is passed as the listener, so a picked result arrives in
        // onItemSelected.
        MemberSearchAdapter searchAdapter = new MemberSearchAdapter(null);
        searchAdapter.setSearchMode(true);
        new SearchFriendsDialog<ImGroupMemberTable>(this, this.members, searchAdapter, this).show();
    }

    /**
     * Cancelling the search leaves the screen unchanged.
     */
    @Override
    public void onSearchCancelled() {

    }
}
