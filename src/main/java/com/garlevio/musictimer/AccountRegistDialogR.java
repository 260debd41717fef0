/*
 * Asks for a star rating and one of two actions. OK copies the rating and the action into static
 * fields and calls onConfirm; Cancel and Back call onCancel and write nothing, so the statics keep
 * whatever an earlier OK stored.
 */
package com.garlevio.musictimer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RatingBar;

/**
 * The rating prompt that takes the place of Back. rating is the stars given, selectedAction 0
 * rates in the store and 1 asks no more; ResultListenerR does the rest.
 */
public class AccountRegistDialogR extends Dialog implements
        android.view.View.OnClickListener {
    /**
     * Stars as the RatingBar reports them when OK is pressed.
     */
    public static float rating;
    public static int selectedAction;

    public Activity activity;
    public DialogListener listener;
    public RatingBar ratingBar;
    public RadioButton rateButton;
    public RadioButton neverButton;
    public Button okButton;
    public Button cancelButton;

    public AccountRegistDialogR(Activity a, MainActivity.ResultListenerR resultListener) {
        super(a);
        this.activity = a;
        this.listener = resultListener;
    }

    @Override
    public final void onClick(View v) {
        if (v == this.okButton) {
            rating = this.ratingBar.getRating();
            // Only a checked never option gives 1; the rate option, preselected in onCreate, gives
            // 0.
            selectedAction = this.neverButton.isChecked() ? 1 : 0;
            this.listener.onConfirm();
            dismiss();
        }
        if (v == this.cancelButton) {
            this.listener.onCancel();
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.regist_dialog_r, null);
        this.ratingBar = contentView.findViewById(R.id.ratingBar);
        this.rateButton = contentView.findViewById(R.id.actionRate);
        this.neverButton = contentView.findViewById(R.id.actionNever);
        this.okButton = contentView.findViewById(R.id.okButton);
        this.cancelButton = contentView.findViewById(R.id.cancelButton);
        // Preselecting rate gives OK a defined action even when neither option is touched.
        this.rateButton.setChecked(true);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        addContentView(contentView, AccountResistDialog_Doki.matchParentParams);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is treated as cancel.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        this.listener.onCancel();
        dismiss();
        return true;
    }

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }
}
