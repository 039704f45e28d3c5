/*
 * Requires an int type getter and defines visible and hidden states as 0 and 1.
 */
package com.talnoza.kefang.ui.find.dynamic.user;

public interface HasMyDynamicType {

    int getMyDynamicType();

    int STATE_VISIBLE = 0;
    int STATE_HIDDEN = 1;
}
