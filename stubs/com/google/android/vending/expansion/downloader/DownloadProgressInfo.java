package com.google.android.vending.expansion.downloader;

import java.io.Serializable;

/** Part of the stand-in for the Play downloader library: a progress report, in bytes. */
public class DownloadProgressInfo implements Serializable {
    public long mOverallTotal;
    public long mOverallProgress;
    public long mTimeRemaining; // ms
    public float mCurrentSpeed; // bytes per ms

    public DownloadProgressInfo(long overallTotal, long overallProgress, long timeRemaining, float currentSpeed) {
        mOverallTotal = overallTotal;
        mOverallProgress = overallProgress;
        mTimeRemaining = timeRemaining;
        mCurrentSpeed = currentSpeed;
    }
}
