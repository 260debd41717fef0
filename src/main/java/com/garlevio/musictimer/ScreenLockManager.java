package com.garlevio.musictimer;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * Holds the wake lock that AlarmReceiver takes and LockSelect(2) releases, and the keyguard
 * manager that LockSelect dismisses the lock screen with.
 */
public class ScreenLockManager {
    public static PowerManager.WakeLock wakeLock;
    public KeyguardManager keyguardManager;

    public ScreenLockManager(Context context) {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }
}
