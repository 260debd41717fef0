/*
 * Edits display settings in a dialog that copies MainActivity's values into static fields when
 * constructed and builds each control from them in onCreate. Size bars, colour bars, the two
 * colour groups and the font spinner record each change in the statics and apply it through
 * MainActivity's static helpers at once; the check boxes and the lap column spinner are read only
 * when OK is pressed. OK writes hkey[5] and viewsentaku into MainActivity directly and the other
 * choices into the statics, then calls onConfirm. Cancel and Back call onCancel without reading
 * the controls.
 */
package com.garlevio.musictimer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

/**
 * Settings dialog: sizes, colours, font and switches. Changes show on the main screen while it is
 * open; OK hands the static fields to ResultListener3, whose onCancel puts the screen back. The
 * sound fields keep MainActivity's values, so OK leaves the alarm sound as it is.
 */
public class AccountRegistDialog3 extends Dialog implements
        android.view.View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        TableRadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
    /**
     * buttonTextSize and buttonTextSize2 are the values passed to btnsizeset and btnsizeset2;
     * timeMaxValue is the time size bar's maximum.
     */
    public static int timeTextSize, timeMaxValue, buttonTextSize, buttonTextSize2;
    /**
     * Two RGB triples, each channel 0..255 from its bar, passed with the two colour selections to
     * MainActivity.colorset.
     */
    public static int colorRed1, colorGreen1, colorBlue1, colorRed2, colorGreen2, colorBlue2;
    /**
     * colorSelection1 and colorSelection2 index textColorIds and bgColorIds, so they must be 0..9
     * when onCreate runs.
     */
    public static int colorSelection1, colorSelection2, buttonSelection, fontSelection;
    /**
     * Each holds 1 when its box is checked; OK writes them from keepScreenCheck through
     * noticeCheck in that order.
     */
    public static int soundPref1, soundPref2, vibratePref, repeatPref, stopPref, flashPref, startPref;
    public static long currentVolume;
    public static int soundType, ringtoneIndex, durationValue, musicIndex, sourceMode, listLoaded;
    public static String[] musicIds = {"null"};

    // 色の選択肢 0..9 (MainActivity.colorset の番号)。文字色の既定(白)は tuneinberporegund
    public static final int[] textColorIds = {R.id.textColor0, R.id.textColor1, R.id.textColor2, R.id.textColor3,
            R.id.textColor4, R.id.textColor5, R.id.textColor6, R.id.tuneinberporegund, R.id.textColor8, R.id.textColor9};
    /**
     * Same order as textColorIds: position i is colour number i, so the loop in onCheckedChanged2
     * turns a checked ID back into that number.
     */
    public static final int[] bgColorIds = {R.id.bgColor0, R.id.bgColor1, R.id.bgColor2, R.id.bgColor3,
            R.id.bgColor4, R.id.bgColor5, R.id.bgColor6, R.id.bgColor7, R.id.bgColor8, R.id.bgColor9};

    public Activity activity;
    public DialogListener listener;
    public SeekBar timeSizeBar, buttonSizeBar, buttonSizeBar2;
    public SeekBar red1Bar, green1Bar, blue1Bar, red2Bar, green2Bar, blue2Bar;
    public TableRadioGroup textColorGroup, bgColorGroup;
    public Spinner fontSpinner, lapColumnSpinner;
    public CheckBox keepScreenCheck, longPressCheck, clickVibrateCheck, resetLapsCheck, stopLapCheck,
            fullscreenCheck, noticeCheck, shortFormatCheck;
    public Button okButton;
    public Button cancelButton;

    /**
     * a must be the MainActivity instance, since fontsentaku is read through a cast to it.
     */
    public AccountRegistDialog3(Activity a, MainActivity.ResultListener3 resultListener) {
        super(a);
        this.activity = a;
        this.listener = resultListener;
        timeTextSize = MainActivity.textsize;
        timeMaxValue = MainActivity.max;
        buttonTextSize = MainActivity.Btnsize;
        buttonTextSize2 = MainActivity.Btnsize2;
        colorRed1 = MainActivity.Color1;
        colorGreen1 = MainActivity.Color2;
        colorBlue1 = MainActivity.Color3;
        colorRed2 = MainActivity.Color4;
        colorGreen2 = MainActivity.Color5;
        colorBlue2 = MainActivity.Color6;
        colorSelection1 = MainActivity.colorsentaku;
        colorSelection2 = MainActivity.colorsentakub;
        buttonSelection = MainActivity.btnsentaku;
        fontSelection = ((MainActivity) a).fontsentaku;
        soundPref1 = MainActivity.slph;
        soundPref2 = MainActivity.cnth;
        vibratePref = MainActivity.vibh;
        repeatPref = MainActivity.rsth;
        stopPref = MainActivity.stph;
        flashPref = MainActivity.flsh;
        startPref = MainActivity.sttsh;
        currentVolume = MainActivity.hkey[7];
        soundType = MainActivity.otth;
        ringtoneIndex = MainActivity.numh;
        durationValue = MainActivity.lengh;
        musicIndex = MainActivity.munh;
        sourceMode = MainActivity.rmp;
        listLoaded = 1;
        musicIds = new String[]{MainActivity.ID};
    }

    @Override
    public final void onClick(View v) {
        // Only OK reads the check boxes and the lap column spinner, so their changes have no
        // effect before it.
        if (v == this.okButton) {
            soundPref1 = this.keepScreenCheck.isChecked() ? 1 : 0;
            soundPref2 = this.longPressCheck.isChecked() ? 1 : 0;
            vibratePref = this.clickVibrateCheck.isChecked() ? 1 : 0;
            repeatPref = this.resetLapsCheck.isChecked() ? 1 : 0;
            stopPref = this.stopLapCheck.isChecked() ? 1 : 0;
            flashPref = this.fullscreenCheck.isChecked() ? 1 : 0;
            startPref = this.noticeCheck.isChecked() ? 1 : 0;
            // hkey[5] and viewsentaku go straight into MainActivity instead of into statics.
            MainActivity.hkey[5] = this.shortFormatCheck.isChecked() ? 1 : 0;
            MainActivity.viewsentaku = this.lapColumnSpinner.getSelectedItemPosition();
            this.listener.onConfirm();
            dismiss();
        }
        if (v == this.cancelButton) {
            this.listener.onCancel();
            dismiss();
        }
    }

    // 変更はその場でメイン画面に反映する
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each size bar updates only its own value and view; the time text size is applied in dip.
        if (seekBar == this.timeSizeBar) {
            timeTextSize = progress;
            MainActivity.timetext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, progress);
        } else if (seekBar == this.buttonSizeBar) {
            buttonTextSize = progress;
            MainActivity.btnsizeset(progress);
        } else if (seekBar == this.buttonSizeBar2) {
            buttonTextSize2 = progress;
            MainActivity.btnsizeset2(progress);
        } else {
            colorRed1 = this.red1Bar.getProgress();
            colorGreen1 = this.green1Bar.getProgress();
            colorBlue1 = this.blue1Bar.getProgress();
            colorRed2 = this.red2Bar.getProgress();
            colorGreen2 = this.green2Bar.getProgress();
            colorBlue2 = this.blue2Bar.getProgress();
            applyColors();
        }
    }

    @Override
    public final void onCheckedChanged2(int checkedId) {
        // Both groups share this listener, so the ID is looked up in both tables: bgColor3 sets
        // colorSelection2 to 3 and leaves colorSelection1; an ID in neither changes nothing but
        // colours are still reapplied.
        for (int i = 0; i < 10; i++) {
            if (textColorIds[i] == checkedId) {
                colorSelection1 = i;
            }
            if (bgColorIds[i] == checkedId) {
                colorSelection2 = i;
            }
        }
        applyColors();
    }

    public void applyColors() {
        MainActivity.colorset(colorSelection1, colorSelection2, colorRed1, colorGreen1, colorBlue1, colorRed2, colorGreen2, colorBlue2);
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // fontSelection is the spinner position, applied at once by fontset.
        fontSelection = position;
        MainActivity.fontset(position, this.activity);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Sets the maximum before the progress so a value above the default maximum, such as a button
     * size of 150, isn't clamped; the listener comes last so building the dialog doesn't run
     * onProgressChanged.
     */
    public SeekBar seekBar(View contentView, int id, int max, int progress) {
        SeekBar bar = contentView.findViewById(id);
        bar.setMax(max);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(this);
        return bar;
    }

    /**
     * Checked only for exactly 1; 0 or any other value leaves it unchecked. The long parameter
     * takes hkey[5] without a cast.
     */
    public CheckBox checkBox(View contentView, int id, long value) {
        CheckBox box = contentView.findViewById(id);
        box.setChecked(value == 1);
        return box;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.regist_dialog3, null);
        // The time bar's range comes from MainActivity.max; button sizes run 0..300 and colour
        // channels 0..255.
        this.timeSizeBar = seekBar(contentView, R.id.timeSizeBar, timeMaxValue, timeTextSize);
        this.buttonSizeBar = seekBar(contentView, R.id.buttonSizeBar, 300, buttonTextSize);
        this.buttonSizeBar2 = seekBar(contentView, R.id.buttonSizeBar2, 300, buttonTextSize2);
        this.red1Bar = seekBar(contentView, R.id.red1Bar, 255, colorRed1);
        this.green1Bar = seekBar(contentView, R.id.green1Bar, 255, colorGreen1);
        this.blue1Bar = seekBar(contentView, R.id.blue1Bar, 255, colorBlue1);
        this.red2Bar = seekBar(contentView, R.id.red2Bar, 255, colorRed2);
        this.green2Bar = seekBar(contentView, R.id.green2Bar, 255, colorGreen2);
        this.blue2Bar = seekBar(contentView, R.id.blue2Bar, 255, colorBlue2);
        this.textColorGroup = contentView.findViewById(R.id.textColorGroup);
        this.bgColorGroup = contentView.findViewById(R.id.bgColorGroup);
        // Checked before the listeners are attached, so opening the dialog doesn't call
        // applyColors.
        this.textColorGroup.setButtonChecked(textColorIds[colorSelection1], true);
        this.bgColorGroup.setButtonChecked(bgColorIds[colorSelection2], true);
        this.textColorGroup.setOnCheckedChangeListener(this);
        this.bgColorGroup.setOnCheckedChangeListener(this);
        this.fontSpinner = contentView.findViewById(R.id.fontSpinner);
        this.fontSpinner.setSelection(fontSelection);
        this.fontSpinner.setOnItemSelectedListener(this);
        this.lapColumnSpinner = contentView.findViewById(R.id.lapColumnSpinner);
        // No listener here; the lap column choice reaches MainActivity only through OK.
        this.lapColumnSpinner.setSelection(MainActivity.viewsentaku);
        this.keepScreenCheck = checkBox(contentView, R.id.keepScreenCheck, soundPref1);
        this.longPressCheck = checkBox(contentView, R.id.longPressCheck, soundPref2);
        this.clickVibrateCheck = checkBox(contentView, R.id.clickVibrateCheck, vibratePref);
        this.resetLapsCheck = checkBox(contentView, R.id.resetLapsCheck, repeatPref);
        this.stopLapCheck = checkBox(contentView, R.id.stopLapCheck, stopPref);
        this.fullscreenCheck = checkBox(contentView, R.id.fullscreenCheck, flashPref);
        this.noticeCheck = checkBox(contentView, R.id.noticeCheck, startPref);
        this.shortFormatCheck = checkBox(contentView, R.id.shortFormatCheck, MainActivity.hkey[5]);
        this.okButton = contentView.findViewById(R.id.okButton);
        this.cancelButton = contentView.findViewById(R.id.cancelButton);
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
