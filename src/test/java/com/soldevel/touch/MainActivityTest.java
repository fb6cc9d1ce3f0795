/*
 * Drives MainActivity through its alarm switch, the unlock results, the rate prompt, the help and
 * settings buttons and the back press. Robolectric shadows report which activities and services
 * were started or stopped. The static helpers here are shared with the lock screen tests.
 */
package com.soldevel.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.ads.InterstitialAdManager;

import com.ht.commons.rate.RateGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTestCase {
    /**
     * Builds the activity up to the resumed state and runs posted work. It then takes any activity
     * opened on start off the queue, so later checks see only what the test itself triggers.
     */
    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        nextStarted();
        return main;
    }

    /**
     * Each click flips the alarm switch between ON and OFF.
     */
    static void toggle(MainActivity main) {
        main.findViewById(R.id.startButton).performClick();
    }

    static String switchLabel(MainActivity main) {
        return ((TextView) main.findViewById(R.id.onoff)).getText().toString();
    }

    @Test
    public void switchOnStartsTheAlarmAndOffWithoutPasscodeStopsIt() {
        MainActivity main = openMain();

        toggle(main);
        assertEquals("ON", switchLabel(main));
        assertEquals(SensorService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        toggle(main);
        assertEquals("OFF", switchLabel(main));
        assertEquals(SensorService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // With no passcode stored, switching off stops the service and opens no unlock screen.
        assertNull(nextStarted());
    }

    @Test
    public void offWithAPasscodeOpensItsUnlockScreenAndOnlyAPositiveResultSwitchesOff() {
        // When both a PIN and a pattern are stored, the PIN unlock screen is the one opened.
        Prefs.setPinPass("1234");
        Prefs.setPatternPass("0124");
        MainActivity main = openMain();
        toggle(main);
        toggle(main);
        ShadowActivity.IntentForResult unlock = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PinLockActivity.class.getName(), unlock.intent.getComponent().getClassName());
        // Type 2 asks the lock screen to unlock. The other tests use 0 for setup and 1 for
        // clearing.
        assertEquals(2, unlock.intent.getIntExtra("PASSCODE_ACTIVITY_EXTRA_TYPE", -1));

        // A cancel, and then an OK whose unlock result is false, each leave the alarm on and the
        // service running.
        shadowOf(main).receiveResult(unlock.intent, Activity.RESULT_CANCELED, null);
        shadowOf(main).receiveResult(unlock.intent, Activity.RESULT_OK,
                new Intent().putExtra("PASSCODE_ACTIVITY_EXTRA_UNLOCK_RESULT", false));
        assertEquals("ON", switchLabel(main));
        assertNull(shadowOf(app()).getNextStoppedService());

        // Clearing the PIN leaves only the pattern, so the next switch-off, from the still-ON
        // state, opens the pattern screen.
        Prefs.setPinPass("");
        toggle(main);
        unlock = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PatternLockActivity.class.getName(), unlock.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(unlock.intent, Activity.RESULT_OK,
                new Intent().putExtra("PASSCODE_ACTIVITY_EXTRA_UNLOCK_RESULT", true));
        assertEquals("OFF", switchLabel(main));
        assertEquals(SensorService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void ratePromptShowsOnceAfterSwitchOffOnlyPastPingCount() {
        MainActivity main = openMain();
        // PingCount 1 holds the prompt back on this first switch-off. Dropping it to 0 lets the
        // second switch-off show the prompt.
        config("PingCount", 1L);
        toggle(main);
        toggle(main);
        assertNull(nextStarted());

        config("PingCount", 0L);
        toggle(main);
        toggle(main);
        Intent rate = nextStarted();
        assertEquals(RateGuideActivity.class.getName(), rate.getComponent().getClassName());
        // The prompt carries a feedback address and the app name as its subject.
        assertEquals("feedback@studio.example", rate.getStringExtra("EXTRA_EMAIL"));
        assertEquals(main.getString(R.string.app_name), rate.getStringExtra("EXTRA_SUBJECT"));

        // A third switch-off opens nothing, because the prompt shows only once.
        toggle(main);
        toggle(main);
        assertNull(nextStarted());
    }

    @Test
    public void helpAndSettingsOpenTheirScreensAndTheGuideOpensByItselfOnlyOnce() {
        MainActivity main = openMain();
        main.findViewById(R.id.help).performClick();
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A second launch opens no guide, since the first launch already did.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(nextStarted());
    }

    @Test
    public void backWithAnAdReadyOpensExitAfterTheAdAndWithNoneJustExits() {
        MainActivity main = openMain();
        // With no ad unit ID no ad is ready, so back just finishes the activity and opens nothing.
        main.onBackPressed();
        idle();
        assertTrue(main.isFinishing());
        assertNull(nextStarted());

        config("MopubInterstitialAdUnitID", "unit");
        // A failure time of zero lies far in the past, so the load started by setActivity is not
        // held back.
        ReflectionHelpers.setStaticField(InterstitialAdManager.class, "lastLoadFailure", 0L);
        main = openMain();
        InterstitialAdManager.getInstance().setActivity(main);
        idle();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // While the ad is up, ExitActivity is not opened yet. It opens once the looper runs the
        // dismissal, and then ends the app.
        assertNull(nextStarted());
        idle();
        assertEquals(ExitActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
