/*
 * API result whose public field holds a list of decoration images.
 */
package com.talnoza.kefang.bean.http.space;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

public class GetDecorateAngImgInfoResponse extends ApiResult {
    public List<DecorateAngImgInfo> decorateAngImgList;
}
