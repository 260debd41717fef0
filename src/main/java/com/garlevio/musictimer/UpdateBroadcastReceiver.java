/*
 * Keeps a running timer's alarm and notification in step with the device clocks across shutdown,
 * boot, package replacement and clock changes. onReceive loads preferences for each broadcast and
 * dispatches on the action. Boot and package replacement first rebase the stored start in
 * syncElapsedBase, then call scheduleAlarm if isNotificationDue returns true. Time or date changes
 * save the start again as wall-clock time in c_n while Flag2 is set, then run the same check;
 * shutdown clears Flag2.
 */
package com.garlevio.musictimer;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateBroadcastReceiver extends BroadcastReceiver
{

	/**
	 * Assigned at the start of onReceive; the other methods read it and depend on that assignment
	 * having happened first.
	 */
	public PreferenceData preferences;

	/*アラームが有効な時間か調べる*/
	public final boolean isNotificationDue()
	{
		// Due only when h equals 1 and the offset is positive, and then only while elapsed time
		// plus r is still below mSec. Example: mSec 600000 with a start 100000 ms ago and r 50000
		// gives 150000 < 600000, so the result is true.
		final long runState = preferences.prefs.getLong("h", 2);
		final long mSec = preferences.getTimeOffset();
		final long mStart = preferences.getStoredTime();
		final long resu = preferences.prefs.getLong("r", 0);
		boolean isnotificationdue = false;
		if ((mSec > 0) && (runState == 1))
		{
			long nnst = SystemClock.elapsedRealtime() - mStart;
			// A negative value means the stored start lies ahead of the current elapsedRealtime,
			// so the start is rebuilt from the wall-clock value c_n, stored, and the check
			// repeated. Example: elapsedRealtime 20000 with 300000 ms since c_n gives dd = -280000
			// and nnst = 300000.
			if (nnst < 0)
			{
				long dd = SystemClock.elapsedRealtime() - (System.currentTimeMillis() - preferences.prefs.getLong("c_n", 0));
				long nk = SystemClock.elapsedRealtime() - dd + resu;
				if (nk < 0)
				{
					isnotificationdue = false;
				}
				else
				{

					preferences.setStoredTime(dd);
					nnst = SystemClock.elapsedRealtime() - dd;
					isnotificationdue = mSec > (nnst + resu);
				}
			}
			else
			{

				isnotificationdue = mSec > (nnst + resu);
			}
		}
		return isnotificationdue;
	}

	/*端末再起動時にタイマーのベース時間を調整*/
	public final void syncElapsedBase()
	{
		// The first branch runs once, for verkey below 15 with Flag1 unset and h equal to 1: it
		// treats the stored time as wall-clock, rebases it, and sets Flag1. Otherwise c_n is
		// rebased and Flag2 is set. Example: elapsedRealtime 5000 with 60000 ms since the start
		// gives -55000.
		if (preferences.prefs.getInt("verkey", 0) < 15 && preferences.prefs.getInt("Flag1", 0) == 0 && preferences.prefs.getLong("h", 2) == 1)
		{

			final long elapsedRealTime = SystemClock.elapsedRealtime();
			final long currentTime = System.currentTimeMillis();
			final long p = preferences.getStoredTime();
			final long dd = elapsedRealTime - (currentTime - p);

			preferences.setStoredTime(dd);
			preferences.prefs.edit().putInt("Flag1", 1).commit();
		}
		else
		{

			final long elapsedRealTime = SystemClock.elapsedRealtime();
			final long currentTime = System.currentTimeMillis();
			final long p = preferences.prefs.getLong("c_n", 0);
			final long dd = elapsedRealTime - (currentTime - p);
			preferences.setStoredTime(dd);
			preferences.prefs.edit().putInt("Flag2", 1).commit();
		}
	}

	public final void scheduleAlarm(final Context context)
	{
		final Intent intent = new Intent(context, AlarmReceiver.class);
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, MainActivity.pendingFlag());

		final AlarmManager am = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// For a nonzero verkey of at most 35, earlier alarms are cancelled under each flag variant
		// and notification 1 is removed; any exception there is ignored.
		if (!(preferences.prefs.getInt("verkey", 0) > 35 || preferences.prefs.getInt("verkey", 0) == 0))
		{
			try
			{

				//アラームのキャンセル
				final PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
				final PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				final PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				am.cancel(pendingIntent);
				am.cancel(pendingIntent1);
				am.cancel(pendingIntent2);
				am.cancel(pendingIntent3);
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);

			}
			catch (Exception e)
			{
				// Nothing
			}
		}

		final long mStart = preferences.getStoredTime();
		final long mSec = preferences.getTimeOffset();
		final long resu = preferences.prefs.getLong("r", 0);
		long mStop = SystemClock.elapsedRealtime();
		// nnst is the time run since the start plus r, so mSec - nnst is what remains. Example:
		// mSec 600000 and nnst 150000 fire the alarm 450000 ms from now.
		long nnst = mStop - mStart + resu;
		// setAlarmClock takes a wall-clock trigger, so the remainder is added to
		// currentTimeMillis; older releases add it to elapsedRealtime for an
		// ELAPSED_REALTIME_WAKEUP alarm.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			final long nSec = mSec - nnst + System.currentTimeMillis();
			final AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(nSec, pendingIntent);
			am.setAlarmClock(info, pendingIntent);
		}
		else
		{
			final long nSec = mSec - nnst + mStop;
			am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, nSec, pendingIntent);
		}

		/*通知表示*/
		final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


		final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), MainActivity.pendingFlag());


		SimpleDateFormat dataFormat = new SimpleDateFormat("dd日HH:mm:ss");
		long nSec = System.currentTimeMillis() + mSec - nnst;
		Date date = new Date(nSec);


		// Splits mSec, not the remainder, into hours, minutes and seconds: 3725000 gives 01:02:05.
		final long hours = mSec / 3600000;
		final long minutes = mSec % 3600000 / 60000;
		final long seconds = mSec % 60000 / 1000;

		String text1 = context.getString(R.string.alarm_jissou) + " : " + String.format("%02d:%02d:%02d", hours, minutes, seconds);
		String text2 = context.getString(R.string.alarm_ji_nadated) + " : " + dataFormat.format(date);

		// Notification Channelの生成
		Notifications.createNotificationChannels(context);

		Notification notification = Notifications.buildNotification(context, text1, text2);
		mNotificationManager.notify(1, notification);

	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();  //アクションを取得
		preferences = new PreferenceData(context);
		if ("android.intent.action.ACTION_SHUTDOWN".equals(action))
		{
			preferences.prefs.edit().putInt("Flag2", 0).commit();
		}
		if ("android.intent.action.BOOT_COMPLETED".equals(action))
		{
			syncElapsedBase();
			if (isNotificationDue())
			{
				scheduleAlarm(context);
			}
		}
		if ("android.intent.action.MY_PACKAGE_REPLACED".equals(action))
		{
			syncElapsedBase();
			if (isNotificationDue())
			{
				scheduleAlarm(context);
			}
		}
		if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_DATE_CHANGED))
		{
			// 日付または時刻が変更
			if (preferences.prefs.getInt("Flag2", 0) != 0)
			{
				// Re-expresses the start against the new wall clock: the time run since the stored
				// start is subtracted from currentTimeMillis and saved as c_n. Example: 90000 ms
				// run at a clock of 1000000 stores 910000.
				final long currentSecondsElapsed = SystemClock.elapsedRealtime();

				final long currentTime = System.currentTimeMillis();

				final long p = preferences.getStoredTime();
				final long nll = currentSecondsElapsed - p;
				// 開始時刻を現在時刻基準で保存
				final long dd = currentTime - nll;
				preferences.prefs.edit().putLong("c_n", dd).commit();
			}

			if (isNotificationDue())
			{
				scheduleAlarm(context);
			}
		}

	}
}
