/*
 * Opens SoundActivity and works through its list of eight sounds. It checks that the stored sound
 * is ticked and that tapping a row stores that row's index, moves the tick and plays a preview. It
 * also checks that a later tap or the back button releases the earlier preview player.
 */
package com.soldevel.touch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A tall screen lets all eight rows be laid out as children; a RecyclerView creates views only for
 * rows that fit.
 */
@Config(qualifiers = "h800dp")
public class SoundActivityTest extends AppTestCase {
    /**
     * Returns the resource id of the tick image's background; child index equals list position
     * only because every row is on screen.
     */
    private static int tickFrom(RecyclerView list, int row) {
        return shadowOf(list.getChildAt(row).findViewById(R.id.indicator_image_view).getBackground()).getCreatedFromResId();
    }

    @Test
    public void listsTheEightSoundsTicksTheStoredOneATapStoresAndPlaysItAndBackReleasesIt() {
        // Gives each clip a media info, so the preview player can load its source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        SoundSettings.setSoundId(2);
        SoundActivity sounds = Robolectric.buildActivity(SoundActivity.class).setup().get();
        idle();
        RecyclerView list = sounds.findViewById(R.id.sound_recycler_view);
        assertEquals(8, list.getChildCount());
        assertEquals("Smog Alert", ((TextView) list.getChildAt(7).findViewById(R.id.sound_name_label)).getText().toString());
        assertEquals(R.drawable.choosen, tickFrom(list, 2));
        assertEquals(R.drawable.unchoosen, tickFrom(list, 5));

        list.getChildAt(5).performClick();
        idle();
        assertEquals(5, SoundSettings.getSoundId());
        assertEquals(R.drawable.unchoosen, tickFrom(list, 2));
        assertEquals(R.drawable.choosen, tickFrom(list, 5));
        // Row 5 is expected to hold the motorbike clip.
        assertEquals(R.raw.motorbike, shadowOf(sounds.mediaPlayer).getSourceResId());
        ShadowMediaPlayer preview = shadowOf(sounds.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, preview.getState());

        list.getChildAt(1).performClick();
        // A tap on another row must end the earlier preview, and back must end the current one.
        assertEquals(ShadowMediaPlayer.State.END, preview.getState());
        preview = shadowOf(sounds.mediaPlayer);
        sounds.findViewById(R.id.back).performClick();
        assertEquals(ShadowMediaPlayer.State.END, preview.getState());
    }
}
