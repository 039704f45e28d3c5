/*
 * Abstract base presenter for dynamic screens that keeps the view it drives and creates its own
 * DynamicRepository.
 */
package com.talnoza.kefang.ui.find.dynamic;

import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;

public abstract class DynamicPresenter implements DynamicView {

    protected DynamicPresenterView view;
    protected DynamicRepository dynamicHelper;

    public DynamicPresenter(DynamicPresenterView view) {
        this.view = view;
        dynamicHelper = new DynamicRepository();
    }


    /**
     * Only the loading indicator is shown here; the arguments are not read.
     */
    public void deleteReply(final int index, final UserDynamic dynamic, final DynamicReply reply) {
        view.showLoading("删除中...");
    }
}
