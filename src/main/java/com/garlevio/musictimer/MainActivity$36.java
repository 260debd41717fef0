package com.garlevio.musictimer;

import android.content.DialogInterface;

class MainActivity$36 implements DialogInterface.OnDismissListener {

    public MainActivity$36() {
    }

    /**
     * Empty handler. Dismissal triggers no action of its own here.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {

    }


}
