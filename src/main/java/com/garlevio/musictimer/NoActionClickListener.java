/*
 * Dialog button handler whose click does nothing beyond the dialog's own behaviour.
 */
package com.garlevio.musictimer;

import android.content.DialogInterface;

class NoActionClickListener implements DialogInterface.OnClickListener {

    public NoActionClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
