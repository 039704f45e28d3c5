/*
 * Member picker for an @-mention, started for a result. It hides the horizontal strip, shows
 * members with power icons, and returns the chosen member's id and display name with RESULT_OK
 * before finishing. When the self role is 0 or 1, an extra header row returns the notice-all
 * choice instead. Taps in the list and picks from search both end in setResultMember.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.kefang.R;

public class IMAtGroupMembersActivity extends IMAbsGroupMembersActivity{
    public static final String USER_ID_EXTRA = "userid";
    public static final String USER_NAME_EXTRA = "username";


    /**
     * The caller receives the chosen id and name under USER_ID_EXTRA and USER_NAME_EXTRA in
     * onActivityResult for requestCode.
     */
    public static void startForResult(Activity activity,ImGroupTable groupTable,int requestCode){
        Intent intent = new Intent(activity, IMAtGroupMembersActivity.class);
        intent.putExtra(IMAbsGroupMembersActivity.GROUP_TABLE_EXTRA,groupTable);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new MemberListPresenter(this);
    }

    @Override
    protected void configureHeader() {
        horizontalContainer.setVisibility(View.GONE);
        // Only role 0 or 1 gets the extra row; any other role sees just the member list.
        if(groupTable.getSelfRole() == 0 || groupTable.getSelfRole() == 1){
            TextView textView = new TextView(this);
            textView.setPadding(DensityUtil.dp2px(this,15f),DensityUtil.dp2px(this,15f),DensityUtil.dp2px(this,15f),DensityUtil.dp2px(this,15f));
            textView.setBackgroundColor(getResources().getColor(R.color.standard_white));
            textView.setTextColor(getResources().getColor(R.color.text_black));
            textView.setTextSize(16f);
            textView.setText(R.string.group_members_at_notice_all);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // "-1" 表示@全体成员
                    intent.putExtra(USER_ID_EXTRA, "-1");
                    intent.putExtra(USER_NAME_EXTRA, getString(R.string.group_members_at_all));
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
            // Index 1 places this row right after the search header that initAdapters added at
            // index 0.
            memberAdapter.addHeaderView(textView,1);
        }

        toolbar.setTitle(getString(R.string.group_members_at_choose));
        // notifyDataSetChanged redraws any rows already bound so they pick up the power icon flag.
        memberAdapter.setShowPowerIcon(true);
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onMemberItemClick(ImGroupMemberTable memberTable) {
        setResultMember(memberTable);
    }

    @Override
    protected void onHorizontalMemberClick(ImGroupMemberTable memberTable) {

    }

    @Override
    protected void onMemberRightClick(ImGroupMemberTable memberTable) {

    }

    @Override
    protected void onMemberRemoveClick(ImGroupMemberTable memberTable) {

    }

    @Override
    public void onItemSelected(ImGroupMemberTable memberTable) {
        setResultMember(memberTable);
    }

    public void setResultMember(ImGroupMemberTable memberTable){
        Intent intent = new Intent();
        intent.putExtra(USER_ID_EXTRA,memberTable.getUserId());
        // The name prefers the member's in-group memo. A null or empty memo falls back to the user
        // name.
        intent.putExtra(USER_NAME_EXTRA,TextUtils.isEmpty(memberTable.getMemoInGroup()) ? memberTable.getUserName() : memberTable.getMemoInGroup());
        setResult(RESULT_OK,intent);
        finish();
    }

}
