/*
 * Tests of the notices MainActivity takes from Remote Config: the update dialog, the developer
 * notice in each of its types and the status-bar notice. Values are served from a properties file
 * named by a system property that FirebaseRemoteConfig reads here. A start shows only values
 * fetched by an earlier start, so each check launches twice and looks at the second start's
 * dialogs.
 */
package com.garlevio.musictimer;

import static com.garlevio.musictimer.TimerTest.app;
import static com.garlevio.musictimer.TimerTest.idle;
import static com.garlevio.musictimer.TimerTest.launchAgain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteNoticeTest {

    @Before
    public void freshProcess() throws Exception {
        new TimerTest().freshProcess();
        // Clears FirebaseRemoteConfig's cached instance by reflection, so no test sees values
        // fetched during an earlier one.
        Field instance = FirebaseRemoteConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void noValuesFile() {
        // Without clearing, later tests would still read this file.
        System.clearProperty(FirebaseRemoteConfig.VALUES_FILE_PROPERTY);
    }

    private void serve(String values) throws Exception {
        // nanoTime gives every served set its own file name, so a later serve in the same test
        // never reuses an earlier file.
        File file = new File(app().getCacheDir(), "remote-" + System.nanoTime() + ".properties");
        try (FileWriter out = new FileWriter(file)) {
            out.write(values);
        }
        System.setProperty(FirebaseRemoteConfig.VALUES_FILE_PROPERTY, file.getPath());
    }

    // The titles of the dialogs a start shows; the fetch it starts is activated afterwards.
    private List<String> titlesAtStart() {
        int before = ShadowDialog.getShownDialogs().size();
        launchAgain();
        idle(100);
        List<String> titles = new ArrayList<String>();
        // Only dialogs shown since before are listed, so dialogs from earlier starts are left out;
        // each is cast to AlertDialog, so another dialog type would throw.
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
            titles.add(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
        }
        return titles;
    }

    private static final String UPDATE = "notificationTicker=New\nnotificationTitle=Version 4.1\nnotificationContent=Better\n"
            + "showNotificationFlag=true\n";

    @Test
    public void updateAndNoticeShowOnceFromTheFetchedValues() throws Exception {
        serve(UPDATE + "latestVersionCode=41\nshowNotificationFlagD=true\ndesignatedVersionCode=40\n"
                + "notice_from_developer=Hello\nnotificationName=News\nnotificationType=1\n");
        // First start shows nothing yet. Second shows the notice titled with its name and
        // designatedVersionCode, News40, then the update. Third shows nothing, as each shows only
        // once.
        assertEquals(List.of(), titlesAtStart());
        assertEquals(List.of("News40", "Version 4.1"), titlesAtStart());
        assertEquals(List.of(), titlesAtStart());
    }

    @Test
    public void eachNoticeTypeShowsItsWay() throws Exception {
        for (int type = 1; type <= 4; type++) {
            serve("showNotificationFlagD=true\nnotice_from_developer=Hello\nnotificationName=N" + type
                    + "\nnotificationType=" + type + "\nnotificationTicker2=Open\n");
            titlesAtStart();
            // Each type from 1 to 4 shows a dialog titled with its name followed by 0, as no
            // designatedVersionCode is served.
            assertEquals(List.of("N" + type + "0"), titlesAtStart());
        }
        // Type 0 shows no dialog but posts notification 4 on the channel notice, titled with the
        // name.
        serve("showNotificationFlagD=true\nnotice_from_developer=Hello\nnotificationName=Bar\nnotificationType=0\n");
        titlesAtStart();
        assertEquals(List.of(), titlesAtStart());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Bar", shadowOf(manager).getNotification(4).extras.getString("android.title"));
        assertNotNull(manager.getNotificationChannel("notice"));
    }

    @Test
    public void withoutTheValuesFileNothingShows() throws Exception {
        titlesAtStart();
        assertEquals(List.of(), titlesAtStart());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(4));
    }

    @Test
    public void noUpdateForVersion40OrBelow() throws Exception {
        // latestVersionCode 40 brings no update dialog, where 41 did in the first test.
        serve(UPDATE + "latestVersionCode=40\n");
        titlesAtStart();
        assertEquals(List.of(), titlesAtStart());
    }
}
