/*
 * Dismiss listener whose onDismiss only reads AccountResistDialog_Doki's shared layout parameters
 * into a local and changes no state.
 */
package com.garlevio.musictimer;

import android.content.DialogInterface;
import android.widget.LinearLayout;

class DokiDialogDismissListener implements DialogInterface.OnDismissListener {

    public DokiDialogDismissListener() {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        LinearLayout.LayoutParams params = AccountResistDialog_Doki.matchParentParams;
    }

}
