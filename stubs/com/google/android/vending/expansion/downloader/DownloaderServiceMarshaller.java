package com.google.android.vending.expansion.downloader;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/** Part of the stand-in for the Play downloader library: a client's calls, sent to the service's Messenger. */
public class DownloaderServiceMarshaller {
    public static final int MSG_REQUEST_CLIENT_UPDATE = 6;
    public static final String PARAM_MESSENGER = "EMH";

    public static IDownloaderService CreateProxy(final Messenger service) {
        // Only the client-update call exists here, whereas the library's proxy also sends pause,
        // continue, abort and status requests.
        return new IDownloaderService() {
            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                Message msg = Message.obtain(null, MSG_REQUEST_CLIENT_UPDATE);
                Bundle params = new Bundle();
                params.putParcelable(PARAM_MESSENGER, clientMessenger);
                msg.setData(params);
                try {
                    service.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
