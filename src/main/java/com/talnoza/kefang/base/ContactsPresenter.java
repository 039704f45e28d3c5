/*
 * Keeps a sorted, letter-grouped contact list for one user in step with the friends cache. init
 * registers a listener so that every entity or list change from FriendsManager reruns
 * loadContacts, and onDestory removes it, so the two must be called as a pair. loadContacts reads
 * the friends off the main thread and turns each one into a SortBean through buildSortBeans. It
 * then sorts them and hands the list and the set of section letters to the subclass on the main
 * thread.
 */
package com.talnoza.kefang.base;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.mvp.Presenter;
import com.talnoza.imkit.bean.SortBean;
import com.talnoza.imkit.bean.comparator.ContactsComparator;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.cache.FriendsManager;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.kefang.util.CharacterParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ContactsPresenter implements Presenter {
    protected String userId;

    private FriendsManager.FriendsListener listener;
    /**
     * Written in the map step on the single-thread scheduler and read back in onNext on the main
     * thread; it holds the latest sorted result.
     */
    protected List<SortBean<?>> sortedList;
    public ContactsPresenter(String userId) {
        this.userId = userId;
    }

    @Override
    public void init() {
        // Both callbacks ignore the action and the changed rows, and they reload the whole list.
        listener = new FriendsManager.FriendsListener() {
            @Override
            public void onEntityChanged(int act, ImFriendsTable t) {
                loadContacts();
            }

            @Override
            public void onListChanged(int act, List<ImFriendsTable> ts) {
                loadContacts();
            }
        };
        FriendsManager.getInstance().addListener(listener);
    }

    @Override
    public void onDestory() {
        FriendsManager.getInstance().removeListener(listener);
    }

    public void loadContacts() {
        // The map step runs on Schedulers.single, so reloads that are triggered close together are
        // worked through one after another.
        Observable.just(userId).observeOn(Schedulers.single()).map(new Function<String, Set<Character>>() {
            @Override
            public Set<Character> apply(String s) throws Exception {
                HashSet<Character> set = new HashSet<>();
                List<ImFriendsTable> friendsTables = FriendHelper.listFriends(s);
                List<SortBean<?>> sortBeans = buildSortBeans(friendsTables, set);
                Collections.sort(sortBeans,new ContactsComparator());
                // The list goes to the observer through this field; only the letter set travels
                // down the stream.
                sortedList = sortBeans;
                return set;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Set<Character>>() {
            @Override
            public void onNext(Set<Character> characters) {
                onContactsLoaded(sortedList,characters);
            }
        });
    }
    @NonNull
    private List<SortBean<?>> buildSortBeans(List<ImFriendsTable> friendsList,Set<Character> set){
        int type;
        List<SortBean<?>> sortBeans = new ArrayList<>(friendsList.size());
        for (int i = 0; i < friendsList.size(); i++) {
            ImFriendsTable table = friendsList.get(i);
            type = table.getLinkType();
            // Friends with link type 1 are left out and add no letter to the set.
            if (type == 1){
                continue;
            }

            // The display name falls back from the remark to the user name, then to an empty
            // string, so convert always gets a non-null name.
            String name = table.getPartnerRemark();
            if (TextUtils.isEmpty(name)) {
                name = table.getUserName();
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }
            }
            String pinyin =CharacterParser.getInstance().convert(name);

            String firstLetter;
            if (TextUtils.isEmpty(pinyin)){
                firstLetter = "";
            }else {
                firstLetter = pinyin.substring(0, 1).toUpperCase();
            }
            SortBean<ImFriendsTable> friendsSortBean;
            // 正则表达式，判断首字母是否是英文字母
            if (firstLetter.matches("[A-Z]")) {
                friendsSortBean = new SortBean<ImFriendsTable>(firstLetter.toUpperCase(), pinyin, name, table);
                set.add(firstLetter.toUpperCase().charAt(0));
            } else {
                friendsSortBean = new SortBean<ImFriendsTable>("#", pinyin, name, table);
                set.add('#');
            }
            // This subclass hook runs on the worker thread for each bean, before the bean is added
            // and sorted.
            onBeanBuilt(friendsSortBean);
            sortBeans.add(friendsSortBean);
        }
        return sortBeans;
    }

    protected abstract void onBeanBuilt(SortBean<ImFriendsTable> bean);
    protected abstract void onContactsLoaded(List<SortBean<?>> list,Set<Character> set);
}
