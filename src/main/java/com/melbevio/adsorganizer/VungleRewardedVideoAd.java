/*
 * Wraps the Vungle SDK instance as a rewarded video. The SDK must be initialised through initAd
 * before it can report a playable ad. This class never requests a load itself, so loadFullScreenAd
 * only reports an ad that is already playable. Showing plays the ad and reports it as opened, or
 * reports a load failure when nothing is playable. The SDK's end-of-ad event is passed on as
 * closed.
 */
package com.melbevio.adsorganizer;

import android.content.Context;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

/**
 * Rewarded video ad backed by Vungle.
 */
public class VungleRewardedVideoAd extends RewardedVideoAdBase {

    private VunglePub vunglePub;

    public VungleRewardedVideoAd(String appId, Context context, RewardedAdListener listener) {
        super(appId, context, listener);
        vunglePub = VunglePub.getInstance();
        // Only onAdEnd is forwarded, and it reports closed whether or not the view counted as
        // successful; the other SDK events are dropped.
        vunglePub.setEventListeners(new EventListener() {
            @Override
            public void onAdEnd(boolean wasSuccessfulView) {
                if (getRewardedAdListener() != null) {
                    getRewardedAdListener().onRewardedVideoClosed(VungleRewardedVideoAd.this);
                }
            }

            @Override
            public void onAdStart() {
            }

            @Override
            public void onAdUnavailable(String reason) {
            }

            @Override
            public void onAdPlayableChanged(boolean isAdPlayable) {
            }

            @Override
            public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            }
        });
    }

    @Override
    protected void initFullScreenAd(Context context) {
        // Skipped once an ad is already playable, so initAd calls after that point do not call
        // init again.
        if (!isReady()) {
            vunglePub.init(context, getAppId());
        }
    }

    @Override
    public void loadFullScreenAd(Context context) {
        // When nothing is playable, this does nothing and no failure callback is sent, so the
        // listener hears only of readiness here.
        if(isReady() && getRewardedAdListener() != null) {
            getRewardedAdListener().onRewardedVideoLoaded(this);
        }
    }

    @Override
    protected void showFullScreenAd(boolean isBackPressed) {
        if (isReady()) {
            vunglePub.playAd();
            if (getRewardedAdListener() != null) {
                getRewardedAdListener().onRewardedVideoOpened(this);
            }
        } else if (getRewardedAdListener() != null) {
            getRewardedAdListener().onRewardedVideoFailedLoading(this);
        }
    }

    @Override
    public boolean isReady() {
        return vunglePub != null && vunglePub.isAdPlayable();
    }

    @Override
    public void onPause() {
        if (vunglePub != null) {
            vunglePub.onPause();
        }
    }

    @Override
    public void onResume() {
        if (vunglePub != null) {
            vunglePub.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (vunglePub != null) {
            // Destroy only detaches the event listeners from the SDK instance.
            vunglePub.clearEventListeners();
        }
    }

    @Override
    public AdNetwork adNetwork() {
        return AdNetwork.VUNGLE;
    }
}
