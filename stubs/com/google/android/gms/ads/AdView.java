package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Part of the stand-in for Google Mobile Ads, which can't be had here: a banner is a plain
 * coloured view that measures to its AdSize.
 */
public class AdView extends View {
    private AdSize mAdSize;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
        requestLayout();
    }

    public void loadAd(AdRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mAdSize.getWidthInPixels(getContext()), mAdSize.getHeightInPixels(getContext()));
    }
}
