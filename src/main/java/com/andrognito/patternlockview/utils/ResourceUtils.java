/*
 * Static helpers that turn a color or dimension resource id into a value for the given Context;
 * dimensions come back as pixel floats.
 */
package com.andrognito.patternlockview.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Resource lookup helpers
 */

public class ResourceUtils {
    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static float getDimensionInPx(Context context, int dimenId) {
        return context.getResources().getDimension(dimenId);
    }
}
