/*
 * Turns off the activity's turn-screen-on setting in one static call.
 */
package com.garlevio.musictimer;

import android.app.Activity;

public final class TurnScreenOffHelper {
    public static void disableTurnScreenOn(Activity activity) {
        activity.setTurnScreenOn(false);
    }
}
