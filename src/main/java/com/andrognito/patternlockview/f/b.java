package com.andrognito.patternlockview.f;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Resource lookup helpers
 */

public class b {
    /**
     * Returns a resolved color value, not the resource id, so pass it straight to color setters.
     */
    public static int a(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Returns pixels as a float; callers cast to int, which drops any fraction.
     */
    public static float b(Context context, int dimenId) {
        return context.getResources().getDimension(dimenId);
    }
}
