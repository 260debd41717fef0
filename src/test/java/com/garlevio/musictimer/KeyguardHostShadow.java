package com.garlevio.musictimer;

import android.app.Activity;
import android.app.KeyguardManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowKeyguardManager;

/**
 * Host fix: Android accepts a null callback in requestDismissKeyguard (no result is reported),
 * while Robolectric's shadow calls it. Named in robolectric.properties.
 */
@Implements(KeyguardManager.class)
public class KeyguardHostShadow extends ShadowKeyguardManager {

    @Implementation
    protected void requestDismissKeyguard(Activity activity, KeyguardManager.KeyguardDismissCallback callback) {
        if (callback != null) {
            super.requestDismissKeyguard(activity, callback);
        }
    }
}
