/*
 * Converts friend records into followed-user records and wraps them in SortBeans grouped by the
 * first letter of the name's converted spelling. It also finds where a new bean belongs in an
 * already ordered list.
 */
package com.talnoza.kefang.ui.space.attention;

import android.text.TextUtils;

import com.talnoza.imkit.bean.SortBean;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.kefang.util.CharacterParser;

import java.util.ArrayList;
import java.util.List;

public class AttentionUtils {

    public static List<ImAttentionTable> convertFriendsToAttention(List<ImFriendsTable> friendsTables) {
        // A null input list yields an empty list rather than null.
        List<ImAttentionTable> attentionTables = new ArrayList<>(friendsTables == null ? 0 : friendsTables.size());
        if (friendsTables != null){
            for (ImFriendsTable friendsTable :friendsTables) {
                ImAttentionTable attentionTable = convertFriend(friendsTable);
                if (attentionTable != null) attentionTables.add(attentionTable);
            }
        }
        return attentionTables;
    }



    public static ImAttentionTable convertFriend(ImFriendsTable friendsTable){
        // Null entries and entries with link type 1 are skipped, so the result can be shorter than
        // the input.
        if (friendsTable == null || friendsTable.getLinkType() == 1) return null;

        ImAttentionTable attentionTable = new ImAttentionTable();
        // The owner is the logged-in user from ImClient; the stranger fields come from the
        // partner's side.
        attentionTable.setUserId(ImClient.getInstance().getUserId());
        attentionTable.setStrangerId(friendsTable.getPartnerUserId());
        // A non-empty remark takes priority over the user name.
        attentionTable.setStrangerName(TextUtils.isEmpty(friendsTable.getPartnerRemark()) ? friendsTable.getUserName() : friendsTable.getPartnerRemark());
        attentionTable.setStrangerPhoto(friendsTable.getPhoto());
        attentionTable.setSex(friendsTable.getSex());
        // Converted friends are always marked both as friends and as followed.
        attentionTable.setFriendType(1);
        attentionTable.setAttentionStatus(1);
        return attentionTable;
    }

    public static SortBean toSortBean(ImAttentionTable attention) {

        if (attention == null){
            return null;
        }

        String strangerName = attention.getStrangerName();
        String pinyin = CharacterParser.getInstance().convert(strangerName);


        //拼音可能为空
        String firstChar;
        // Null or empty converted text falls through to the "#" group.
        if (TextUtils.isEmpty(pinyin)){
            firstChar = "";
        }else {
            firstChar = pinyin.substring(0, 1).toUpperCase();
        }


        SortBean sortBean;
        // Converted "zhang", for example, gives "Z", while text starting with a digit or symbol
        // gives a non-letter and lands in "#".
        if (firstChar.matches("[A-Z]")) {
            sortBean = new SortBean<>(firstChar.toUpperCase(), pinyin, strangerName, attention);
        } else {
            sortBean = new SortBean<>("#", pinyin, strangerName, attention);
        }
        return sortBean;
    }

    public static int findInsertPosition(SortBean suggest, List<SortBean<?>> sortList) {
        if (suggest == null || sortList == null){
            return -1;
        }

        for (int i = 0, size = sortList.size(); i < size; i++) {
            // Returns the first index whose sort letter is not smaller. With letters A, C, D, a
            // new B returns 1 and a new E returns -1. "#" compares below every capital letter.
            if (suggest.getSortLetters().compareTo(sortList.get(i).getSortLetters()) <= 0) {
                return i;
            }
        }
        return -1;
    }
}
