package com.unity3d.ads.android;

/** Part of the stand-in for Unity Ads, which can't be had here: what an ad tells its listener. */
public interface IUnityAdsListener {
    void onShow();

    void onHide();

    void onVideoStarted();

    void onVideoCompleted(String rewardItemKey, boolean skipped);

    void onFetchCompleted();

    void onFetchFailed();
}
