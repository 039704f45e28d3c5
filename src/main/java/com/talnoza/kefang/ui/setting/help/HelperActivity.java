/*
 * Shows the help screen by inflating its layout in onCreate, with no state, listeners or other
 * logic.
 */
package com.talnoza.kefang.ui.setting.help;

import android.app.Activity;
import android.os.Bundle;

import com.talnoza.kefang.R;

public class HelperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
    }
}
