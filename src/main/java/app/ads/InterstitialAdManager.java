/*
 * Keeps one MoPub interstitial loaded and decides when to show it. setActivity or a show call
 * supplies the activity that both loading and showing need. show displays a ready ad, optionally
 * after a spinner held for a remotely configured delay; if no ad is ready, it starts a load
 * instead. The ad listener clears the loading flag, records failure times for the retry wait, and
 * on dismissal destroys the ad, starts the next load and fires the one-shot dismiss listener.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.HashMap;
import java.util.Random;

public class InterstitialAdManager {
    private static InterstitialAdManager instance;
    private int shownCount;

    private static long lastShownTime;
    private static long lastLoadFailure;

    public interface DismissListener {
        void onDismissed();
    }

    private InterstitialAdManager() {
        activity = null;
        // Restores the persisted count so it keeps growing across restarts;
        // PrefsHelper.getInstance() reads App's static context, so App.onCreate must have run
        // first.
        shownCount = PrefsHelper.getInstance().getInt("interstitial_shown_count",0);
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    static {
        // With lastShownTime close to now, the first shouldShow still has to wait the whole
        // configured interval.
        lastShownTime = System.currentTimeMillis() - 5;
        // Backdating by 20 seconds puts the first failure time past the 15 second wait in loadAd,
        // so the first load is not held back.
        lastLoadFailure = System.currentTimeMillis() - 20 * 1000;
    }

    MoPubInterstitial interstitial;
    /**
     * True from interstitial.load() until the listener reports loaded or failed; while it is set,
     * loadAd leaves the current ad alone.
     */
    boolean loading;
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
        loadAd();
    }

    public boolean isReady() {
        return interstitial != null && interstitial.isReady();
    }

    /**
     * Passes when a random draw from 0 to 99 is below the percentage stored under Data/type and
     * more than InterstitialShowInterval seconds (default 30) have passed since the last show. A
     * value of 40 passes about 40 of every 100 draws, and the default of 0 never passes.
     */
    public boolean shouldShow(String type) {
        if(AppUtils.isAdFree())
            return false;
        Random random = new Random();
        DebugLog.logError("InterstitialShowProbability","" + RemoteConfig.getInstance().getInt(0, "Data", type));
        return random.nextInt(100) < RemoteConfig.getInstance().getInt(0, "Data", type) && (System.currentTimeMillis() - lastShownTime) / 1000 > RemoteConfig.getInstance().getInt(30, "Data", "InterstitialShowInterval");
    }

    public boolean showWithActivity(String placementId, Activity activity) {
        this.activity = activity;
        return show(placementId);
    }

    private DismissListener dismissListener;

    /**
     * The listener fires on the next dismissal and is then cleared; a later call replaces one that
     * has not fired yet.
     */
    public boolean show(String placementId, Activity activity, DismissListener dismissListener, boolean showAdLoading) {
        this.activity = activity;
        this.dismissListener = dismissListener;
        return show(placementId, showAdLoading);
    }

    /**
     * Returns true once a ready ad is scheduled to show, not when it appears; with no ready ad it
     * starts a load and returns false.
     */
    public boolean show(String placementId, boolean showAdLoading) {
        if (activity == null) {
            AppUtils.logEvent("Interstitial_Not_Show_Because_Activity_Is_Null");
            return false;
        }
        if (isReady()) {
            // Set before the delay, so the interval is counted from this decision.
            lastShownTime = System.currentTimeMillis();
            KProgressHUD adLoading = null;

            if (showAdLoading) {
                try {
                    KProgressHUD hud = KProgressHUD.create(activity);
                    hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    hud.setLabel("Showing ads...");
                    hud.setCancellable(false);
                    hud.setAnimationSpeed(2);
                    hud.setDimAmount(0.5f);
                    hud.show();
                    adLoading = hud;
                } catch (Exception e) {
                }
                final KProgressHUD finalAdLoading = adLoading;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (finalAdLoading != null) {
                                finalAdLoading.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        // showNow checks readiness again, because the state can change during the
                        // delay (default 1000 ms).
                        showNow(placementId);
                    }
                }, RemoteConfig.getInstance().getInt(1000, "Data", "AdLoadingDuration"));
            } else {
                showNow(placementId);
            }
            return true;
        }
        loadAd();
        return false;
    }

    public void loadAd() {
        if (!AppUtils.canLoadAds()) {
            return;
        }
        // Loads only when there is no ad, or when the current one is neither loading nor ready;
        // such an ad is destroyed first.
        if (interstitial == null || (!loading && !interstitial.isReady())) {
            if (interstitial != null) {
                interstitial.destroy();
                interstitial = null;
            }
            // Wait at least 15 seconds after a failed load before retrying
            if ((System.currentTimeMillis() - lastLoadFailure) / 1000 < 15) {
                return;
            }
            if (activity == null) {
                return;
            }
            DebugLog.logDebug("Interstitial", "start loading interstitial");
            interstitial = new MoPubInterstitial(activity, RemoteConfig.getInstance().getString("", "Data", "MopubInterstitialAdUnitID"));

            interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    AppUtils.logEvent("MoPub_Interstitial_Loaded");
                    loading = false;
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    AppUtils.logEvent("MoPub_Interstitial_Failed");
                    lastLoadFailure = System.currentTimeMillis();
                    loading = false;
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    AppUtils.logEvent("MoPub_Interstitial_Shown", new HashMap<>());
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    AppUtils.logEvent("MoPub_Interstitial_Clicked");
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    if (interstitial != null) {
                        interstitial.destroy();
                    }

                    AppUtils.logEvent("MoPub_Interstitial_Dismissed");
                    // The parameter shadows the field, so the field is cleared here explicitly;
                    // that lets loadAd below see null and build a fresh ad.
                    InterstitialAdManager.this.interstitial = null;

                    loadAd();

                    if (dismissListener != null) {
                        dismissListener.onDismissed();
                        dismissListener = null;
                    }
                }
            });
            loading = true;
            interstitial.load();
        }
    }

    public boolean show(String placementId) {

        return show(placementId, true);
    }

    /**
     * The count is raised and saved only when an ad was ready; otherwise the call does nothing.
     */
    void showNow(String placementId){
        if (isReady()) {
            AppUtils.logEvent("Interstitial_Shown_" + placementId);
            interstitial.show();
            shownCount++;
            PrefsHelper.getInstance().putInt("interstitial_shown_count",shownCount);
        }
    }
}
