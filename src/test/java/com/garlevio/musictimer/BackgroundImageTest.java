/*
 * Robolectric tests of choosing a background picture on MainActivity. button[14] opens a dialog
 * whose source choice starts a picker and, for cropping, uCrop; the result is saved under
 * files/background_image and shown in haikei. Each test starts from TimerTest's freshProcess state
 * and feeds activity results back through Robolectric's shadows. Native graphics mode makes
 * bitmaps really encode and decode with their true size, which the width and aspect checks rely
 * on.
 */
package com.garlevio.musictimer;

import static com.garlevio.musictimer.TimerTest.app;
import static com.garlevio.musictimer.TimerTest.grant;
import static com.garlevio.musictimer.TimerTest.idle;
import static com.garlevio.musictimer.TimerTest.launchAgain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundImageTest {

    @Before
    public void freshProcess() {
        // Runs TimerTest's freshProcess setup, so these tests start from the same state as the
        // timer tests.
        new TimerTest().freshProcess();
    }

    // A picked image: 600 x 400, blue.
    private Uri picture() throws Exception {
        // 600 wide and 400 high, so a shown width of 600 identifies this picture rather than some
        // other image.
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private MainActivity choose(int source) {
        // Without this grant, the button asks for the permission instead, as the last test checks.
        grant(android.Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity activity = launchAgain();
        activity.onClick(MainActivity.button[14]);
        AccountRegistDialog4 dialog = (AccountRegistDialog4) ShadowDialog.getLatestDialog();
        // OK stores this transparency under toukadokey; the first test expects 20 there.
        dialog.transparencyBar.setProgress(20);
        // source is the radio id sourcePick or sourceCrop, which decides which activity is started
        // next.
        dialog.sourceGroup.check(source);
        dialog.okButton.performClick();
        return activity;
    }

    // Progresss saves on its own thread, then the handler shows the image and hides the progress.
    private Bitmap shownWhenSaved(String name) throws Exception {
        File saved = new File(app().getFilesDir(), "background_image/" + name);
        // Waits at most 200 rounds of 20 ms, about 4 seconds, calling idle(10) each round so the
        // handler's message can run and hide the progress.
        for (int i = 0; i < 200 && MainActivity.Progressbar0.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            idle(10);
        }
        // Checks the saved file as well as the view, so a picture that is shown but never written
        // fails here.
        assertTrue(saved.exists());
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        return ((BitmapDrawable) MainActivity.haikei.getDrawable()).getBitmap();
    }

    @Test
    public void pickedImageIsSavedShownAndShownAgainAtTheNextStart() throws Exception {
        MainActivity activity = choose(R.id.sourcePick);
        assertEquals(20, TimerTest.prefs().getInt(MainActivity.toukadokey, 0));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Answers the pick request with the picture's file Uri, as a gallery would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        assertEquals(600, shownWhenSaved("Image1.png").getWidth());

        // After a restart the picture must be loaded again from the saved file; a width of 600
        // shows it is the same one.
        TimerTest.restart();
        assertEquals(600, ((BitmapDrawable) MainActivity.haikei.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void croppedImageHasTheViewsAspectWithinItsSizeAndIsSaved() throws Exception {
        MainActivity activity = choose(R.id.sourceCrop);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        // In crop mode the picked picture is passed on to uCrop; this request's extras hold the
        // aspect ratio and maximum size that the result is checked against below.
        Intent cropRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bundle asked = cropRequest.getExtras();

        // Runs uCrop itself; the test expects it to set RESULT_OK right after setup, and its
        // result intent is then handed back to MainActivity.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(activity).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        Bitmap shown = shownWhenSaved("Image.png");
        // For example, if 9 by 16 were asked, the shown bitmap's width over height must lie within
        // 0.05 of 0.5625.
        float aspect = asked.getFloat(UCrop.EXTRA_ASPECT_RATIO_X) / asked.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y);
        assertEquals(aspect, (float) shown.getWidth() / shown.getHeight(), 0.05);
        assertTrue(shown.getWidth() <= asked.getInt(UCrop.EXTRA_MAX_SIZE_X));
        assertTrue(shown.getHeight() <= asked.getInt(UCrop.EXTRA_MAX_SIZE_Y));
    }

    @Test
    public void withoutPermissionTheImageButtonAsksForIt() {
        MainActivity activity = launchAgain();
        activity.onClick(MainActivity.button[14]);
        // A request with code 0 shows the button asked for the permission instead of opening the
        // dialog.
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
