package com.talnoza.kefang.api;

import com.talnoza.kefang.bean.http.dynamic.AddDynamicReplyRequest;
import com.talnoza.kefang.bean.http.dynamic.AllDynamicRequest;
import com.talnoza.kefang.bean.http.dynamic.CheckDynamicOrReplyRequest;
import com.talnoza.kefang.bean.http.dynamic.CheckFirstPraisedRequest;
import com.talnoza.kefang.bean.http.dynamic.DeleteDynamicRequest;
import com.talnoza.kefang.bean.http.dynamic.DeletePraiseRequest;
import com.talnoza.kefang.bean.http.dynamic.DeleteReplyRequest;
import com.talnoza.kefang.bean.http.dynamic.DynamicAllReplyRequest;
import com.talnoza.kefang.bean.http.dynamic.DynamicBackgroundRequest;
import com.talnoza.kefang.bean.http.dynamic.DynamicFriendReplyRequest;
import com.talnoza.kefang.bean.http.dynamic.DynamicPublishRequest;
import com.talnoza.kefang.bean.http.dynamic.GetDynamicInfoRequest;
import com.talnoza.kefang.bean.http.dynamic.GetHotDynamicRequest;
import com.talnoza.kefang.bean.http.dynamic.UserDynamicRequest;

import java.util.List;

/**
 * HTTP 请求体的构建方法
 */
public class DynamicRequestFactory {

    public static AllDynamicRequest createAllDynamicRequest(String userId, String startTime, String endTime) {
        return new AllDynamicRequest(userId, startTime, endTime);
    }

    public static GetHotDynamicRequest createGetHotDynamicRequest(String userId, int tagId, String rankNo, int maxReadRows) {
        return new GetHotDynamicRequest(userId, rankNo, maxReadRows, tagId);
    }

    public static UserDynamicRequest createUserDynamicRequest(String userId, String partnerId, int fidx, int eidx) {
        return new UserDynamicRequest(userId, partnerId, fidx, eidx);
    }

    public static GetDynamicInfoRequest createGetDynamicInfoRequest(String dynamicId, String userId) {
        return new GetDynamicInfoRequest(dynamicId, userId);
    }

    public static DynamicAllReplyRequest createAllReplyRequest(int dynamicId, String startTime, String endTime, int maxReadRows) {
        return new DynamicAllReplyRequest(dynamicId, 0, startTime, endTime, maxReadRows);
    }

    public static DynamicFriendReplyRequest createFriendReplyRequest(String userId, int dynamicUserId, int dynamicId,
                                                                     String startTime, String endTime, int maxReadRows) {
        return new DynamicFriendReplyRequest(userId, dynamicUserId, dynamicId, startTime, endTime, maxReadRows);
    }

    /** 点赞 */
    public static AddDynamicReplyRequest createPraiseRequest(String userId, int dynamicId, String dynamicUserId) {
        return new AddDynamicReplyRequest(userId, dynamicId, dynamicUserId, AddDynamicReplyRequest.TYPE_PRAISE, "", "");
    }

    /** 评论, replyAtUserId 为回复的人 */
    public static AddDynamicReplyRequest createReplyRequest(String userId, int dynamicId, String dynamicUserId,
                                                            String content, String replyAtUserId) {
        return new AddDynamicReplyRequest(userId, dynamicId, dynamicUserId, AddDynamicReplyRequest.TYPE_REPLY, content, replyAtUserId);
    }

    public static DeletePraiseRequest createDeletePraiseRequest(String userId, int dynamicId) {
        return new DeletePraiseRequest(userId, dynamicId);
    }

    public static DeleteReplyRequest createDeleteReplyRequest(String userId, int replyId) {
        return new DeleteReplyRequest(userId, replyId);
    }

    public static DeleteDynamicRequest createDeleteDynamicRequest(String userId, int dynamicId) {
        return new DeleteDynamicRequest(userId, dynamicId);
    }

    public static CheckFirstPraisedRequest createCheckFirstPraisedRequest(long replyId) {
        return new CheckFirstPraisedRequest(replyId);
    }

    public static CheckDynamicOrReplyRequest createCheckDynamicOrReplyRequest(List<CheckDynamicOrReplyRequest.DynamicOrReply> list) {
        return new CheckDynamicOrReplyRequest(list);
    }

    public static DynamicBackgroundRequest createBackgroundRequest(String userId, String background) {
        return new DynamicBackgroundRequest(userId, background);
    }

    public static DynamicPublishRequest createPublishRequest(String userId, int type, String forwardId, int areaId,
                                                             String content, String areaAddress, boolean includeImage,
                                                             List<Integer> labIds) {
        return new DynamicPublishRequest(userId, type, forwardId, areaId, content, areaAddress, includeImage, labIds);
    }
}
