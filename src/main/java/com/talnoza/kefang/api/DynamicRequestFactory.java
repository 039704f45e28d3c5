/*
 * Static builders that turn screen arguments into request beans for the feed, replies, login and
 * SMS codes, spaces, wallet, pay password and red packets. Most methods pass their arguments
 * straight to a constructor. A few add values themselves: the device id from KeywordFilter for
 * login and sign-up, the current ImClient user id for feedback and group red packets, and an MD5
 * digest of pay passwords. No method sends anything or keeps state, so they can be called in any
 * order.
 */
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
import android.text.TextUtils;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.bean.http.AddFeedBackRequest;
import com.talnoza.kefang.bean.http.friend.AddAttentionRequest;
import com.talnoza.kefang.bean.http.password.CheckPayPasswordRequest;
import com.talnoza.kefang.bean.http.password.ReSetPayPasswordRequest;
import com.talnoza.kefang.bean.http.password.SetPayPasswordRequest;
import com.talnoza.kefang.bean.http.redpacket.CheckGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.CheckSingleRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.GetRedPacketRecordRequest;
import com.talnoza.kefang.bean.http.redpacket.OpenGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.OpenSingleRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.SendGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.SendSingleRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.ShowGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.ShowRedPacketRequest;
import com.talnoza.kefang.bean.http.space.DecorateInfo;
import com.talnoza.kefang.bean.http.space.ExitEnterSpaceRequest;
import com.talnoza.kefang.bean.http.space.GetDecorateInfoRequest;
import com.talnoza.kefang.bean.http.space.GetSpaceBaseInfoRequest;
import com.talnoza.kefang.bean.http.space.SpaceLabInfo;
import com.talnoza.kefang.bean.http.space.SpacePraiseRequest;
import com.talnoza.kefang.bean.http.space.UpdateDecorateLabelRequest;
import com.talnoza.kefang.bean.http.wallet.GetWalletRequest;
import com.talnoza.kefang.bean.http.wallet.PocketMoneyListRequest;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * HTTP 请求体的构建方法
 */
public class DynamicRequestFactory {

    public static AllDynamicRequest createAllDynamicRequest(String userId, String startTime, String endTime) {
        return new AllDynamicRequest(userId, startTime, endTime);
    }

    /**
     * The constructor takes tagId last, so the arguments are reordered here. Both tagId and
     * maxReadRows are int, so a call site that swaps them still compiles.
     */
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
        // The second constructor argument is always 0 here; callers of this builder cannot choose
        // it.
        return new DynamicAllReplyRequest(dynamicId, 0, startTime, endTime, maxReadRows);
    }

    public static DynamicFriendReplyRequest createFriendReplyRequest(String userId, int dynamicUserId, int dynamicId,
                                                                     String startTime, String endTime, int maxReadRows) {
        return new DynamicFriendReplyRequest(userId, dynamicUserId, dynamicId, startTime, endTime, maxReadRows);
    }

    /** 点赞 */
    public static AddDynamicReplyRequest createPraiseRequest(String userId, int dynamicId, String dynamicUserId) {
        // A praise is a reply of TYPE_PRAISE with empty text and no @ target, so praises and
        // comments share one request bean.
        return new AddDynamicReplyRequest(userId, dynamicId, dynamicUserId, AddDynamicReplyRequest.TYPE_PRAISE, "", "");
    }

    /** 评论, replyAtUserId 为回复的人 */
    public static AddDynamicReplyRequest createReplyRequest(String userId, int dynamicId, String dynamicUserId,
                                                            String content, String replyAtUserId) {
        // Same bean as a praise, but TYPE_REPLY carries the text and the user being answered.
        // replyAtUserId is passed as given, including null.
        return new AddDynamicReplyRequest(userId, dynamicId, dynamicUserId, AddDynamicReplyRequest.TYPE_REPLY, content, replyAtUserId);
    }

    /**
     * Names the post rather than a reply id, while createDeleteReplyRequest below removes a
     * comment by its reply id.
     */
    public static DeletePraiseRequest createDeletePraiseRequest(String userId, int dynamicId) {
        return new DeletePraiseRequest(userId, dynamicId);
    }

    public static DeleteReplyRequest createDeleteReplyRequest(String userId, int replyId) {
        return new DeleteReplyRequest(userId, replyId);
    }

    public static DeleteDynamicRequest createDeleteDynamicRequest(String userId, int dynamicId) {
        return new DeleteDynamicRequest(userId, dynamicId);
    }

    /**
     * The reply id is long here, while createDeleteReplyRequest takes an int reply id.
     */
    public static CheckFirstPraisedRequest createCheckFirstPraisedRequest(long replyId) {
        return new CheckFirstPraisedRequest(replyId);
    }

    public static CheckDynamicOrReplyRequest createCheckDynamicOrReplyRequest(List<CheckDynamicOrReplyRequest.DynamicOrReply> list) {
        return new CheckDynamicOrReplyRequest(list);
    }

    public static DynamicBackgroundRequest createBackgroundRequest(String userId, String background) {
        return new DynamicBackgroundRequest(userId, background);
    }

    /**
     * type is stored as dynamicType: 0 is a plain post and other values share or forward the post
     * named by forwardId. content should be the JSON of DynamicPublishRequest.Content, because
     * readers parse it as DynamicContent.
     */
    public static DynamicPublishRequest createPublishRequest(String userId, int type, String forwardId, int areaId,
                                                             String content, String areaAddress, boolean includeImage,
                                                             List<Integer> labIds) {
        return new DynamicPublishRequest(userId, type, forwardId, areaId, content, areaAddress, includeImage, labIds);
    }

    /** 登录/注册短信验证码 */
    public static SmsCodeRequest createSmsCodeRequest(String mobile, int smsType, String imei) {
        // smsType chooses the code flow, and imei is supplied by the caller. The bean fixes its OS
        // field itself, so callers never set it.
        return new SmsCodeRequest(mobile, smsType, imei);
    }

    /** 验证码登录, 未注册的手机号注册 */
    public static RegisterRequest buildCodeRequest(String mobile, String code) {
        // The device id comes from KeywordFilter, not from the caller, unlike the SMS builders,
        // which take imei as an argument.
        return new RegisterRequest(mobile, code, KeywordFilter.getDeviceId());
    }

    public static LoginRequest buildPasswordLoginRequest(String mobile, String password) {
        return new LoginRequest(mobile, password, KeywordFilter.getDeviceId());
    }

    /** 用保存的 token 登录 */
    public static LoginRequest createLoginRequest(String token) {
        // The one-argument constructor is used, so this builder supplies no mobile, password or
        // device id, only the saved token.
        return new LoginRequest(token);
    }

    public static CheckPwdIsExistRequest buildCheckPasswordRequest(String mobile) {
        return new CheckPwdIsExistRequest(mobile);
    }

    /** 找回密码的短信验证码, smsType 见 SmsPsdCodeRequest */
    public static SmsPsdCodeRequest getSmsCode(String mobile, String imei, int smsType) {
        // imei comes before smsType here, while createSmsCodeRequest takes smsType before imei.
        // Both are String and int, so the compiler catches a swap.
        return new SmsPsdCodeRequest(mobile, imei, smsType);
    }

    public static CheckSmsPsdCodeRequest checkSmsCode(String mobile, String code) {
        return new CheckSmsPsdCodeRequest(mobile, code);
    }

    public static ResetPasswordRequest createResetPasswordRequest(String userId, String mobile, String password) {
        return new ResetPasswordRequest(userId, mobile, password);
    }

    /**
     * All four values go to the bean unchanged. maxReadRow limits the batch size and timeType is
     * passed through as given.
     */
    public static PullOfflineMessageRequest createPullOfflineRequest(String spaceId, String lastDatetime, int maxReadRow, int timeType) {
        return new PullOfflineMessageRequest(spaceId, lastDatetime, maxReadRow, timeType);
    }

    public static GetRedPacketConfigRequest createRedPacketConfigRequest() {
        return new GetRedPacketConfigRequest();
    }

    // ---- 空间 ----

    public static GetSpaceBaseInfoRequest buildSpaceInfoRequest(String userId, String spaceId) {
        return new GetSpaceBaseInfoRequest(userId, spaceId);
    }

    /** praiseType 1 点赞，0 取消 */
    public static SpacePraiseRequest buildPraiseRequest(String userId, String spaceId, int praiseType) {
        return new SpacePraiseRequest(userId, spaceId, praiseType);
    }

    public static AddAttentionRequest buildAttentionRequest(String userId, String spaceId) {
        return new AddAttentionRequest(userId, spaceId);
    }

    /** type 1 进入空间，0 离开 */
    public static ExitEnterSpaceRequest buildVisitRequest(String userId, String spaceId, int type) {
        return new ExitEnterSpaceRequest(userId, spaceId, type);
    }

    /** 只带装扮类型的 JSON 请求体 {"typeId": typeId} */
    public static RequestBody createRequestBody(int typeId) {
        // Builds the body by concatenation instead of a bean: typeId 3 gives {"typeId":3}. An int
        // adds only digits and a minus sign, so the result is always well-formed JSON.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"typeId\":" + typeId + "}");
    }

    public static GetDecorateInfoRequest createGetDecorateInfoRequest(String userId, int decorateTypeId, int min, int max) {
        return new GetDecorateInfoRequest(decorateTypeId, min, max);
    }

    public static UpdateDecorateLabelRequest createDecorateRequest(String userId, List<DecorateInfo> decorateList, List<SpaceLabInfo> labList) {
        return new UpdateDecorateLabelRequest(userId, decorateList, labList);
    }

    // ---- 钱包与支付密码（支付密码只以 md5 发出，发红包时也是） ----

    public static GetWalletRequest createWalletRequest(String userId) {
        return new GetWalletRequest(userId);
    }

    public static PocketMoneyListRequest createPocketMoneyListRequest(String userId, int start, int end) {
        // start and end bound the page of pocket money entries and are passed on without checks.
        return new PocketMoneyListRequest(userId, start, end);
    }

    public static SetPayPasswordRequest createSetPayPasswordRequest(String userId, String password, String mobile) {
        // Only the MD5 digest of the new password goes into the bean. The mobile is sent as given.
        return new SetPayPasswordRequest(userId, Md5Util.md5(password), mobile);
    }

    /** 没有原密码时按短信验证码重置 */
    public static ReSetPayPasswordRequest createResetPayPasswordRequest(String userId, String password, String oldPassword) {
        // TextUtils.isEmpty is true for both null and "", so either value selects reset by SMS
        // code.
        boolean byCode = TextUtils.isEmpty(oldPassword);
        // In the code case the old-password field is an empty string, not the digest of "".
        // Example: old "" gives (md5(new), "", TYPE_BY_CODE), and old "1234" gives (md5(new),
        // md5("1234"), TYPE_BY_PASSWORD).
        return new ReSetPayPasswordRequest(userId, Md5Util.md5(password), byCode ? "" : Md5Util.md5(oldPassword),
                byCode ? ReSetPayPasswordRequest.TYPE_BY_CODE : ReSetPayPasswordRequest.TYPE_BY_PASSWORD);
    }

    public static CheckPayPasswordRequest createCheckPayPasswordRequest(String userId, String password) {
        // The digest is made here, so callers pass the password as typed. The red packet builders
        // below instead expect a digest that is already made.
        return new CheckPayPasswordRequest(userId, Md5Util.md5(password));
    }

    /** 意见反馈，来源 1 为本应用 */
    public static AddFeedBackRequest createFeedbackRequest(String content) {
        // The user id is read from ImClient when the request is built, so it names whoever is
        // current at that moment.
        return new AddFeedBackRequest(ImClient.getInstance().getUserId(), content, 1);
    }

    // ---- 红包 ----

    public static SendSingleRedPacketRequest createSendSingleRequest(float amount, int payType, String senderId, String receiverId,
                                                                     String remark, String payPasswordMd5) {
        // payPasswordMd5 is stored unchanged and not hashed again, so callers must pass the
        // digest.
        return new SendSingleRedPacketRequest(amount, payType, senderId, receiverId, remark, payPasswordMd5);
    }

    /** 发送人是当前用户；封面图没有对应的字段 */
    public static SendGroupRedPacketRequest createSendGroupRequest(float amount, int payType, String groupId, String remark,
                                                                   String payPasswordMd5, String coverImage, float singleAmount,
                                                                   int totalCount, int disType) {
        // Filled through setters instead of a constructor. groupId is stored as the receiver id,
        // and the pay password digest is stored unchanged.
        SendGroupRedPacketRequest request = new SendGroupRedPacketRequest();
        request.setAmount(amount);
        request.setPayType(payType);
        // Read from ImClient at build time, so the request always names the current user as
        // sender.
        request.setSenderId(ImClient.getInstance().getUserId());
        request.setReceiverId(groupId);
        request.setRemark(remark);
        request.setPassword(payPasswordMd5);
        request.setSingleAmount(singleAmount);
        request.setTotalCount(totalCount);
        request.setDisType(disType);
        return request;
    }

    public static CheckSingleRedPacketRequest createCheckSingleRequest(long id, String userId) {
        return new CheckSingleRedPacketRequest(id, userId);
    }

    /**
     * The second id is the group, where the single-packet check takes a user id instead.
     */
    public static CheckGroupRedPacketRequest createCheckGroupRequest(long id, String groupId) {
        return new CheckGroupRedPacketRequest(id, groupId);
    }

    public static OpenSingleRedPacketRequest createOpenSingleRequest(long id, String groupId, String receiverId, String senderId) {
        return new OpenSingleRedPacketRequest(id, groupId, receiverId, senderId);
    }

    public static OpenGroupRedPacketRequest createOpenGroupRequest(long id, String groupId, String receiverId, String senderId) {
        return new OpenGroupRedPacketRequest(id, groupId, receiverId, senderId);
    }

    public static ShowRedPacketRequest createShowRequest(long id, String userId) {
        return new ShowRedPacketRequest(id, userId);
    }

    public static ShowGroupRedPacketRequest createShowGroupRequest(long id, String userId) {
        return new ShowGroupRedPacketRequest(id, userId);
    }

    /** 红包收发记录的一页：[start, end) */
    public static GetRedPacketRecordRequest buildPageRequest(String userId, int start, int end) {
        // Example: start 0, end 20 selects 20 records, positions 0 to 19. The next page starts at
        // 20.
        return new GetRedPacketRecordRequest(userId, start, end);
    }
}
