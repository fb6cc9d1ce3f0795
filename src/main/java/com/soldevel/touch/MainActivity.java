/*
 * Main screen holding the on/off switch for protection, plus settings, help and a banner ad.
 * Switching on marks the activity locked and starts SensorService. Switching off stops it at once
 * only when no PIN or pattern is stored; otherwise it opens the matching unlock screen and waits
 * for onActivityResult to report success before switching off. Back may show an exit interstitial,
 * and the first launch opens the guide.
 */
package com.soldevel.touch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.DebugLog;
import app.ads.InterstitialAdManager;
import app.ads.RemoteConfig;
import app.ads.core.Tracker;

import com.ht.commons.rate.RateGuideActivity;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Whether protection is on; onResume and the switch handler draw the label and button from it.
     * It lives only in this activity instance.
     */
    private boolean locked = false;
    MoPubView bannerView;
    ImageView powerButton;
    TextView alarmLabel;
    TextView onOffLabel;
    ImageView helpButton;
    ImageView settingsButton;
    /**
     * Marks results from the unlock screens so onActivityResult ignores any other result.
     */
    private int unlockRequestCode = 10001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data, as when the pattern screen is left with Back and sets no result,
        // keeps protection on.
        if (requestCode != unlockRequestCode || data == null) {
            return;
        }

        // Only a true unlock result switches off; a missing extra counts as false.
        boolean unlockResult = data.getBooleanExtra("PASSCODE_ACTIVITY_EXTRA_UNLOCK_RESULT", false);
        DebugLog.logError("Main", "requestCode " + requestCode + " resultCode " + resultCode + " result " + unlockResult);
        if (unlockResult) {
            locked = false;
            onOffLabel.setText("OFF");
            powerButton.setImageResource(R.drawable.button_off);

            stopSensorService();
        }
    }

    @Override
    public void onBackPressed() {
        // The exit ad is considered only when it is loaded and ads are not removed, and then shown
        // only if the remote ExitEnable flag is on.
        if (!InterstitialAdManager.getInstance().isReady() || Tracker.isAdsRemoved()) {
            Tracker.logEvent("Exit_Chance", "status", "false");
        } else {
            Tracker.logEvent("Exit_Chance", "status", "true");
            if (RemoteConfig.getInstance().getBoolean(true,  "Data", "ExitEnable")) {
                Tracker.logEvent("Exit_Ads_Show");
                InterstitialAdManager.getInstance().show("OnExit", this,
                        new InterstitialAdManager.DismissListener() {
                            @Override
                            public void onDismissed() {
                                // ExitActivity opens only after the ad is dismissed, with a
                                // fade-in.
                                Intent intent = new Intent(MainActivity.this, ExitActivity.class);
                                MainActivity.this.startActivity(intent);
                                overridePendingTransition(R.anim.fade_in, 0);
                            }
                        },
                        false);
            }
        }
        // Runs in every branch, so the activity closes whether or not an ad was shown.
        super.onBackPressed();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                Tracker.logEvent("Main_Settings_Clicked");
                break;
            case R.id.help:
                Intent intent1 = new Intent(this, GuideActivity.class);
                startActivity(intent1);
                Tracker.logEvent("Main_Help_Clicked");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DebugLog.logError("Main onCreate");

        powerButton = findViewById(R.id.startButton);
        powerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Turning protection on needs no passcode.
                if (!MainActivity.this.locked) {
                    MainActivity.this.locked = true;
                    MainActivity.this.onOffLabel.setText("ON");
                    MainActivity.this.powerButton.setImageResource(R.drawable.button_on);
                    Tracker.logEvent("Main_Switch_Clicked", "to_status", "ON");

                    startSensorService();
                }
                else {
                    Intent intent;
                    // A stored PIN is checked first, so the pattern screen opens only when no PIN
                    // is stored. Type 2 asks the lock screen to check the passcode and return an
                    // unlock result.
                    if (!Prefs.getPinPass().equalsIgnoreCase("")) {
                        intent = new Intent(MainActivity.this, PinLockActivity.class);
                        intent.putExtra("PASSCODE_ACTIVITY_EXTRA_TYPE", 2);
                        startActivityForResult(intent, unlockRequestCode);
                    }
                    else if (!Prefs.getPatternPass().equalsIgnoreCase("")) {
                        intent = new Intent(MainActivity.this, PatternLockActivity.class);
                        intent.putExtra("PASSCODE_ACTIVITY_EXTRA_TYPE", 2);
                        startActivityForResult(intent, unlockRequestCode);
                    }
                    else {
                        // No passcode stored: switch off at once, then open either the rate guide
                        // or an interstitial, never both.
                        MainActivity.this.locked = false;
                        MainActivity.this.onOffLabel.setText("OFF");
                        MainActivity.this.powerButton.setImageResource(R.drawable.button_off);
                        stopSensorService();

                        Tracker.recordSwitchOff();
                        // Example: with PingCount 5 in the remote config and a launch count of 6,
                        // the rate guide opens once; recordRateShown then keeps it from opening
                        // again.
                        if (!Tracker.isRateGuideShown() && (Tracker.getLaunchCount() > RemoteConfig.getInstance().getInt(10000,  "Data", "PingCount"))) {
                            Tracker.logEvent("Main_Rate_Show_On_Off");
                            intent = new Intent(MainActivity.this, RateGuideActivity.class);
                            intent.putExtra("EXTRA_EMAIL", "feedback@studio.example");
                            intent.putExtra("EXTRA_BODY", "- Android Feedback");
                            intent.putExtra("EXTRA_SUBJECT", getString(R.string.app_name));
                            MainActivity.this.startActivity(intent);
                            Tracker.recordRateShown();
                        } else if (InterstitialAdManager.getInstance().shouldShow("InterstitialShowProbability")) {
                            InterstitialAdManager.getInstance().showWithActivity("InterstitialShowProbability",  MainActivity.this);
                        }
                    }
                    // Logged on every OFF request, including those that only open an unlock
                    // screen.
                    Tracker.logEvent("Main_Switch_Clicked", "to_status", "OFF");
                }
            }
        });
        alarmLabel = findViewById(R.id.alarm);
        alarmLabel.setTypeface(Tracker.loadTypeface("fonts/Orbitron-Medium.ttf", MainActivity.this));
        onOffLabel = findViewById(R.id.onoff);
        onOffLabel.setTypeface(Tracker.loadTypeface("fonts/Orbitron-Black.ttf", this));
        helpButton = findViewById(R.id.help);
        helpButton.setOnClickListener(this);
        settingsButton = findViewById(R.id.settings);
        settingsButton.setOnClickListener(this);

        // The guide opens over this screen only on the first launch, and the flag is set right
        // away so it does not repeat.
        if (SoundSettings.isFirstLaunch()) {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            Tracker.logEvent("Main_Help_Clicked");

            SoundSettings.setFirstLaunchDone();
        }

        loadBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (locked) {
            onOffLabel.setText("ON");
            powerButton.setImageResource(R.drawable.button_on);
        }
        else {
            onOffLabel.setText("OFF");
            powerButton.setImageResource(R.drawable.button_off);
        }
    }

    /**
     * Skipped when ads are removed, which leaves bannerView null. The unit id comes from the same
     * remote entry the application class uses to initialise the SDK.
     */
    void loadBannerAd() {
        if (Tracker.isAdsRemoved()) return;

        bannerView = findViewById(R.id.adView);
        bannerView.setAdUnitId(RemoteConfig.getInstance().getString("", "Data", "MopubBannerID"));
        bannerView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        bannerView.loadAd(MoPubView.MoPubAdSize.HEIGHT_50);
        bannerView.loadAd();
        // The listener only logs banner events; it changes nothing on screen.
        bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                Tracker.logEvent("MoPub_Banner_Loaded");
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                Tracker.logEvent("MoPub_Banner_Failed");
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                Tracker.logEvent("MoPub_Banner_Clicked");
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
                Tracker.logEvent("MoPub_Banner_Expanded");
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
                Tracker.logEvent("MoPub_Banner_Collapsed");
            }
        });
    }

    /**
     * Called each time protection turns on.
     */
    void startSensorService() {
        Intent intent = new Intent(this, SensorService.class);
        startService(intent);
    }

    /**
     * Uses an explicit intent for SensorService; stopService ends it however many times it was
     * started.
     */
    void stopSensorService() {
        Intent intent = new Intent(this, SensorService.class);
        stopService(intent);
    }
}
