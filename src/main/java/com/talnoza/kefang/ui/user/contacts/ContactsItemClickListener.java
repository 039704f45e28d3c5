/*
 * Callback for a tap on a contacts row, with its position and view.
 */
package com.talnoza.kefang.ui.user.contacts;

import android.view.View;

/**
 * 通讯录列表条目的点击
 */
public interface ContactsItemClickListener {
    void onItemClick(int position, View view);
}
