package e.m;

import android.app.Application;

/**
 * The Application base class that app.ads.App extends; nothing in the app needs more than
 * android.app.Application gives.
 */
public class b extends Application {
}
