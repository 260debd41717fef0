/*
 * Starts the given intent as a foreground service from the supplied context.
 */
package com.garlevio.musictimer;

import android.content.Context;
import android.content.Intent;

public final class ForegroundServiceHelper {
    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
