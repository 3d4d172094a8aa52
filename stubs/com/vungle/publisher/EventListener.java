/*
 * Stand-in for the Vungle SDK's EventListener (ad services are not rebuilt here).
 */
package com.vungle.publisher;

public interface EventListener {

    void onAdEnd(boolean wasSuccessfulView);

    void onAdStart();

    void onAdUnavailable(String reason);

    void onAdPlayableChanged(boolean isAdPlayable);

    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
