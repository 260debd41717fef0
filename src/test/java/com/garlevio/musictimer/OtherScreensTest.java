/*
 * Robolectric tests of MainActivity's screens besides the timer: the related-apps screen, the
 * language choice, help, first-start dialogs, rotation, the rating request on back, update notes
 * and the ad place. Each test resets through TimerTest.freshProcess, starts MainActivity with
 * TimerTest's launch or launchAgain, and reads the outcome from started intents, shown dialogs and
 * the shared preferences.
 */
package com.garlevio.musictimer;

import static com.garlevio.musictimer.TimerTest.app;
import static com.garlevio.musictimer.TimerTest.launch;
import static com.garlevio.musictimer.TimerTest.launchAgain;
import static com.garlevio.musictimer.TimerTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;

import dev.doubledot.doki.ui.DokiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Before
    public void freshProcess() {
        new TimerTest().freshProcess();
    }

    /**
     * Returns the data string of the next intent the activity started; each call takes one intent
     * off Robolectric's list, so consecutive calls see consecutive starts.
     */
    private static String opened(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void relatedAppsOpenTheStoreShareAndTheDeveloperPage() {
        MainActivity main = launchAgain();
        // The button and the menu item must both open SonotaActivity; the button's intent is kept
        // to start that screen below.
        main.onClick(MainActivity.button[15]);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SonotaActivity.class.getName(), intent.getComponent().getClassName());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_related));
        assertEquals(SonotaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SonotaActivity sonota = Robolectric.buildActivity(SonotaActivity.class, intent).setup().get();
        sonota.musicTimerLayout.performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.garlevio.musictimer", opened(sonota));
        sonota.developerLayout.performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", opened(sonota));
        sonota.shareLayout.performClick();
        Intent chooser = shadowOf(sonota).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Music Timer\n http://play.google.com/store/apps/details?id=com.garlevio.musictimer", share.getStringExtra(Intent.EXTRA_TEXT));

        // With this manufacturer set, the stopwatch link must point at that maker's app store
        // rather than Google Play.
        ShadowBuild.setManufacturer("Amazon");
        sonota.fpsStopwatchLayout.performClick();
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.fps.stopwatch", opened(sonota));
    }

    @Test
    public void languageChoiceIsSavedAndTheAppOpensAgainInIt() {
        MainActivity main = launchAgain();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_languages));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks item 10 of the language list; that index is what ends up under Rkey.
        dialog.getListView().performItemClick(null, 10, 10);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work the positive button posted run before the checks.
        TimerTest.idle(100);
        assertEquals(10, prefs().getInt(MainActivity.Rkey, 0));
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(localechange.class.getName(), next.getComponent().getClassName());

        localechange change = Robolectric.buildActivity(localechange.class, next).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        // Sets the default to US English first, so Japanese after the launch shows that the saved
        // choice 10 is applied at start.
        Locale.setDefault(Locale.US);
        launch();
        assertEquals(new Locale("ja"), Locale.getDefault());
    }

    @Test
    public void longPressOnTheTimeOffersTheLanguages() {
        MainActivity main = launchAgain();
        MainActivity.timetext.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Item 0 of the long-press menu opens the language list, which must hold 26 entries.
        assertEquals(26, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
    }

    @Test
    public void helpOpensTheGuideAndTheBrandsAutoStartScreen() {
        MainActivity main = launchAgain();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help));
        AccountResistDialog_Doki dialog = (AccountResistDialog_Doki) ShadowDialog.getLatestDialog();
        dialog.dokiButton.performClick();
        assertEquals(DokiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // For this brand the auto-start button opens the maker's security app screen; adding it to
        // the package manager lets it resolve, and it is started from the application context.
        ShadowBuild.setBrand("Xiaomi");
        ComponentName autoStart = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(autoStart);
        dialog.autoStartButton.performClick();
        assertEquals(autoStart, shadowOf(app()).getNextStartedActivity().getComponent());

        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());
        // Also checks that the guide screen starts on its own without throwing.
        Robolectric.buildActivity(DokiActivity.class).setup();
    }

    @Test
    public void firstStartShowsTheBackgroundDialogAndTheHelpText() {
        launch();
        // On a first start the help dialog is the first dialog shown, an alert is showing after
        // it, and key23 ends at 6.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof AccountResistDialog_Doki);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        assertEquals(6, prefs().getInt(MainActivity.key23, 0));
    }

    @Test
    public void rotateTurnsTheScreenAndTheAdComesBack() {
        MainActivity main = launchAgain();
        // button[12] turns the screen to landscape and drops the ad view; the configuration change
        // below must bring it back.
        main.onClick(MainActivity.button[12]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertNull(main.adView);
        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        TimerTest.current.configurationChange(landscape);
        assertNotNull(main.adView);
    }

    private MainActivity backAtTheThirteenthStart() {
        // With key23 preset to 12 this launch is the thirteenth start, at which back shows the
        // rating dialog instead of closing.
        prefs().edit().putInt(MainActivity.key23, 12).commit();
        MainActivity main = launch();
        // Back is sent as a down and an up event, so handlers of either see a full press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return main;
    }

    @Test
    public void rateOnBackCountsTheRatingAndOpensTheStore() {
        MainActivity main = backAtTheThirteenthStart();
        assertFalse(main.isFinishing());
        AccountRegistDialogR dialog = (AccountRegistDialogR) ShadowDialog.getLatestDialog();
        dialog.ratingBar.setRating(5);
        dialog.okButton.performClick();
        // Rating 5 then OK sets ratekey to 1, moves key23 to 14 and opens the app's store page.
        assertEquals(1, prefs().getInt(MainActivity.ratekey, 0));
        assertEquals(14, prefs().getInt(MainActivity.key23, 0));
        assertEquals("http://play.google.com/store/apps/details?id=com.example.musictimer", opened(main));
    }

    @Test
    public void dontAskAgainCountsAsRatedAndCloses() {
        MainActivity main = backAtTheThirteenthStart();
        AccountRegistDialogR dialog = (AccountRegistDialogR) ShadowDialog.getLatestDialog();
        // Ticking never also sets ratekey to 1, and OK then closes the activity.
        dialog.neverButton.setChecked(true);
        dialog.okButton.performClick();
        assertEquals(1, prefs().getInt(MainActivity.ratekey, 0));
        assertTrue(main.isFinishing());
    }

    @Test
    public void cancelOfTheRatingCountsAStartAndCloses() {
        MainActivity main = backAtTheThirteenthStart();
        ((AccountRegistDialogR) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        // Cancel leaves ratekey at 0 but still moves key23 to 14 and closes the activity.
        assertEquals(0, prefs().getInt(MainActivity.ratekey, 0));
        assertEquals(14, prefs().getInt(MainActivity.key23, 0));
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateNotesShowAfterAnUpdateInJapaneseAndTheirRateButtonOpensTheStore() {
        // Presets key23 to 6, verkey to 30 and Rkey to 10, Japanese as the language test shows;
        // with these the launch shows the update notes, whose positive button rates.
        prefs().edit().putInt(MainActivity.key23, 6).putInt(MainActivity.verkey, 30).putInt(MainActivity.Rkey, 10).commit();
        MainActivity main = launch();
        AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
        notes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TimerTest.idle(100);
        assertEquals(1, prefs().getInt(MainActivity.ratekey, 0));
        assertEquals("http://play.google.com/store/apps/details?id=com.example.musictimer", opened(main));
    }

    @Test
    public void adPlaceLeadsToTheStoreUntilRatedThenToTheDeveloper() {
        MainActivity main = launchAgain();
        // While ratekey is unset the ad place opens the app's store page; once it is 1, the
        // developer page.
        main.adspace.performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.musictimer", opened(main));
        prefs().edit().putInt(MainActivity.ratekey, 1).commit();
        main = launchAgain();
        main.adspace.performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", opened(main));
    }
}
