// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): the picker shown in a dialog,
// with the caller's custom layout on top and the wheels below it. Only the members the app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout contentContainer;
    protected final LinearLayout wheelsLayout;
    protected View clickView;
    private Dialog dialog;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener) {
        this.context = context;
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(0xFFFFFFFF);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (customListener != null) customListener.customLayout(custom);
        }
        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.addView(wheelsLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected WheelView addWheel(String label) {
        WheelView wheel = new WheelView(context);
        wheel.setLabel(label);
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /**
     * The stub always shows the picker in a Dialog pinned to the bottom of the screen. The
     * library, by default, adds it to the activity's decor view and uses a Dialog only when dialog
     * mode is switched on.
     */
    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.setContentView(contentContainer);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Reads the wheels and hands the selection to the select listener (the custom layout's OK button calls it). */
    public abstract void returnData();

    protected static List<String> range(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(String.valueOf(i));
        return list;
    }
}
