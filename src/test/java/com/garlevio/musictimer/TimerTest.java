package com.garlevio.musictimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    @Test
    public void opensOnCleanInstallWithZeroTimeAndKeypadEnabled() {
        launch();
        assertEquals("00:00:00", MainActivity.timetext.getText().toString());
        for (int i = 1; i < 16; i++) {
            assertTrue(MainActivity.button[i].isEnabled());
        }
    }
}
