package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/** Part of the stand-in for the Play downloader library: what a client tells the download service. */
public interface IDownloaderService {
    void onClientUpdated(Messenger clientMessenger);
}
