/*
 * Turns off the activity's show-when-locked setting in one static call.
 */
package com.garlevio.musictimer;

import android.app.Activity;

public final class ShowWhenLockedOffHelper {
    public static void disableShowWhenLocked(Activity activity) {
        activity.setShowWhenLocked(false);
    }
}
