/*
 * Drives SensorService under Robolectric by sending gyroscope events through the shadow sensor
 * manager and reading the service's private mediaPlayer field by reflection. Setup registers a
 * gyroscope and gives every media source a 500 ms media info with no preparation delay, so the
 * shadow players can load the alarm clips. Each test creates the service and then calls armed() to
 * advance the main looper by three seconds. Readings that should count come only after that call,
 * and readings sent before it must leave mediaPlayer null. The assertions cover the chosen clip,
 * volume, looping, the vibration pattern, the stored detection flag, the launch of the main screen
 * and the teardown on destroy.
 */
package com.soldevel.touch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;

import app.ads.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class SensorServiceTest extends AppTestCase {
    /**
     * The one gyroscope that setup registers; every event built in turn() is tagged with it.
     */
    private Sensor gyroscope;
    private ShadowSensorManager sensors;

    @Before
    public void addGyroscope() {
        sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(gyroscope);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * Each reading becomes one event, with the value on the x axis and 0 on y and z, sent to every
     * registered listener in order, so turn(1, 2) sends two events.
     */
    private void turn(float... readings) {
        for (float reading : readings) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(gyroscope).setValues(new float[] {reading, 0, 0}).build());
        }
    }

    private static void armed() {
        // Moves the main looper's clock forward three seconds and runs whatever was posted in that
        // time; the tests expect movement to count only after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static Vibrator vibrator() {
        return (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void movementOnceArmedSoundsTheAlarmUntilTheServiceStops() {
        SoundSettings.setSoundId(6);
        Prefs.setVolume(0.7f);
        ServiceController<SensorService> controller = Robolectric.buildService(SensorService.class).create();

        // Seven rising readings before arming must not start any sound.
        turn(1, 2, 3, 4, 5, 6, 7);
        assertNull(ReflectionHelpers.getField(controller.get(), "mediaPlayer"));
        armed();
        // After arming, six rising readings are expected to sound the alarm.
        turn(1, 2, 3, 4, 5, 6);

        MediaPlayer player = ReflectionHelpers.getField(controller.get(), "mediaPlayer");
        ShadowMediaPlayer sound = shadowOf(player);
        // Sound id 6, set above, is expected to select the police clip.
        assertEquals(R.raw.police, sound.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        assertTrue(player.isLooping());
        // Volume 0.7 from the preferences is expected as the left channel volume.
        assertEquals(0.7f, sound.getLeftVolume(), 0.001f);
        assertTrue(shadowOf(vibrator()).isVibrating());
        // Android vibration patterns alternate a wait and a buzz in milliseconds, starting with a
        // wait.
        assertArrayEquals(new long[] {100, 2000, 1000, 1000, 3000}, shadowOf(vibrator()).getPattern());
        assertTrue(PrefsHelper.getInstance().getBoolean("IS_TOUCH_DETECTED", false));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Destroying the service must release the player, which puts the shadow in END, and cancel
        // the vibration.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, sound.getState());
        assertTrue(shadowOf(vibrator()).isCancelled());
    }

    @Test
    public void jittersAloneDoNotSoundItAndVibrationOffIsKept() {
        // Set before create so the service reads it at start; the test later checks that it stays
        // silent on the vibrator.
        Prefs.setVibrateOn(false);
        ServiceController<SensorService> controller = Robolectric.buildService(SensorService.class).create();
        armed();

        // Eight small readings, each under 0.1, must not sound the alarm, even once armed.
        turn(0.01f, 0.02f, 0.03f, 0.04f, 0.05f, 0.06f, 0.07f, 0.08f);
        assertNull(ReflectionHelpers.getField(controller.get(), "mediaPlayer"));

        // A single reading of 1 after them is enough to start playback.
        turn(1);
        assertTrue(ReflectionHelpers.<MediaPlayer>getField(controller.get(), "mediaPlayer").isPlaying());
        assertFalse(shadowOf(vibrator()).isVibrating());
    }
}
