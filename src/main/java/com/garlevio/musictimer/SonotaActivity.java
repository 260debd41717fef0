/*
 * Shows a screen of tappable rows that open store pages or a share sheet. onCreate inflates the
 * layout, looks up nine rows and registers the activity as each row's click listener. onClick
 * matches the clicked view against those fields by reference and builds the matching intent. Store
 * rows choose between two stores by testing Build.MANUFACTURER for a fixed vendor string. The
 * share row offers one labeled copy of a send intent per handler, so two specific packages receive
 * different text.
 */
package com.garlevio.musictimer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SonotaActivity extends Activity implements View.OnClickListener
{
	/**
	 * The row fields are filled in onCreate from the sonota layout, and onClick compares them by
	 * reference to tell which row was tapped.
	 */
	public LinearLayout simpleStopwatchLayout;
	public LinearLayout donateStopwatchLayout;
	public LinearLayout fpsStopwatchLayout;
	public LinearLayout stopwatchLayout;
	public LinearLayout multiStopwatchLayout;
	public LinearLayout musicTimerLayout;
	public LinearLayout multiStopwatchDonateLayout;
	/**
	 * Holds the most recent store URI built in onClick; each branch overwrites it before use, and
	 * onDestroy clears it.
	 */
	public Uri storeUri;
	public LinearLayout shareLayout;
	public LinearLayout developerLayout;
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event)
	{
		// 戻るボタンが押されたか？
		int keyCode = event.getKeyCode();
		// The key action is not checked, so finish runs on both the down and the up event of the
		// back key; the event still reaches super afterward.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// 戻るボタンが押されたら処理
			finish();
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	public void onClick(View v)
	{
		if (v == simpleStopwatchLayout)
		{
			final String manufacturer = Build.MANUFACTURER;
			// A manufacturer string that contains the vendor text selects the alternate store's
			// URI; any other device gets the default store's details page. Every store branch
			// repeats this test.
			if (manufacturer.indexOf("Amazon") != -1 || manufacturer.equals("Amazon"))
			{
				storeUri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.ldroid.stopwatch.simple");
			}
			else
			{
				storeUri = Uri.parse("http://play.google.com/store/apps/details?id=com.ldroid.stopwatch.simple");
			}
			// ACTION_VIEW leaves the choice of handler to the system; startActivity throws
			// ActivityNotFoundException if no installed app can view the URI.
			final Intent intent = new Intent(Intent.ACTION_VIEW, storeUri);
			v.getContext().startActivity(intent); // ストアの起動
		}

		if (v == donateStopwatchLayout)
		{
			final String manufacturer = Build.MANUFACTURER;
			if (manufacturer.indexOf("Amazon") != -1 || manufacturer.equals("Amazon"))
			{
				storeUri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.ldroid.stopwatch.simple.donate");
			}
			else
			{
				storeUri = Uri.parse("http://play.google.com/store/apps/details?id=com.ldroid.stopwatch.simple.donate");
			}
			final Intent intent = new Intent(Intent.ACTION_VIEW, storeUri);
			v.getContext().startActivity(intent); // ストアの起動
		}
		if (v == fpsStopwatchLayout)
		{
			final String manufacturer = Build.MANUFACTURER;
			if (manufacturer.indexOf("Amazon") != -1 || manufacturer.equals("Amazon"))
			{
				storeUri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.fps.stopwatch");
			}
			else
			{
				storeUri = Uri.parse("http://play.google.com/store/apps/details?id=com.fps.stopwatch");
			}
			final Intent intent = new Intent(Intent.ACTION_VIEW, storeUri);
			v.getContext().startActivity(intent); // ストアの起動
		}

		if (v == stopwatchLayout)
		{
			final String manufacturer = Build.MANUFACTURER;
			if (manufacturer.indexOf("Amazon") != -1 || manufacturer.equals("Amazon"))
			{
				storeUri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.ldroid.stopwatch");
			}
			else
			{
				storeUri = Uri.parse("http://play.google.com/store/apps/details?id=com.ldroid.stopwatch");
			}
			final Intent intent = new Intent(Intent.ACTION_VIEW, storeUri);
			v.getContext().startActivity(intent); // ストアの起動
		}
		if (v == multiStopwatchLayout)
		{
			final String manufacturer = Build.MANUFACTURER;
			if (manufacturer.indexOf("Amazon") != -1 || manufacturer.equals("Amazon"))
			{
				storeUri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.ldroid.multistopwatchandtimer");
			}
			else
			{
				storeUri = Uri.parse("http://play.google.com/store/apps/details?id=com.ldroid.multistopwatchandtimer");
			}
			final Intent intent = new Intent(Intent.ACTION_VIEW, storeUri);
			v.getContext().startActivity(intent); // ストアの起動
		}

		if (v == multiStopwatchDonateLayout)
		{
			final String manufacturer = Build.MANUFACTURER;
			if (manufacturer.indexOf("Amazon") != -1 || manufacturer.equals("Amazon"))
			{
				storeUri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.ldroid.multistopwatchandtimerdonate");
			}
			else
			{
				storeUri = Uri.parse("http://play.google.com/store/apps/details?id=com.ldroid.multistopwatchandtimerdonate");
			}
			final Intent intent = new Intent(Intent.ACTION_VIEW, storeUri);
			v.getContext().startActivity(intent); // ストアの起動
		}
		if (v == shareLayout)
		{
			// The subject is the app name. The body and its hashtag variant are built below, and
			// the same manufacturer test chooses the store URL.
			final String shareSubject = getString(R.string.app_name);
			String shareText = "";
			String shareText_twitter = "";
			String kaazunaurl = "";
			final String manufacturer = Build.MANUFACTURER;
			if (manufacturer.indexOf("Amazon") != -1 || manufacturer.equals("Amazon"))
			{
				kaazunaurl = "http://www.amazon.com/gp/mas/dl/android?p=com.garlevio.musictimer";
			}
			else
			{
				kaazunaurl = "http://play.google.com/store/apps/details?id=com.garlevio.musictimer";

			}
			// Matching is exact: a default locale of ja_JP or ja takes the second branch, while
			// en_US, or ja with another region, takes the first. Only the hashtags differ between
			// the branches.
			if (!Locale.JAPAN.equals(Locale.getDefault()) && !Locale.JAPANESE.equals(Locale.getDefault()))
			{
				shareText = getString(R.string.app_name) + "\n " + kaazunaurl;
				shareText_twitter = getString(R.string.app_name) + "\n " + kaazunaurl + " #Android #app #Stopwatch #Timer #Free apps";
			}
			else
			{
				shareText = getString(R.string.app_name) + "\n " + kaazunaurl;
				shareText_twitter = getString(R.string.app_name) + "\n " + kaazunaurl + " #Android #アプリ #ストップウォッチ #タイマー #無料アプリ";
			}
			final String shareChooserTitle = getString(R.string.app_sonota);

			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

			// 共有先ごとに本文を調整し、一覧の先頭に並べる
			final PackageManager pm = getPackageManager();
			// Lists the activities that accept the send intent as a default action; when there are
			// none, a plain chooser is shown instead.
			final List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if (activityList.isEmpty())
			{
				// 共有先アプリが存在しない場合
				startActivity(Intent.createChooser(shareIntent, shareChooserTitle));
			}
			else
			{
				final ArrayList<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

				Collections.sort(activityList, new ResolveInfo.DisplayNameComparator(getPackageManager()));
				for (final ResolveInfo resolveInfo : activityList)
				{
					// Each handler gets its own copy, so text replaced for one package does not
					// carry over to the next.
					final Intent newIntent = new Intent(shareIntent);
					final String packageName = resolveInfo.activityInfo.packageName;
					// Only two fixed package names get a different body: the first gets the
					// hashtag text and the second gets only the store URL. Every other package
					// keeps the shared text.
					switch (packageName)
					{
						case "com.twitter.android":
							newIntent.putExtra(Intent.EXTRA_TEXT, shareText_twitter);
						break;
						case "com.facebook.katana":
							newIntent.putExtra(Intent.EXTRA_TEXT, kaazunaurl);
						break;

					}
					// Component名を指定してIntent作成
					newIntent.setClassName(packageName, resolveInfo.activityInfo.name);
					// Wrapping the intent as a LabeledIntent lets the chooser show the handler's
					// own label and icon.
					intentList.add(new LabeledIntent(newIntent, packageName, resolveInfo.loadLabel(pm), resolveInfo.icon));
				}
				// The chooser needs one target intent, so the last sorted entry is removed to
				// serve as the target and the rest become initial entries. Example: sorted
				// handlers A, B, C give target C, with A and B listed first. The list is never
				// empty here, because activityList was not empty.
				final Intent chooser = Intent.createChooser(intentList.remove(intentList.size() - 1), shareChooserTitle);
				// 一覧の先頭に移動
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
				startActivity(chooser);
			}
		}
		if (v == developerLayout)
		{
			final String manufacturer = Build.MANUFACTURER;
			if (manufacturer.indexOf("Amazon") != -1 || manufacturer.equals("Amazon"))
			{
				storeUri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.ldroid.multistopwatchandtimer&showAll=1");
			}
			else
			{
				storeUri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
			}
			final Intent intent = new Intent(Intent.ACTION_VIEW, storeUri);
			startActivity(intent); // ストアの起動
		}
		if (v == musicTimerLayout)
		{
			final String manufacturer = Build.MANUFACTURER;
			if (manufacturer.indexOf("Amazon") != -1 || manufacturer.equals("Amazon"))
			{
				storeUri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.garlevio.musictimer");
			}
			else
			{
				storeUri = Uri.parse("http://play.google.com/store/apps/details?id=com.garlevio.musictimer");
			}
			final Intent intent = new Intent(Intent.ACTION_VIEW, storeUri);
			startActivity(intent); // ストアの起動
		}
	}
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated views use it.
		setTheme(android.R.style.Theme_Holo);
		setContentView(R.layout.sonota);
		// Each id must exist in the sonota layout; a missing id leaves its field null, and the
		// setOnClickListener call below then throws.
		simpleStopwatchLayout = findViewById(R.id.moregooverlayButton);
		donateStopwatchLayout = findViewById(R.id.moregodonateButton);
		fpsStopwatchLayout = findViewById(R.id.tubitabutton);
		stopwatchLayout = findViewById(R.id.moregostopwatchButton);
		multiStopwatchLayout = findViewById(R.id.megageemailbutton);
		multiStopwatchDonateLayout = findViewById(R.id.megageemaildonatebutton);
		shareLayout = findViewById(R.id.kaazunabutton);
		developerLayout=findViewById(R.id.moregodeveloper);
		musicTimerLayout=findViewById(R.id.moregomusictimer);
		simpleStopwatchLayout.setOnClickListener(this);
		donateStopwatchLayout.setOnClickListener(this);
		fpsStopwatchLayout.setOnClickListener(this);
		stopwatchLayout.setOnClickListener(this);
		multiStopwatchLayout.setOnClickListener(this);
		multiStopwatchDonateLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		developerLayout.setOnClickListener(this);
		musicTimerLayout.setOnClickListener(this);
		// Sets MainActivity's static allkoukoku to 1 every time this screen is created; nothing
		// here resets it.
		MainActivity.allkoukoku = 1;

	}
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		// Drops the references to the views and to the last store URI once the activity is
		// destroyed.
		simpleStopwatchLayout = null;
		donateStopwatchLayout = null;
		fpsStopwatchLayout = null;
		stopwatchLayout = null;
		multiStopwatchLayout = null;
		multiStopwatchDonateLayout = null;
		storeUri = null;
		shareLayout = null;
		musicTimerLayout=null;
	}

}
