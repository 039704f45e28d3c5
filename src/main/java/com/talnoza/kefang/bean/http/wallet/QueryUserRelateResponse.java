/*
 * API result listing interest labels as TagBean entries together with a maxCount integer.
 */
package com.talnoza.kefang.bean.http.wallet;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.imkit.bean.TagBean;

import java.util.List;

public class QueryUserRelateResponse extends ApiResult {
    public List<TagBean> interestlabs;
    public int maxCount;
}
