package com.google.android.gms.ads;

/** Part of the stand-in for Google Mobile Ads: a request for an ad. */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
