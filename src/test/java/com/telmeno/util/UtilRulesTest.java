package com.telmeno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garnemex.bd310.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    /** The firmware/app update offers rest on "older" being -1, compared as numbers per part. */
    @Test
    public void compareVersionOrdersPartsNumerically() {
        assertEquals(-1, AppInfo.compareVersion("1.9.0", "1.10.0"));
        assertEquals(-1, AppInfo.compareVersion("1.1", "1.1.1"));
        assertEquals(0, AppInfo.compareVersion("1.89.2", "01.89.002"));
        assertEquals(1, AppInfo.compareVersion("5.0.0", "1.0.0"));
        assertEquals(1, AppInfo.compareVersion("1.1.0", "1.0.9"));
    }

    /** A saved trip shows the speeds the trip screen showed live (km/h * 0.28 stored). */
    @Test
    public void savedTripSpeedsConvertBackToTheLiveValues() {
        double storedMps = 100 * 0.28;
        assertEquals(100.0, NumberUtil.mpsToKmh(storedMps), 1e-9);
        assertEquals(62.137, NumberUtil.kmhToMph(NumberUtil.mpsToKmh(storedMps)), 1e-3);
        assertEquals(100.0, NumberUtil.mphToKmh(NumberUtil.kmhToMph(100)), 1e-9);
        assertEquals(212.0, NumberUtil.celsiusToFahrenheit(100), 1e-9);
        assertEquals(100.0, NumberUtil.fahrenheitToCelsius(212), 1e-9);
    }

    /**
     * The performance test waits for the begin notice and the trip notices reopen their gate on
     * it: the listener is told when the prompt has finished playing, not before.
     */
    @Test
    public void voicePromptReportsReadyWhenPlaybackEnds() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1500, 0);
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        final boolean[] ready = new boolean[1];
        DataStream prompt = new DataStream(context, R.raw.performance_begin_notice_en);
        prompt.setReadyListener(new DataStream.ReadyListener() {
            @Override
            public void onReady() {
                ready[0] = true;
            }
        });

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(ready[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(ready[0]);
    }
}
