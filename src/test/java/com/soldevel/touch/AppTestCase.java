package com.soldevel.touch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.ads.InterstitialAdManager;
import app.ads.PrefsHelper;
import app.ads.RemoteConfig;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric starts the application from the manifest before each test; the app's singletons
 * outlive it, so they are dropped after each test for the next one to start afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    @After
    public void dropSingletons() {
        // The field names are looked up by reflection, so renaming "instance" in these classes
        // breaks this at run time, not at compile time.
        ReflectionHelpers.setStaticField(PrefsHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(RemoteConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(InterstitialAdManager.class, "instance", null);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs the main-looper tasks that are already due, without moving the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Replaces the remote config's "Data" values. */
    static void config(Object... keysAndValues) {
        Map<String, Object> values = new HashMap<>();
        // Takes alternating key and value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("Data", values);
        // Replaces the whole parsed config, so afterwards only these keys exist under "Data" and
        // every other lookup falls back to its default.
        ReflectionHelpers.setField(RemoteConfig.getInstance(), "data", data);
    }
}
