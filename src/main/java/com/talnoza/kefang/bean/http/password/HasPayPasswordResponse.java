package com.talnoza.kefang.bean.http.password;

import com.talnoza.comm.bean.ApiResult;

/**
 * 是否有支付密码
 */

public class HasPayPasswordResponse extends ApiResult {
}
