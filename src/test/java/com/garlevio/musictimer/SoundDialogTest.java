/*
 * Drives MainActivity's sound dialog through its views under Robolectric and checks what OK,
 * Cancel and preview leave in MainActivity's statics, the shared preferences and the media
 * players. Each test resets the statics through TimerTest's setup, launches past the help dialogs,
 * opens the dialog with keypad button 10, sets its controls and presses a button. Where a choice
 * must reach playback, the test first registers Songs under the media store's authority, then
 * starts MusicService on its own and compares its player's data source with the expected media
 * URI.
 */
package com.garlevio.musictimer;

import static com.garlevio.musictimer.TimerTest.grant;
import static com.garlevio.musictimer.TimerTest.launchAgain;
import static com.garlevio.musictimer.TimerTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundDialogTest {

    // The device's audio files: one song with media id 42, and three internal alarm tones, 1 to 3,
    // for RingtoneManager's queries (those with a selection).
    public static class Songs extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            boolean tones = selection != null;
            // A query without a selection gets one row, the song with id 42; a query with a
            // selection gets three tones, ids 1 to 3, on the internal audio URI and no rows on any
            // other URI.
            int rows = !tones ? 1 : uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI) ? 3 : 0;
            for (int n = 1; n <= rows; n++) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    // Only the _ID column is numeric, 42L for the song or n for a tone; every
                    // other requested column gets "Song" or "Tone n", whatever it is.
                    row[i] = projection[i].equals(MediaStore.Audio.Media._ID) ? (Object) (tones ? n : 42L)
                            : tones ? "Tone " + n : "Song";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void freshProcess() {
        // JUnit runs only this class's @Before, so TimerTest's reset of the statics is called by
        // hand.
        new TimerTest().freshProcess();
    }

    private AccountRegistDialog open(MainActivity activity) {
        activity.onClick(MainActivity.button[10]);
        // The cast holds only while the sound dialog is the newest dialog shown.
        return (AccountRegistDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void okKeepsTheNewSoundVolumeAndDurationWhichTheServiceThenPlays() {
        // Without this permission the music button asks for it instead (request code 3, see
        // below), and without Songs there is no song 42 to pick.
        grant(android.Manifest.permission.READ_MEDIA_AUDIO);
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        MainActivity activity = launchAgain();
        AccountRegistDialog dialog = open(activity);
        dialog.musicButton.performClick();
        dialog.volumeBar.setProgress(2);
        // The test expects the stored duration to be the progress plus one: 29 gives lengh 30 and
        // key21 30.
        dialog.durationBar.setProgress(29);
        dialog.repeatCheck.setChecked(true);
        dialog.okButton.performClick();
        assertEquals("42", MainActivity.ID);
        assertEquals(2, MainActivity.hkey[7]);
        assertEquals(30, MainActivity.lengh);
        assertEquals(1, MainActivity.hkey[2]);
        assertEquals(1, prefs().getInt(MainActivity.rmpkey, 0));
        assertEquals(30, prefs().getInt(MainActivity.key21, 0));
        assertEquals(1, prefs().getLong(MainActivity.key0[2], 0));

        // A fresh service knows the choice only through what OK left behind, and is expected to
        // play song 42.
        MusicService service = Robolectric.buildService(MusicService.class).create().startCommand(0, 1).get();
        Uri song = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "42");
        assertEquals(DataSource.toDataSource(service, song), shadowOf(service.player).getDataSource());
        // The shadow media lasts 100 s (set in TimerTest), so the stop comes from the chosen
        // duration: after 10 s the service still runs, after 10 + 20 = 30 s it has stopped itself.
        TimerTest.idle(10000);
        assertFalse(shadowOf(service).isStoppedBySelf());
        TimerTest.idle(20000);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void chosenRingtoneIsPreviewedAndPlayedAndTheVolumeBarFollowsTheStream() {
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        MainActivity activity = launchAgain();
        AccountRegistDialog dialog = open(activity);
        Uri second = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "2");
        // The test expects spinner position 2 to pick the tone with id 2.
        dialog.ringtoneSpinner.setSelection(2);
        dialog.previewButton.performClick();
        assertEquals(DataSource.toDataSource(activity, second), shadowOf(MainActivity.mmp).getDataSource());
        dialog.streamSpinner.setSelection(2);
        // The bar's max follows the chosen stream, 7 for position 2 and 15 for position 1; 100 ms
        // of clock lets the change reach the bar before it is read.
        TimerTest.idle(100);
        assertEquals(7, dialog.volumeBar.getMax());
        dialog.streamSpinner.setSelection(1);
        TimerTest.idle(100);
        assertEquals(15, dialog.volumeBar.getMax());
        dialog.okButton.performClick();
        // The last stream position, 1, is what OK stores under key20; the -1 default shows that
        // the key was written.
        assertEquals(1, prefs().getInt(MainActivity.key20, -1));

        MusicService service = Robolectric.buildService(MusicService.class).create().startCommand(0, 1).get();
        assertEquals(DataSource.toDataSource(service, second), shadowOf(service.player).getDataSource());
    }

    @Test
    public void cancelChangesNothing() {
        MainActivity activity = launchAgain();
        AccountRegistDialog dialog = open(activity);
        dialog.durationBar.setProgress(29);
        dialog.vibrateCheck.setChecked(false);
        dialog.cancelButton.performClick();
        // 10 is the duration a fresh launch holds; the moved bar and the cleared vibrate box must
        // leave lengh, vth and key21 as they were.
        assertEquals(10, MainActivity.lengh);
        assertEquals(0, MainActivity.vth);
        assertFalse(prefs().contains(MainActivity.key21));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void musicFileWithoutPermissionAsksForIt() {
        MainActivity activity = launchAgain();
        open(activity).musicButton.performClick();
        // Code 3 marks the audio permission request; TimerTest expects 4 for the notification one.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void previewPlaysUntilTheDialogCloses() {
        MainActivity activity = launchAgain();
        AccountRegistDialog dialog = open(activity);
        dialog.previewButton.performClick();
        assertTrue(MainActivity.mmp.isPlaying());
        dialog.cancelButton.performClick();
        // The player is checked 100 ms later, so that a stop run after the dialog closes has had
        // time to happen.
        TimerTest.idle(100);
        assertFalse(MainActivity.mmp.isPlaying());
    }
}
