/*
 * Presenter contract extending BasePresenter with no members of its own; DynamicPresenter
 * implements it.
 */
package com.talnoza.kefang.ui.find.dynamic;

import com.talnoza.comm.ui.BasePresenter;

public interface DynamicView extends BasePresenter {
}
