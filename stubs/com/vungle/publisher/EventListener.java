package com.vungle.publisher;

/** Part of the stand-in for Vungle, which can't be had here: what an ad tells its listeners. */
public interface EventListener {
    void onAdEnd(boolean wasSuccessfulView);

    void onAdPlayableChanged(boolean isAdPlayable);

    void onAdStart();

    void onAdUnavailable(String reason);

    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
