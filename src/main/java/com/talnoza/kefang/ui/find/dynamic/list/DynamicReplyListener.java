/*
 * Callbacks for taps inside a reply list, generic over the entry type Dynamic. Each callback
 * carries the position, plus the entry or reply it concerns where relevant.
 */
package com.talnoza.kefang.ui.find.dynamic.list;

import android.view.View;

import com.talnoza.kefang.bean.http.dynamic.DynamicReply;

public interface DynamicReplyListener<Dynamic> {


    public void onMoreRepliesClick(int position, View view, Dynamic dynamic);

    public void onDeleteReplyClick(int position, Dynamic dynamic, DynamicReply reply);

    public void onReplyChildClick(int position, View child, Dynamic dynamic, DynamicReply reply);

    public void onReplyToReplyClick(int position, DynamicReply reply);

}
