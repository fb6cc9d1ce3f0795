/*
 * Static logging switch: each method writes to the platform log only after configure has enabled
 * it, using a tag built from the configured prefix plus an optional key.
 */
package app.ads;

import android.util.Log;

public class DebugLog {
    private static boolean enabled = false;
    private static String tag = "";
    public static void logDebug(String log) {
        if (enabled) {
            Log.d(tag + ":", log);
        }
    }

    public static void logDebug(String key, String log) {
        if (enabled) {
            Log.d(tag + ":" + key, log);
        }
    }


    /**
     * Until this is called, nothing is logged; for example, tag "ads" with key "x" gives the log
     * tag "ads:x".
     */
    public static void configure(boolean enabled, String tag) {
        DebugLog.enabled = enabled;
        DebugLog.tag = tag;
    }

	public static void logError(String log) {
        if (enabled) {
            Log.e(tag + ":", log);
        }
    }
    public static void logError(String key, String log) {
        if (enabled) {
            Log.e(tag + ":" + key, log);
        }
    }	

    public static void logInfo(String key, String log) {
        if (enabled) {
            Log.i(tag + ":" + key, log);
        }
    }	
}
