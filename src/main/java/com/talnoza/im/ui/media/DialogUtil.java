/*
 * Shows a one-button confirmation dialog whose button reads 确定, styled with the TwoButtonDialog
 * style class.
 */
package com.talnoza.im.ui.media;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.widget.OneButtonDialog;
import com.talnoza.im.ui.widget.TwoButtonDialog;

/**
 * 类描述：弹出框工具类
 */
public class DialogUtil {

    /**
     * 弹出确认框
     */
    public static void showConfirmDialog(Context context, String content) {
        OneButtonDialog oneBtnDialog = new OneButtonDialog(context);
        // Resolves the two resource colors from the given context through ContextCompat, and
        // passes null as the last argument.
        oneBtnDialog.displayWithColors(new OneButtonDialog.DialogParams(content, "确定"), new TwoButtonDialog.DialogStyle(Color.WHITE, ContextCompat.getColor(context, R.color.color_1f), ContextCompat.getColor(context, R.color.color_83), Color.WHITE), null);
    }

}
