/*
 * View contract that ties BaseView to DynamicView as its presenter type and adds nothing.
 */
package com.talnoza.kefang.ui.find.dynamic;

import com.talnoza.comm.ui.BaseView;

public interface DynamicPresenterView extends BaseView<DynamicView> {

}
