/*
 * Hosts the QR card in a dialog and acts as the view for either presenter. Callers pick a mode
 * with setPersonalMode or setGroupInfo before the dialog is shown, because onCreateView reads that
 * choice once. It uses the mode to pick the window animation and to build a QrCodePresenter or a
 * GroupQrCodePresenter. The presenter's constructor hands itself back through setPresenter, and
 * start triggers loading. Presenter callbacks then fill the head image, names, address and QR
 * bitmap, and the save button asks the presenter to save the whole card view.
 */
package com.talnoza.kefang.ui.my.code;

import com.talnoza.imkit.util.image.PhotoUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.kefang.R;

public class QrCodeDialogFragment  extends DialogFragment implements View.OnClickListener, QrCodeContract.QrCodeView {
    private static final String TAG = "QrCodeDialogFragment";
    private View rootView;
    AppCompatImageView headImage;
    AppCompatImageView qrImage;
    AppCompatTextView nameText;
    AppCompatTextView nameCenterText;
    AppCompatTextView addressText;
    AppCompatImageView sexImage;
    private QrCodeContract.QrCodePresenter presenter ;
    private boolean animate=true;
    /**
     * -1 means no custom animation was set, so onCreateView chooses a style from the mode.
     */
    private int animationStyle =-1;
    TextView tipText;
    /**
     * Defaults to false, so if neither mode setter is called the dialog runs in group mode with
     * null group fields.
     */
    private boolean personalMode ;
    private String groupId ;
    private String groupName;
    private String groupPhoto;
    private int leftMargin;
    private int topMargin;
    private int rightMargin;
    private int bottomMargin;
    private int leftPadding;
    private int topPadding;

    public void setPersonalMode(){
        personalMode = true;
    }

    public void disableAnimation(){
        this.animate=false;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    /**
     * Also clears personal mode, so whichever of the two mode setters is called last wins.
     */
    public void setGroupInfo(String group,String groupName,String groupPhoto){
        this.personalMode = false;
        this.groupId = group;
        this.groupName = groupName;
        this.groupPhoto = groupPhoto;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (animationStyle!=-1){
            getDialog().getWindow().setWindowAnimations(animationStyle);
        }else{
            getDialog().getWindow().setWindowAnimations(personalMode? R.style.QrcodeDialogAnimalStyle :R.style.GroupQrcodeDialogAnimalStyle);
        }
        rootView = inflater.inflate(R.layout.activity_my_qrcode,container);
        headImage =(AppCompatImageView) rootView.findViewById(R.id.qrcode_iv_head);
        qrImage =(AppCompatImageView) rootView.findViewById(R.id.qrcode_iv_code);
        nameText =(AppCompatTextView) rootView.findViewById(R.id.qrcode_txt_name);
        nameCenterText =(AppCompatTextView) rootView.findViewById(R.id.qrcode_txt_name_center);
        addressText =(AppCompatTextView) rootView.findViewById(R.id.qrcode_txt_address);
        sexImage =(AppCompatImageView) rootView.findViewById(R.id.qrcode_iv_sex);
        tipText =(AppCompatTextView) rootView.findViewById(R.id.qrcode_txt_tip);
        rootView.findViewById(R.id.qrcode_btn_save).setOnClickListener(this);
        // The new presenter is not kept here; its constructor calls setPresenter, which fills the
        // presenter field before start is called below.
        if(personalMode){
            new QrCodePresenter(this);
        }else{
            new GroupQrCodePresenter(this,groupId,groupName,groupPhoto);
        }
        presenter.start();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the dialog window's background transparent, so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void setPresenter(QrCodeContract.QrCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int code) {

    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void showToast(String msg) {
        // Any exception thrown while showing the toast is printed and swallowed rather than passed
        // back to the presenter callback that called it.
        try {
            ToastUtil.showShort(getContext(), msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showStatus(String msg, String status) {

    }

    @Override
    public void setTitle(String msg) {

    }

    @Override
    public void showQrCode(Bitmap qrBitmap) {
        qrImage.setImageBitmap(qrBitmap);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showHeadImage(String photo,boolean isGroup) {
        // The flag only picks the tip text; the head image is loaded the same way in both modes.
        if(isGroup){
            tipText.setText(getString(R.string.qr_code_tip_group));
        }else{
            tipText.setText(getString(R.string.qr_code_tip_user));
        }
        PhotoUtils.displayAccountContext(getContext(),photo,headImage);
    }

    @Override
    public void setName(String name) {
        nameText.setText(name);
    }
    @Override
    public void setGroupName(String groupName){
        nameCenterText.setText(groupName);
    }
    @Override
    public void setSex(int sex) {

    }

    @Override
    public void setAddress(String address) {
        // A null or empty address leaves the current text unchanged. Every 省 and 市 character is
        // removed, so "广东省 - 深圳市" is shown as "广东 - 深圳".
        if(!TextUtils.isEmpty(address)){
            address =address.replace("省","").replace("市","");
            this.addressText.setText(address);
        }
    }

    /**
     * Only the save button registers this listener, so any click saves the whole card layout as an
     * image.
     */
    @Override
    public void onClick(View v) {
        presenter.saveImage(rootView);
    }
    public  void setCardInsets(int leftMargin, int topMargin,
                                int rightMargin,
                                int bottomMargin,
                                int leftPadding,
                               int topPadding){

        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
        this.leftPadding = leftPadding;
        this.topPadding = topPadding;
    }
}
