package com.talnoza.imkit.bean.protocol;

/**
 * 校验密码返回
 */
public class CheckPasswordResponse extends IMBaseProtocol<CheckPasswordRequest.Request> {
}
