/*
 * Base for the PC-login dialog states. It holds the login id, QR code guid and mobile, and builds
 * a presenter from them when the view is set up. Layout and error display are left to subclasses,
 * and gotoScan and doClose are no-op hooks.
 */
package com.talnoza.kefang.ui.login.pc.state;

import android.view.ViewGroup;

import com.talnoza.kefang.ui.login.pc.PCContract;
import com.talnoza.kefang.ui.login.pc.PCPresenter;

public abstract class BasePCState {
    private String mLoginId;
    private String qrCodeGuid;
    private String mMoblie;

    protected PCContract.Presenter presenter;

    public BasePCState(String mLoginId, String qrCodeGuid, String moblie) {
        this.mLoginId = mLoginId;
        this.qrCodeGuid = qrCodeGuid;
        this.mMoblie = moblie;
    }

    public String getmLoginId() {
        return mLoginId;
    }

    public String getQrCodeGuid() {
        return qrCodeGuid;
    }

    /**
     * Order matters here: the presenter exists before the subclass inflates its layout, and init
     * runs only after that layout's widgets are bound. onDestory needs this method or setPresenter
     * to have run first, or presenter is still null.
     */
    public final void initView(PCContract.View view, ViewGroup contentView) {
        presenter = new PCPresenter(mLoginId, qrCodeGuid, mMoblie, view);
        view.setPresenter(presenter);
        initView(contentView);
        presenter.init();
    }

    public abstract void initView(ViewGroup contentView);

    public final void setPresenter(PCContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void onDestory() {
        presenter.onDestory();
    }

    public void gotoScan() {

    }

    public abstract void showError(String erro);

    public void doClose() {

    }
}
