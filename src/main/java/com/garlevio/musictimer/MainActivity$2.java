package com.garlevio.musictimer;

import android.content.DialogInterface;

class MainActivity$2 implements DialogInterface.OnClickListener {

    public MainActivity$2() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
