/*
 * Dismiss listener whose onDismiss body is empty, so dismissing the dialog triggers nothing.
 */
package com.garlevio.musictimer;

import android.content.DialogInterface;

class NoActionDismissListener implements DialogInterface.OnDismissListener {

    public NoActionDismissListener() {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {

    }


}
