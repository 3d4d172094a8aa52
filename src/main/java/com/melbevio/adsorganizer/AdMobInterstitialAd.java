/*
 * Wraps an AdMob interstitial behind the interstitial base type, with the same flow as the
 * AdFalcon interstitial class: load reuses a loaded ad or requests a new one, callbacks go to the
 * base listener, and a show triggered by a back press finishes the activity once the ad closes.
 */
package com.melbevio.adsorganizer;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialAd extends InterstitialAdBase {

    private InterstitialAd interstitialAd;

    public AdMobInterstitialAd(String appId, Context context, InterstitialBaseListener listener) {
        super(appId, context, listener);
    }

    /**
     * Empty; the InterstitialAd is built inside loadFullScreenAd.
     */
    @Override
    protected void initFullScreenAd(Context context) {

    }

    @Override
    public void loadFullScreenAd(final Context context) {
        // A loaded ad is reported straight away; otherwise a fresh InterstitialAd replaces any
        // previous one and loads with a new request.
        if (isReady()) {
            if (getInterstitialBaseListener() != null) {
                getInterstitialBaseListener().onLoaded(AdMobInterstitialAd.this);
            }
        }
        else {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(getAppId());
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (getInterstitialBaseListener() != null) {
                        getInterstitialBaseListener().onDismissed(AdMobInterstitialAd.this);
                    }
                    if (isBackPressed) {
                        if (context instanceof Activity) {
                            ((Activity)context).finish();
                        }
                        isBackPressed = false;
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (getInterstitialBaseListener() != null) {
                        getInterstitialBaseListener().onFailed(AdMobInterstitialAd.this);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (getInterstitialBaseListener() != null) {
                        getInterstitialBaseListener().onLoaded(AdMobInterstitialAd.this);
                    }
                }
            });
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Requires a prior loadFullScreenAd call, since it calls show on the interstitial created
     * there; the back-press flag is set first so the close callback can read it.
     */
    @Override
    protected void showFullScreenAd(boolean isBackPressed) {
        this.isBackPressed = isBackPressed;
        interstitialAd.show();
    }

    /**
     * True only once the interstitial exists and AdMob reports it loaded.
     */
    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    public AdNetwork adNetwork() {
        return AdNetwork.AD_MOB;
    }
}
