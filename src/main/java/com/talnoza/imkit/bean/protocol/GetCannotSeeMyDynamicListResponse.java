package com.talnoza.imkit.bean.protocol;

/**
 * 不能看我动态的用户列表
 */
public class GetCannotSeeMyDynamicListResponse extends IMBaseProtocol<GetCannotSeeMyDynamicListResponse.Response> {

    /**
     * 与"我不看其动态"的列表同形: userId 与 UserData 列表
     */
    public static class Response extends GetMyNotSeeDynamicListResponse.Response {
    }
}
