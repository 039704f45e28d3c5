/*
 * Handles the result of a space decoration save for one row, carrying the row view, position and
 * decorate so each callback reaches the row that started it. On success it reports to the view,
 * posts the response on the event bus, then posts the decorate marked type 1. On error it shows
 * the server message, or a fallback toast, and reports failure. Both paths skip the view work when
 * presenter.view is null.
 */
package com.talnoza.kefang.ui.space.decorate;

import android.text.TextUtils;
import android.view.View;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.bean.http.space.DecorateInfo;
import com.talnoza.kefang.bean.http.space.GetSpaceLabInfoResponse;

class DecorateSaveCallback extends BaseApiSubscriber {
    /**
     * 物件管理列表 item view
     */
    final View view;
    /**
     * 物件adapter position
     */
    final int position;
    /**
     * 物件数据信息
     */
    final DecorateInfo decorate;
    final DecorateItemPresenterImpl presenter;

    DecorateSaveCallback(DecorateItemPresenterImpl presenter, View view, int position, DecorateInfo decorate) {
        this.presenter = presenter;
        this.view = view;
        this.position = position;
        this.decorate = decorate;
    }

    @Override
    protected void onHandlerSuccess(ApiResult result) {
        // The cast expects a GetSpaceLabInfoResponse; any other result type throws
        // ClassCastException.
        onSaveSuccess((GetSpaceLabInfoResponse) result);
    }

    protected void onSaveSuccess(GetSpaceLabInfoResponse result) {
        if (presenter.view != null) {
            presenter.view.onDecorateResult(view, position, true);
            ImClient.getInstance().getEventBus().post(result);

            this.decorate.setType(1);
            ImClient.getInstance().getEventBus().post(this.decorate);
        }
    }


    @Override
    public void onHandlerError(int code, String message) {
        // Keeps the base subscriber's error handling ahead of the toast and the row update.
        super.onHandlerError(code, message);
        if (presenter.view != null) {
            presenter.view.showToast(TextUtils.isEmpty(message) ? "空间换装失败，请重新点击尝试" : message);
            presenter.view.onDecorateResult(view, position, false);
        }
    }
}
