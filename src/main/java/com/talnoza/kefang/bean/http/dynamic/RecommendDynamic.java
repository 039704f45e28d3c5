/*
 * Wraps a recommended-user record as a BaseDynamic so it can sit in the same list as real
 * dynamics. Among its own methods, only getRecommendUserInfo and getDynamicType carry data. Every
 * other getter returns 0, false or null, every setter does nothing, and the counter methods return
 * 0 without changing anything.
 */
package com.talnoza.kefang.bean.http.dynamic;

import android.os.Parcel;

import com.talnoza.imkit.bean.RecommUserInfo;
import com.talnoza.kefang.ui.find.dynamic.list.BaseDynamic;

import java.util.ArrayList;

public class RecommendDynamic extends BaseDynamic {

    /**
     * Set only by the public constructor; the Parcel constructor leaves it null.
     */
    private RecommUserInfo info;

    public RecommendDynamic(RecommUserInfo info) {
        this.info = info;
    }

    /**
     * Reads nothing from the parcel, so an instance built here returns null from
     * getRecommendUserInfo.
     */
    protected RecommendDynamic(Parcel source) {

    }


    @Override
    public RecommUserInfo getRecommendUserInfo() {
        return info;
    }

    @Override
    public int getFollowType() {
        return 0;
    }

    @Override
    public void setFollowType(int isFollow) {

    }

    @Override
    public int getPraised() {
        return 0;
    }

    @Override
    public int getUserId() {
        return 0;
    }

    @Override
    public int getDynamicId() {
        return 0;
    }

    @Override
    public void setPraised(int isPraised) {

    }

    /**
     * Returns 0 and keeps no count; deletePraise, addReply and deleteReply behave the same.
     */
    @Override
    public int addPraise() {
        return 0;
    }

    @Override
    public DynamicContent getDynamicContent() {
        return null;
    }

    @Override
    public void setDynamicContent(DynamicContent DynamicContent) {

    }

    @Override
    public int deletePraise() {
        return 0;
    }

    @Override
    public int deleteReply() {
        return 0;
    }

    @Override
    public int addReply() {
        return 0;
    }

    @Override
    public ArrayList<DynamicReply> getDynamicReplies() {
        return null;
    }

    @Override
    public int getDynamicType() {
        // Fixed at 2 and unaffected by any setter, unlike the 0 that HotDynamic.parseUserDynamic
        // assigns.
        return 2;
    }

    @Override
    public void setDynamicReplies(ArrayList<DynamicReply> dynamicReplies) {

    }

    @Override
    public int getPraiseNum() {
        return 0;
    }

    @Override
    public boolean isShared() {
        return false;
    }

    @Override
    public void setShared(boolean isShared) {

    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getCreateTime() {
        return null;
    }

    @Override
    public boolean isAttention() {
        return false;
    }

    @Override
    public int getFriendType() {
        return 0;
    }

    @Override
    public String getPhoto() {
        return null;
    }

    @Override
    public int getReplyNum() {
        return 0;
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public boolean isMoreDynamicReply() {
        return false;
    }

    @Override
    public String getLoadMoreDynamicId() {
        return null;
    }
}
