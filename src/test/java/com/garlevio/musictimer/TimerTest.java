/*
 * Drives MainActivity, its receivers and MusicService under Robolectric, checking the countdown
 * display, the alarm clock set with AlarmManager, the notice, laps, restarts, reboots and the
 * sound service. Time moves only through idle, which advances the shadow clock in 10 ms steps and
 * runs the main looper, so the counts and alarms in these tests follow that clock. The static
 * helpers are shared with SoundDialogTest. current holds the last started activity controller, so
 * that restart and the tests can tear it down.
 */
package com.garlevio.musictimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    // Each test starts as a new process would: the statics the app never reloads are reset, and
    // the host can decode the sounds.
    @Before
    public void freshProcess() {
        // The app's statics outlive an activity within the JVM, so each test sets them back by
        // hand; minus must be "-" for the overrun display that
        // restartKeepsCountingAndMarksAPassedAlarm checks.
        MainActivity.minus = "-";
        java.util.Locale.setDefault(java.util.Locale.US);
        // False makes AlarmReceiver treat the app as closed, so it starts the service (see
        // alarmReceiverStartsTheServiceOnlyWhenTheAppIsClosed).
        MyLifecycleListener.activityVisible = false;
        // With the choreographer paused, frame callbacks run only as the clock advances, which
        // idle does.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // Every media source reports 100000 ms with no preparation delay, so no sound ends by
        // itself within the 5 to 30 s durations that the tests check.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        // Same file and mode as the app, so values written here are what the app reads, and the
        // asserts see the app's own writes.
        return app().getSharedPreferences(MainActivity.PREF_KEY, Context.MODE_PRIVATE);
    }

    public static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /**
     * Set by start; restart dereferences it, so a start must come before any restart.
     */
    public static ActivityController<MainActivity> current;

    public static ActivityController<MainActivity> start(Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible.
        return current = Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    // The activity is closed and opened again, as after the user left the app.
    public static MainActivity restart() {
        current.pause().stop().destroy();
        return launch();
    }

    public static MainActivity launch() {
        return start(new Intent(Intent.ACTION_MAIN)).get();
    }

    // A second start, past the first start's help dialogs.
    public static MainActivity launchAgain() {
        prefs().edit().putInt(MainActivity.key23, 6).commit();
        return launch();
    }

    // The clock moves on in steps of 10 ms, running what falls due, frames included.
    public static void idle(long ms) {
        // Steps are whole 10 ms ones, so a length that is not a multiple of 10 is rounded up:
        // idle(2100) makes 210 steps, idle(15) moves 20 ms. Each step runs all main-looper work
        // due by then.
        for (long step = 0; step < ms; step += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void type(MainActivity activity, int... digits) {
        for (int digit : digits) {
            // The keypad has 0 at button 11 and 1 to 9 at their own index: type(a, 1, 0) presses
            // button[1], then button[11].
            activity.onClick(MainActivity.button[digit == 0 ? 11 : digit]);
        }
    }

    public static String shown() {
        return MainActivity.timetext.getText().toString();
    }

    public static AlarmManager.AlarmClockInfo nextAlarm() {
        return ((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextAlarmClock();
    }

    public static Notification notice() {
        // The app's notice is looked up under id 1; it is null when none is posted, which is what
        // noticeShown tests.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    public static boolean noticeShown() {
        return notice() != null;
    }

    // A running timer of the given seconds, started on a second start.
    public static MainActivity running(int seconds) {
        // Without this permission, start asks for it instead of starting (see
        // startWithoutNotificationPermissionAsksForItAndDoesNotStart).
        grant(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = launchAgain();
        // The decimal digits are typed one by one: 10 gives '1' then '0', that is buttons 1 and
        // 11.
        for (char digit : String.valueOf(seconds).toCharArray()) {
            type(activity, digit - '0');
        }
        activity.onClick(MainActivity.startbtn[0]);
        return activity;
    }

    @Test
    public void opensOnCleanInstallWithZeroTimeAndKeypadEnabled() {
        launch();
        assertEquals("00:00:00", shown());
        for (int i = 1; i < 16; i++) {
            assertTrue(MainActivity.button[i].isEnabled());
        }
    }

    @Test
    public void keypadShiftsDigitsIntoHoursMinutesSecondsKeepingSix() {
        MainActivity activity = launchAgain();
        // Eight digits go in and the last six are kept, 345670. Seconds above 59 are not carried,
        // so 70 stays and settime is (122400 + 3360 + 70) s = 125,830,000 ms.
        type(activity, 1, 2, 3, 4, 5, 6, 7, 0);
        assertEquals("34:56:70", shown());
        assertEquals(345670, prefs().getInt(MainActivity.keykari, 0));
        assertEquals((34 * 3600 + 56 * 60 + 70) * 1000L, MainActivity.settime);
    }

    @Test
    public void startCountsDownSetsTheAlarmAndTheNotice() {
        MainActivity activity = running(5);
        assertFalse(MainActivity.button[5].isEnabled());
        // After 2 s of a 5 s timer, 3 s remain; the alarm is expected at that end, within 200 ms.
        idle(2000);
        assertEquals("00:00:03", shown());
        assertEquals(System.currentTimeMillis() + 3000, nextAlarm().getTriggerTime(), 200);
        assertTrue(notice().extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Alarm at "));
    }

    @Test
    public void startWithoutTimeShowsTheToast() {
        grant(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = launchAgain();
        activity.onClick(MainActivity.startbtn[0]);
        assertEquals(activity.getString(R.string.notimeset), ShadowToast.getTextOfLatestToast());
        assertEquals(2, MainActivity.hantei);
    }

    @Test
    public void startWithoutNotificationPermissionAsksForItAndDoesNotStart() {
        MainActivity activity = launchAgain();
        type(activity, 5);
        activity.onClick(MainActivity.startbtn[0]);
        // Code 4 marks the notification permission request; the timer must not start, so no alarm
        // clock is set.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(2, MainActivity.hantei);
        assertNull(nextAlarm());
    }

    @Test
    public void stopKeepsTheTimeAndStartResumesWithALapWhenStopRecordsLaps() {
        // key33 = 1 is the setting under test. The trace runs: 10 s, stop with 7 s left, 5 s
        // stopped still show 7, then 1 s after start shows 6.
        prefs().edit().putInt(MainActivity.key33, 1).commit();
        MainActivity activity = running(10);
        idle(3000);
        activity.onClick(MainActivity.stopbtn[0]);
        assertNull(nextAlarm());
        assertEquals(1, MainActivity.adapter.getCount());
        idle(5000);
        assertEquals("00:00:07", shown());
        activity.onClick(MainActivity.startbtn[0]);
        idle(1000);
        assertEquals("00:00:06", shown());
    }

    @Test
    public void resetClearsTimeAlarmAndLapsWhenResetClearsLaps() {
        // With key32 = 1, the lap taken with 9 s left is gone from the list and key5 becomes "",
        // not the "x" default.
        prefs().edit().putInt(MainActivity.key32, 1).commit();
        MainActivity activity = running(10);
        idle(1000);
        activity.onClick(MainActivity.rapbtn[0]);
        activity.onClick(MainActivity.resetbtn[0]);
        assertEquals("00:00:00", shown());
        assertTrue(MainActivity.button[5].isEnabled());
        assertNull(nextAlarm());
        assertFalse(noticeShown());
        assertEquals(0, MainActivity.adapter.getCount());
        assertEquals("", prefs().getString(MainActivity.key5, "x"));
    }

    @Test
    public void lapsShowInTheListAndLongPressDeletesOne() {
        MainActivity activity = running(10);
        idle(1000);
        activity.onClick(MainActivity.rapbtn[0]);
        idle(2000);
        activity.onClick(MainActivity.rapbtn[0]);
        ListView list = activity.findViewById(R.id.raplist);
        assertEquals(2, list.getAdapter().getCount());
        // A long press on row 0, the newest lap (7 s left, number 2), opens a menu whose first
        // item deletes it; the older lap with 9 s left, number 1, stays. Laps are stored as text,
        // each time or number ended by 'P'.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ListView menu = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        menu.performItemClick(null, 0, 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1", String.valueOf(((MainActivity.raptimelist) list.getAdapter().getItem(0)).number));
        assertEquals("00:00:09P", prefs().getString(MainActivity.key5, ""));
        assertEquals("1P", prefs().getString(MainActivity.key6, ""));
    }

    @Test
    public void alarmAtZeroWhileOpenPlaysForTheDurationAndResets() {
        MainActivity activity = running(2);
        // 2100 ms passes the 2 s end with room to spare; the service is then expected to stop
        // after the 10 s a fresh launch holds as duration.
        idle(2100);
        assertEquals("Time is up! 00:00:02", ShadowToast.getTextOfLatestToast());
        assertEquals(MusicService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals("00:00:00", shown());
        assertTrue(MainActivity.button[5].isEnabled());
        idle(10000);
        assertEquals(MusicService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void repeatStartsTheNextCycleFromTheEndOfThisOne() {
        // key0[2] = 1 is what the dialog's repeat box stores (see SoundDialogTest).
        prefs().edit().putLong(MainActivity.key0[2], 1).commit();
        MainActivity activity = running(2);
        long firstBase = activity.now;
        // The next cycle counts from firstBase + 2000, the end of the first, not from when it
        // fired: at 3.3 s, 0.7 s of the second 2 s remain, shown as 00:00:01.
        idle(3300);
        assertEquals(1, MainActivity.hantei);
        assertEquals(firstBase + 2000, prefs().getLong(MainActivity.key9, 0));
        assertEquals(1, prefs().getLong(MainActivity.key0[4], 0));
        assertEquals("00:00:01", shown());
        assertNotNull(nextAlarm());
    }

    @Test
    public void countUpCountsToTheTime() {
        // The test expects key13 = 0 to make the display count up from zero, with the alarm toast
        // once 3 s are reached.
        prefs().edit().putInt(MainActivity.key13, 0).commit();
        MainActivity activity = running(3);
        idle(1000);
        assertEquals("00:00:01", shown());
        idle(2100);
        assertEquals(activity.getString(R.string.ArumHasen) + "00:00:03", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restartKeepsCountingAndMarksAPassedAlarm() {
        // key0[3] = 0 keeps the count going past zero;
        // restartAfterThePassedAlarmStopsAtZeroWhenSet sets it to 1.
        prefs().edit().putLong(MainActivity.key0[3], 0).commit();
        running(10);
        idle(3000);
        restart();
        idle(100);
        assertEquals("00:00:07", shown());
        current.pause().stop().destroy();
        // Clock since the start: 3000 + 100 + 9000 + 100 = 12.2 s, so 2.2 s past a 10 s timer,
        // shown in whole seconds as -00:00:02.
        idle(9000);
        launch();
        idle(100);
        // Past zero without stop at zero: marked as fired, the overrun shows with the minus.
        assertEquals(1, prefs().getLong(MainActivity.key0[1], 0));
        assertEquals("-00:00:02", shown());
    }

    @Test
    public void restartAfterThePassedAlarmStopsAtZeroWhenSet() {
        running(5);
        // Set after the start but read at the next launch: 8 s past a 5 s timer gives zero and
        // hantei 2, instead of an overrun.
        prefs().edit().putLong(MainActivity.key0[3], 1).commit();
        current.pause().stop().destroy();
        idle(8000);
        launch();
        assertEquals(2, MainActivity.hantei);
        assertEquals("00:00:00", shown());
    }

    @Test
    public void alarmReceiverStartsTheServiceOnlyWhenTheAppIsClosed() {
        new AlarmReceiver().onReceive(app(), new Intent());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(MusicService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // getNextStartedService takes each start off the queue, so null after this second receive
        // shows that the visible app got no start.
        MyLifecycleListener.activityVisible = true;
        new AlarmReceiver().onReceive(app(), new Intent());
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void armStartKeepsTheScreenOnOverTheLockUntilTheSoundStops() {
        new AlarmReceiver().onReceive(app(), new Intent());
        // The receiver's wake lock is kept here, so it can be checked after mediateishi.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // With the "arm" extra, the activity is expected to keep the screen on and show over the
        // lock; mediateishi must undo the first and release the lock.
        MainActivity activity = start(new Intent().putExtra("arm", "ara-mu")).get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(shadowOf(activity).getShowWhenLocked());
        activity.mediateishi();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);
        assertFalse(lock.isHeld());
    }

    @Test
    public void bootRebuildsTheBaseFromTheWallClockAndSetsTheAlarmAgain() {
        long wall = System.currentTimeMillis();
        // Values as a reboot leaves them: a 10000 ms timer started 4 s ago by the wall clock, and
        // a key9 base from the old boot.
        prefs().edit().putLong(MainActivity.key7, 1).putLong(MainActivity.key14, 10000)
                .putLong(MainActivity.key9, 987654321).putLong(MainActivity.c_nowkey, wall - 4000)
                .putInt(MainActivity.verkey, 40).commit();
        new UpdateBroadcastReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The base is rebuilt from the wall clock as elapsedRealtime - 4000, and the alarm is set
        // for the 6 s left, wall + 6000, each within 100 ms.
        assertEquals(SystemClock.elapsedRealtime() - 4000, prefs().getLong(MainActivity.key9, 0), 100);
        assertEquals(wall + 6000, nextAlarm().getTriggerTime(), 100);
        assertTrue(noticeShown());
    }

    @Test
    public void afterShutdownTheNextStartRebuildsTheBase() {
        running(10);
        idle(3000);
        // The shutdown is sent by its action string; the edit after it leaves the preferences as a
        // reboot would.
        new UpdateBroadcastReceiver().onReceive(app(), new Intent("android.intent.action.ACTION_SHUTDOWN"));
        // After the reboot the old base means nothing; the wall clock of the start, 3 s ago, stands.
        prefs().edit().putLong(MainActivity.key9, 987654321).putLong(MainActivity.c_nowkey, System.currentTimeMillis() - 3000).commit();
        restart();
        idle(100);
        // A 10 s timer with 3 s gone by the wall clock shows 7 s.
        assertEquals("00:00:07", shown());
    }

    @Test
    public void musicServicePlaysTheStoredChoiceAndStopsAfterTheDuration() {
        // The test expects volkey 3 as the alarm stream's volume and key21 5 as the seconds after
        // which the service stops itself.
        prefs().edit().putLong(MainActivity.volkey, 3).putInt(MainActivity.ottkey, 2).putInt(MainActivity.key21, 5).commit();
        MusicService service = Robolectric.buildService(MusicService.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(service.player.isPlaying());
        android.media.AudioManager audio = (android.media.AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(android.media.AudioManager.STREAM_ALARM));
        assertTrue(shadowOf(service.vibrator).isVibrating());
        idle(5000);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void musicServiceKeepsSilentAndStillWhenSoundAndVibrationAreOff() {
        // The test expects key12 and key11 at 1 to leave no player and no vibrator, and with key21
        // 301 no self stop even after 400 s.
        prefs().edit().putInt(MainActivity.key12, 1).putInt(MainActivity.key11, 1).putInt(MainActivity.key21, 301).commit();
        MusicService service = Robolectric.buildService(MusicService.class).create().startCommand(0, 1).get();
        assertNull(service.player);
        assertNull(service.vibrator);
        idle(400000);
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void formatRoundsUpWhileTimeRemainsAndShortensWhenAsked() {
        // freshProcess does not reset T2 or hkey, so they are set here, and hkey[5] is set back to
        // 0 at the end for the other tests.
        MainActivity.T2 = 1;
        MainActivity.hkey[5] = 0;
        // T2 = 1 rounds a partial second up: 45001 ms gives 46; with T2 = 0, 1999 ms is cut to 1.
        assertEquals("00:00:46", MainActivity.format(45001));
        MainActivity.T2 = 0;
        assertEquals("00:00:01", MainActivity.format(1999));
        MainActivity.hkey[5] = 1;
        // hkey[5] = 1 drops leading zero fields: 125000 ms gives "02:05" and 45000 gives "45",
        // while a full hour keeps all three fields.
        assertEquals("02:05", MainActivity.format(125000));
        assertEquals("45", MainActivity.format(45000));
        assertEquals("01:00:00", MainActivity.format(3600000));
        MainActivity.hkey[5] = 0;
    }

    @Test
    public void itemdeleteCutsTheChosenEntryCountedFromTheNewest() {
        MainActivity activity = launchAgain();
        // itemid2 counts entries from the end of the string: 0 cuts the last one, "00:00:02P", and
        // 1 cuts the one before it.
        activity.itemid2 = 0;
        assertEquals("00:00:01P", activity.itemdelete("00:00:01P00:00:02P"));
        activity.itemid2 = 1;
        assertEquals("00:00:02P", activity.itemdelete("00:00:01P00:00:02P"));
        activity.itemid2 = 0;
        // Entries of any length are cut whole; removing the only entry, "05P", leaves "".
        assertEquals("02:05P", activity.itemdelete("02:05P02:10P"));
        assertEquals("", activity.itemdelete("05P"));
    }
}
