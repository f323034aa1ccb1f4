package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/** Part of the stand-in for the Play downloader library: what the download service tells its client. */
public interface IDownloaderClient {
    int STATE_COMPLETED = 5;
    int STATE_FAILED_UNLICENSED = 15;

    void onServiceConnected(Messenger m);

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}
