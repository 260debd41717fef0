package com.garlevio.musictimer;

import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.MediaStore;

/**
 * Plays the alarm: the chosen music file (rmp 1 with a media ID), the chosen ringtone (numh) or
 * the built-in sound, at the stored volume on the stored stream, and vibrates. sth 1 is no sound
 * and vth 1 no vibration. It stops itself after lengh seconds; 301 plays until it is stopped.
 */
public class MusicService extends Service {
    public static final int NOTIFICATION_ID = 3;

    public MediaPlayer player;
    public Vibrator vibrator;
    public Handler handler = new Handler();
    public final Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // API 26以上はすぐにフォアグラウンドにする
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notifications.createNotificationChannels(this);
            startForeground(NOTIFICATION_ID, Notifications.buildNotification(this,
                    getString(R.string.app_name), getString(R.string.ArumHasen)));
        }
        PreferenceData data = new PreferenceData(this);
        int lengh = data.prefs.getInt(MainActivity.key21, 10);
        stopPlaying();
        if (data.prefs.getInt(MainActivity.key12, 0) == 0) {
            int stream = MainActivity.stype(data.prefs.getInt(MainActivity.ottkey, 1));
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(stream, (int) data.prefs.getLong(MainActivity.volkey, audioManager.getStreamVolume(stream)), 0);
            player = createPlayer(soundUri(data), stream);
            player.setLooping(true);
            player.start();
        }
        if (data.prefs.getInt(MainActivity.key11, 0) == 0) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(new long[]{0, 500, 500}, 0);
        }
        handler.removeCallbacks(stopTask);
        if (lengh != 301) {
            handler.postDelayed(stopTask, lengh * 1000L);
        }
        return START_NOT_STICKY;
    }

    // The music file when rmp is 1 and an ID is stored, else the ringtone at numh, else null for
    // the built-in sound.
    public Uri soundUri(PreferenceData data) {
        String id = data.prefs.getString(MainActivity.IDkey, "null");
        if (data.prefs.getInt(MainActivity.rmpkey, 0) == 1 && !id.equals("null")) {
            return musicUri(id);
        }
        int numh = data.prefs.getInt(MainActivity.key20, -1);
        if (numh >= 0) {
            try {
                return tones(this).getRingtoneUri(numh);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    // The alarm and ringtone list; the dialog's ringtone index (numh) is a position in it.
    // getRingtoneUri reads the manager's cursor, so the list is queried here.
    public static RingtoneManager tones(Context context) {
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_ALARM | RingtoneManager.TYPE_RINGTONE);
        manager.getCursor();
        return manager;
    }

    public static Uri musicUri(String mediaId) {
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(mediaId));
    }

    // A sound that can't be opened falls back to the built-in one.
    public MediaPlayer createPlayer(Uri uri, int stream) {
        AudioAttributes attributes = new AudioAttributes.Builder().setLegacyStreamType(stream).build();
        if (uri != null) {
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setAudioAttributes(attributes);
                mp.setDataSource(this, uri);
                mp.prepare();
                return mp;
            } catch (Exception e) {
                mp.release();
            }
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return MediaPlayer.create(this, R.raw.sound, attributes, audioManager.generateAudioSessionId());
    }

    public void stopPlaying() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(stopTask);
        stopPlaying();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
