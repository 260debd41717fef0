/*
 * Wraps two framework calls: a keyguard dismiss request with no callback, so its outcome is not
 * reported, and uniform auto-sizing whose preset sizes are in pixels.
 */
package com.garlevio.musictimer;

import android.app.Activity;
import android.app.KeyguardManager;
import android.util.TypedValue;
import android.widget.TextView;

public final class KeyguardTextHelper {
    public static void dismissKeyguard(KeyguardManager keyguardManager, Activity activity) {
        keyguardManager.requestDismissKeyguard(activity, null);
    }

    public static void setAutoSizeTextSizes(TextView textView, int[] presetSizes) {
        textView.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, TypedValue.COMPLEX_UNIT_PX);
    }
}
