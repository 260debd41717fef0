package com.garlevio.musictimer;

import java.util.HashMap;
import java.util.Map;

/**
 * styleResId holds the dialog theme; defaults are the remote config values used until a fetch
 * is activated. The listener receives the update and developer notices.
 */
public class UpdateChecker
{
	public int styleResId;
	public Map<String, Object> defaults = new HashMap<String, Object>();

	public interface UpdateCheckerListener
	{
		void onUpdate(int vercode, String verfer, String vname, String htmlmsg);

		void onNotice(int allbutn, int type, String title, String content, String noticeWord);
	}

	public UpdateChecker()
	{
		styleResId = R.style.Theme_AppCompat_Dark_Dialog_Alert;
		defaults.put("notificationTicker", "");
		defaults.put("notificationTitle", "");
		defaults.put("notificationContent", "");
		defaults.put("notificationName", "");
		defaults.put("notice_from_developer", "");
		defaults.put("notificationTicker2", "");
		defaults.put("notificationType", "0");
		defaults.put("designatedVersionCode", "");
		defaults.put("latestVersionCode", "0");
		defaults.put("showNotificationFlag", false);
		defaults.put("showNotificationFlagD", false);
	}
}
