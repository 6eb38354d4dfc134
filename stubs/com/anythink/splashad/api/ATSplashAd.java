// Stand-in for the TopOn (anythink) ad SDK: no ad network is reached, so every splash request ends with no fill.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;

public class ATSplashAd {
    private final String placementId;
    private ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        Log.d("ATSplashAd", "load " + placementId);
        // Unlike TopOn's SDK, which requests ads over the network, this always fails with no fill
        // on the next main-looper turn.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAdError(new AdError("no fill: " + placementId));
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        Log.d("ATSplashAd", "nothing to show in " + container);
    }

    public void setAdListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(Object listener) {
    }

    public void setAdSourceStatusListener(Object listener) {
    }
}
