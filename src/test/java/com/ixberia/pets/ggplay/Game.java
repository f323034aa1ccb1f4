package com.ixberia.pets.ggplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** What the tests share: starting the game as Android does, and reading what it logged. */
final class Game {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AppActivity start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the download service to the given binder, as the host would. */
    static void bindDownloaderService(IBinder binder) {
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), PetDownloaderService.class), binder);
    }

    /** Stands in for the download service, collecting the client Messengers that reach it. */
    static List<Messenger> bindClientCollector() {
        final List<Messenger> clients = new ArrayList<>();
        bindDownloaderService(new Messenger(new Handler(Looper.getMainLooper(), msg -> {
            clients.add(msg.getData().getParcelable(DownloaderServiceMarshaller.PARAM_MESSENGER));
            return true;
        })).getBinder());
        return clients;
    }

    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The messages that the native game received, each as its name, a space and its parameters. */
    static List<String> sent() {
        return logged(AndroidNDKHelper.TAG);
    }
}
