/*
 * Tracks the app's activities through the platform lifecycle callbacks, so other code can get the
 * top activity, find or finish activities, and learn when the app moves to the foreground or
 * background. Created activities are kept in creation order and removed when they are destroyed.
 * Resumed activities are added on resume and removed on stop, and the stop that empties that list
 * sends onBackground to every listener. The lists only fill once the single shared instance is
 * registered as the application's lifecycle callbacks.
 */
package com.talnoza.imkit.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talnoza.comm.log.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppLifecycleManager";

    /**
     * Kept in creation order, so the last element is the newest activity not yet destroyed;
     * getTopActivity, getPreviousActivity and finishActivity rely on this order.
     */
    private List<Activity> createdActivities = new ArrayList<>();
    /**
     * Holds each activity between its resume and its stop, with no duplicates; an empty list means
     * no activity of the app is resumed.
     */
    private List<Activity> resumedActivities = new ArrayList<>();

    private List<LifecycleListener> listeners = new ArrayList<>();

    /**
     * The holder class creates the singleton lazily and thread-safely, through class
     * initialization.
     */
    private static class InstanceHolder {
        private static final AppLifecycleManager instance = new AppLifecycleManager();
    }

    private AppLifecycleManager() {
    }

    public static AppLifecycleManager getInstance() {
        return InstanceHolder.instance;
    }
    public static  AppLifecycleManager getShared(){
        return getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The contains check stops a second resume of the same activity from adding it twice,
        // since remove drops only one copy and would leave the list non-empty.
        if (!resumedActivities.contains(activity)) resumedActivities.add(activity);
        // Listeners get onForeground on every resume, not only on a switch from the background.
        for (LifecycleListener listener : listeners) {
            listener.onForeground();
        }
        Logger.verbose(TAG, "onActivityResumed == >" + activity.getClass().getName());
    }//end fun

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        resumedActivities.remove(activity);
        // Only the stop that empties the list reports background; when a new screen opens over an
        // old one, the new one resumes before the old one stops, so the list stays non-empty.
        if (resumedActivities.size() == 0) {
            for (LifecycleListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdActivities.remove(activity);
    }//end fun

    public boolean isNoResumedActivity() {
        if (resumedActivities == null) {
            resumedActivities = new ArrayList<>();
            Logger.warn(TAG, "error == >resume activity list is null !");
        }
        return resumedActivities.size() == 0;
    }//end fun

    public boolean hasResumedActivity() {
        if (resumedActivities == null) {
            resumedActivities = new ArrayList<>();
            Logger.warn(TAG, "error == > resume activity list is null !");
        }
        return resumedActivities.size() > 0;
    }//end fun

    /**
     * 获得最顶层的activity
     */
    public Activity getTopActivity() {
        // Returns the most recently created activity that is not yet destroyed, or null when there
        // is none.
        return createdActivities.size() == 0 ? null : createdActivities.get(createdActivities.size() - 1);
    }//end fun

    /**
     * 干掉所有的activity
     */
    public void finishAllActivities() {
        if (null != resumedActivities) resumedActivities.clear();
        if (null != createdActivities) {
            // Finishes from a copy, so removals by onActivityDestroyed cannot change the list
            // while it is being walked.
            List<Activity> activities = new ArrayList<>();
            activities.addAll(createdActivities);

            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
        }
    }//end fun

    public List<LifecycleListener> getListeners() {
        return listeners;
    }

    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    public List<Activity> getCreatedActivities() {
        return createdActivities == null ? new ArrayList<Activity>() : createdActivities;
    }

    public List<Activity> getResumedActivities() {
        return resumedActivities == null ? new ArrayList<Activity>() : resumedActivities;
    }


    public interface LifecycleListener {
        public void onForeground();
        public void onBackground();
    }

    /**
     * 关闭到指定的activity
     * @param tClass    指定的activity的class
     * @return          找到指定的activity时返回true,否则返回false
     */
    public boolean finishActivity(Class tClass) {
        return this.finishActivity(tClass, false);
    }//end fun

    /**
     * 关闭到指定的activity
     * @param tClass            指定的activity的class
     * @param remainSelfSign    是否关闭自己本身
     * @return                  找到指定的activity时返回true,否则返回false
     */
    public boolean finishActivity(Class tClass, boolean remainSelfSign) {
        // Walks back from the newest activity and collects each one above the first match; e.g.
        // with [A, B, C, D] and target B, D and C are finished, and B as well when remainSelfSign
        // is true.
        List<Activity> finishAbleActivities = new ArrayList<>();
        for (int index = this.createdActivities.size() - 1; index >= 0 ; index--) {
            Activity activity = createdActivities.get(index);
            // Matches the exact class only; instances of subclasses are treated as non-matching.
            if (activity.getClass() == tClass) {
                if (remainSelfSign) {
                    finishAbleActivities.add(activity);
                }
                if (finishAbleActivities.size() > 0) {
                    // The finish calls are subscribed on the Android main thread; when no match
                    // exists, nothing is finished and false is returned.
                    Observable.fromIterable(finishAbleActivities)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Activity>() {
                                @Override
                                public void accept(@NonNull Activity activity) throws Exception {
                                    activity.finish();
                                }
                            });
                }
                return true;
            } else {
                finishAbleActivities.add(activity);
            }
        }//end for each
        return false;
    }//end fun


    /**
     * 逐个finish所有的activity
     */
    public void finishEachActivity(){
        // Walks the live list, unlike finishAllActivities, and leaves resumedActivities as it is.
        for (Activity activity : createdActivities){
            activity.finish();
        }
    }

    public Activity getPreviousActivity(Activity tempActivity){
        // The loop stops at index 1, so the oldest activity, or one not in the list, yields null.
        for (int i = this.createdActivities.size() - 1; i > 0; i--){
            if (this.createdActivities.get(i) == tempActivity){
                return this.createdActivities.get(i - 1);
            }
        }
        return null;
    }

    public Activity findActivity(Class tClass){
        // Returns the oldest live activity of exactly that class, or null.
        for (Activity activity : this.createdActivities){
            if (activity.getClass() == tClass){
                return activity;
            }
        }
        return null;
    }
}
