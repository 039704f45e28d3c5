/*
 * Supplies chat menu labels for a reply: always the reply entry, plus the delete entry when the
 * current user owns either the dynamic or the reply.
 */
package com.talnoza.kefang.bean;

import com.talnoza.imkit.menu.ChatMenuProvider;

import java.util.ArrayList;
import java.util.List;

public class DynamicReplyMenuBean implements ChatMenuProvider {

    private String userId;
    private int dynamicUserId;

    public DynamicReplyMenuBean(String userId, int dynamicUserId, int replyUserId) {
        this.userId = userId;
        this.dynamicUserId = dynamicUserId;
        this.replyUserId = replyUserId;
    }

    private int replyUserId;

    @Override
    public List<String> getMenuList() {
        List<String> label = new ArrayList<>();
        label.add("回复");
        // The int ids are turned into decimal text before comparing, so userId "42" matches
        // dynamicUserId 42; userId must not be null because equals is called on it.
        boolean selfDynamic = userId.equals(dynamicUserId + "");
        boolean selfReply = userId.equals(replyUserId + "");
        if (selfDynamic || selfReply) {
            label.add("删除");
        }
        return label;
    }
}
