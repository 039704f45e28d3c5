/*
 * Static wrappers around Glide for the photo cache directory, the shared Glide instance, test-only
 * replacement and teardown of that instance, and request managers for six kinds of host.
 */
package com.talnoza.comm.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Static-only facade; every method forwards to Glide, adding at most a cast or an annotation.
 */
public final class GlideHelper {
    /**
     * Private constructor: the class has only static methods and is not instantiated.
     */
    private GlideHelper() {
    }

    /**
     * 获取磁盘缓存目录
     */
    @Nullable
    public static File getCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getCacheDirNamed(Context context, String cacheName) {
        // Same lookup as getCacheDir, but for a subdirectory with the given name.
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * 获取一个实例
     */
    public static Glide getGlide(Context context) {
        return Glide.get(context);
    }

    /**
     * 设置Glide实例（测试用）
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setGlide(Glide glide) {
        // Replaces the global Glide singleton; tests call tearDown afterwards so later code gets a
        // fresh instance.
        Glide.init(glide);
    }

    /**
     * 销毁Glide实例（测试用）
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        Glide.tearDown();
    }

    /**
     * Context
     */
    public static GlideRequestManager getRequestManager(Context context) {
        // Each overload casts the result of Glide.with; the cast throws ClassCastException unless
        // that call returns a GlideRequestManager.
        return (GlideRequestManager) Glide.with(context);
    }

    /**
     * Activity
     */
    public static GlideRequestManager getRequestManager(Activity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    /**
     * FragmentActivity
     */
    public static GlideRequestManager getRequestManager(FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    /**
     * Fragment
     */
    public static GlideRequestManager getRequestManager(Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    /**
     * Fragmentv4
     */
    public static GlideRequestManager getRequestManager(android.support.v4.app.Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    /**
     * View
     */
    public static GlideRequestManager getRequestManager(View view) {
        // For a View, Glide picks the manager from the view's host Activity or Fragment.
        return (GlideRequestManager) Glide.with(view);
    }
}
