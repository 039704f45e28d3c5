/*
 * Shows the real-name authentication screen by inflating its layout in onCreate, with no other
 * behaviour or state.
 */
package com.talnoza.kefang.ui.setting.auth;

import android.app.Activity;
import android.os.Bundle;

import com.talnoza.kefang.R;

public class RealNameAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_auth);
    }
}
