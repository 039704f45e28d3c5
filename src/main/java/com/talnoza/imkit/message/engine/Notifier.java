/*
 * Contract for posting a notification for a stored message row.
 */
package com.talnoza.imkit.message.engine;

import com.talnoza.imkit.db.bean.ImMsgTable;

public interface Notifier {
    void notifyMessage(long row, ImMsgTable msg);
}
