package com.garlevio.musictimer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, the same file as MainActivity's pref. The set time is stored under
 * key14 and the running base under key9.
 */
public class PreferenceData {
    public SharedPreferences prefs;

    public PreferenceData(Context context) {
        prefs = context.getSharedPreferences(MainActivity.PREF_KEY, Context.MODE_PRIVATE);
    }

    // セットされた時間(ms)
    public long getTimeOffset() {
        return prefs.getLong(MainActivity.key14, 0);
    }

    // タイマーのベース時間(elapsedRealtime基準)
    public long getStoredTime() {
        return prefs.getLong(MainActivity.key9, 0);
    }

    public void setStoredTime(long time) {
        prefs.edit().putLong(MainActivity.key9, time).commit();
    }
}
