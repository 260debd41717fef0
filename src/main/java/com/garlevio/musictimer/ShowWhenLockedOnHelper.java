/*
 * Turns on the activity's show-when-locked setting in one static call.
 */
package com.garlevio.musictimer;

import android.app.Activity;

public final class ShowWhenLockedOnHelper {
    public static void enableShowWhenLocked(Activity activity) {
        activity.setShowWhenLocked(true);
    }
}
