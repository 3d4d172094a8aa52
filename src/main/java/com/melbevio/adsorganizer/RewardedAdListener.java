/*
 * Callbacks through which a rewarded video reports load success, load failure, opening and
 * closing.
 */
package com.melbevio.adsorganizer;

public interface RewardedAdListener {

    void onRewardedVideoLoaded(RewardedVideoAdBase baseAd);

    void onRewardedVideoFailedLoading(RewardedVideoAdBase baseAd);

    void onRewardedVideoOpened(RewardedVideoAdBase baseAd);

    void onRewardedVideoClosed(RewardedVideoAdBase baseAd);

}
