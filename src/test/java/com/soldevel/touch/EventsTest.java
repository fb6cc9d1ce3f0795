/*
 * Checks that logged events reach the analytics log with their parameters, and that screen-off and
 * screen-on broadcasts are written to the debug log.
 */
package com.soldevel.touch;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.ads.AppUtils;
import app.ads.DebugLog;
import app.ads.core.Tracker;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

public class EventsTest extends AppTestCase {
    /**
     * True when any captured line under the tag equals the message exactly, so spacing and the
     * key=value form must match.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void eventsReachAnalyticsWithTheirStringParams() {
        Tracker.logEvent("Main_Switch_Clicked", "to_status", "ON");
        AppUtils.logEvent("Alarm_Start");
        AppUtils.logEvent("Guide_Slided", Collections.singletonMap("position", "2"));

        // The expected line is the event name, then each parameter as key=value after a space.
        assertTrue(logged("FirebaseAnalytics", "Main_Switch_Clicked to_status=ON"));
        assertTrue(logged("FirebaseAnalytics", "Alarm_Start"));
        assertTrue(logged("FirebaseAnalytics", "Guide_Slided position=2"));
    }

    @Test
    public void screenOnAndOffAreLogged() {
        // The test expects the configured prefix to head the tag, as in touch:phone_screen.
        DebugLog.configure(true, "touch");

        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The broadcasts reach their receiver only when the main looper runs, so the idle must
        // come before the checks.
        idle();

        assertTrue(logged("touch:phone_screen", "off"));
        assertTrue(logged("touch:phone_screen", "on"));
    }
}
