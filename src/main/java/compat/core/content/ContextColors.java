package compat.core.content;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ContextColors {
    /**
     * Returns the resolved colour of a colour resource.
     */
    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
