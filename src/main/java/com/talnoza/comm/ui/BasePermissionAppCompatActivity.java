/*
 * Runs a permission round trip. checkPermissions asks only for what is missing, and
 * onRequestPermissionsResult collects the denials for its own request code and offers a retry
 * dialog. Retrying calls checkPermissions afresh, so permissions already granted are not requested
 * again. Declining or cancelling reports the first denied permission to onPermissionDenied, then
 * the full denied list to onPermissionsResult.
 */
package com.talnoza.comm.ui;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限 Activity 基类 (BaseActivity 的子类, 即 BasePermissionActivity 的 AppCompat 版本).
 * checkPermissions 申请 getPermissions 里还没有的权限, 结果交给 onPermissionsResult(被拒绝的权限),
 * 空数组表示全部已授权. 被拒绝时先提示再次申请, 用户放弃则先回调 onPermissionDenied.
 */
public abstract class BasePermissionAppCompatActivity extends BaseActivity {
    /**
     * Request code that picks this class's results out of onRequestPermissionsResult; results with
     * other codes are ignored here.
     */
    private static final int REQUEST_PERMISSIONS = 0x7f01;

    /**
     * 需要的权限
     */
    public abstract String[] getPermissions();

    /**
     * 拒绝后提示框的标题, 0 用默认文字
     */
    public int getPermissionTitleRes() {
        return 0;
    }

    /**
     * 拒绝后提示框的内容, 0 用默认文字
     */
    public int getPermissionMessageRes() {
        return 0;
    }

    /**
     * @param deniedPermissions 被拒绝的权限, 为空表示全部已授权
     */
    protected void onPermissionsResult(@NonNull String... deniedPermissions) {
    }

    protected void onPermissionDenied(@NonNull String permission) {
    }

    protected void checkPermissions() {
        String[] permissions = getPermissions();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // An empty getPermissions list, or everything already granted, ends here with an empty
            // varargs array.
            onPermissionsResult();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first for every request code, so other requests keep their normal handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // permissions and grantResults are paired by index, and only entries that are not
        // PERMISSION_GRANTED are kept. For example, camera granted and storage denied leaves just
        // storage.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            onPermissionsResult();
        } else {
            showPermissionRequestDialog(denied.toArray(new String[0]));
        }
    }

    private void showPermissionRequestDialog(final String[] denied) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (getPermissionTitleRes() != 0) {
            builder.setTitle(getPermissionTitleRes());
        } else {
            builder.setTitle("权限申请");
        }
        if (getPermissionMessageRes() != 0) {
            builder.setMessage(getPermissionMessageRes());
        } else {
            builder.setMessage("没有该权限将无法使用此功能，请授予权限");
        }
        // Cancelling the dialog, for example with back, is handled the same as pressing the
        // negative button.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onPermissionDenied(denied[0]);
                onPermissionsResult(denied);
            }
        });
        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onPermissionDenied(denied[0]);
                onPermissionsResult(denied);
            }
        }).setPositiveButton("授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Re-checks the whole getPermissions list, so each tap starts a fresh request for
                // whatever is still missing.
                checkPermissions();
            }
        }).show();
    }
}
