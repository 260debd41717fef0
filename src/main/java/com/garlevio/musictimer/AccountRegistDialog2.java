package com.garlevio.musictimer;

import android.app.Activity;
import android.app.Dialog;

/**
 * Never opened: showRegistDialog2 has no caller. It holds only what ResultListener2 and
 * showRegistDialog2 name.
 */
public class AccountRegistDialog2 extends Dialog {
    public Activity activity;
    public DialogListener listener;

    public AccountRegistDialog2(Activity a, MainActivity.ResultListener2 resultListener) {
        super(a);
        this.activity = a;
        this.listener = resultListener;
    }

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }
}
