/*
 * Exercises the interstitial ad manager through config values and through its private timestamps,
 * which are set by reflection relative to now. It covers the gate of show probability and
 * interval, showing with and without the loading dialog's wait, the stored show count, and the
 * pause on loading after a failed load.
 */
package com.soldevel.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import app.ads.InterstitialAdManager;
import app.ads.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

public class InterstitialAdManagerTest extends AppTestCase {
    /**
     * Stores a last-show time millisAgo before now, so interval checks run without real waiting.
     */
    private static void lastShown(long millisAgo) {
        ReflectionHelpers.setStaticField(InterstitialAdManager.class, "lastShownTime", System.currentTimeMillis() - millisAgo);
    }

    /**
     * Same for the last failed load, which the manager uses to hold back new loads.
     */
    private static void lastLoadFailure(long millisAgo) {
        ReflectionHelpers.setStaticField(InterstitialAdManager.class, "lastLoadFailure", System.currentTimeMillis() - millisAgo);
    }

    @Test
    public void showsOnlyWithProbabilityAndPastTheInterval() {
        InterstitialAdManager ads = InterstitialAdManager.getInstance();
        lastShown(60000);
        // The last show 60 s ago is past the 30 s interval, so only probability 0 can refuse.
        // Fifty tries make a lucky pass unlikely to slip through.
        config("InterstitialShowProbability", 0L, "InterstitialShowInterval", 30L);
        for (int i = 0; i < 50; i++) {
            assertFalse(ads.shouldShow("InterstitialShowProbability"));
        }

        config("InterstitialShowProbability", 100L, "InterstitialShowInterval", 30L);
        assertTrue(ads.shouldShow("InterstitialShowProbability"));
        // The interval is read in seconds here: a show 10000 ms ago is inside 30, and 60000 ms ago
        // is not.
        lastShown(10000);
        assertFalse(ads.shouldShow("InterstitialShowProbability"));
    }

    @Test
    public void showReachesTheAdWithAndWithoutTheHudWaitAndStoresTheCount() {
        // The unit ID lets a load run, and AdLoadingDuration 1000 is how long the loading dialog
        // waits before the ad.
        config("MopubInterstitialAdUnitID", "unit", "AdLoadingDuration", 1000L);
        // A failure 20 s back is older than the 15-second pause, so the load started by
        // setActivity is not held back.
        lastLoadFailure(20000);
        MainActivity main = MainActivityTest.openMain();
        InterstitialAdManager ads = InterstitialAdManager.getInstance();
        AtomicInteger dismissed = new AtomicInteger();
        ads.setActivity(main);
        idle();

        assertTrue(ads.show("P", main, dismissed::incrementAndGet, true));
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        // At 900 ms of the 1000 ms wait the ad has not yet been shown and dismissed; the further
        // 200 ms passes the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(0, dismissed.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(hud.isShowing());
        assertEquals(1, dismissed.get());
        // Each show adds one to interstitial_shown_count in preferences.
        assertEquals(1, PrefsHelper.getInstance().getInt("interstitial_shown_count", 0));

        // Without the dialog the ad shows once the looper runs, and the count rises to 2.
        assertTrue(ads.show("P", main, dismissed::incrementAndGet, false));
        idle();
        assertEquals(2, dismissed.get());
        assertEquals(2, PrefsHelper.getInstance().getInt("interstitial_shown_count", 0));
    }

    @Test
    public void noNewLoadFor15SecondsAfterAFailedLoad() {
        lastLoadFailure(20000);
        MainActivity main = MainActivityTest.openMain();
        InterstitialAdManager ads = InterstitialAdManager.getInstance();
        ads.setActivity(main);
        idle();
        // No unit ID is set yet, so nothing has loaded.
        assertFalse(ads.isReady());

        config("MopubInterstitialAdUnitID", "unit");
        ads.loadAd();
        idle();
        // Still not ready although a unit ID is now set, because the test expects a load within 15
        // seconds of the last failure to be skipped.
        assertFalse(ads.isReady());

        // Moving the failure 16 seconds back, just past the pause, lets the next load go ahead and
        // succeed.
        lastLoadFailure(16000);
        ads.loadAd();
        idle();
        assertTrue(ads.isReady());
    }
}
