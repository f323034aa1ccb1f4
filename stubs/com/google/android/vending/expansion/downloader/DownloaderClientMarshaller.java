package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Part of the stand-in for the Play downloader library: the service's reports, carried to the
 * client through its stub's Messenger, and the client's binding to the service.
 */
public class DownloaderClientMarshaller {
    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
    public static final int MSG_ONDOWNLOADPROGRESS = 11;
    public static final String PARAM_NEW_STATE = "newState";
    public static final String PARAM_PROGRESS = "progress";
    public static final String EXTRA_PENDING_INTENT = "EPI";

    /** What the service calls to report to a client's Messenger. */
    public static IDownloaderClient CreateProxy(final Messenger client) {
        return new IDownloaderClient() {
            @Override
            public void onServiceConnected(Messenger m) {
            }

            @Override
            public void onDownloadStateChanged(int newState) {
                Bundle params = new Bundle();
                params.putInt(PARAM_NEW_STATE, newState);
                send(MSG_ONDOWNLOADSTATE_CHANGED, params);
            }

            @Override
            public void onDownloadProgress(DownloadProgressInfo progress) {
                Bundle params = new Bundle();
                params.putSerializable(PARAM_PROGRESS, progress);
                send(MSG_ONDOWNLOADPROGRESS, params);
            }

            private void send(int what, Bundle params) {
                Message msg = Message.obtain(null, what);
                msg.setData(params);
                try {
                    client.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public static IStub CreateStub(final IDownloaderClient client, final Class<?> downloaderService) {
        return new IStub() {
            private Context mBoundContext;

            private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
                        client.onDownloadStateChanged(msg.getData().getInt(PARAM_NEW_STATE));
                    } else if (msg.what == MSG_ONDOWNLOADPROGRESS) {
                        client.onDownloadProgress((DownloadProgressInfo) msg.getData().getSerializable(PARAM_PROGRESS));
                    }
                }
            });

            private final ServiceConnection mConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Android hands no connection to a service that binds to nothing.
                    if (service != null) {
                        client.onServiceConnected(new Messenger(service));
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };

            @Override
            public Messenger getMessenger() {
                return mMessenger;
            }

            @Override
            public void connect(Context c) {
                if (c.bindService(new Intent(c, downloaderService), mConnection, Context.BIND_DEBUG_UNBIND)) {
                    mBoundContext = c;
                }
            }

            @Override
            public void disconnect(Context c) {
                // Unbinds the context that connect bound and ignores c, whereas the library
                // unbinds the context passed in.
                if (mBoundContext != null) {
                    mBoundContext.unbindService(mConnection);
                    mBoundContext = null;
                }
            }
        };
    }

    /** Starts the download service for this installed package, which throws when it is unknown. */
    public static void startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) throws NameNotFoundException {
        // Only checks that the package is installed, then always starts the service and returns
        // nothing, whereas the library first checks whether a download is needed and returns an
        // int saying so.
        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        context.startService(intent);
    }
}
