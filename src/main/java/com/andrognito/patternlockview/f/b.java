package com.andrognito.patternlockview.f;

import android.content.Context;

import compat.core.content.ContextColors;

/**
 * Resource lookup helpers
 */

public class b {
    /**
     * Returns a resolved color value, not the resource id, so pass it straight to color setters.
     */
    public static int a(Context context, int colorId) {
        return ContextColors.getColor(context, colorId);
    }

    /**
     * Returns pixels as a float; callers cast to int, which drops any fraction.
     */
    public static float b(Context context, int dimenId) {
        return context.getResources().getDimension(dimenId);
    }
}
