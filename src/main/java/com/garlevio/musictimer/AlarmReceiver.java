/*
 * On each broadcast, stores a fresh partial wake lock in ScreenLockManager's static field and
 * acquires it. Then, only when MyLifecycleListener reports no visible activity, it starts
 * MusicService through ForegroundServiceHelper on Android 8.0 and later, or brings MainActivity
 * forward with an "arm" extra on older versions.
 */
package com.garlevio.musictimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

public class AlarmReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent) {


        // The 20000 ms timeout releases it automatically, keeping the CPU awake while the service
        // or activity starts.
        ScreenLockManager.wakeLock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Music Timer");
        ScreenLockManager.wakeLock.acquire(20000);



        // When an activity is visible, the receiver only takes the wake lock.
        if (MyLifecycleListener.activityVisible == false) {



        Intent intent1 = new Intent(context, MusicService.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ForegroundServiceHelper.startForegroundService(context, intent1);
        } else {



            Intent intent2 = new Intent(context, MainActivity.class);
            intent2.putExtra("arm", "ara-mu");
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity on top instead of stacking
            // a new one. NEW_TASK is needed because a receiver's context is not an activity.
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);

        }
        }











    }



}
