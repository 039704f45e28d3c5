/*
 * Keeps a sorted, letter-sectioned list of the current user's followed users and friends for a
 * View2, and keeps it in step with cache changes. start registers a friend listener and an
 * attention listener. These either reload everything through loadData or patch attentionList and
 * sortLetters in place, telling the view the changed index. destroy unregisters them and drops the
 * lists and the view. loadData reads and merges rows on an IO thread, builds SortBeans with
 * buildSortBeans, and hands the list and its section letters to the view on the main thread.
 */
package com.talnoza.kefang.ui.space.attention;

import android.text.TextUtils;

import com.talnoza.imkit.bean.SortBean;
import com.talnoza.imkit.bean.comparator.ContactsCharComparator;
import com.talnoza.imkit.bean.comparator.ContactsComparator;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.cache.AttentionCache;
import com.talnoza.imkit.db.cache.BlackListCache;
import com.talnoza.imkit.db.cache.FriendApplyCache;
import com.talnoza.imkit.db.cache.FriendsManager;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.kefang.util.CharacterParser;
import com.talnoza.kefang.ui.space.user.UserSpaceActivity;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 关注列表
 */
public class AttentionListPresenter implements AttentionContract.Presenter {
    /**
     * Set to null by destroy; the load callback checks it before touching the view.
     */
    protected AttentionContract.View2 view;
    /**
     * True while a loadData request is in flight; loadData calls made meanwhile are dropped, not
     * queued, until the success or error callback clears it.
     */
    private boolean loading;
    private boolean dirty;

    private FriendsManager.FriendsListener friendsObserver;
    private AttentionCache.AttentionListener attentionObserver;

    private BlackListCache.BlackListListener strangerObserver;
    private FriendApplyCache.FriendApplyListener friendsCallback;

    /**
     * Kept in ContactsComparator order by loadData and by insert positions from AttentionUtils;
     * the listeners edit it by index and pass the same index to the view.
     */
    protected List<SortBean<?>> attentionList;
    /**
     * Distinct first sort letters of the listed beans, sorted with ContactsCharComparator; between
     * loads addAttention may add letters, while removeSortBean leaves them unchanged.
     */
    private List<Character> sortLetters;

    public AttentionListPresenter(AttentionContract.View2 v) {
        view = v;
    }

    @Override
    public void start() {
        // Entity events of type 0 and 3 are handled alike, type 1 removes, and any other type is
        // ignored.
        friendsObserver = new FriendsManager.FriendsListener() {
            @Override
            public void onEntityChanged(int type, ImFriendsTable friendsEntity) {
                handleFriendChange(type, friendsEntity);
            }

            @Override
            public void onListChanged(int type, List<ImFriendsTable> items) {
                ensureLists();
                // List changes of type 0, 1 or 3 rebuild the whole list; any other type is
                // ignored.
                switch (type) {
                    case 0:
                    case 1:
                    case 3:
                        loadData();
                        break;
                }
            }

            public void handleFriendChange(int type, ImFriendsTable friendsEntity) {
                ensureLists();
                switch (type) {
                    case 0:
                    case 3: {
                        // A friend with link type 2 or 3 is taken out of the list; any other link
                        // type is converted to an attention row and added if absent.
                        if (friendsEntity.getLinkType() == 2 || friendsEntity.getLinkType() == 3) {
                            // A bare row holding only the user and stranger ids is built just to
                            // locate the listed bean with indexOf, so it is found only if SortBean
                            // equality treats it as equal to that bean.
                            ImAttentionTable attention = new ImAttentionTable();
                            attention.setUserId(ImClient.getInstance().getUserId());
                            attention.setStrangerId(friendsEntity.getPartnerUserId());
                            SortBean sortBean = new SortBean(attention);
                            removeSortBean(sortBean);
                        } else {
                            ImAttentionTable attentionEntity = AttentionUtils.convertFriend(friendsEntity);
                            addAttention(attentionEntity);
                        }
                        break;
                    }
                    case 1: {
                        ImAttentionTable attention = new ImAttentionTable();
                        attention.setUserId(ImClient.getInstance().getUserId());
                        attention.setStrangerId(friendsEntity.getPartnerUserId());
                        SortBean sortBean = new SortBean(attention);
                        removeSortBean(sortBean);
                        break;
                    }
                }
            }
        };

        attentionObserver = new AttentionCache.AttentionListener() {
            @Override
            public void onEntityChanged(int type, ImAttentionTable entity) {
                handleAttentionChange(type, entity);
            }

            @Override
            public void onListChanged(int type, List<ImAttentionTable> items) {
                // Any list change from the attention cache triggers a full reload, whatever its
                // type.
                ensureLists();
                loadData();
            }

            public void handleAttentionChange(int type, ImAttentionTable entity) {
                ensureLists();
                // Type 0 or 3 adds the row if it is absent, type 1 removes it, and any other type
                // is ignored.
                switch (type) {
                    case 0:
                    case 3: {
                        addAttention(entity);
                        break;
                    }
                    case 1: {
                        SortBean sortBean = new SortBean(entity);
                        removeSortBean(sortBean);
                        break;
                    }
                }
            }
        };
        // start does not load anything itself; until loadData runs, entity events work on the
        // empty lists made by ensureLists.
        FriendsManager.getInstance().addListener(friendsObserver);
        AttentionCache.getInstance().addListener(attentionObserver);
    }

    private void removeSortBean(SortBean bean) {
        // A bean with no equal in the list changes neither the list nor the view.
        int index = attentionList.indexOf(bean);
        if (index >= 0) {
            attentionList.remove(index);
            view.removeContact(index, bean);
        }
    }

    private void addAttention(ImAttentionTable entity) {
        SortBean bean = AttentionUtils.toSortBean(entity);
        // A null bean is ignored, and so is one already listed, so a repeated add event does not
        // duplicate a row.
        if(bean == null) return;
        int index = attentionList.indexOf(bean);
        if (index < 0) {
            int position = AttentionUtils.findInsertPosition(bean, attentionList);
            if (position >= 0) {
                attentionList.add(position, bean);
            } else {
                // Sorted after every entry: appended, and shown at the end.
                position = attentionList.size();
                attentionList.add(bean);
            }
            // The bean's first sort letter joins the section letters only if it is new; the
            // letters are then re-sorted so they stay in index-bar order.
            if (!sortLetters.contains(bean.getSortLetters().charAt(0))) {
                sortLetters.add(bean.getSortLetters().charAt(0));
            }
            Collections.sort(sortLetters, new ContactsCharComparator());
            // The view receives the index the bean now occupies together with the whole updated
            // letter list.
            view.insertContact(position, bean, sortLetters);
        }
    }

    /**
     * Listeners can fire before the first loadData has built the lists. This creates them empty
     * so the listeners can proceed.
     */
    private void ensureLists() {
        if (attentionList == null) {
            attentionList = new ArrayList<>();
        }

        if (sortLetters == null) {
            sortLetters = new ArrayList<>();
        }
    }

    @Override
    public void destroy() {
        // Unregistering first keeps later cache events away from the lists and view nulled below.
        FriendsManager.getInstance().removeListener(friendsObserver);
        AttentionCache.getInstance().removeListener(attentionObserver);
        attentionList = null;
        // Clearing the flag lets a later loadData start even while an old request is pending; that
        // request's callback then finds a null view and shows nothing.
        loading = false;
        sortLetters = null;
        view = null;
    }

    @Override
    public void loadData() {
        if (!loading) {
            loading = true;

            // The user id is read on the calling thread; observeOn(io) moves the cache reads, the
            // merge and the sort below onto an IO thread.
            Observable.just(ImClient.getInstance().getUserId())
                    .observeOn(Schedulers.io())
                    .map(new Function<String, Set<Character>>() {
                        @Override
                        public Set<Character> apply(String userId) throws Exception {
                            ImAttentionTable downAttention = new ImAttentionTable();
                            downAttention.setUserId(userId);
                            List<ImAttentionTable> attentions = AttentionCache.getInstance().listForUser(downAttention);
                            // A null cache result counts as no followed users, so friends alone
                            // can still fill the list.
                            if (attentions == null) {
                                attentions = new ArrayList<>();
                            }

                            // Friends are appended to the same list, skipping those already
                            // followed (same user and stranger id, as the rows compare).
                            List<ImAttentionTable> friendAttentions = AttentionUtils.convertFriendsToAttention(FriendHelper.listFriends(userId));
                            for (ImAttentionTable friend : friendAttentions) {
                                if (!attentions.contains(friend)) attentions.add(friend);
                            }

                            Set<Character> tagsSet = new HashSet<>();
                            // tagsSet is filled as a side effect, one entry per distinct section
                            // letter.
                            List<SortBean<?>> items = buildSortBeans(attentions, tagsSet);
                            Collections.sort(items, new ContactsComparator());
                            // attentionList is replaced here on the IO thread, before the view is
                            // notified on the main thread.
                            attentionList = items;
                            return tagsSet;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Set<Character>>() {
                        @Override
                        public void accept(Set<Character> tagsSet) throws Exception {
                            // After destroy the view is null, so nothing is shown and the flag
                            // keeps the value destroy gave it.
                            if (view != null) {
                                sortLetters = new ArrayList<>(tagsSet);
                                Collections.sort(sortLetters, new ContactsCharComparator());
                                view.showContacts(attentionList, sortLetters);
                                loading = false;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure only the flag is cleared, so the old list stays and the
                            // next loadData can retry.
                            loading = false;
                        }
                    });
        }
    }

    @Override
    public void onItemClick(int index) {
        // The activity gets every listed stranger id in display order plus the tapped index into
        // that list.
        UserSpaceActivity.startWithUserList(view.getContext(), getStrangerIds(), index);
    }

    /**
     * 获取关注列表中用户的id
     */
    private ArrayList<String> getStrangerIds() {
        // Each bean's data is cast to ImAttentionTable, so every entry in attentionList must wrap
        // one.
        ArrayList<String> ret = new ArrayList<String>(attentionList.size());
        Iterator<SortBean<?>> iterator = attentionList.iterator();
        while (iterator.hasNext()) {
            ret.add(((ImAttentionTable) iterator.next().getData()).getStrangerId());
        }
        return ret;
    }

    private List<SortBean<?>> buildSortBeans(List<ImAttentionTable> attentions, Set<Character> tagsSet) {
        // 汉字转换成拼音
        List<SortBean<?>> items = new ArrayList<>(attentions.size());
        for (int i = 0; i < attentions.size(); i++) {
            ImAttentionTable entity = attentions.get(i);
            String originalName = entity.getStrangerName();
            String pinyin = CharacterParser.getInstance().convert(originalName);
            // Only the first character of the converted name picks the section; a null or empty
            // conversion gives an empty string.
            String sortString = TextUtils.isEmpty(pinyin) ? "" : pinyin.substring(0, 1).toUpperCase();
            SortBean<?> sortBean = null;
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortBean = new SortBean<>(sortString.toUpperCase(), pinyin, originalName, entity);
                tagsSet.add(sortString.toUpperCase().charAt(0));
            } else {
                sortString = "#";
                sortBean = new SortBean<>(sortString, pinyin, originalName, entity);
                tagsSet.add('#');
            }
            items.add(sortBean);
        }
        return items;
    }


}
