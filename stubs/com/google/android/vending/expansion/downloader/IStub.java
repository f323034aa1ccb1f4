package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

/** Part of the stand-in for the Play downloader library: the client's end of the service connection. */
public interface IStub {
    Messenger getMessenger();

    void connect(Context c);

    void disconnect(Context c);
}
