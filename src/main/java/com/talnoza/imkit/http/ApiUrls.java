/*
 * Builds every server endpoint address as a static constant when the class is first loaded, by
 * joining a host root from hostUrl with a fixed path. hostUrl picks the root: a non-empty
 * kefang.api.url system property wins for every host. Otherwise an environment code, cached in
 * environment after it is read from ImClient, selects the production, test or development roots,
 * and buildUrl appends the port for the requested host index. The constants are fixed once class
 * init ends, so later changes to the property or the client type do not move them. joinUrl turns a
 * relative address into a full one against a given root.
 */
package com.talnoza.imkit.http;

import com.talnoza.imkit.chat.ImClient;

/**
 * Static fields are initialized in textual order during class init; environment has no
 * initializer, so it is still 0 when the first constant calls hostUrl, and the client type is
 * fetched at that moment.
 */
public class ApiUrls {

    /**
     * 环境变量，为0时从客户端读取
     */
    private static int environment;

    /**
     * Indexes passed to hostUrl and buildUrl to pick a host family; an index outside 0 to 5
     * matches no special case in either method and so resolves exactly like hostCommon.
     */
    interface HostIndex {
        int hostCommon = 0;
        int hostFile = 1;
        int hostPay = 2;
        int hostWallet = 3;
        int hostSpace = 4;
        int hostAuth = 5;
    }

    /**
     * Root for the general API; identical to hostUrl(hostCommon), so it follows the same property
     * override and environment rules.
     */
    private static String baseUrl() {
        return hostUrl(HostIndex.hostCommon);
    }

    private static String hostUrl(int hostIndex) {
        // 设置 -Dkefang.api.url=http://127.0.0.1:PORT 时, 每个主机都指向它 (本机的替身服务)
        String apiUrl = System.getProperty("kefang.api.url");
        // The override skips the environment lookup and the port suffixes entirely, so every host
        // index, file, pay and wallet included, collapses onto the one root; an empty value is
        // ignored.
        if (apiUrl != null && !apiUrl.isEmpty()) {
            // Only one trailing slash is removed, so a root ending in a slash joins the
            // leading-slash paths below without doubling it; a root ending in two slashes would
            // still keep one.
            return apiUrl.endsWith("/") ? apiUrl.substring(0, apiUrl.length() - 1) : apiUrl;
        }
        // The client type is cached only when non-zero; if getClientType returns 0 it is asked
        // again on every call. ImClient must already answer getClientType when ApiUrls is first
        // touched, because the constants call this during class init.
        if (environment == 0) {
            environment = ImClient.getInstance().getClientType();
        }

        // Root used whenever a branch does not override it: the file host in the test branch, and
        // the common, file, pay and wallet hosts in the development branch.
        String baseUrl = "http://192.168.4.24";
        // Code 4 is the branch the code marks as production and code 1 is test; every other value,
        // including 0 when the client type is still 0, falls to development.
        if (environment == 4) {
            //正式环境
            if (hostIndex == HostIndex.hostFile) {
                baseUrl = "https://files.im.example";
            } else {
                // Every non-file host, pay, wallet, space and auth included, shares the production
                // API domain and is told apart only by the port buildUrl adds.
                baseUrl = "https://api.im.example";
            }
        } else if (environment == 1) {
            //测试环境
            if (hostIndex == HostIndex.hostSpace) {
                // In test the space host has its own root; the nested check below gives every
                // remaining host except file the common test root.
                baseUrl = "http://192.168.4.21";
            }else {
                if (hostIndex != HostIndex.hostFile) {
                    baseUrl = "http://192.168.4.25";
                }
            }
        } else {
            //开发环境
            if (hostIndex == HostIndex.hostSpace) {
                baseUrl = "http://192.168.4.22";
            }
            // Two separate ifs rather than else-if; space and auth indexes differ, so at most one
            // of them applies.
            if (hostIndex == HostIndex.hostAuth) {
                baseUrl = "http://192.168.4.25";
            }
        }

        // Example: environment 1 with hostFile keeps the default root and gets :8090; environment
        // 4 with hostPay becomes the production API domain plus :19120.
        baseUrl = buildUrl(baseUrl, environment, hostIndex);

        return baseUrl;
    }

    /**
     * Maps a host index to its port suffix: env 4 takes the production ports, every other env the
     * non-production ones, and an unmatched index adds nothing.
     */
    private static String buildUrl(String baseUrl, int env, int hostIndex){
        String urlSuffix = "";
        switch (hostIndex){
            case HostIndex.hostCommon:
                break;
            case HostIndex.hostFile:
                // Production files sit on their own domain with no port; all other environments
                // use port 8090.
                if (env == 4){
                    urlSuffix = "";
                }else{
                    urlSuffix = ":8090";
                }
                break;
            case HostIndex.hostPay:
                // Production pay, wallet and space ports are the non-production ones plus 10000:
                // 9120 becomes 19120, 9121 becomes 19121, and 8299 becomes 18299.
                if (env == 4){
                    urlSuffix = ":19120";
                }else{
                    urlSuffix = ":9120";
                }
                break;
            case HostIndex.hostWallet:
                if (env == 4){
                    urlSuffix = ":19121";
                }else{
                    urlSuffix = ":9121";
                }
                break;
            case HostIndex.hostSpace:
                if (env == 4){
                    urlSuffix = ":18299";
                }else{
                    urlSuffix = ":8299";
                }
                break;
            case HostIndex.hostAuth:
                // Auth gets :8080 in every environment, so in production it is the API domain with
                // that port.
                urlSuffix = ":8080";
                break;
        }
        return baseUrl + urlSuffix;
    }

    /**
     * 拼接给定的相对地址为全程地址，已是http(s)地址或为null时原样返回
     */
    public static String joinUrl(String baseUrl, String url) {
        // Null and absolute http or https addresses pass through unchanged; the prefix test is
        // case-sensitive, so an address starting with HTTP in capitals counts as relative.
        if (url != null) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                // Plain concatenation with no slash handling: a relative path without a leading
                // slash is glued directly onto the root, and an empty string yields the root
                // itself.
                return baseUrl + url;
            }
        }
        return url;
    }

    /**
     * 敏感词
     */
    public static final String sensitiveWordsUrl = baseUrl() + "/Public/GetSensitiveWords";

    /**
     * 用户协议
     */
    public static final String agreementUrl = baseUrl() + "/Agreement/Index";

    /**
     * 找回密码校验手机号，发送验证码
     */
    public static final String verificationCheckUrl = baseUrl() + "/User/VerificationCheck";

    /**
     * 注册
     */
    public static final String registerUrl = baseUrl() + "/User/Register";

    /**
     * 授权登录
     */
    public static final String authUrl = baseUrl() + "/User/Auth";

    /**
     * 搜索
     */
    public static final String searchUrl = baseUrl() + "/api/Search/Query";

    /**
     * 查询二维码   添加用户
     */
    public static final String qrCodeInfoUrl = baseUrl() + "/User/GetQrCodeInfo";

    /*支付地址*/
    public static final String payUrl = hostUrl(HostIndex.hostWallet) + "/IMPay.ashx";

    /*支付结果查询*/
    public static final String payStatusUrl = hostUrl(HostIndex.hostPay) + "/pay/QueryPayStatus";

    /**
     * 绑定用户数据
     */
    public static final String setBaseInfoUrl = baseUrl() + "/User/SetBaseInfo";

    /**
     * 检查用户密码
     */
    public static final String checkPwdExistUrl = baseUrl() + "/User/CheckPwdIsExist";

    /**
     * 地区联动
     */
    public static final String areaListUrl = baseUrl() + "/User/AreaList";

    /**
     * 根据手机号码检查账号是否存在
     */
    public static final String checkRegStatusUrl = baseUrl() + "/User/CheckRegStatusByMobile";

    /**
     * 获取用户空间图片
     */
    public static final String userSpaceImageUrl = baseUrl() + "/User/GetUserSpaceImage";

    /**
     * 找回密码校验手机号，发送验证码
     */
    public static final String verificationCheckAltUrl = baseUrl() + "/User/VerificationCheck";

    /**
     * 找回密码第二步：校验验证码
     */
    public static final String confirmVerificationUrl = baseUrl() + "/User/ConfirmVerification";

    /**
     * 找回密码第三步：重设密码
     */
    public static final String resetPasswordUrl = baseUrl() + "/User/ResetPassword";

    /**
     * 手机客户端意见反馈接口
     */
    public static final String addFeedbackUrl = baseUrl() + "/Public/AddFeedBack";

    /**
     * 多文件上传
     */
    public static final String fileUploadUrl = hostUrl(HostIndex.hostFile) + "/api/File/Upload";


    /**
     * Upload endpoint under the FileOperator prefix on the file host, alongside the existence,
     * breakpoint and resume endpoints that share that prefix.
     */
    public static final String fileOperatorUploadUrl = hostUrl(HostIndex.hostFile) + "/api/FileOperator/Upload";

    /**
     * 单个文件下载接口
     */
    public static final String fileDownloadUrl = hostUrl(HostIndex.hostFile) + "/api/File/Download?fileCode=";

    /**
     * 查询文件是否存在
     */
    public static final String fileExistsUrl = hostUrl(HostIndex.hostFile) + "/api/FileOperator/IsExist";

    /**
     * 文件断点信息
     */
    public static final String fileBreakPointUrl = hostUrl(HostIndex.hostFile) + "/api/FileOperator/FileBreakPoint";

    /**
     * 断点续传
     */
    public static final String resumeUploadUrl = hostUrl(HostIndex.hostFile) + "/api/FileOperator/ResumeUpload";


    /**
     * 获取是否可以更新版本
     */
    public static final String androidVersionNumUrl = hostUrl(HostIndex.hostFile) + "/api/Version/GetAndroidVersionNum";


    /**
     * 获取可以更新的最新版本的版本号
     */
    public static final String androidVersionUrl = hostUrl(HostIndex.hostFile) + "/api/Version/GetAndroidVersion";

    /**
     * 获取可以更新的最新版本的地址
     */
    public static final String androidVersionFileUrl = hostUrl(HostIndex.hostFile) + "/api/Version/GetAndroidVersionFile";

    /**
     * 获取用户全部动态分页列表（包括本人和好友）
     */
    public static final String allDynamicByUserIdUrl = baseUrl() + "/Dynamic/GetAllDynamicByUserId";

    /**
     * 获取热门动态列表
     */
    public static final String hotDynamicUrl = hostUrl(HostIndex.hostSpace) + "/Square/GetHotDynamic";

    /**
     * 添加动态
     */
    public static final String addDynamicUrl = baseUrl() + "/Dynamic/AddMyDynamic";

    /**
     * 添加回复
     */
    public static final String addDynamicReplyUrl = baseUrl() + "/Dynamic/AddDynamicReply";

    /**
     * 添加分享
     */
    public static final String addDynamicShareUrl = baseUrl() + "/Dynamic/AddDynamicShare";

    /**
     * 获取全部评论
     */
    public static final String getDynamicAllReplyUrl = baseUrl() + "/Dynamic/GetDynamicAllReply";

    /**
     * 分享增量
     */
    public static final String sharePlusOneUrl = hostUrl(HostIndex.hostSpace) + "/Dynamic/SharePlusOne";

    /**
     * 获取朋友圈评论
     */
    public static final String getDynamicFriendReplyUrl = baseUrl() + "/Dynamic/GetDynamicFriendReply";

    /**
     * 获取用户的全部动态
     */
    public static final String getUserDynamicUrl = baseUrl() + "/Dynamic/GetUserDynamicByUserId";

    /**
     * 删除动态
     */
    public static final String delDynamicUrl = baseUrl() + "/Dynamic/DelDynamicByDynamicId";

    /**
     * 删除回复(评论)
     */
    public static final String delReplyUrl = baseUrl() + "/Dynamic/DelReplyByReplyId";

    /**
     * 删除点赞
     */
    public static final String delPraiseUrl = baseUrl() + "/Dynamic/DelPraiseByUserId";

    /**
     * 根据动态id或reply回复id判断动态或回复是否已被删除
     */
    public static final String checkDynamicOrReplyExistUrl = baseUrl() + "/Dynamic/CheckDynamicOrReplyIdExist";

    /**
     * 获取某条动态详情
     */
    public static final String getDynamicByIdUrl = baseUrl() + "/Dynamic/GetDynamicByDynamicId";

    /**
     * 判断是否首次点赞
     */
    public static final String checkFirstPraisedUrl = baseUrl() + "/Dynamic/CheckFirstPraised";

    /**
     * 设置动态背景
     */
    public static final String setDynamicBackgroundUrl = baseUrl() + "/Dynamic/SetDynamicBackground";

    /*获取系统配置*/
    public static final String sysConfigUrl = hostUrl(HostIndex.hostPay) + "/comm/getSysConfig";
    /*发送个人红包*/
    public static final String sendOutUrl = hostUrl(HostIndex.hostPay) + "/personal/sendOut";
    /*查询交易记录*/
    public static final String queryRecordUrl = hostUrl(HostIndex.hostPay) + "/personal/queryRecord";
    /*收取个人红包*/
    public static final String receiveUrl = hostUrl(HostIndex.hostPay) + "/personal/receive";
    /*发送群红包*/
    public static final String groupSendOutUrl = hostUrl(HostIndex.hostPay) + "/Group/SendOut";
    /*拆群红包*/
    public static final String groupDismantlingUrl = hostUrl(HostIndex.hostPay) + "/Group/Dismantling";
    /*领取群红包*/
    public static final String groupReceiveUrl = hostUrl(HostIndex.hostPay) + "/Group/Receive";

    /*查看领取结果*/
    public static final String groupReceiveResultUrl = hostUrl(HostIndex.hostPay) + "/Group/ReceiveResult";
    /*查询红包信息*/
    public static final String redEnvelopesUrl = hostUrl(HostIndex.hostPay) + "/common/GetRedEnvelopes";

    /*获取系统配置*/
    public static final String commSysConfigUrl = hostUrl(HostIndex.hostPay) + "/common/getSysConfig";
    /*我发出去的*/
    public static final String getSentUrl = hostUrl(HostIndex.hostPay) + "/common/GetSent";
    /*我收到的*/
    public static final String getReceivedUrl = hostUrl(HostIndex.hostPay) + "/common/GetReceived";

    /**
     * 获取用户钱包信息
     */
    public static final String getWalletUrl = hostUrl(HostIndex.hostWallet) + "/User/GetWallet";

    /**
     * 设置支付密码
     */
    public static final String setPayPwdUrl = hostUrl(HostIndex.hostWallet) + "/User/SetPayPwd";

    /**
     * 重置支付密码
     */
    public static final String resetPayPwdUrl = hostUrl(HostIndex.hostWallet) + "/User/ResetPayPwd";

    /**
     * 校验用户支付密码
     */
    public static final String checkPayPwdUrl = hostUrl(HostIndex.hostWallet) + "/User/CheckPayPwd";

    /**
     * 检查是否有设置过支付密码
     */
    public static final String checkPayPwdExistUrl = hostUrl(HostIndex.hostWallet) + "/User/CheckPayPwdIsExist";

    /**
     * 获取交易信息(支出、收入)
     */
    public static final String getTransRecordUrl = hostUrl(HostIndex.hostWallet) + "/Trans/GetTransRecord";

    /**
     * 获取支出信息
     */
    public static final String getWalletPayListUrl = hostUrl(HostIndex.hostWallet) + "/Wallet/GetWalletPayList";

    /**
     * 获取支出详情
     */
    public static final String getWalletPayDetailUrl = hostUrl(HostIndex.hostWallet) + "/Wallet/GetWalletPayDetail";

    /**
     * 获取转账详情
     */
    public static final String getTransDetailUrl = hostUrl(HostIndex.hostWallet) + "/Trans/GetTransDetail";

    /*扫码登录*/
    public static final String loginQrScanUrl = hostUrl(HostIndex.hostSpace) + "/Api/LoginQRCodeScan";
    /*登录确认*/
    public static final String loginQrConfirmUrl = hostUrl(HostIndex.hostSpace) + "/Api/LoginQRCodeConfirm";

    /**
     * 获取标签列表(共用)
     */
    public static final String getCommonLabelsUrl = hostUrl(HostIndex.hostCommon) + "/Public/GetCommonLabels";

    /*二维码取消*/
    public static final String loginQrCancelUrl = hostUrl(HostIndex.hostSpace) + "/Api/LoginQRCodeCancel";
    /**
     * 查询广场页标签
     */
    public static final String userSquareLabelUrl = hostUrl(HostIndex.hostCommon) + "/Public/UserSquareLabel";

    /**
     * 修改广场页标签
     */
    public static final String setUserSquareLabelUrl = hostUrl(HostIndex.hostCommon) + "/Public/SetUserSquareLabel";

    /*广场页推荐*/
    public static final String recommendUserUrl = hostUrl(HostIndex.hostSpace) + "/Square/RecommendUser";

    /**
     * 添加不良信息举报
     */
    public static final String visitorComplainUrl = hostUrl(HostIndex.hostSpace) + "/Dynamic/VisitorComplain";

    /**
     * 获取用户基础信息
     */
    public static final String getSpaceBaseInfoUrl = hostUrl(HostIndex.hostSpace) + "/Space/GetSpaceBaseInfo";

    /**
     * 访问空间的动作
     */
    public static final String accessSpaceUrl = hostUrl(HostIndex.hostSpace) + "/Space/AccessSpace";

    /**
     * 空间的操作 点赞
     */
    public static final String praiseActionUrl = hostUrl(HostIndex.hostSpace) + "/Space/PraiseAction";

    /**
     * 空间的操作 关注
     */
    public static final String payAttentionUrl = hostUrl(HostIndex.hostSpace) + "/Space/PayAttention";


    /*更新用户空间装饰标签*/
    public static final String updateDecorateSpaceLabelUrl = hostUrl(HostIndex.hostSpace) + "/Space/UpdateDecorateSpaceLabel";
    /*获取所有用户空间装饰分类列表*/
    public static final String getAllDecorateTypeInfoUrl = hostUrl(HostIndex.hostSpace) + "/Space/GetAllDecorateTypeInfo";
    /*获取用户空间装饰信息*/
    public static final String getDecorateInfoUrl = hostUrl(HostIndex.hostSpace) + "/Space/GetDecorateInfo";
    /*请求离线消息列表*/
    public static final String pullOfflineMessageUrl = hostUrl(HostIndex.hostSpace) + "/Space/PullOfflineMessage";
    /*请求动态封面背景图数组*/
    public static final String getDecorateAngImgUrl = hostUrl(HostIndex.hostSpace) + "/Space/GetDecorateAngImg";
    /*插入用户装饰空间*/
    public static final String insertDecorateUrl = hostUrl(HostIndex.hostSpace) + "/Space/InsertDecorate";

    /*用户空间装饰标签列表*/
    public static final String getLabInfoUrl = hostUrl(HostIndex.hostSpace) + "/Space/GetLabInfo";
    /*更新用户空间标签*/
    public static final String updateSpaceLabelUrl = hostUrl(HostIndex.hostSpace) + "/Space/UpdateSpaceLabel";

    /*扫描二维码登录*/
    public static final String qrAuthUrl = hostUrl(HostIndex.hostAuth) + "/user/qrAuth";


    /**
     * 获取用户隐私设置接口
     */
    public static final String privacySettingUrl = baseUrl() + "/UserSetting/GetUserPrivacySetting";

    /**
     * 获取用户聊天设置
     */
    public static final String messageSettingUrl = baseUrl() + "/UserSetting/GetUserMessageSetting";

    /**
     * 获取相册列表
     */
    public static final String photoListUrl = baseUrl() + "/UserSetting/GetPhotoList";

    /**
     * 获取关注列表接口
     */
    public static final String attentionListUrl = baseUrl() + "/Contacts/GetAttentionList";

    /**
     * 获取联系人列表
     */
    public static final String contactsListUrl = baseUrl() + "/Contacts/GetContactsList";

    /**
     * 获取好友申请列表
     */
    public static final String friendApplyListUrl = baseUrl() + "/Contacts/GetFriendApplyList";

    /**
     * 获取好友信息
     */
    public static final String friendUrl = baseUrl() + "/Contacts/GetFriend";

    /**
     * 获取群信息
     */
    public static final String groupUrl = baseUrl() + "/Group/GetGroup";


    /**
     * 获取群成员列表接口
     */
    public static final String memberListUrl = baseUrl() + "/Group/GetMemberList";


    /**
     * 获取群列表接口
     */
    public static final String myGroupListUrl = baseUrl() + "/Group/GetMyGroupList";

    /**
     * Help page served from the common host as a static HTML path rather than an API action.
     */
    public static final String helpUrl = baseUrl() + "/help/help-index.html";


}
