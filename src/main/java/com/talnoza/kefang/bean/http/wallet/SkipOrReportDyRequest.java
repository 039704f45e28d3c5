/*
 * Request to skip or report a dynamic. It identifies the acting user, the dynamic and its author,
 * and adds a commit type and a reason code with a description.
 */
package com.talnoza.kefang.bean.http.wallet;

public class SkipOrReportDyRequest {
    public String userId;
    public int commitType;
    public String dynamicId;
    public String dynamicUserId;
    public int reason_code;
    public String reason_desc;

    public SkipOrReportDyRequest(String userId, int commitType, String dynamicId, String dynamicUserId, int reason_code, String reason_desc) {
        this.userId = userId;
        this.commitType = commitType;
        this.dynamicId = dynamicId;
        this.dynamicUserId = dynamicUserId;
        this.reason_code = reason_code;
        this.reason_desc = reason_desc;
    }
}
