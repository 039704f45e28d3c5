/*
 * Keeps the head image chosen for a profile and shows it on a view. The constructor wires itself
 * into the view. setHeadInfo copies the thumbnail and full codes from an UploadTarget, and the
 * getters return those stored values later.
 */
package com.talnoza.kefang.ui.login.setting;

import com.talnoza.kefang.ui.my.head.UploadTarget;

public class HeadInfoPresenterImpl implements SettingContract.HeadInfoPresenter {

    private static final String TAG = HeadInfoPresenterImpl.class.getSimpleName();

    private SettingContract.HeadInfoView view;

    private String headUrl;
    private String headName;

    public HeadInfoPresenterImpl(SettingContract.HeadInfoView view) {
        this.view = view;
        // The view reads its launch extras before it receives its presenter.
        view.readIntentExtras();
        view.setPresenter(this);
    }

    @Override public void start() {

    }

    @Override public void destroy() {

    }

    @Override public String getHeadName() {
        return headName;
    }

    @Override public String getHeadUrl() {
        return headUrl;
    }

    /**
     * A null target is ignored, so the stored values and the view keep their earlier state.
     */
    @Override public void setHeadInfo(UploadTarget uploadTarget) {
        if (uploadTarget != null) {
            this.headUrl = uploadTarget.getThumbCode();
            this.headName = uploadTarget.getFullCode();
            view.showHead(true, headUrl);
        }
    }
}
