/*
 * Callbacks through which a banner ad reports load success or failure.
 */
package com.melbevio.adsorganizer;

public interface BannerBaseListener {

    void onLoaded(BannerAdBase baseAd);

    void onFailed(BannerAdBase baseAd);

}
