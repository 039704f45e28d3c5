/*
 * Callback for a tap on a group list row, given the row's position and its view.
 */
package com.talnoza.kefang.ui.group.grouplist;

import android.view.View;

public interface OnGroupItemClickListener {
    void onItemClick(int position, View v);
}
