package com.vungle.publisher;

import android.content.Context;

/**
 * Stand-in for Vungle, which can't be had here: once initialised an ad is playable, and a played
 * ad runs through at once, telling the listeners as a real one would.
 */
public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();
    private static final int VIDEO_MILLIS = 15000;
    private EventListener[] mListeners = new EventListener[0];
    private boolean mPlayable;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        mPlayable = true;
        for (EventListener listener : mListeners) {
            listener.onAdPlayableChanged(true);
        }
    }

    public void setEventListeners(EventListener... listeners) {
        mListeners = listeners;
    }

    public boolean isAdPlayable() {
        return mPlayable;
    }

    public void playAd() {
        if (!mPlayable) {
            for (EventListener listener : mListeners) {
                listener.onAdUnavailable("not initialised");
            }
            return;
        }
        for (EventListener listener : mListeners) {
            listener.onAdStart();
            listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
            listener.onAdEnd(true);
        }
    }
}
