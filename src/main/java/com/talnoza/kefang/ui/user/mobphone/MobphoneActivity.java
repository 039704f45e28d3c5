/*
 * Hosts the phone contacts screen: it asks for contact and SMS permissions and registers an SMS
 * receiver whose PendingIntent the fragment passes on for sending invitations. A fragment already
 * in R.id.root gets a presenter at creation. When every permission is granted, onPermissionsResult
 * adds the fragment if it is missing and creates a MobphonePresenter for it. The presenter
 * connects itself to the fragment through setPresenter.
 */
package com.talnoza.kefang.ui.user.mobphone;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.talnoza.comm.ui.BasePermissionAppCompatActivity;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.helper.ContactSmsHelper;

public class MobphoneActivity extends BasePermissionAppCompatActivity {

    private PendingIntent smsPendingIntent;
    private BroadcastReceiver smsReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("good_da","--onCreate----->"+this);
        setContentView(R.layout.activity_root);
        initFragment();
        checkPermissions();
        registerSmsReceiver();
    }

    private void registerSmsReceiver() {
        smsReceiver = new SMSReceiver();
        String action = "android.provider.Telephony.SMS_RECEIVED";
        // ContactSmsHelper does the registration and returns the PendingIntent kept for
        // getPendingIntent; onDestroy unregisters the same receiver object.
        smsPendingIntent = ContactSmsHelper.registerActionReceiver(this,smsReceiver,action);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ContactSmsHelper.unregisterActionReceiver(this,smsReceiver);
    }

    private void initFragment(){
        FragmentManager fragmentManager = null;
        MobphoneFragment fragment = null;
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragment = (MobphoneFragment) fragmentManager.findFragmentById(R.id.root);
        // Only a fragment that is already in R.id.root, such as one restored with the activity,
        // gets a presenter here; a new fragment is added only after the permissions are granted.
        if(fragment != null){
            new MobphonePresenter(fragment, ImClient.getInstance().getUserId(),ImClient.getInstance().getUserId());
            transaction.attach(fragment);
            transaction.commit();
        }
    }

    @Override
    public String[] getPermissions() {
        // The presenter reads contacts and sends invitation SMS, and if any of these four is
        // denied, onPermissionsResult shows a failure toast instead of the list.
        return new String[]{Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS,Manifest.permission.SEND_SMS,Manifest.permission.RECEIVE_SMS};
    }

    /**
     * 权限检查结果；传入被拒绝的权限，为空表示全部已授权
     */
    @Override
    protected void onPermissionsResult(@io.reactivex.annotations.NonNull String... permissions) {
        // A null array also falls through to the failure toast; only an empty array counts as all
        // permissions granted.
        if(permissions != null && permissions.length == 0){
            FragmentManager fragmentManager = null;
            MobphoneFragment fragment = null;
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            fragment = (MobphoneFragment) fragmentManager.findFragmentById(R.id.root);
            if(fragment == null){
                fragment = MobphoneFragment.newInstance();
                transaction.add(R.id.root,fragment);
                // When the fragment is newly added, commit only schedules the transaction. So the
                // presenter built below sets itself on the fragment before onCreateView runs and
                // calls init and loadContacts.
                transaction.commit();
            }
            new MobphonePresenter(fragment, ImClient.getInstance().getUserId(),ImClient.getInstance().getUserManager().getCurrentUser().getMobile());
        } else {
            ToastUtil.postShort(this,"读取通讯录权限失败!");
        }
    }

    public PendingIntent getPendingIntent() {
        return smsPendingIntent;
    }
}
