/*
 * Hosts a single ContactsFragment and attaches one of two presenters to it, chosen by the launch
 * type: the plain contacts presenter, or one that forwards a passed chat message. Callers use
 * either start overload, which puts the message and type into the intent and launches for result
 * with request code 1000. ContactsFragment.onActivityResult checks that same code. On recreation
 * the existing fragment is reused, but onCreate still builds a new presenter every time it runs.
 */
package com.talnoza.kefang.ui.user.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.base.passedmsg.FriendsPassedMsgPresenter;

public class ContactsActivity extends BaseActivity {
    public static final int TYPE_CONTACTS = 0;
    public static final int TYPE_PASSED_MSG = 1;
    private static final String EXTRA_MESSAGE = "msg";
    private static final String EXTRA_TYPE = "type";

    public @interface ContactsType {
    }

    /**
     * message is stored as a parcelable extra and read back in onCreate. The type must be
     * TYPE_CONTACTS or TYPE_PASSED_MSG, or no presenter is built.
     */
    public static void start(Activity activity,
                             @ContactsType int type,
                             IMChatMessage message) {
        Intent intent = new Intent(activity, ContactsActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, 1000);
        activity.overridePendingTransition(R.anim.in_from_left_half, R.anim.out_to_left);
    }



    /**
     * With a fragment, the result is delivered back to that fragment. The transition runs on its
     * host activity, so the fragment must be attached.
     */
    public static void start(Fragment fragment, @ContactsType int type, IMChatMessage message) {
        Intent intent = new Intent(fragment.getContext(), ContactsActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_TYPE, type);
        fragment.startActivityForResult(intent, 1000);
        fragment.getActivity().overridePendingTransition(R.anim.in_from_left_half, R.anim.out_to_left);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A missing type defaults to TYPE_CONTACTS; any other unknown value falls through the
        // switch below with no presenter.
        int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_CONTACTS);
        IMChatMessage message = getIntent().getParcelableExtra(EXTRA_MESSAGE);
        // After recreation the fragment manager already holds the fragment, so it is looked up
        // first, which avoids adding a second copy.
        ContactsFragment contactsFragment = (ContactsFragment) fragmentManager.findFragmentById(R.id.root);
        if (contactsFragment == null) {
            contactsFragment = ContactsFragment.newInstance();
            transaction.add(R.id.root, contactsFragment);
            // commit() is asynchronous, so the fragment's view is created after this method
            // returns, by which time the presenter below has been constructed with it.
            transaction.commit();
        }
        switch (type) {
            case TYPE_CONTACTS:
                new ContactsPresenter(ImClient.getInstance().getUserId(), contactsFragment);
                break;
            case TYPE_PASSED_MSG:
                new FriendsPassedMsgPresenter(ImClient.getInstance().getUserId(), message, contactsFragment);
                break;
        }
    }

    @Override
    public int getStatusBarStyle() {
        return 1;
    }

}
