// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): only the members the app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
