/*
 * Lets a OneButtonDialog be created with the app's Dialog style by default or with a given theme;
 * all behaviour comes from the parent class.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.talnoza.im.ui.widget.OneButtonDialog;
import com.talnoza.kefang.R;

public class ThemedDialog extends OneButtonDialog {
    public ThemedDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    public ThemedDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }
}
