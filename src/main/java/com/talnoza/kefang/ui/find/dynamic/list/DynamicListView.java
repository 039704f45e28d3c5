package com.talnoza.kefang.ui.find.dynamic.list;

import android.view.View;

import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.bean.http.dynamic.HotDynamic;

public interface DynamicListView {

    void onItemClick(int position);

    void onPraiseClick(int position);

    void onCommentClick(int position);

    void onShareClick(int position);

    void onMoreClick(int position);

    void onReplyItemClick(int position, DynamicReply data);

    void onReplyStateChanged(int position, DynamicReply data, boolean isLongClick);

    void onCommentSubmit(HotDynamic data, String content, String strangerId, int position);

    void onHotTagSelected(String tag);

    void onItemChildClick(int position, View view);

}
