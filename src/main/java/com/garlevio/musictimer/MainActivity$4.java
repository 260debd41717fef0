package com.garlevio.musictimer;

import android.content.DialogInterface;

class MainActivity$4 implements DialogInterface.OnClickListener {

    public MainActivity$4() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
