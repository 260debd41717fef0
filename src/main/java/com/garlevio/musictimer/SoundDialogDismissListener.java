/*
 * On dialog dismissal, stops MainActivity.mmp if isPlaying reports true, then calls prepare so it
 * can start again; any exception from prepare is swallowed.
 */
package com.garlevio.musictimer;

import android.content.DialogInterface;

class SoundDialogDismissListener implements DialogInterface.OnDismissListener {

    public SoundDialogDismissListener() {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (MainActivity.mmp.isPlaying()) {
            MainActivity.mmp.stop();
            try {
                MainActivity.mmp.prepare();
            } catch (Exception e) {
            }
        }
    }


}
