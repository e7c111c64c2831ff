/*
 * Keeps a static reference to itself, set in onCreate, and a list of live activities. Lifecycle
 * callbacks registered in onCreate keep that list current: each activity is added when created and
 * removed when destroyed. exit() finishes whatever is on the list at the moment it is called.
 */
package com.calveria.student.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the login token for the session and the open activities, so that exit() can close them
 * all.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null before the application has started.
     */
    private static MyApplication instance;

    /**
     * Plain public field, null until some caller assigns it; nothing here checks or stores it.
     */
    public String token;

    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Closes every open activity, which ends the app.
     */
    public void exit() {
        // Loops over a copy, so the list can change while the loop runs without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
