package com.talnoza.kefang.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnoza.kefang.MainApplication;

/**
 * The account's user type as the login response gives it (isMediaUser), kept across restarts:
 * the web QR login (CapturePresenterImpl) sends it back as userType.
 */
public final class UserTypeHolder {
    private static final String PREFS = "kefang_user_type";
    private static final String KEY = "userType";

    private UserTypeHolder() {
    }

    private static SharedPreferences prefs() {
        return MainApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setUserType(int userType) {
        prefs().edit().putInt(KEY, userType).apply();
    }

    public static int getUserType() {
        return prefs().getInt(KEY, 0);
    }
}
