/*
 * Loads the device's contacts, groups them by the first letter of their pinyin name, finds which
 * numbers belong to registered users and passes the result to the contacts view. loadContacts
 * reads and sorts on an IO thread, starts the registration check and delivers the sorted list to
 * the main thread. There it becomes the list that handleItemAction and the FriendsManager
 * callbacks index. Each contact's type sets its button and tap behaviour. Invitations, friend
 * requests and friend-list changes change the type in place, and a refresh follows each change.
 * init registers with FriendsManager, and onDestory unregisters.
 */
package com.talnoza.kefang.ui.user.mobphone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.bean.IMMobileContactBean;
import com.talnoza.imkit.bean.PhoneBean;
import com.talnoza.imkit.bean.SortBean;
import com.talnoza.imkit.bean.comparator.ContactsCharComparator;
import com.talnoza.imkit.bean.comparator.ContactsComparator;
import com.talnoza.imkit.bean.protocol.AddFriendRequest;
import com.talnoza.imkit.bean.protocol.AddFriendResponse;
import com.talnoza.imkit.bean.protocol.CheckRegisterStatusRequest;
import com.talnoza.imkit.bean.protocol.CheckRegisterStatusResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.cache.FriendsManager;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.kefang.R;
import com.talnoza.kefang.helper.ContactSmsHelper;
import com.talnoza.kefang.util.CharacterParser;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通讯录逻辑处理
 */

public class MobphonePresenter implements FriendsManager.FriendsListener, MobphoneContract.Presenter {

    /**
     * Sorted contacts in display order; positions from the adapter index into it. It stays null
     * until the loaded list reaches the main thread.
     */
    private List<SortBean<?>> contacts;
    /**
     * The distinct section letters in side-bar order, rebuilt each time sortContacts gets a
     * non-null list.
     */
    protected List<Character> sideLetters;
    private final MobphoneContract.View2 view;
    private String mobile;
    private String userId;

    public MobphonePresenter(MobphoneContract.View2 view, String userId,String mobile) {
        this.view = view;
        this.mobile = mobile;
        this.userId = userId;
        // Because the presenter registers itself here, constructing it is enough to connect it to
        // the view.
        view.setPresenter(this);
    }

    @Override
    public void init() {
        view.showTitleBar("手机通讯录","您手机中的朋友注册之后，我们就会为您找到Ta");
        view.initAdapter();
        view.setupSideBar();
        // Friend-list changes arrive in onListChanged and onEntityChanged until onDestory removes
        // this listener.
        FriendsManager.getInstance().addListener(this);
    }

    @Override
    public void loadContacts() {

        // Reading, sorting and starting the registration check all happen on an IO thread; only
        // the sorted list goes to the main thread for display.
        Observable.just(view.getContext())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Context, List<SortBean<?>>>() {

                    @Override
                    public List<SortBean<?>> apply(Context context) throws Exception {
                        List<IMMobileContactBean> itemList = ContactSmsHelper.loadContacts(mobile,view.getContext(), new ContactSmsHelper.ContactLoadCallback() {

                            @Override
                            public void onFailed() {
                            }

                        });
                        List<SortBean<?>> sortItems = sortContacts(itemList);
                        // Started with the unsorted list, whose entries its callback updates by
                        // phone. this.contacts holds the same objects, because addAll copies
                        // references.
                        checkRegisterStatus(itemList);
                        return sortItems;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<SortBean<?>>>() {

                    @Override
                    public void onNext(List<SortBean<?>> items) {
                        onContactsLoaded(items);
                    }

                    public void onContactsLoaded(List<SortBean<?>> items) {
                        contacts = items;
                        // contacts is set even when the fragment is detached; in that case only
                        // the display calls are skipped.
                        if (view.isViewActive()) {
                            if (contacts == null || contacts.size() <= 0) {
                                // An empty or null list gets loading state 2 with a message;
                                // otherwise state 4 with none.
                                view.displayLoadingView(2, "新手机吗？怎么会没人！");
                            } else {
                                view.displayLoadingView(4, null);
                            }
                            // sortContacts filled sideLetters on the IO thread before this list
                            // was emitted.
                            view.showContacts(contacts,sideLetters);
                        }
                    }

                });
    }

    @Override
    public void handleItemAction(int position,boolean onlyOpenPage) {
        // position must be a valid index into contacts; the adapter positions match because
        // showContacts received this same list.
        IMMobileContactBean contact = (IMMobileContactBean) contacts.get(position);
        // Example: a type 1 row adds a friend from its button but opens the user page on a row
        // tap; type 4, and any type not listed, does nothing here.
        switch (contact.getType()) {
            case 0:
                if(!onlyOpenPage) {
                    inviteFriend(contact,position);
                }
                break;

            case 1:
                if(!onlyOpenPage) {
                    addFriend(contact,position);
                } else {
                    // The page flag is 2 when FriendHelper already lists this user as a friend,
                    // and 3 otherwise.
                    int friend = FriendHelper.hasFriend( userId,contact.getUserJid()) ? 2 : 3;
                    view.openUserPage(friend,contact.getUserJid());
                }
                break;

            case 2:
            case 5:
                int friend = FriendHelper.hasFriend(userId,contact.getUserJid()) ? 2 : 3;
                view.openUserPage(friend,contact.getUserJid());
                break;

        }
    }

    private void inviteFriend(final IMMobileContactBean contact, final int position) {

        ToastUtil.showShort(view.getContext(),"邀请好友");
        // The cast works because the fragment's getContext returns its activity.
        ContactSmsHelper.requestPermissions((Activity) view.getContext(),
                new String[]{Manifest.permission.SEND_SMS}, new ContactSmsHelper.PermissionCallback() {
                    @Override
                    public void onCompleted() {
                        try {
                            ContactSmsHelper.sendMultipartSms(contact.getPhone(),view.getContext().getString(R.string.invite_friend),view.getSmsPendingIntent(),null);
                            // Type 4 shows a disabled invited button and makes later taps on this
                            // row do nothing.
                            contact.setType(4);
                            view.refreshItem(contact,position);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(view.getContext(),"发送短信失败");
                        }
                    }
                });

    }

    private void addFriend(final IMMobileContactBean contact,final int position) {

        // The request carries the current user's id, name and photo, with an empty final argument.
        // Each callback checks that the view is attached before touching it.
        ImClient.getInstance()
                .getFriendManager()
                .addFriend(ImClient.getInstance().getUserId(), contact.getUserJid(), ImClient.getInstance().getUserManager().getCurrentUser().getUserName(), ImClient.getInstance().getUserManager().getCurrentUser().getPhoto(), "", new TaskCallback<AddFriendRequest, AddFriendResponse>(){

                    @Override
                    public void error(AddFriendResponse response) {
                        if (view.isViewActive()) {
                            // The server's error text is shown if present; a null response or an
                            // empty error falls back to a generic failure message.
                            if (response != null && !TextUtils.isEmpty(response.getError())) {
                                view.showToast(response.getError());
                            } else {
                                view.showToast("添加失败");
                            }
                        }
                    }

                    @Override
                    public void success(AddFriendResponse response) {
                        if (view.isViewActive()) {
                            // Type 5 shows a disabled applied button, and a row tap still opens
                            // the user page.
                            contact.setType(5);
                            view.refreshItem(contact,position);
                        }
                    }

                    @Override
                    public void timeOut(AddFriendRequest param) {
                        if (view.isViewActive()) {
                            view.showToast("添加失败");
                        }
                    }

                });
    }


    /**
     * A null input returns null and leaves sideLetters unchanged. Each contact gets a section key
     * from the first character of its pinyin-converted name: a letter A to Z keeps that letter, a
     * digit becomes ☆ and anything else becomes #.
     */
    private List<SortBean<?>> sortContacts(List<IMMobileContactBean> contactItems) {
        List<SortBean<?>>sortItems = null;
        if (contactItems != null) {
            sortItems = new ArrayList<>(contactItems.size());
            // The set keeps one entry per section, however many contacts share it.
            Set<Character> letters = new HashSet<>();
            for (int i = 0; i < contactItems.size(); i++) {
                IMMobileContactBean item = contactItems.get(i);
                String pinyin = CharacterParser.getInstance().convert(item.getName());
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // Example: a name converting to "zhang san" gives Z, one converting to "8ge" gives
                // ☆, and one starting with a symbol gives #.
                if (sortString.matches("[A-Z]")) {
                    item.setSortLetters(sortString.toUpperCase());
                    letters.add(sortString.toUpperCase().charAt(0));
                } else if (sortString.matches("[0-9]")) {
                    item.setSortLetters("☆");
                    letters.add('☆');
                } else {
                    item.setSortLetters("#");
                    letters.add('#');
                }
            }
            sideLetters = new ArrayList<>(letters);
            sortItems.addAll(contactItems);
            // The adapter compares each row only with the row before it, so each letter header
            // shows once only when equal keys sit next to each other after sorting.
            Collections.sort(sideLetters,new ContactsCharComparator());
            Collections.sort(sortItems, new ContactsComparator());

        }
        return sortItems;
    }

    private void checkRegisterStatus( List<IMMobileContactBean> contacts) {
        // An empty or null list sends no request, so only onContactsLoaded shows the list.
        if(contacts != null && contacts.size() > 0) {
            List<String> mobiles = new ArrayList<>(contacts.size());
            for(IMMobileContactBean contact:contacts) {
                // Matching below uses string equality, so a number written differently from the
                // server's copy never matches.
                mobiles.add(contact.getPhone());
            }
            ImClient.getInstance()
                    .getUserManager()
                    .checkRegisterStatus(userId, mobiles,new TaskCallback<CheckRegisterStatusRequest, CheckRegisterStatusResponse>() {

                        @Override
                        public void error(CheckRegisterStatusResponse response) {

                        }

                        @Override
                        public void success(CheckRegisterStatusResponse response) {
                            // Only a success with code 0 and an attached view is applied; errors,
                            // timeouts and other codes leave each contact at its loaded type.
                            if(response.getCode() == 0 && view.isViewActive()) {
                                CheckRegisterStatusResponse.Response data = response.getData();
                                if (data != null) {
                                    List<PhoneBean> registerContacts = data.items;
                                    if (registerContacts != null && registerContacts.size() > 0) {
                                        for (IMMobileContactBean contact : contacts) {
                                            for (PhoneBean item : registerContacts) {
                                                // Each contact takes the first registered entry with
                                                // an equal phone. Example: a match whose userId
                                                // FriendHelper lists as a friend gets type 2 and the
                                                // added button; otherwise it gets type 1 and the add
                                                // button.
                                                if (contact.getPhone().equals(item.mobile)) {
                                                    contact.setNickname(item.userName);
                                                    contact.setUserJid(item.userId);
                                                    contact.setContactPhoto(item.photo);
                                                    boolean isFriend = FriendHelper.hasFriend(userId, item.userId);
                                                    contact.setType(isFriend ? 2 : 1);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // The whole list is shown again, even when no registered
                                    // numbers came back. An answer that comes before the loaded
                                    // list is set leaves the showing to onContactsLoaded.
                                    if (MobphonePresenter.this.contacts != null) {
                                        view.showContacts(MobphonePresenter.this.contacts, sideLetters);
                                    }
                                }
                            }
                        }

                        @Override
                        public void timeOut(CheckRegisterStatusRequest param) {

                        }
                    });
        }
    }

    @Override
    public void onDestory() {
        // Pairs with addListener in init; without this call the presenter stays registered with
        // FriendsManager after the screen closes.
        FriendsManager.getInstance().removeListener(this);
    }

    @Override
    public void onListChanged(int actionFlag, List<ImFriendsTable> items) {
        // Changes that arrive before the first load is delivered are dropped; each entry is
        // handled as a single change.
        if (items != null && contacts != null) {
            for (ImFriendsTable item : items) {
                onEntityChanged(actionFlag, item);
            }
        }
    }

    @Override
    public void onEntityChanged(int actionFlag, ImFriendsTable item) {
        // Only records owned by the signed-in user are applied, and the matching contact is looked
        // up by the record's partner id.
        if(this.contacts != null && ImClient.getInstance().getUserId().equals(item.getUserId())) {
            int hit = this.indexOfUser(item.getPartnerUserId());
            if (hit != -1) {
                IMMobileContactBean contact = (IMMobileContactBean) this.contacts.get(hit);
                switch (actionFlag) {
                    // Flags 0 and 3 set type 2 for a link_del_type of 0 and type 1 for 2 or 3, and
                    // other values change nothing. Flag 1 sets type 1 regardless.
                    case 0:
                    case 3:
                        if(item.getLink_del_type() == 0) {
                            contact.setType(2);
                            view.refreshItem(contact,hit);
                        } else if(item.getLink_del_type() == 3 || item.getLink_del_type() == 2) {
                            contact.setType(1);
                            view.refreshItem(contact,hit);
                        }
                        break;

                    case 1:
                        contact.setType(1);
                        view.refreshItem(contact,hit);
                        break;
                }
            }
        }
    }


    /**
     * A linear search for the first contact whose userJid equals the id. Contacts without a
     * userJid never match, and -1 means no match.
     */
    private int indexOfUser(String userId) {
        int hit = -1;
        int len = this.contacts.size();
        for(int i = 0; i < len; ++i) {
            if(userId.equals(((IMMobileContactBean)this.contacts.get(i)).getUserJid())) {
                hit = i;
                break;
            }
        }
        return hit;
    }
}
