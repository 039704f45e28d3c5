/*
 * Every method reduces to isNetworkAvailable, which asks ConnectivityManager for the active
 * network. The other names are aliases, and isOffline is its negation.
 */
package com.talnoza.comm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络是否可用。
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as unavailable. A network
        // that exists but is not connected also returns false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasNetWork(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetWorkAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOffline(Context context) {
        return !isNetworkAvailable(context);
    }
}
