/*
 * Integer constants for a decoration's display state: normal, preview, selected.
 */
package com.talnoza.kefang.bean.http.space;

public @interface DecorateState {

    int STATE_NOMAL = 0;
    int STATE_PREVIEW = 1;
    int STATE_SELECTED = 2;

}
