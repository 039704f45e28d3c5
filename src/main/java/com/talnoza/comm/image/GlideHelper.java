package com.talnoza.comm.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.ae;
import android.support.annotation.ar;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.e_2;

import java.io.File;

/**
 * Static-only facade; every method forwards to e_2, adding at most a cast or an annotation.
 */
public final class GlideHelper {
    /**
     * Private so the class cannot be instantiated.
     */
    private GlideHelper() {
    }

    /**
     * 获取磁盘缓存目录
     */
    @ae
    public static File getCacheDir(Context context) {
        return e_2.a(context);
    }

    @ae
    public static File getCacheDirNamed(Context context, String cacheName) {
        return e_2.a(context, cacheName);
    }

    /**
     * 获取一个实例
     */
    public static e_2 getGlide(Context context) {
        return e_2.b(context);
    }

    /**
     * 设置Glide实例（测试用）
     */
    @SuppressLint("VisibleForTests")
    @ar
    public static void setGlide(e_2 glide) {
        e_2.a(glide);
    }

    /**
     * 销毁Glide实例（测试用）
     */
    @SuppressLint("VisibleForTests")
    @ar
    public static void tearDown() {
        e_2.a();
    }

    /**
     * Context
     */
    public static GlideRequestManager getRequestManager(Context context) {
        // The cast throws ClassCastException if the returned object is not a GlideRequestManager;
        // every overload below shares this.
        return (GlideRequestManager) e_2.c(context);
    }

    /**
     * Activity
     */
    public static GlideRequestManager getRequestManager(Activity activity) {
        // Overloads are chosen by the argument's static type. A FragmentActivity held in an
        // Activity variable comes here, not to the FragmentActivity overload.
        return (GlideRequestManager) e_2.a(activity);
    }

    /**
     * FragmentActivity
     */
    public static GlideRequestManager getRequestManager(FragmentActivity activity) {
        return (GlideRequestManager) e_2.a(activity);
    }

    /**
     * Fragment
     */
    public static GlideRequestManager getRequestManager(Fragment fragment) {
        // android.app.Fragment and the support Fragment are separate types with separate
        // overloads.
        return (GlideRequestManager) e_2.a(fragment);
    }

    /**
     * Fragmentv4
     */
    public static GlideRequestManager getRequestManager(android.support.v4.app.Fragment fragment) {
        return (GlideRequestManager) e_2.a(fragment);
    }

    /**
     * View
     */
    public static GlideRequestManager getRequestManager(View view) {
        return (GlideRequestManager) e_2.a(view);
    }
}
