/*
 * Static pass-through methods that hand event logging, typeface loading and the ads-removed check
 * on to Tracker, plus the file name of the cached remote config.
 */
package app.ads;

import android.content.Context;
import android.graphics.Typeface;

import app.ads.core.Tracker;

import java.util.Map;

/**
 * The names app.ads uses for Tracker's methods.
 */
public class AppUtils {
    public static void logEvent(String name) {
        Tracker.logEvent(name);
    }

    public static void logEvent(String name, Map<String, String> params) {
        Tracker.logEvent(name, params);
    }

    public static void logEvent(String name, String key, String value) {
        Tracker.logEvent(name, key, value);
    }

    public static Typeface loadTypeface(String path, Context context) {
        return Tracker.loadTypeface(path, context);
    }

    public static boolean isAdFree() {
        return Tracker.isAdsRemoved();
    }

    public static boolean canLoadAds() {
        // Ads may load only while the stored ads-removed flag is false.
        return !isAdFree();
    }

    /**
     * The cached remote config's name in the files folder.
     */
    public static String getConfigFileName(Context context) {
        // For a package named com.example.app this gives com.example.app.conf.
        return context.getPackageName() + ".conf";
    }
}
