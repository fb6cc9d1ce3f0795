/*
 * Checks SettingsActivity through its views. The vibrate toggle flips both its icon and the stored
 * flag, and the volume bar stores progress divided by 100. The sound and passcode labels follow
 * the stored settings, and each row starts its expected screen or intent. Each click is followed
 * by one nextStarted() read of the intent that click launched.
 */
package com.soldevel.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ht.commons.rate.RateGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingsActivityTest extends AppTestCase {
    /**
     * Gives the resource id the view's drawable was created from, so icons are compared by id
     * rather than by pixels.
     */
    private static int drawnFrom(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void vibrateToggleAndVolumeBarAreKept() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ImageView vibrate = settings.findViewById(R.id.vibrateOnOffButton);
        // The toggle is expected to start on when nothing is stored.
        assertEquals(R.drawable.vibration_on, drawnFrom(vibrate));

        vibrate.performClick();
        assertFalse(Prefs.isVibrateOn());
        assertEquals(R.drawable.vibration_off, drawnFrom(vibrate));
        vibrate.performClick();
        assertTrue(Prefs.isVibrateOn());

        // Progress starts at 50; setting 30 must store 0.3, that is 30 / 100.
        assertEquals(50, ((SeekBar) settings.findViewById(R.id.volumeSeekBar)).getProgress());
        ((SeekBar) settings.findViewById(R.id.volumeSeekBar)).setProgress(30);
        assertEquals(0.3f, Prefs.getVolume(), 0.0001f);
    }

    @Test
    public void labelsShowTheSoundAndThePasscodeKind() {
        // Sound id 4 is expected to be labelled Fire Engine.
        SoundSettings.setSoundId(4);
        Prefs.setPinPass("1234");
        Prefs.setPatternPass("0124");
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        TextView passcode = controller.get().findViewById(R.id.passwordSubTextView);
        assertEquals("Fire Engine", ((TextView) controller.get().findViewById(R.id.soundSubTextView)).getText().toString());
        // With both a PIN and a pattern stored, the label says pin, so the PIN takes precedence.
        assertEquals("pin", passcode.getText().toString());

        Prefs.setPinPass("");
        // An empty string counts as no passcode; the label is expected to refresh on resume, hence
        // the pause and resume after each change.
        controller.pause().resume();
        assertEquals("pattern", passcode.getText().toString());
        Prefs.setPatternPass("");
        controller.pause().resume();
        assertEquals("none", passcode.getText().toString());
    }

    @Test
    public void rowsOpenTheirScreensAndIntents() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.soundItem).performClick();
        assertEquals(SoundActivity.class.getName(), nextStarted().getComponent().getClassName());
        settings.findViewById(R.id.passwordItem).performClick();
        assertEquals(PasswordActivity.class.getName(), nextStarted().getComponent().getClassName());

        settings.findViewById(R.id.rate).performClick();
        Intent rate = nextStarted();
        assertEquals(RateGuideActivity.class.getName(), rate.getComponent().getClassName());
        // These extras are what the rate screen reads to build its feedback mail.
        assertEquals("support@mail.example", rate.getStringExtra("EXTRA_EMAIL"));
        assertEquals("Android Feedback", rate.getStringExtra("EXTRA_BODY"));
        assertEquals(settings.getString(R.string.app_name), rate.getStringExtra("EXTRA_SUBJECT"));

        settings.findViewById(R.id.share).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with this package's store-page query.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.soldevel.touch"));

        settings.findViewById(R.id.privacy_policy).performClick();
        Intent policy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://policy.example/website/privay_policy.html", policy.getDataString());
    }
}
