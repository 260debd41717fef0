package com.garlevio.musictimer;

import android.content.DialogInterface;

class MainActivity$33 implements DialogInterface.OnDismissListener {

    public MainActivity$33() {
    }

    /**
     * Empty handler. Dismissal triggers no action of its own here.
     */
    @Override
    public final void onDismiss(DialogInterface arg0) {

    }


}
