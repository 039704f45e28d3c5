/*
 * Lets a TwoButtonDialog be created with the app's Dialog style by default or with a given theme;
 * all behaviour comes from the parent class.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.talnoza.im.ui.widget.TwoButtonDialog;
import com.talnoza.kefang.R;

public class ThemedDialogBase extends TwoButtonDialog {
    public ThemedDialogBase(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    public ThemedDialogBase(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }
}
