/*
 * Taps rows on the passcode chooser and checks which lock screen each row opens, and in which
 * mode: 0 to set up, 1 to clear and 2 to unlock. The PIN and pattern tests reuse its two helpers
 * to reach the setup screen.
 */
package com.soldevel.touch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.function.Consumer;

public class PasswordActivityTest extends AppTestCase {
    /** The setup screen that a tap on a row of the passcode chooser opens. */
    static Intent setupFrom(int row) {
        PasswordActivity chooser = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        chooser.findViewById(row).performClick();
        // Returns whatever activity the tap started, or null if it started none.
        return nextStarted();
    }

    /** The setup that a row opens once the other kind's unlock screen, opened first, is entered. */
    static <T extends Activity> Intent setupAfterUnlock(int row, Class<T> lock, Consumer<T> enter) {
        PasswordActivity chooser = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        chooser.findViewById(row).performClick();
        // The chooser waits for this unlock result before it opens the setup screen.
        Intent unlock = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(2, unlock.getIntExtra("PASSCODE_ACTIVITY_EXTRA_TYPE", -1));
        // The unlock screen is built from the same intent the chooser sent, so it sees the same
        // extras.
        T screen = Robolectric.buildActivity(lock, unlock).setup().get();
        idle();
        enter.accept(screen);
        // The screen's result code and intent are handed back to the chooser by hand, which lets
        // the chooser go on to open setup.
        shadowOf(chooser).receiveResult(unlock, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return nextStarted();
    }

    private static int tick(PasswordActivity chooser, int id) {
        // The resource ID the tick image was created from shows whether that row is marked.
        return shadowOf(((ImageView) chooser.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pinAndPatternOpenTheirSetupAndNoneOpensTheSetPasscodeToClear() {
        Intent pin = setupFrom(R.id.pincodeItem);
        assertEquals(PinLockActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals(0, pin.getIntExtra("PASSCODE_ACTIVITY_EXTRA_TYPE", -1));
        Intent pattern = setupFrom(R.id.patternItem);
        assertEquals(PatternLockActivity.class.getName(), pattern.getComponent().getClassName());
        assertEquals(0, pattern.getIntExtra("PASSCODE_ACTIVITY_EXTRA_TYPE", -1));

        Prefs.setPatternPass("0124");
        PasswordActivity chooser = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        // A stored pattern marks the pattern row.
        assertEquals(R.drawable.choosen, tick(chooser, R.id.patternChoosenImageView));
        // Choosing none while a pattern is stored opens the pattern screen in clear mode, type 1.
        // The stored pattern stays until that screen is passed.
        chooser.findViewById(R.id.noneItem).performClick();
        Intent clear = nextStarted();
        assertEquals(PatternLockActivity.class.getName(), clear.getComponent().getClassName());
        assertEquals(1, clear.getIntExtra("PASSCODE_ACTIVITY_EXTRA_TYPE", -1));
        assertEquals("0124", Prefs.getPatternPass());
    }
}
