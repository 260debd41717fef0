/*
 * Robolectric tests of the settings dialog that button[13] opens. Choices preview on the main
 * screen at once, OK stores them in preferences and they come back after a restart, Cancel puts
 * back the earlier look without storing, and the text colour buttons spread over table rows still
 * act as one group.
 */
package com.garlevio.musictimer;

import static com.garlevio.musictimer.TimerTest.idle;
import static com.garlevio.musictimer.TimerTest.launchAgain;
import static com.garlevio.musictimer.TimerTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    @Before
    public void freshProcess() {
        new TimerTest().freshProcess();
    }

    private AccountRegistDialog3 open(MainActivity activity) {
        activity.onClick(MainActivity.button[13]);
        return (AccountRegistDialog3) ShadowDialog.getLatestDialog();
    }

    /**
     * Converts dp to pixels with the screen density, so 80 dp at density 2 gives 160 px, to
     * compare with getTextSize.
     */
    private float dp(MainActivity activity, int dp) {
        return dp * activity.getResources().getDisplayMetrics().density;
    }

    @Test
    public void okKeepsColourFontSizeAndSwitchesAcrossARestart() {
        MainActivity activity = launchAgain();
        AccountRegistDialog3 dialog = open(activity);
        ((RadioButton) dialog.findViewById(R.id.textColor0)).setChecked(true);
        ((RadioButton) dialog.findViewById(R.id.bgColor2)).setChecked(true);
        // Spinner selection listeners are called later, so idle lets the font change run before
        // the checks.
        dialog.fontSpinner.setSelection(4);
        idle(10);
        dialog.timeSizeBar.setProgress(80);
        dialog.clickVibrateCheck.setChecked(true);
        dialog.lapColumnSpinner.setSelection(0);
        // The text shows red at once, before OK is pressed.
        assertEquals(Color.RED, MainActivity.timetext.getCurrentTextColor());
        dialog.okButton.performClick();
        // OK writes the values these assertions expect under key4, key31 and key18.
        assertEquals(0, prefs().getInt(MainActivity.key4, -1));
        assertEquals(1, prefs().getInt(MainActivity.key31, 0));
        assertEquals(0, prefs().getInt(MainActivity.key18, -1));

        // After the restart the choices come back: red text, 80 dp, font index 4 as font/S7GH.ttf,
        // and the values kept in syousuu, vibh and colorsentakub.
        TimerTest.restart();
        assertEquals(Color.RED, MainActivity.timetext.getCurrentTextColor());
        assertEquals(dp(activity, 80), MainActivity.timetext.getTextSize(), 0.5);
        assertEquals("font/S7GH.ttf", MainActivity.selectfont);
        assertEquals(":", MainActivity.syousuu);
        assertEquals(1, MainActivity.vibh);
        assertEquals(2, MainActivity.colorsentakub);
    }

    @Test
    public void cancelPutsTheScreenBack() {
        MainActivity activity = launchAgain();
        AccountRegistDialog3 dialog = open(activity);
        ((RadioButton) dialog.findViewById(R.id.textColor1)).setChecked(true);
        dialog.timeSizeBar.setProgress(90);
        dialog.fontSpinner.setSelection(8);
        idle(10);
        assertEquals(Color.GREEN, MainActivity.timetext.getCurrentTextColor());
        dialog.cancelButton.performClick();
        // Cancel restores white text, the stored text size, the default font and viewsentaku 2,
        // and writes nothing under key4.
        assertEquals(Color.WHITE, MainActivity.timetext.getCurrentTextColor());
        assertEquals(dp(activity, MainActivity.textsize), MainActivity.timetext.getTextSize(), 0.5);
        assertEquals("Default", MainActivity.selectfont);
        assertEquals(2, MainActivity.viewsentaku);
        assertFalse(prefs().contains(MainActivity.key4));
    }

    @Test
    public void tableRadioGroupKeepsOneButtonCheckedAcrossRowsAndReportsIt() {
        MainActivity activity = launchAgain();
        AccountRegistDialog3 dialog = open(activity);
        TableRadioGroup group = dialog.textColorGroup;
        List<Integer> reported = new ArrayList<Integer>();
        group.setOnCheckedChangeListener(reported::add);
        // tuneinberporegund is checked when the dialog opens.
        assertEquals(R.id.tuneinberporegund, group.getCheckedRadioButtonId());
        RadioButton firstRow = dialog.findViewById(R.id.textColor2);
        RadioButton secondRow = dialog.findViewById(R.id.textColor9);
        // textColor2 and textColor9 sit in different table rows, yet checking the second must
        // uncheck the first and the default.
        firstRow.setChecked(true);
        secondRow.setChecked(true);
        assertFalse(firstRow.isChecked());
        assertFalse(((RadioButton) dialog.findViewById(R.id.tuneinberporegund)).isChecked());
        assertTrue(secondRow.isChecked());
        assertEquals(R.id.textColor9, group.getCheckedRadioButtonId());
        // checkDefaultButton goes back to tuneinberporegund and reports it as the last change.
        group.checkDefaultButton();
        assertFalse(secondRow.isChecked());
        // The listener's first two reports are textColor2 then textColor9.
        assertEquals(List.of(R.id.textColor2, R.id.textColor9), reported.subList(0, 2));
        assertEquals(R.id.tuneinberporegund, (int) reported.get(reported.size() - 1));
    }
}
