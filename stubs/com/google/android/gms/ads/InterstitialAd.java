package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Part of the stand-in for Google Mobile Ads, which can't be had here: an interstitial is loaded
 * once loadAd is called; shown, it closes at once and tells its AdListener.
 */
public final class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        mLoaded = true;
        Log.d(TAG, "load " + mAdUnitId);
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        Log.d(TAG, "show " + mAdUnitId);
        if (mAdListener != null) {
            mAdListener.onAdClosed();
        }
    }
}
