/*
 * Edits the alarm sound and counting settings in a dialog whose state lives in static fields. The
 * constructor copies them from MainActivity, onCreate builds the lists and sets every control from
 * them, and OK reads the controls back into them before calling onConfirm, while Cancel and Back
 * call onCancel without writing any static. Several fields store shifted or inverted values: the
 * ringtone index is the spinner position minus one, the duration is the bar's progress plus one,
 * and a checked sound or vibrate box saves 0. Music titles come from MediaStore only with
 * audioPermission, and the preview plays through MainActivity's shared player.
 */
package com.garlevio.musictimer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Alarm sound dialog: the sound source (built-in sound or ringtone, or a music file), volume and
 * stream, duration (301 s: until stopped), vibration and sound, and the count mode, repeat and
 * stop at zero. OK hands the static fields to ResultListener.
 */
public class AccountRegistDialog extends Dialog implements
        android.view.View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener {
    // sourceMode 0 built-in sound or ringtone, 1 music file
    public static int sourceMode;
    // -1 is the built-in sound
    public static int savedRingtoneIndex;
    /**
     * Position in the title-sorted music list; OK leaves it unchanged when the music list was
     * never loaded.
     */
    public static int savedMusicIndex;
    /**
     * One-element holder for the chosen media ID; the constructor replaces it with a new array
     * holding MainActivity.ID, and OK overwrites element 0 only when the music list is loaded.
     */
    public static String[] mediaIds = {"null"};
    public static int volume;
    /**
     * streamSpinner position, turned into a stream by MainActivity.stype; onCreate reduces it
     * modulo 3, so a stored 4 selects position 1.
     */
    public static int volumeType;
    /**
     * Seconds from 1 to 301, stored as durationBar progress plus one.
     */
    public static int savedDuration;
    // 1 turns the vibration or the sound off
    public static int vibrateFlag;
    public static int silentFlag;
    // countMode 1 counts down to the alarm, 0 counts up; repeatFlag and stopFlag are hkey[2], hkey[3]
    public static int countMode;
    public static int repeatFlag;
    public static int stopFlag;

    public Activity activity;
    public DialogListener listener;
    public RadioButton toneButton;
    public RadioButton musicButton;
    public Spinner ringtoneSpinner;
    public Spinner musicSpinner;
    public Spinner streamSpinner;
    public SeekBar volumeBar;
    public SeekBar durationBar;
    public TextView durationText;
    public CheckBox soundCheck;
    public CheckBox vibrateCheck;
    public CheckBox countDownCheck;
    public CheckBox repeatCheck;
    public CheckBox stopCheck;
    public Button previewButton;
    public Button okButton;
    public Button cancelButton;
    /**
     * MediaStore IDs as strings in the same order as the music spinner's titles, so one spinner
     * position indexes both; empty until loadMusic has queried.
     */
    public ArrayList<String> musicIdList = new ArrayList<String>();

    /**
     * Runs before onCreate, so the controls built there start from MainActivity's values; hkey[7],
     * hkey[2] and hkey[3] are narrowed to int.
     */
    public AccountRegistDialog(Activity a, MainActivity.ResultListener resultListener) {
        super(a);
        this.activity = a;
        this.listener = resultListener;
        sourceMode = MainActivity.rmp;
        savedRingtoneIndex = MainActivity.numh;
        savedMusicIndex = MainActivity.munh;
        mediaIds = new String[]{MainActivity.ID};
        volume = (int) MainActivity.hkey[7];
        volumeType = MainActivity.otth;
        savedDuration = MainActivity.lengh;
        vibrateFlag = MainActivity.vth;
        silentFlag = MainActivity.sth;
        countMode = MainActivity.rh;
        repeatFlag = (int) MainActivity.hkey[2];
        stopFlag = (int) MainActivity.hkey[3];
    }

    @Override
    public final void onClick(View v) {
        // Loads only while the list is empty, so repeated taps don't append duplicate IDs; if
        // permission was missing the list stays empty and a later tap tries again.
        if (v == this.musicButton && this.musicIdList.isEmpty()) {
            loadMusic();
        }
        if (v == this.previewButton) {
            preview();
        }
        if (v == this.okButton) {
            sourceMode = this.musicButton.isChecked() ? 1 : 0;
            // Spinner position 0 is the built-in sound and saves -1; position 3 saves ringtone
            // index 2.
            savedRingtoneIndex = this.ringtoneSpinner.getSelectedItemPosition() - 1;
            // Without a loaded list the previous music index and media ID are kept, even when the
            // music source is chosen.
            if (!this.musicIdList.isEmpty()) {
                savedMusicIndex = this.musicSpinner.getSelectedItemPosition();
                mediaIds[0] = this.musicIdList.get(savedMusicIndex);
            }
            volume = this.volumeBar.getProgress();
            volumeType = this.streamSpinner.getSelectedItemPosition();
            // Progress 0..300 becomes 1..301 seconds; 301 is the until-stopped value.
            savedDuration = this.durationBar.getProgress() + 1;
            // The boxes mean sound on and vibrate on while the flags mean off, so a checked box
            // saves 0.
            silentFlag = this.soundCheck.isChecked() ? 0 : 1;
            vibrateFlag = this.vibrateCheck.isChecked() ? 0 : 1;
            countMode = this.countDownCheck.isChecked() ? 1 : 0;
            repeatFlag = this.repeatCheck.isChecked() ? 1 : 0;
            stopFlag = this.stopCheck.isChecked() ? 1 : 0;
            // Every static is written before onConfirm so the listener sees the new values.
            this.listener.onConfirm();
            dismiss();
        }
        if (v == this.cancelButton) {
            this.listener.onCancel();
            dismiss();
        }
    }

    // 音楽ファイルの一覧: without audioPermission the activity's request flow (kansetuh 3) runs.
    public void loadMusic() {
        if (ContextCompat.checkSelfPermission(this.activity, MainActivity.audioPermission) != PackageManager.PERMISSION_GRANTED) {
            MainActivity.kansetuh = 3;
            MainActivity.kansetu.performClick();
            // Returns with musicIdList still empty, which lets the next tap on musicButton call
            // loadMusic again.
            return;
        }
        ArrayList<String> titles = new ArrayList<String>();
        // No selection filter and sorted by title; column 0 is the ID and column 1 the title,
        // added in step so positions match.
        Cursor cursor = this.activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE}, null, null, MediaStore.Audio.Media.TITLE);
        // A null cursor leaves both lists empty and the spinner gets an empty adapter.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                this.musicIdList.add(String.valueOf(cursor.getLong(0)));
                titles.add(cursor.getString(1));
            }
            cursor.close();
        }
        this.musicSpinner.setAdapter(new ArrayAdapter<String>(this.activity, android.R.layout.simple_spinner_dropdown_item, titles));
        // Restores the saved position only when it still exists; index 12 with 10 titles leaves
        // the spinner on its first item.
        if (savedMusicIndex < titles.size()) {
            this.musicSpinner.setSelection(savedMusicIndex);
        }
    }

    // The chosen sound is played through MainActivity.mmp; its dismiss listener stops it.
    public void preview() {
        // The built-in sound is used unless music is both chosen and loaded or a ringtone past
        // position 0 is selected.
        Uri uri = Uri.parse("android.resource://" + this.activity.getPackageName() + "/" + R.raw.sound);
        if (this.musicButton.isChecked() && !this.musicIdList.isEmpty()) {
            uri = MusicService.musicUri(this.musicIdList.get(this.musicSpinner.getSelectedItemPosition()));
        } else if (this.ringtoneSpinner.getSelectedItemPosition() > 0) {
            // Position minus one gives the ringtone index, the same shift OK saves.
            uri = MusicService.tones(this.activity).getRingtoneUri(this.ringtoneSpinner.getSelectedItemPosition() - 1);
        }
        try {
            // reset puts the shared player back in its idle state so a new data source can be set,
            // even while a preview is playing.
            MainActivity.mmp.reset();
            // Uses the stream currently picked in the dialog, not the saved one, so the preview
            // matches what OK would store.
            MainActivity.mmp.setAudioAttributes(new AudioAttributes.Builder()
                    .setLegacyStreamType(MainActivity.stype(this.streamSpinner.getSelectedItemPosition())).build());
            MainActivity.mmp.setDataSource(this.activity, uri);
            MainActivity.mmp.prepare();
            MainActivity.mmp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == this.durationBar) {
            // Progress 299 shows 300 seconds; progress 300, the maximum, gives 301 and shows until
            // stopped.
            this.durationText.setText(progress + 1 > 300 ? this.activity.getString(R.string.until_stopped)
                    : this.activity.getString(R.string.duration_seconds, progress + 1));
        }
    }

    // The volume bar's maximum follows the stream chosen in streamSpinner.
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each stream has its own maximum, so changing the stream rescales the bar and clamps a
        // progress above the new maximum.
        this.volumeBar.setMax(((AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(MainActivity.stype(position)));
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

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.regist_dialog, null);
        this.toneButton = contentView.findViewById(R.id.sourceTone);
        this.musicButton = contentView.findViewById(R.id.sourceMusic);
        this.ringtoneSpinner = contentView.findViewById(R.id.ringtoneSpinner);
        this.musicSpinner = contentView.findViewById(R.id.musicSpinner);
        this.streamSpinner = contentView.findViewById(R.id.streamSpinner);
        this.volumeBar = contentView.findViewById(R.id.volumeBar);
        this.durationBar = contentView.findViewById(R.id.durationBar);
        this.durationText = contentView.findViewById(R.id.durationText);
        this.soundCheck = contentView.findViewById(R.id.soundCheck);
        this.vibrateCheck = contentView.findViewById(R.id.vibrateCheck);
        this.countDownCheck = contentView.findViewById(R.id.countDownCheck);
        this.repeatCheck = contentView.findViewById(R.id.repeatCheck);
        this.stopCheck = contentView.findViewById(R.id.stopCheck);
        this.previewButton = contentView.findViewById(R.id.previewButton);
        this.okButton = contentView.findViewById(R.id.okButton);
        this.cancelButton = contentView.findViewById(R.id.cancelButton);

        // 着信音とアラーム音の一覧。先頭は内蔵の音 (-1)
        ArrayList<String> tones = new ArrayList<String>();
        // The built-in sound takes position 0, which is why spinner positions and ringtone indexes
        // differ by one.
        tones.add(this.activity.getString(R.string.builtin_sound));
        // If the ringtone query fails, the list keeps the built-in sound and any titles read
        // before the failure.
        try {
            Cursor cursor = MusicService.tones(this.activity).getCursor();
            while (cursor.moveToNext()) {
                tones.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.ringtoneSpinner.setAdapter(new ArrayAdapter<String>(this.activity, android.R.layout.simple_spinner_dropdown_item, tones));
        // Out-of-range indexes fall back to the built-in sound: saved 4 with three entries gives
        // 5, not below 3, so position 0; saved -1 also gives 0.
        this.ringtoneSpinner.setSelection(savedRingtoneIndex + 1 < tones.size() ? savedRingtoneIndex + 1 : 0);
        this.streamSpinner.setSelection(volumeType % 3);
        // Called directly so the bar gets the stream's maximum before setProgress, otherwise the
        // stored volume could be clamped to the bar's default maximum.
        onItemSelected(this.streamSpinner, null, volumeType % 3, 0);
        this.volumeBar.setProgress(volume);
        // Maximum set before setProgress so a saved 301 (progress 300) isn't clamped.
        this.durationBar.setMax(300);
        // Listener set before setProgress so the label follows; the direct call below covers
        // progress 0, where setProgress reports no change.
        this.durationBar.setOnSeekBarChangeListener(this);
        this.durationBar.setProgress(savedDuration - 1);
        onProgressChanged(this.durationBar, savedDuration - 1, false);
        this.soundCheck.setChecked(silentFlag == 0);
        this.vibrateCheck.setChecked(vibrateFlag == 0);
        this.countDownCheck.setChecked(countMode == 1);
        this.repeatCheck.setChecked(repeatFlag == 1);
        this.stopCheck.setChecked(stopFlag == 1);
        if (sourceMode == 1) {
            this.musicButton.setChecked(true);
            // Titles load now only if permission is already granted; otherwise the list stays
            // empty and no request is made until musicButton is tapped.
            if (ContextCompat.checkSelfPermission(this.activity, MainActivity.audioPermission) == PackageManager.PERMISSION_GRANTED) {
                loadMusic();
            }
        } else {
            this.toneButton.setChecked(true);
        }
        this.musicButton.setOnClickListener(this);
        this.previewButton.setOnClickListener(this);
        this.streamSpinner.setOnItemSelectedListener(this);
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
