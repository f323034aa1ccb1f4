/*
 * Concrete here, whereas the library's DownloaderService is abstract and needs a subclass that
 * supplies the licence key and salt.
 */
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

/**
 * Stand-in for Google Play's licence-checked expansion-file delivery, which can't be had here.
 * The licence is always refused: once started, the service reports STATE_FAILED_UNLICENSED to its
 * client and downloads nothing.
 */
public class DownloaderService extends Service implements IDownloaderService {
    private static final String TAG = "DownloaderService";
    private IDownloaderClient mClient;
    private int mState;

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE) {
                onClientUpdated((Messenger) msg.getData().getParcelable(DownloaderServiceMarshaller.PARAM_MESSENGER));
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w(TAG, "licence refused: nothing is downloaded");
        setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onClientUpdated(Messenger clientMessenger) {
        mClient = DownloaderClientMarshaller.CreateProxy(clientMessenger);
        if (mState != 0) {
            mClient.onDownloadStateChanged(mState);
        }
    }

    private void setState(int state) {
        mState = state;
        if (mClient != null) {
            mClient.onDownloadStateChanged(state);
        }
    }
}
