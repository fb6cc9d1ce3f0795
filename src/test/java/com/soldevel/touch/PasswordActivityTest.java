package com.soldevel.touch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PasswordActivityTest extends AppTestCase {
    /** The setup screen that a tap on a row of the passcode chooser opens. */
    static Intent setupFrom(int row) {
        PasswordActivity chooser = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        chooser.findViewById(row).performClick();
        return nextStarted();
    }

    private static int tick(PasswordActivity chooser, int id) {
        return shadowOf(((ImageView) chooser.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pinAndPatternOpenTheirSetupAndNoneClearsBoth() {
        Intent pin = setupFrom(R.id.pincodeItem);
        assertEquals(PinLockActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals(0, pin.getIntExtra("PASSCODE_ACTIVITY_EXTRA_TYPE", -1));
        Intent pattern = setupFrom(R.id.patternItem);
        assertEquals(PatternLockActivity.class.getName(), pattern.getComponent().getClassName());
        assertEquals(0, pattern.getIntExtra("PASSCODE_ACTIVITY_EXTRA_TYPE", -1));

        Prefs.setPatternPass("0124");
        PasswordActivity chooser = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        assertEquals(R.drawable.choosen, tick(chooser, R.id.patternChoosenImageView));
        Prefs.setPinPass("1234");
        chooser.findViewById(R.id.noneItem).performClick();
        assertEquals("", Prefs.getPinPass());
        assertEquals("", Prefs.getPatternPass());
        assertEquals(R.drawable.unchoosen, tick(chooser, R.id.patternChoosenImageView));
        assertEquals(R.drawable.choosen, tick(chooser, R.id.noneChoosenImageView));
    }
}
