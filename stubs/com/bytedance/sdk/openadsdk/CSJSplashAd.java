// Stand-in for the Pangle (CSJ) ad SDK, an ad service that is not served; it has no ads.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

/** A loaded splash ad; the stand-in never has one. */
public interface CSJSplashAd {
    void setSplashAdListener(SplashAdListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    int getInteractionType();

    void showSplashView(ViewGroup container);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
