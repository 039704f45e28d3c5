/*
 * Defines the shared shape of an entry in the dynamics feed. Subclasses supply the id, author,
 * content, counters and praise, reply, share and follow state through abstract accessors. The base
 * keeps label names, share count and link type as plain fields. Code such as
 * HotDynamicListPresenter handles entries through this type and casts to HotDynamic when it needs
 * more.
 */
package com.talnoza.kefang.ui.find.dynamic.list;

import com.talnoza.imkit.bean.RecommUserInfo;
import com.talnoza.kefang.bean.http.dynamic.DynamicContent;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;

import java.util.ArrayList;

public abstract class BaseDynamic {
    /**
     * Private, unlike the two fields below, so subclasses reach it only through getLinkType and
     * setLinkType.
     */
    private int linkType;
    protected String labNames;//标签
    protected int shareNum;//分享总数

    public abstract int getDynamicId();

    public abstract int getUserId();

    public abstract String getPhoto();

    public abstract String getContent();

    public abstract String getCreateTime();

    public abstract String getLoadMoreDynamicId();

    public abstract int getPraiseNum();

    public abstract int getReplyNum();

    public abstract int getPraised();

    public abstract void setPraised(int praised);

    public abstract ArrayList<DynamicReply> getDynamicReplies();

    public abstract void setDynamicReplies(ArrayList<DynamicReply> dynamicReplies);

    public abstract DynamicContent getDynamicContent();

    public abstract void setDynamicContent(DynamicContent dynamicContent);

    public abstract boolean isShared();

    public abstract void setShared(boolean shared);

    public abstract String getUserName();

    public abstract int getDynamicType();

    public abstract int getFollowType();

    public abstract void setFollowType(int followType);

    public abstract int getFriendType();

    public abstract boolean isAttention();

    public abstract boolean isMoreDynamicReply();

    public abstract int addReply();

    public abstract int deleteReply();

    public abstract int addPraise();

    public abstract int deletePraise();

    /**
     * Returns null unless a subclass overrides it, so callers must handle a missing
     * recommendation.
     */
    public RecommUserInfo getRecommendUserInfo(){
        return null;
    }

    public String getLabNames() {
        return labNames;
    }

    public void setLabNames(String labNames) {
        this.labNames = labNames;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }
}
