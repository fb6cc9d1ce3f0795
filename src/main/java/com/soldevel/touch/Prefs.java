/*
 * Static accessors over the shared PrefsHelper store, one key per setting, with each getter
 * supplying a default when the key is absent: vibration on, no PIN or pattern, and volume 0.5.
 */
package com.soldevel.touch;

import app.ads.PrefsHelper;

public class Prefs {
    public static boolean isVibrateOn() {
        return PrefsHelper.getInstance().getBoolean("VIBRATE_ON", true);
    }

    public static void setVibrateOn(boolean onOff) {
        PrefsHelper.getInstance().putBoolean("VIBRATE_ON", onOff);
    }

    /**
     * An empty string means no PIN is set; PinLockActivity and SettingsActivity both test for it.
     */
    public static String getPinPass() {
        return PrefsHelper.getInstance().getString("PIN_PASS_PREF", "");
    }

    public static void setPinPass(String pass) {
        PrefsHelper.getInstance().putString("PIN_PASS_PREF", pass);
    }

    public static String getPatternPass() {
        return PrefsHelper.getInstance().getString("PATTERN_PASS_PREF", "");
    }

    public static void setPatternPass(String pass) {
        PrefsHelper.getInstance().putString("PATTERN_PASS_PREF", pass);
    }

    public static void setTouchDetected(boolean isDetected) {
        PrefsHelper.getInstance().putBoolean("IS_TOUCH_DETECTED", isDetected);
    }

    /**
     * Expected in the range 0.0 to 1.0, since SettingsActivity writes progress/100 and
     * MediaPlayer.setVolume takes that range.
     */
    public static void setVolume(float volume) {
        PrefsHelper.getInstance().putFloat("VOLUME_VALUE", volume);
    }

    public static float getVolume() {
        return PrefsHelper.getInstance().getFloat("VOLUME_VALUE", 0.5f);
    }
}
