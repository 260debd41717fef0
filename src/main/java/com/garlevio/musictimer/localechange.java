/*
 * Shows its layout, then starts MainActivity from the application context and finishes itself
 * immediately.
 */
package com.garlevio.musictimer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class localechange extends Activity
{
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localechange);
		Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);

	        startActivity(mainIntent);
	        finish();
	}

}
