package com.garlevio.musictimer;

import android.content.DialogInterface;

class MainActivity$30 implements DialogInterface.OnDismissListener {

    public MainActivity$30() {
    }

    /**
     * A playing player is stopped and re-prepared, so it can start again. Failures in prepare are
     * ignored.
     */
    @Override
    public final void onDismiss(DialogInterface arg0) {
        if (MainActivity.mmp.isPlaying()) {
            MainActivity.mmp.stop();
            try {
                MainActivity.mmp.prepare();
            } catch (Exception e) {
            }
        }
    }


}
