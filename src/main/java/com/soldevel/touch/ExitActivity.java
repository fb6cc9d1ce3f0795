package com.soldevel.touch;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by MainActivity after the exit ad is dismissed, while MainActivity itself is finishing:
 * it ends the app.
 */
public class ExitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing in onCreate shows no UI, so nothing of the app stays on screen.
        finish();
    }
}
