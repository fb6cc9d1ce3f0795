/*
 * Static catalogue of alarm sounds and the stored choice among them: the name list and the raw
 * resource array are aligned by index, and the saved sound id picks from both. It also keeps a
 * first-launch flag that reads true until setFirstLaunchDone stores false.
 */
package com.soldevel.touch;

import android.graphics.Typeface;

import app.ads.App;
import app.ads.AppUtils;
import app.ads.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class SoundSettings {

    public static List<String> getSoundNames() {
        List<String> res = new ArrayList<>();

        res.add("Car");
        res.add("Cartoon");
        res.add("Coast Guard");
        res.add("Danger");
        res.add("Fire Engine");
        res.add("Motorcycle");
        res.add("Police");
        res.add("Smog Alert");

        return res;
    }

    static void setFirstLaunchDone() {
        PrefsHelper.getInstance().putBoolean("FIRST_LAUNCH", false);
    }

    static boolean isFirstLaunch() {
        return PrefsHelper.getInstance().getBoolean("FIRST_LAUNCH", true);
    }

    /**
     * Defaults to 0, the first sound; callers index with it, so a value outside 0 to 7 makes
     * getSoundName and getSoundResId throw.
     */
    public static int getSoundId() {
        return PrefsHelper.getInstance().getInt("PREF_KEY_SOUND_ID", 0);
    }

    public static String getSoundName() {
        return getSoundNames().get(getSoundId());
    }

    public static void setSoundId(int soundId) {
        PrefsHelper.getInstance().putInt("PREF_KEY_SOUND_ID", soundId);
    }

    public static int getSoundResId() {
        int id = getSoundId();
        // The order must match getSoundNames; for example, index 5 is "Motorcycle" and the
        // motorbike sound.
        int[] resIds = new int[] {R.raw.car,
                R.raw.cartoon,
                R.raw.coastguard,
                R.raw.danger,
                R.raw.fire_engine,
                R.raw.motorbike,
                R.raw.police,
                R.raw.smog_alert
        };
        return resIds[id];
    }

    public static Typeface getTitleTypeface() {
        // Loads the bold font with the application context, so it needs no activity.
        return AppUtils.loadTypeface("fonts/Orbitron-Bold.ttf", App.getAppContext());
    }
}
