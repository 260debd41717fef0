package com.garlevio.musictimer;

import android.content.DialogInterface;

class MainActivity$31 implements DialogInterface.OnDismissListener {

    public MainActivity$31() {
    }

    /**
     * Empty handler. Dismissal triggers no action of its own here.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {

    }


}
