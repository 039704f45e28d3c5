/*
 * Declares the actions a dynamic list item can take: praise, unpraise, comment, reply, delete a
 * reply, follow the author, share and open the more menu. Most actions report through
 * DynamicCallback, which gives back the response together with the dynamic it changed.
 * publishComment uses a ResponseCallback instead. Replying is split in two: setReplyTarget records
 * whom to answer and addDynamicReply sends the text.
 */
package com.talnoza.kefang.ui.find.dynamic.list;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.imkit.bean.protocol.PublishCommentRequest;
import com.talnoza.imkit.bean.protocol.PublishCommentResponse;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.kefang.bean.http.dynamic.AddDynamicReplyResponse;
import com.talnoza.kefang.bean.http.dynamic.CheckFirstPraisedResponse;
import com.talnoza.kefang.bean.http.dynamic.DeletePraiseResponse;
import com.talnoza.kefang.bean.http.dynamic.DeleteReplyResponse;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.widget.SkipReportPopup;

public interface DynamicActionHelper<Dynamic extends BaseDynamic> {

    void refreshDynamic(Dynamic dynamic);

    void deletePraise(Dynamic dynamic, Context context, DynamicCallback<DeletePraiseResponse, Dynamic> callback);

    void checkFirstPraise(Dynamic dynamic, int replyId, Context context, DynamicCallback<CheckFirstPraisedResponse, Dynamic> callback);

    void share(Dynamic dynamic, Activity context);

    void showMoreMenu(Dynamic dynamic, Activity context, View anchor, SkipReportPopup.SkipReportListener listener);

    void publishComment(Dynamic dynamic, Context context, int type, int replyId, String content, String atUserId, ResponseCallback<PublishCommentRequest, PublishCommentResponse> callback);

    void praise(Dynamic dynamic, Context context, DynamicCallback<AddDynamicReplyResponse, Dynamic> callback);

    void deleteReply(Dynamic dynamic, DynamicReply reply, Context context, DynamicCallback<DeleteReplyResponse, Dynamic> callback);

    /**
     * Takes no dynamic. The target comes from the last setReplyTarget call.
     */
    void addDynamicReply(String replyContent, Context context, DynamicCallback<AddDynamicReplyResponse, Dynamic> callback);

    void followAuthor(Dynamic dynamic, String userId, DynamicCallback<ApiResult, Dynamic> callback);

    void setReplyTarget(Dynamic dynamic, String replyAtUserId, String replyAtUserName, int position);

    /**
     * onSuccess hands back the dynamic the action was given, so a caller can redraw that item. The
     * response may be null, as in DynamicActionHelperImpl's follow path.
     */
    interface DynamicCallback<Response extends ApiResult, Dynamic extends BaseDynamic> {
        void onError(int code, String msg);

        void onSuccess(Response response, Dynamic dynamic);
    }


}
