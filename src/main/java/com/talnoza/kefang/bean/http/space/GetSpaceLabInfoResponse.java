/*
 * API result exposing a public, directly assignable list of labels.
 */
package com.talnoza.kefang.bean.http.space;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

public class GetSpaceLabInfoResponse extends ApiResult {
    public List<SpaceLabInfo> labList;//标签列表
}
