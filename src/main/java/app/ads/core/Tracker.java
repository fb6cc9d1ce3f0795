package app.ads.core;

import android.content.Context;
import android.graphics.Typeface;

import app.ads.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands app events to the listener the application sets, and keeps the launch, rate prompt,
 * switch-off and ads-removed records in PrefsHelper.
 */
public class Tracker {
    public interface EventListener {
        void onEvent(String name, Map<String, String> params);
    }

    private static EventListener listener;
    /**
     * One Typeface per asset path, kept for the life of the process so each font file is read
     * once. The map is not synchronized.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    /**
     * Set once by the application when it starts, so each process start counts as a launch.
     */
    public static void setListener(EventListener eventListener) {
        listener = eventListener;
        // The count goes up on every call, so calling setListener again in the same process counts
        // a second launch.
        PrefsHelper.getInstance().putInt("launch_count", getLaunchCount() + 1);
    }

    public static void logEvent(String name) {
        // Passes an empty map rather than null, so a listener always gets a params map.
        logEvent(name, new HashMap<String, String>());
    }

    public static void logEvent(String name, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        logEvent(name, params);
    }

    public static void logEvent(String name, Map<String, String> params) {
        // Events logged before setListener, or while no listener is set, are dropped, not queued.
        if (listener != null) {
            listener.onEvent(name, params);
        }
    }

    public static int getLaunchCount() {
        return PrefsHelper.getInstance().getInt("launch_count", 0);
    }

    public static boolean isRateGuideShown() {
        return PrefsHelper.getInstance().getBoolean("rate_guide_shown", false);
    }

    public static void recordRateShown() {
        PrefsHelper.getInstance().putBoolean("rate_guide_shown", true);
    }

    public static void recordSwitchOff() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        // Starts from 0 when nothing is stored, so the first switch-off stores 1.
        prefs.putInt("switch_off_count", prefs.getInt("switch_off_count", 0) + 1);
    }

    /**
     * Nothing in this app removes ads: the flag stays false unless stored by hand.
     */
    public static boolean isAdsRemoved() {
        return PrefsHelper.getInstance().getBoolean("ads_removed", false);
    }

    public static Typeface loadTypeface(String path, Context context) {
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            // createFromAsset throws when the asset is missing, so nothing is cached for a bad
            // path.
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            typefaces.put(path, typeface);
        }
        return typeface;
    }
}
