/*
 * Dialog that shows an invite QR code with a save button. onCreateView removes the title bar,
 * applies the animation style that was passed in before showing, inflates the layout and creates a
 * QrCodeInvitePresenter bound to this view. The bitmap arrives later through showQrCode. Of the
 * QrCodeView callbacks, only showToast and showQrCode do anything here.
 */
package com.talnoza.kefang.ui.setting.invite;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.my.code.QrCodeContract;

public class QrCodeInviteFriendDialogFragment extends DialogFragment implements View.OnClickListener, QrCodeContract.QrCodeView {

    private static final String TAG = "QrCodeInviteFriendDialogFragment";
    /**
     * Read in onCreateView, so setWindowAnimations must be called before the dialog is shown;
     * otherwise -1 is applied to the window.
     */
    private int windowAnimations = -1;
    private ImageView qrCodeImageView;
    private View rootView;
    private QrCodeContract.QrCodePresenter presenter;

    public void setWindowAnimations(int windowAnimations) {
        this.windowAnimations = windowAnimations;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is added to the dialog
        // window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setWindowAnimations(windowAnimations);
        rootView = inflater.inflate(R.layout.dialog_invite_friend_qr_code, container);

        qrCodeImageView = (ImageView) rootView.findViewById(R.id.qrcode_iv_code);

        rootView.findViewById(R.id.qrcode_btn_save).setOnClickListener(this);

        // A fresh presenter is created each time the view is built, and the save button reuses it.
        presenter = new QrCodeInvitePresenter(this);
        presenter.start();
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, once the dialog window exists, so only the layout's own background is
        // visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void setPresenter(QrCodeContract.QrCodePresenter presenter) {

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showError(int errorCode) {

    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void showToast(String msg) {
        // Any exception raised while showing the toast is caught and printed, so a late callback
        // cannot crash the dialog.
        try {
            ToastUtil.showShort(getContext(), msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void showStatus(String status, String description) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void showQrCode(Bitmap bitmap) {
        qrCodeImageView.setImageBitmap(bitmap);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showHeadImage(String headUrl, boolean isGroup) {

    }

    @Override
    public void setName(String name) {

    }

    @Override
    public void setGroupName(String name) {

    }

    @Override
    public void setSex(int sex) {

    }

    @Override
    public void setAddress(String address) {

    }

    @Override
    public void onClick(View v) {
        // The save button is the only view with this listener, so every click saves; the whole
        // root view is handed to the presenter.
        presenter.saveImage(rootView);
    }
}
