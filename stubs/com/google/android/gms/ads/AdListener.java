package com.google.android.gms.ads;

/** Part of the stand-in for Google Mobile Ads: what an ad tells its owner. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
