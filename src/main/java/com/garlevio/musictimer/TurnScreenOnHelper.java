/*
 * Turns on the activity's turn-screen-on setting in one static call.
 */
package com.garlevio.musictimer;

import android.app.Activity;

public final class TurnScreenOnHelper {
    public static void enableTurnScreenOn(Activity activity) {
        activity.setTurnScreenOn(true);
    }
}
