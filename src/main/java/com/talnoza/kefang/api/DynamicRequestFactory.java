package com.talnoza.kefang.api;

import com.talnoza.imkit.bean.protocol.PullOfflineMessageRequest;
import com.talnoza.imkit.chat.KeywordFilter;
import com.talnoza.kefang.bean.http.CheckSmsPsdCodeRequest;
import com.talnoza.kefang.bean.http.LoginRequest;
import com.talnoza.kefang.bean.http.RegisterRequest;
import com.talnoza.kefang.bean.http.SmsCodeRequest;
import com.talnoza.kefang.bean.http.SmsPsdCodeRequest;
import com.talnoza.kefang.bean.http.password.CheckPwdIsExistRequest;
import com.talnoza.kefang.bean.http.password.ResetPasswordRequest;
import com.talnoza.kefang.bean.http.redpacket.GetRedPacketConfigRequest;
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

    /** 登录/注册短信验证码 */
    public static SmsCodeRequest createSmsCodeRequest(String mobile, int smsType, String imei) {
        return new SmsCodeRequest(mobile, smsType, imei);
    }

    /** 验证码登录, 未注册的手机号注册 */
    public static RegisterRequest buildCodeRequest(String mobile, String code) {
        return new RegisterRequest(mobile, code, KeywordFilter.getDeviceId());
    }

    public static LoginRequest buildPasswordLoginRequest(String mobile, String password) {
        return new LoginRequest(mobile, password, KeywordFilter.getDeviceId());
    }

    /** 用保存的 token 登录 */
    public static LoginRequest createLoginRequest(String token) {
        return new LoginRequest(token);
    }

    public static CheckPwdIsExistRequest buildCheckPasswordRequest(String mobile) {
        return new CheckPwdIsExistRequest(mobile);
    }

    /** 找回密码的短信验证码, smsType 见 SmsPsdCodeRequest */
    public static SmsPsdCodeRequest getSmsCode(String mobile, String imei, int smsType) {
        return new SmsPsdCodeRequest(mobile, imei, smsType);
    }

    public static CheckSmsPsdCodeRequest checkSmsCode(String mobile, String code) {
        return new CheckSmsPsdCodeRequest(mobile, code);
    }

    public static ResetPasswordRequest createResetPasswordRequest(String userId, String mobile, String password) {
        return new ResetPasswordRequest(userId, mobile, password);
    }

    public static PullOfflineMessageRequest createPullOfflineRequest(String spaceId, String lastDatetime, int maxReadRow, int timeType) {
        return new PullOfflineMessageRequest(spaceId, lastDatetime, maxReadRow, timeType);
    }

    public static GetRedPacketConfigRequest createRedPacketConfigRequest() {
        return new GetRedPacketConfigRequest();
    }
}
