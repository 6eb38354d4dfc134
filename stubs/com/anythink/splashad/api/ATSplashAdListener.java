// Stand-in for the TopOn (anythink) ad SDK: splash ad events.
package com.anythink.splashad.api;

import com.anythink.core.api.AdError;

public interface ATSplashAdListener {
    void onAdLoaded();

    void onNoAdError(AdError error);

    void onAdDismiss();
}
