package com.garlevio.musictimer;

/**
 * styleResId holds the dialog theme; the listener interface declares no methods.
 */
public class UpdateChecker
{
	public int styleResId;

	public interface UpdateCheckerListener
	{
	}

	public UpdateChecker()
	{
		styleResId = R.style.Theme_AppCompat_Dark_Dialog_Alert;
	}
}
