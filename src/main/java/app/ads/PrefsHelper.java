/*
 * Wraps the default shared preferences in a lazily created singleton with typed getters and
 * setters. Getters return the caller's default when no preferences object is held, and setters
 * save with apply.
 */
package app.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

@TargetApi(9)
public class PrefsHelper {
    private static PrefsHelper instance;
    private SharedPreferences prefs;

    private PrefsHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Uses App's static context, so App.onCreate must have run before the first creation; once the
     * instance exists, any context passed in is ignored.
     */
    public static PrefsHelper getInstance() {
        return getInstance(App.getAppContext());
    }

    public static PrefsHelper getInstance(Context context) {
        // The outer test skips the lock once the instance exists; the inner test stops two threads
        // that both saw null from each creating one.
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper(PreferenceManager.getDefaultSharedPreferences(context));
                }
            }
        }
        return instance;
    }

    public float getFloat(String key, float defValue) {
        if (prefs != null) {
            return prefs.getFloat(key, defValue);
        }
        return defValue;
    }

    public int getInt(String key, int defValue) {
        if (prefs != null) {
            return prefs.getInt(key, defValue);
        }
        return defValue;
    }

    public String getString(String key, String defValue) {
        if (prefs != null) {
            return prefs.getString(key, defValue);
        }
        return defValue;
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (prefs != null) {
            return prefs.getBoolean(key, defValue);
        }
        return defValue;
    }

    public void putFloat(String key, float value) {
        if (prefs == null) {
            return;
        }
        // apply updates memory at once and writes to disk in the background, so a get that follows
        // sees the new value.
        prefs.edit().putFloat(key, value).apply();
    }

    public void putInt(String key, int value) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putBoolean(key, value).apply();
    }
}
