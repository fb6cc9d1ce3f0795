/*
 * Tests the PIN lock screen by tapping its keypad. It covers setup with confirmation, changing an
 * existing PIN, unlocking to switch the alarm off, and clearing in mode 1. The setup and unlock
 * flows start from the chooser or from MainActivity, so the intents carry the same extras the app
 * sends.
 */
package com.soldevel.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class PinLockActivityTest extends AppTestCase {
    private static PinLockActivity open(Intent intent) {
        return Robolectric.buildActivity(PinLockActivity.class, intent).setup().get();
    }

    /** Taps the digits on the PIN pad. */
    static void enter(PinLockActivity screen, String pin) {
        // Each key is found by its visible digit text and the first match is tapped, so the helper
        // relies on the pad labelling its keys with single digits.
        ViewGroup pad = screen.findViewById(R.id.pin_lock_view);
        for (char digit : pin.toCharArray()) {
            ArrayList<View> keys = new ArrayList<>();
            pad.findViewsWithText(keys, String.valueOf(digit), View.FIND_VIEWS_WITH_TEXT);
            keys.get(0).performClick();
        }
    }

    private static String hint(Activity screen) {
        return ((TextView) screen.findViewById(R.id.hint_label)).getText().toString();
    }

    @Test
    public void setupStoresTheConfirmedPinAndClearsThePatternAfterAMismatchStartsAgain() {
        // A stored pattern makes PIN setup pass through the pattern unlock screen, drawn here as
        // 0125.
        Prefs.setPatternPass("0125");
        PinLockActivity screen = open(PasswordActivityTest.setupAfterUnlock(R.id.pincodeItem,
                PatternLockActivity.class, pattern -> PatternLockActivityTest.draw(pattern, 0, 1, 2, 5)));
        assertEquals("Please input the new passcode.", hint(screen));

        // Four digits complete an entry without a confirm key, and the hint then asks for the same
        // PIN again.
        enter(screen, "1234");
        assertEquals("Please input the the same passcode again", hint(screen));
        // A mismatch restarts setup and stores nothing, so the PIN stays empty.
        enter(screen, "5678");
        assertEquals("Please input the new passcode.", hint(screen));
        assertEquals("", Prefs.getPinPass());

        enter(screen, "5678");
        enter(screen, "5678");
        // The confirmed PIN is stored and the pattern is cleared.
        assertEquals("5678", Prefs.getPinPass());
        assertEquals("", Prefs.getPatternPass());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changeAsksForTheOldPinUntilItIsRight() {
        Prefs.setPinPass("1111");
        PinLockActivity screen = open(PasswordActivityTest.setupFrom(R.id.pincodeItem));
        assertEquals("Please input the old passcode first", hint(screen));

        enter(screen, "2222");
        assertEquals("Please input the old passcode first", hint(screen));
        enter(screen, "1111");
        assertEquals("Please input the new passcode.", hint(screen));
        // Passing the old-PIN check does not change the stored PIN by itself.
        assertEquals("1111", Prefs.getPinPass());
    }

    @Test
    public void unlockReturnsTheResultThatSwitchesTheAlarmOff() {
        Prefs.setPinPass("1234");
        MainActivity main = MainActivityTest.openMain();
        MainActivityTest.toggle(main);
        MainActivityTest.toggle(main);
        Intent unlock = shadowOf(main).getNextStartedActivityForResult().intent;
        PinLockActivity screen = open(unlock);

        // A wrong PIN leaves the screen open. The right PIN closes it with a result that
        // MainActivity takes as unlocked.
        enter(screen, "4321");
        assertFalse(screen.isFinishing());
        enter(screen, "1234");
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(unlock, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("OFF", MainActivityTest.switchLabel(main));
    }

    @Test
    public void typeOneClearsThePinOnceTheOldOneIsEntered() {
        Prefs.setPinPass("1234");
        // Opened directly with type 1, the screen clears the PIN once the stored one is entered.
        PinLockActivity screen = open(new Intent(app(), PinLockActivity.class).putExtra("PASSCODE_ACTIVITY_EXTRA_TYPE", 1));

        enter(screen, "1234");
        assertEquals("", Prefs.getPinPass());
        assertTrue(screen.isFinishing());
    }
}
