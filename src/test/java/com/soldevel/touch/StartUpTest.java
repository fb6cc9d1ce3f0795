/*
 * Runs one test that resolves the launcher activity from the package manager, builds it with that
 * intent and prints its visible labels. It then asserts that the launcher is MainActivity showing
 * OFF, with GuideActivity started over it. Before that, it checks the application class and the
 * value that remote config holds for Data/PingCount.
 */
package com.soldevel.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.RemoteConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does: the application from the manifest, then the launcher activity
 * through its intent. Prints what the first screen shows.
 */
public class StartUpTest extends AppTestCase {
    @Test
    public void appStartsOnTheMainScreenWithTheGuideOverItOnFirstLaunch() throws Exception {
        assertTrue(app() instanceof DontTouchMyPhoneApplication);
        assertEquals(10000, RemoteConfig.getInstance().getInt(-1, "Data", "PingCount"));

        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Turns the intent's class name into an Activity class that Robolectric can build;
        // asSubclass throws ClassCastException if the launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        idle();

        List<String> labels = new ArrayList<>();
        collectLabels(screen.getWindow().getDecorView(), labels);
        // Read and printed before the assertions, so the output shows what was on top even when an
        // assertion fails.
        Intent onTop = nextStarted();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + ", labels: " + labels);
        // A null intent means nothing was started, so the first screen itself is on top.
        System.out.println("On top: " + (onTop == null ? screen.getClass().getName() : onTop.getComponent().getClassName()));

        assertEquals(MainActivity.class, launcher);
        assertEquals("OFF", ((TextView) screen.findViewById(R.id.onoff)).getText().toString());
        assertEquals(GuideActivity.class.getName(), onTop.getComponent().getClassName());
    }

    /**
     * Depth-first walk that records the text of each shown TextView. A TextView that is not shown
     * is skipped, and only ViewGroups are descended into.
     */
    private static void collectLabels(View view, List<String> labels) {
        if (view instanceof TextView && view.isShown()) {
            labels.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLabels(((ViewGroup) view).getChildAt(i), labels);
            }
        }
    }
}
