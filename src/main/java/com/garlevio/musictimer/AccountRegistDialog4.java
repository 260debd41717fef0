/*
 * Holds the background transparency and the image source choice in static fields: the constructor
 * loads transparency from MainActivity.toukado and sets imageSource to 0, onCreate sets the bar
 * and preselects keep, and OK maps the checked radio button into imageSource before onConfirm.
 * Each bar move is previewed on the main background through toukadoset; Cancel and Back call
 * onCancel without writing imageSource.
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
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Background dialog: transparency (0..100, shown live) and imageSource (0 keep the image, 1 pick
 * an image, 2 pick and crop one). ResultListener4 applies them.
 */
public class AccountRegistDialog4 extends Dialog implements
        android.view.View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public static int transparency;
    public static int imageSource;

    public Activity activity;
    public DialogListener listener;
    public SeekBar transparencyBar;
    public TextView transparencyText;
    public RadioGroup sourceGroup;
    public Button okButton;
    public Button cancelButton;

    public AccountRegistDialog4(Activity a, MainActivity.ResultListener4 resultListener) {
        super(a);
        this.activity = a;
        this.listener = resultListener;
        transparency = MainActivity.toukado;
        // Set on every construction so a choice from an earlier dialog doesn't carry over.
        imageSource = 0;
    }

    @Override
    public final void onClick(View v) {
        if (v == this.okButton) {
            int checked = this.sourceGroup.getCheckedRadioButtonId();
            // Any other checked ID, sourceKeep or none, gives 0.
            imageSource = checked == R.id.sourcePick ? 1 : checked == R.id.sourceCrop ? 2 : 0;
            this.listener.onConfirm();
            dismiss();
        }
        if (v == this.cancelButton) {
            this.listener.onCancel();
            dismiss();
        }
    }

    // 透過度をその場で背景に反映する
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        transparency = progress;
        this.transparencyText.setText(progress + "%");
        // Uses MainActivity's current background selection and its Color4..Color6 values, not
        // values kept by this dialog.
        MainActivity.toukadoset(progress, MainActivity.colorsentakub, MainActivity.Color4, MainActivity.Color5, MainActivity.Color6);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.regist_dialog4, null);
        this.transparencyBar = contentView.findViewById(R.id.transparencyBar);
        this.transparencyText = contentView.findViewById(R.id.transparencyText);
        this.sourceGroup = contentView.findViewById(R.id.sourceGroup);
        this.okButton = contentView.findViewById(R.id.okButton);
        this.cancelButton = contentView.findViewById(R.id.cancelButton);
        // Maximum set before setProgress so a saved value isn't clamped; the listener is attached
        // afterwards, so opening doesn't call toukadoset and the label is filled in directly.
        this.transparencyBar.setMax(100);
        this.transparencyBar.setProgress(transparency);
        this.transparencyText.setText(transparency + "%");
        this.transparencyBar.setOnSeekBarChangeListener(this);
        // Keep is preselected each time, matching imageSource 0.
        this.sourceGroup.check(R.id.sourceKeep);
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
