/*
 * Checks a server for a newer app version, offers it in an update dialog, downloads the APK into
 * app storage and opens the system package installer. checkUpdate asks the API for the latest
 * version and, if the server's version code is higher, calls showUpdateDialog. The dialog's
 * buttons call startDownload, whose download callbacks fill in the progress bar and then show an
 * install button that leads to installApk. One shared instance holds the URL, save path, dialog
 * and a checking flag, so installApk only works after downloadApk has set the save path and file
 * name.
 */
package com.talnoza.kefang.ui.setting.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.talnoza.comm.download.DownloadListener;
import com.talnoza.comm.download.DownloadSubscriber;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.SystemUtils;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.kefang.bean.http.GetVersionResponse;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;

public class UpdateManager {

    private static final String LOG_TAG = "Update";

    /**
     * Set on every checkUpdate call, even while a check is already running, and read later by
     * downloadApk, so a second call can change which URL the pending download uses.
     */
    private String downloadUrl;
    /**
     * Set by downloadApk with a trailing slash, because installApk joins it to apkName by plain
     * string concatenation on newer Android versions.
     */
    private String saveDir;

    private String apkName;


    private UpdateApi api;

    /**
     * Created for each newer version found and set to null after a cancel or a failed download;
     * the download callbacks use it without a null check.
     */
    private UpdateDialog updateDialog;


    private UpdateManager() {
        api = new UpdateApi();
    }

    public static UpdateManager getInstance() {
        return Holder.INSTANCE;
    }
    /**
     * The JVM creates INSTANCE only when this holder class is first loaded, which happens on the
     * first getInstance call, and does so exactly once.
     */
    private static class Holder {
        private static final UpdateManager INSTANCE = new UpdateManager();
    }

    /**
     * Blocks overlapping checks; it stays true from the request until the up-to-date result, an
     * error, a cancel, the end of the download or the installer launch.
     */
    private boolean checking;

    /**
     * isQuiet hides the up-to-date and failure toasts, but an update dialog is still shown when
     * one is found.
     */
    public void checkUpdate(Context context, String url, boolean isQuiet) {

        downloadUrl = url;
        if (checking) {
            Logger.verbose(LOG_TAG, "---正在检测中....");
        } else {
            checking = true;
            api.requestVersion(context, downloadUrl,
                    new Consumer<GetVersionResponse>() {
                        @Override
                        public void accept(@NonNull GetVersionResponse response) throws Exception {
                            int versionCode = SystemUtils.getVersionCode(context);

                            int netVersion = response.getVersionCode();

                            Logger.verbose(LOG_TAG, "current :" + versionCode + "," + response.toString());

                            // For example, installed 12 and server 13 opens the dialog and leaves
                            // checking true; 13 against 13 shows no dialog and clears the flag.
                            if (versionCode < netVersion) {

                                showUpdateDialog(context, response);
                            } else {
                                if (!isQuiet) {
                                    ToastUtil.showShort(context,"当前已是最新版本^-^");
                                }
                                checking = false;
                            }
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            Logger.warn(LOG_TAG, " ----update--error---");
                            // Cleared first so that a later check can run even if the toast below
                            // fails.
                            checking = false;
                            if (!isQuiet) {
                                ToastUtil.showShort(context,"检测更新失败");
                            }

                            if (throwable != null) {
                                throwable.printStackTrace();
                            }
                        }
                    });
        }
    }

    public void checkUpdateQuietly(Context context, String url) {
        checkUpdate(context, url, true);
    }


    public void downloadApk(final Context context) {

        saveDir = getSaveDirectory(context) + "/KeFang/apk/";
        apkName = "mjbNew.apk";
        DownloadSubscriber subscriber = new DownloadSubscriber(context,
                saveDir, apkName, new DownloadListener<String>() {
            @Override
            public boolean isCancelled() {

                // Always returns false, so the download always runs to the end.
                return false;
            }

            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                // The total length is set again on every progress call, so the bar tracks the size
                // the download currently reports.
                updateDialog.setMaxProgress(contentLength);
                updateDialog.setProgress(bytesRead);
            }

            @Override
            public void onFinished(String path) {
                Logger.verbose(LOG_TAG, "---down load finish--->" + path);

                // An empty path leaves the install button hidden, but the flag below is still
                // cleared.
                if (!TextUtils.isEmpty(path)) {
                    updateDialog.setUpdateVisibility(View.VISIBLE);
                    updateDialog.setUpdateText("点击安装");
                }
                checking = false;
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String error) {
                //下载失败提示
                Logger.warn(LOG_TAG, " ---error---" + error);
                checking = false;
                ToastUtil.showShort(context,"下载失败");
                // The dialog is dropped on failure, so the user needs a new check to try again.
                updateDialog.dismiss();
                updateDialog = null;
            }
        });

        api.downloadFile(downloadUrl, subscriber);

    }

    /**
     * The dialog can't be dismissed by touch or back. A confirm with isInstall true installs the
     * file; a confirm without it, or a forced update, starts the download.
     */
    private void showUpdateDialog(final Context context, GetVersionResponse response) {
        updateDialog = new UpdateDialog(context);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);

        UpdateDialog.VersionInfo versionInfo =
                new UpdateDialog.VersionInfo(response.getVersionInfo(),
                        response.getVersionName(), null, null, response.isForcedUpdate());

        updateDialog.showWithListener(versionInfo,
                new UpdateDialog.ActionListener() {
                    @Override
                    public void onConfirm(boolean isInstall) {
                        if (isInstall) {
                            installApk(context);
                        } else {
                            startDownload(context);
                        }
                    }

                    @Override
                    public void onCancel(boolean isInstall) {
                        checking = false;

                        updateDialog.dismiss();
                        updateDialog = null;
                    }

                    @Override
                    public void onForcedUpdate() {
                        startDownload(context);
                    }
                });
        // dismiss() does not call this listener; only a real cancel of the dialog does, and it
        // then clears the guard.
        updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                checking = false;
            }
        });
    }

    private void startDownload(Context context) {
        // Hides all three action buttons during the download so a second download can't be
        // started, and shows the progress bar.
        updateDialog.setRefuseVisibility(View.GONE);
        updateDialog.setUpdateVisibility(View.GONE);
        updateDialog.setForcedUpdateVisibility(View.GONE);
        updateDialog.setProgressVisibility(View.VISIBLE);
        downloadApk(context);
    }

    /**
     * Uses the app's external files folder when storage is mounted, and otherwise falls back to
     * the internal cache folder.
     */
    private String getSaveDirectory(Context context) {
        File filesDir = context.getExternalFilesDir(null);
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) && filesDir != null) {
            String saveDir = filesDir.getAbsolutePath();
            return saveDir;
        }
        return context.getCacheDir().getAbsolutePath();
    }

    private void installApk(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context,
                    "com.talnoza.kefang.provider", new File(saveDir + apkName));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // The two-argument File constructor adds the path separator, unlike the concatenation
            // in the branch above.
            intent.setDataAndType(Uri.fromFile(new File(saveDir, apkName)), "application/vnd.android.package-archive");
        }
        // Cleared before the installer opens, because this object gets no result back from it.
        checking = false;
        context.startActivity(intent);
    }
}
