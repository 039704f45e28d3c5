// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): only the members the app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /** Called once with the inflated custom layout, to hook up its own buttons. */
    void customLayout(View v);
}
