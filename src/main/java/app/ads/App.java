/*
 * Registers a receiver for screen on and off broadcasts when the application starts, and logs each
 * change through DebugLog. It also keeps the application context in a static field for code that
 * has no context of its own.
 */
package app.ads;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class App extends Application {

    /**
     * Null until onCreate runs, so getAppContext returns null if it is called earlier.
     */
    static Context appContext;
    private final BroadcastReceiver screenReceiver;

    public App() {
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String strAction = intent.getAction();

                String screenTxt = null;

                // Any other action returns before logging, so screenTxt is never logged as null.
                if (Intent.ACTION_SCREEN_ON.equals(strAction))
                    screenTxt = "on";
                else if (Intent.ACTION_SCREEN_OFF.equals(strAction))
                    screenTxt = "off";
                else {
                    return;
                }

                DebugLog.logDebug("phone_screen", screenTxt);
            }
        };
    }

    public static Context getAppContext() {
        return  appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenFilter);

    }



}
