/*
 * Empty subclass, so this response carries only the inherited ApiResult fields.
 */
package com.talnoza.kefang.bean.http.dynamic;

import com.talnoza.comm.bean.ApiResult;

public class DeletePraiseResponse extends ApiResult {
}
