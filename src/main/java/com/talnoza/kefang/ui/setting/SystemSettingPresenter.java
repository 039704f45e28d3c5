/*
 * Presenter that only sets up its view when built and drops the view on destroy.
 */
package com.talnoza.kefang.ui.setting;

public class SystemSettingPresenter implements SystemSettingContract.Presenter {

    private static final String TAG = "SystemSetting";

    private SystemSettingContract.View2 view;

    /**
     * The view is drawn before setPresenter, so the activity's presenter field is still unset
     * during those calls.
     */
    public SystemSettingPresenter(SystemSettingContract.View2 view) {
        this.view = view;

        view.initToolbar();
        view.refreshView();
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void refresh() {

    }
}
