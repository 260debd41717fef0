package com.garlevio.musictimer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app's Application. activityVisible is true while an activity of the app is resumed, so
 * AlarmReceiver leaves the alarm to the open MainActivity.
 */
public class MyLifecycleListener extends Application implements Application.ActivityLifecycleCallbacks {
    public static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityVisible = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activityVisible = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
