/*
 * Dialog that shows a new version's details and then a download progress bar. It reports button
 * presses through ActionListener. Views are looked up in onCreate, which runs on the first show,
 * so showWithListener stores VersionInfo and the listener before calling show; bindViews reads
 * them there. The public setters touch those views and so work only after the dialog has been
 * shown. The isInstall flags passed to the listener come from which buttons are currently hidden,
 * which lets the caller reuse the same update button for both downloading and installing.
 */
package com.talnoza.kefang.ui.setting.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnoza.kefang.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    public interface ActionListener {
        void onConfirm(boolean isInstall);

        void onCancel(boolean isInstall);

        void onForcedUpdate();
    }

    /**
     * Read once, in bindViews; null or empty texts leave the layout's defaults in place.
     */
    public static class VersionInfo {
        //版本说明
        public String versionInfo;
        public String title;
        //版本名
        public String versionName;
        //拒绝安装未文字
        public String refuseText;
        //确定文字
        public String updateText;
        //版本是否为强制更新
        private boolean forcedUpdate;

        public VersionInfo() {
        }

        public VersionInfo(String versionInfo, String versionName, String refuseText, String updateText, boolean forcedUpdate) {
            this.versionInfo = versionInfo;
            this.updateText = updateText;
            this.refuseText = refuseText;
            this.versionName = versionName;
            this.forcedUpdate = forcedUpdate;
        }
    }

    private TextView versionText, contentText;

    private ProgressBar progressBar;

    private TextView refuseButton;

    private TextView updateButton;

    private TextView forcedUpdateButton;

    private TextView infoText;

    private ActionListener listener;

    private VersionInfo versionInfo;

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    public UpdateDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.Dialog);
    }

    protected UpdateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Lets the window be drawn with transparency behind the dialog layout.
        lp.format = PixelFormat.TRANSPARENT;
        getWindow().setAttributes(lp);
        setContentView(R.layout.dialog_update);
        bindViews();

    }

    private void bindViews() {
        versionText = (TextView) findViewById(R.id.txt_version);
        contentText = (TextView) findViewById(R.id.txt_content);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        refuseButton = (TextView) findViewById(R.id.txt_refuse);
        updateButton = (TextView) findViewById(R.id.txt_update);

        infoText = (TextView) findViewById(R.id.txt_info);

        forcedUpdateButton = (TextView) findViewById(R.id.txt_forcedUpdate);

        // With no VersionInfo, all texts and button visibilities stay as the layout defines them.
        if (versionInfo != null) {
            versionText.setText(versionInfo.versionName);
            if (!TextUtils.isEmpty(versionInfo.refuseText)) {
                refuseButton.setText(versionInfo.refuseText);
            }
            if (!TextUtils.isEmpty(versionInfo.updateText)) {
                updateButton.setText(versionInfo.updateText);
            }
            if (!TextUtils.isEmpty(versionInfo.refuseText)) {
                refuseButton.setText(versionInfo.refuseText);
            }
            // A forced update leaves only the forced button, so the user cannot refuse.
            if (versionInfo.forcedUpdate) {
                refuseButton.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
                forcedUpdateButton.setVisibility(View.VISIBLE);
            } else {
                refuseButton.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.VISIBLE);
                forcedUpdateButton.setVisibility(View.GONE);
            }
            // The info text is shown only when non-empty; otherwise it keeps its layout
            // visibility.
            if (!TextUtils.isEmpty(versionInfo.versionInfo)) {
                infoText.setVisibility(View.VISIBLE);
                infoText.setText(versionInfo.versionInfo);
            }
        }

        refuseButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        forcedUpdateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_refuse:
                if (listener != null) {
                    // isInstall is true whenever the update button is hidden at the moment of the
                    // press.
                    listener.onCancel(updateButton.getVisibility() == View.GONE);
                }
                break;
            case R.id.txt_update:
                if (listener != null) {
                    // isInstall is true when the refuse button is hidden. At first refuse is
                    // visible, so this reports false (download). After startDownload hides refuse
                    // and the finished download shows the update button again, the same press
                    // reports true (install).
                    listener.onConfirm(refuseButton.getVisibility() == View.GONE);
                }
                break;
            case R.id.txt_forcedUpdate:      //强制更新
                if (listener != null) {
                    listener.onForcedUpdate();
                }
                break;
            default:
                break;
        }
    }

    public void setMaxProgress(long max) {

        // Casts to int, so a length above Integer.MAX_VALUE would wrap.
        progressBar.setMax((int) max);
    }

    public void setProgress(long progress) {
        progressBar.setProgress((int) progress);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setProgressVisibility(int visibility) {

        progressBar.setVisibility(visibility);
    }

    public void setContentVisibility(int visibility) {
        contentText.setVisibility(visibility);
    }

    public void setRefuseVisibility(int visibility) {

        refuseButton.setVisibility(visibility);
    }

    public void setUpdateVisibility(int visibility) {
        updateButton.setVisibility(visibility);
    }

    public void setForcedUpdateVisibility(int visibility) {
        forcedUpdateButton.setVisibility(visibility);
    }

    public void setRefuseText(String refuseText) {
        refuseButton.setText(refuseText);
    }

    public void setUpdateText(String updateText) {
        updateButton.setText(updateText);
    }

    /**
     * The fields must be set before super.show(), because the first show runs onCreate and
     * bindViews, which read them; later calls do not bind again.
     */
    public void showWithListener(VersionInfo info, ActionListener listener) {

        this.versionInfo = info;
        this.listener = listener;

        super.show();
    }
}
