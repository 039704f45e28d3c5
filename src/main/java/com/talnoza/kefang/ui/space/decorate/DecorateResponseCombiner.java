/*
 * Passes the space lab response through unchanged and drops the Boolean, so pairing it with a
 * download result keeps only the response.
 */
package com.talnoza.kefang.ui.space.decorate;

import com.talnoza.kefang.bean.http.space.GetSpaceLabInfoResponse;

import io.reactivex.functions.BiFunction;

class DecorateResponseCombiner implements BiFunction<GetSpaceLabInfoResponse, Boolean, GetSpaceLabInfoResponse> {
    final DecorateItemPresenterImpl presenter;

    DecorateResponseCombiner(DecorateItemPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public GetSpaceLabInfoResponse apply(GetSpaceLabInfoResponse spaceLabInfo, Boolean success) throws Exception {
        return spaceLabInfo;
    }
}
