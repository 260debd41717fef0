/*
 * Wraps two framework calls in static methods: releasing an audio focus request, and applying font
 * variation settings to a text view.
 */
package com.garlevio.musictimer;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.widget.TextView;

public final class AudioFocusTextHelper {
    public static void abandonAudioFocus(AudioManager audioManager, AudioFocusRequest request) {
        audioManager.abandonAudioFocusRequest(request);
    }

    public static void setFontVariation(TextView textView, String settings) {
        textView.setFontVariationSettings(settings);
    }
}
