/*
 * Holds the parameters of a user-dynamic request: two string ids, userId and partnerId, plus the
 * ints fidx and eidx. They are filled either by the four-argument constructor or by setters after
 * the empty one, and unset fields stay null or 0.
 */
package com.talnoza.kefang.bean.http.dynamic;

public class UserDynamicRequest {

    private String userId;
    private String partnerId;
    private int fidx;
    private int eidx;

    public UserDynamicRequest() {
    }

    /**
     * Stores each argument as given with no checks, so null ids or any int values pass straight
     * through.
     */
    public UserDynamicRequest(String userId, String partnerId, int fidx, int eidx) {
        this.userId = userId;
        this.partnerId = partnerId;
        this.fidx = fidx;
        this.eidx = eidx;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public int getFidx() {
        return fidx;
    }

    public void setFidx(int fidx) {
        this.fidx = fidx;
    }

    public int getEidx() {
        return eidx;
    }

    public void setEidx(int eidx) {
        this.eidx = eidx;
    }

    @Override
    public String toString() {
        return "UserDynamicRequest{" +
                "userId='" + userId + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", fidx=" + fidx +
                ", eidx=" + eidx +
                '}';
    }
}
