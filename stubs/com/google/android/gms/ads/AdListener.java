/*
 * Stand-in for the Google Mobile Ads SDK's AdListener (ad services are not rebuilt here): the
 * callbacks of AdView and InterstitialAd, each empty unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
