package com.unity3d.ads.android;

import android.app.Activity;

/**
 * Stand-in for Unity Ads, which can't be had here: once initialised an ad can show, and a shown
 * ad plays through at once, telling the listener as a real one would.
 */
public class UnityAds {
    private static IUnityAdsListener sListener;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        sListener = listener;
        sListener.onFetchCompleted();
    }

    public static boolean canShow() {
        return sListener != null;
    }

    public static boolean show() {
        if (!canShow()) {
            return false;
        }
        sListener.onShow();
        sListener.onVideoStarted();
        sListener.onVideoCompleted("", false);
        sListener.onHide();
        return true;
    }
}
