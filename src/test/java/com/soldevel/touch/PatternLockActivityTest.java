/*
 * Tests the pattern lock screen by sending touch gestures over its 3×3 grid. It covers setup with
 * its length and confirmation checks, changing an existing pattern, unlocking to switch the alarm
 * off, and clearing in mode 1. Stored patterns are strings of dot numbers in drawing order, such
 * as 0125.
 */
package com.soldevel.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PatternLockActivityTest extends AppTestCase {
    static PatternLockActivity open(Intent intent) {
        // Idling runs posted work so the grid is ready before touches are aimed at it.
        PatternLockActivity screen = Robolectric.buildActivity(PatternLockActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    /** Draws a finger through the dots, numbered 0-8 row by row. */
    static void draw(PatternLockActivity screen, int... dots) {
        View grid = screen.findViewById(R.id.pattern_lock_view);
        for (int i = 0; i < dots.length; i++) {
            // The first dot is a press and the rest are moves, so one stroke links them in order.
            // The release over the last dot ends the pattern.
            touch(grid, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, dots[i]);
        }
        touch(grid, MotionEvent.ACTION_UP, dots[dots.length - 1]);
    }

    private static void touch(View grid, int action, int dot) {
        // Dot 5 is column 5 % 3 = 2 and row 5 / 3 = 1, so it is touched at 2.5 thirds of the width
        // and 1.5 thirds of the height, the centre of its cell.
        float x = (dot % 3 + 0.5f) * grid.getWidth() / 3;
        float y = (dot / 3 + 0.5f) * grid.getHeight() / 3;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static String hint(PatternLockActivity screen) {
        return ((TextView) screen.findViewById(R.id.hint_label)).getText().toString();
    }

    @Test
    public void setupRefusesShortPatternsStartsAgainOnAMismatchAndStoresTheConfirmedOne() {
        // A stored PIN makes pattern setup pass through the PIN unlock screen first.
        Prefs.setPinPass("1234");
        PatternLockActivity screen = open(PasswordActivityTest.setupAfterUnlock(R.id.patternItem,
                PinLockActivity.class, pin -> PinLockActivityTest.enter(pin, "1234")));

        // Three dots are refused as too short, and setup stays on the first entry.
        draw(screen, 0, 1, 2);
        assertEquals("Length is too short", ShadowToast.getTextOfLatestToast());
        assertEquals("Please input the new passcode.", hint(screen));
        draw(screen, 0, 1, 2, 5);
        assertEquals("Please input the the same passcode again", hint(screen));
        // A second pattern that differs from the first sends setup back to the first entry.
        draw(screen, 0, 3, 6, 7);
        assertEquals("Please input the new passcode.", hint(screen));

        draw(screen, 0, 4, 8, 5);
        draw(screen, 0, 4, 8, 5);
        // The confirmed pattern is stored and the PIN is cleared, so only one kind of passcode is
        // kept.
        assertEquals("0485", Prefs.getPatternPass());
        assertEquals("", Prefs.getPinPass());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changeAsksForTheOldPatternUntilItIsRight() {
        // With a pattern already stored, setup from the chooser first asks for that pattern.
        Prefs.setPatternPass("0125");
        PatternLockActivity screen = open(PasswordActivityTest.setupFrom(R.id.patternItem));
        assertEquals("Please input the old passcode first", hint(screen));

        // A wrong old pattern keeps the screen asking for it.
        draw(screen, 6, 7, 8, 5);
        assertEquals("Please input the old passcode first", hint(screen));
        draw(screen, 0, 1, 2, 5);
        assertEquals("Please input the new passcode.", hint(screen));
    }

    @Test
    public void unlockReturnsTheResultThatSwitchesTheAlarmOff() {
        Prefs.setPatternPass("0125");
        MainActivity main = MainActivityTest.openMain();
        MainActivityTest.toggle(main);
        MainActivityTest.toggle(main);
        Intent unlock = shadowOf(main).getNextStartedActivityForResult().intent;
        PatternLockActivity screen = open(unlock);

        // A wrong pattern leaves the screen open; the right one closes it.
        draw(screen, 2, 1, 0, 3);
        assertFalse(screen.isFinishing());
        draw(screen, 0, 1, 2, 5);
        assertTrue(screen.isFinishing());
        // The screen's result goes back to MainActivity by hand, and MainActivity reads it as
        // unlocked.
        shadowOf(main).receiveResult(unlock, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("OFF", MainActivityTest.switchLabel(main));
    }

    @Test
    public void typeOneClearsThePatternOnceTheOldOneIsDrawn() {
        Prefs.setPatternPass("0125");
        // Opened directly with type 1, the screen clears the pattern once the stored one is drawn.
        PatternLockActivity screen = open(new Intent(app(), PatternLockActivity.class).putExtra("PASSCODE_ACTIVITY_EXTRA_TYPE", 1));

        draw(screen, 0, 1, 2, 5);
        assertEquals("", Prefs.getPatternPass());
        assertTrue(screen.isFinishing());
    }
}
