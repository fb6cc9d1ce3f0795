/*
 * Application start-up that wires event tracking, remote configuration, an analytics agent and the
 * MoPub ad SDK before any activity runs. onCreate first routes every Tracker event into Firebase
 * Analytics, then loads remote configuration and builds the analytics agent. Last, it initialises
 * the ad SDK with an ad unit id read from that configuration, so the configuration has to be
 * initialised before that read.
 */
package com.soldevel.touch;

import android.os.Bundle;

import app.ads.App;
import app.ads.DebugLog;
import app.ads.InterstitialAdManager;
import app.ads.RemoteConfig;
import app.ads.core.Tracker;
import app.analytics.agent.config.AgentBuilder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;

import java.util.Iterator;
import java.util.Map;

public class DontTouchMyPhoneApplication extends App {
    /**
     * Fetched lazily on the first tracked event and reused for every later one.
     */
    private FirebaseAnalytics analytics;

    /**
     * Callback for SDK initialisation; it does nothing, so no start-up step waits for the SDK to
     * finish.
     */
    private SdkInitializationListener createInitListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
            }
        };
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so events logged during the rest of start-up already reach Firebase. Each
        // parameter becomes a string extra, e.g. a map {position: "1"} becomes a Bundle with key
        // position holding "1".
        Tracker.setListener(new Tracker.EventListener() {
            @Override
            public void onEvent(String name, Map<String, String> params) {
                Bundle bundle = new Bundle();
                Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> pair = it.next();
                    bundle.putString(pair.getKey(), pair.getValue());
                }

                if (analytics == null) {
                    analytics = FirebaseAnalytics.getInstance(App.getAppContext());
                }
                analytics.logEvent(name, bundle);
            }
        });

        DebugLog.configure(false, getPackageName());
        DebugLog.logDebug("Application has initialized");

        // Initialised here, before the SDK configuration below and the activities read values from
        // it.
        RemoteConfig.getInstance().init(this,
                "conf.bs",
                "https://config.example/donttouch/1.2.bs");

        AgentBuilder configBuilder = new AgentBuilder();
        configBuilder.setLogEnabled(false);
        configBuilder.build(this,"YOUR_ANALYTICS_API_KEY");

        InterstitialAdManager.getInstance().setActivity(null);
        // The SDK is configured with the MopubBannerID entry from the Data section of the remote
        // configuration, the same entry MainActivity uses for its banner.
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(RemoteConfig.getInstance().getString("", "Data", "MopubBannerID")).withLogLevel(MoPubLog.LogLevel.DEBUG).withLegitimateInterestAllowed(false).build();
        MoPub.initializeSdk(this, sdkConfiguration, createInitListener());
    }
}
