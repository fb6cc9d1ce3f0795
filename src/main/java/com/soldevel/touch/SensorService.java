/*
 * Background service that arms a gyroscope watch three seconds after it is created and sounds an
 * alarm once enough movement is seen. onCreate registers the listener and posts the arming delay.
 * onSensorChanged ignores readings until armed and counts changed readings; on the first trigger
 * it records the detection, starts the looping sound and vibration, and opens MainActivity. Only
 * one trigger happens per service instance, because alarmTriggered is never reset. onDestroy stops
 * the listener, the sound and the vibration.
 */
package com.soldevel.touch;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.widget.Toast;

import app.ads.AppUtils;
import app.ads.DebugLog;

public class SensorService  extends Service implements SensorEventListener {
    private SensorManager sensorManager;

    /**
     * Previous gyroscope reading as x, y, z; it starts at zero, so the first nonzero reading after
     * arming counts as a change.
     */
    private float[] lastValues;

    /**
     * Number of readings that differed from the one before, counted only after arming and never
     * reset.
     */
    private int shakeCount = 0;

    private boolean alarmTriggered = false;

    private MediaPlayer mediaPlayer = null;

    /**
     * Set by the delayed Runnable; the Handler is created in onCreate, which runs on the main
     * thread, so the Runnable runs there too.
     */
    private boolean ready = false;

    Vibrator vibrator;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate()
    {
        DebugLog.logError("SensorService", "TestService -> onCreate, Thread ID: " + Thread.currentThread().getId());
        super.onCreate();

        lastValues = new float[3];
        lastValues[2] = 0;
        lastValues[1] = 0;
        lastValues[0] = 0;
        shakeCount = 0;

        sensorManager = (SensorManager) this
                .getSystemService(Context.SENSOR_SERVICE);
        // Get an instance of the gyroscope
        Sensor gyroscopeSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // Register sensor Listener
        sensorManager.registerListener(this, gyroscopeSensor,
                SensorManager.SENSOR_DELAY_GAME);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        Toast.makeText(this, "Alarm on after 3 seconds!", Toast.LENGTH_SHORT).show();
        ready = false;

        // Arm the alarm after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        }, 3000);
    }

    @Override
    public void onDestroy()
    {
        DebugLog.logInfo("SensorService", "TestService -> onDestroy, Thread ID: " + Thread.currentThread().getId());
        super.onDestroy();
        sensorManager.unregisterListener(this);

        // A playing player is stopped and released here; one that stopped already, below.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

            AppUtils.logEvent("Alarm_Stop");
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        vibrator.cancel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        DebugLog.logError("SensorService", "TestService -> onStartCommand, startId: " + startId + ", Thread ID: " + Thread.currentThread().getId());
        // START_STICKY asks the system to recreate the service after it is killed; a new instance
        // runs onCreate again, so the count, the flag and the three-second delay all start over.
        return START_STICKY;
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1)
    {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE || alarmTriggered || !ready) {
            return;
        }

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Uses exact float comparison, so any difference on any axis counts.
        if (x != lastValues[0] || y != lastValues[1] || z != lastValues[2]) {
            shakeCount++;
        }
        lastValues[0] = x;
        lastValues[1] = y;
        lastValues[2] = z;

        boolean has_movement = false;
        // Gyroscope values are angular speeds in rad/s; movement means at least one axis is beyond
        // 0.1.
        if (Math.abs(x) > 0.1f || Math.abs(y) > 0.1f || Math.abs(z) > 0.1f) {
            has_movement = true;
        }

        // Example: six readings after arming, each differing from the one before, bring shakeCount
        // to 6; the current reading must also be moving, so a sixth reading of (0.2, 0, 0) fires,
        // while (0.05, 0, 0) waits for a later reading.
        if (shakeCount > 5 && has_movement) {
            alarmTriggered = true;
            Prefs.setTouchDetected(true);
            Toast.makeText(this, "Device was shuffed ", Toast.LENGTH_SHORT).show();

            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(this, SoundSettings.getSoundResId());
                // Takes the stored volume, expected to be 0.0 to 1.0, and applies it to both
                // channels.
                mediaPlayer.setVolume(Prefs.getVolume(), Prefs.getVolume());
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }

            if (Prefs.isVibrateOn()) {
                // Values alternate wait and vibrate durations in milliseconds, starting with a 100
                // ms wait; repeat index 0 loops the whole pattern until onDestroy cancels it.
                long[] pattern = {100, 2000, 1000, 1000, 3000};
                vibrator.vibrate(pattern, 0);
            }
            AppUtils.logEvent("Alarm_Start");

            Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
            // The service is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(mainIntent);
        }
    }
}
