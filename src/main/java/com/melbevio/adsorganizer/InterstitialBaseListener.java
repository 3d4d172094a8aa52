/*
 * Callbacks through which an interstitial reports loading, failure and dismissal.
 */
package com.melbevio.adsorganizer;

public interface InterstitialBaseListener {

    void onLoaded(InterstitialAdBase baseAd);

    void onFailed(InterstitialAdBase baseAd);

    void onDismissed(InterstitialAdBase baseAd);
}
