package com.evdatix.staff.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.evdatix.staff.activity.MainActivity;
import com.evdatix.staff.config.InitAdConfig;

/**
 * Splash and interstitial ads, asked for only while the ad switch is on.
 */
public class PlatFormAdUtil {
    private static final String TAG = "PlatFormAdUtil";
    private static final String SPLASH_PLACEMENT = "staff_splash";
    private static final String SCREEN_PLACEMENT = "staff_screen";

    /**
     * Shows the splash ad in container; once it is closed, or when none comes, MainActivity opens and
     * the start screen finishes.
     */
    public static void getStartAd(Activity activity, ViewGroup container) {
        if (!InitAdConfig.isOpenFlag()) {
            toMain(activity);
            return;
        }
        ATSplashAd splashAd = new ATSplashAd(activity, SPLASH_PLACEMENT, null);
        splashAd.setAdListener(new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                splashAd.show(activity, container);
            }

            @Override
            public void onNoAdError(AdError error) {
                Log.d(TAG, "no splash ad: " + error.getFullErrorInfo());
                toMain(activity);
            }

            @Override
            public void onAdDismiss() {
                toMain(activity);
            }
        });
        splashAd.loadAd();
    }

    private static void toMain(Activity activity) {
        if (!activity.isFinishing()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }

    /**
     * Asks for an interstitial ad for the placement (the default one when empty) and shows it on
     * activity once loaded; finishActivity closes the activity when no ad comes.
     */
    public static void getScreenAd(Activity activity, String placementId, boolean finishActivity) {
        if (!InitAdConfig.isOpenFlag()) {
            return;
        }
        ATInterstitial interstitial = new ATInterstitial(activity, EmptyUtils.isEmpty(placementId) ? SCREEN_PLACEMENT : placementId);
        interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                interstitial.show(activity);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError error) {
                Log.d(TAG, "no interstitial ad: " + error.getFullErrorInfo());
                if (finishActivity) {
                    activity.finish();
                }
            }
        });
        interstitial.load();
    }
}
