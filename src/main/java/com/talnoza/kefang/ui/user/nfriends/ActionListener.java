/*
 * Callback for a row button: type names the action, position the row.
 */
package com.talnoza.kefang.ui.user.nfriends;

/**
 * 列表行上按钮的操作, type 为操作类型
 */
public interface ActionListener {
    void onAction(int type, int position);
}
