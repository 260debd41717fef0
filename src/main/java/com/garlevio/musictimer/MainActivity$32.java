package com.garlevio.musictimer;

import android.content.DialogInterface;

class MainActivity$32 implements DialogInterface.OnDismissListener {

    public MainActivity$32() {
    }

    /**
     * Empty handler. Dismissal triggers no action of its own here.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {

    }


}
