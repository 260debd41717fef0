package com.garlevio.musictimer;

import android.content.DialogInterface;

class MainActivity$19 implements DialogInterface.OnClickListener {

    public MainActivity$19() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
