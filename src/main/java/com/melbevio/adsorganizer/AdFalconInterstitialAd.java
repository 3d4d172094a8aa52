/*
 * Wraps an AdFalcon interstitial behind the interstitial base type. loadFullScreenAd either
 * reports an already ready ad at once or builds and loads a new one, forwarding load, dismissal
 * and error to the base listener; showFullScreenAd displays it and records whether a back press
 * triggered it, which the dismissal callback reads to close the activity.
 */
package com.melbevio.adsorganizer;

import android.app.Activity;
import android.content.Context;

import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFInterstitial;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class AdFalconInterstitialAd extends InterstitialAdBase {

    private ADFInterstitial adfInterstitial;

    public AdFalconInterstitialAd(String appId, Context context, InterstitialBaseListener listener) {
        super(appId, context, listener);
    }

    /**
     * Left empty; the interstitial object is only created in loadFullScreenAd.
     */
    @Override
    protected void initFullScreenAd(Context context) {

    }

    @Override
    public void loadFullScreenAd(final Context context) {
        // A ready ad is reused and onLoaded fires immediately, without a new request.
        if (isReady()) {
            if (getInterstitialBaseListener() != null) {
                getInterstitialBaseListener().onLoaded(AdFalconInterstitialAd.this);
            }
        }
        else {
            adfInterstitial = new ADFInterstitial(context, getAppId(), new ADFListener() {
                @Override
                public void onLoadAd(ADFAd ad) {
                    if (getInterstitialBaseListener() != null) {
                        getInterstitialBaseListener().onLoaded(AdFalconInterstitialAd.this);
                    }
                }

                @Override
                public void onDismissAdScreen(ADFAd ad) {
                    if (getInterstitialBaseListener() != null) {
                        getInterstitialBaseListener().onDismissed(AdFalconInterstitialAd.this);
                    }
                    // After a back-press show, dismissing the ad finishes the context given at
                    // load time if it is an Activity, then clears the flag so a later dismissal
                    // does not close the screen again.
                    if (isBackPressed) {
                        if (context instanceof Activity) {
                            ((Activity)context).finish();
                        }
                        isBackPressed = false;
                    }
                }

                @Override
                public void onError(ADFAd ad, ADFErrorCode errorCode, String message) {
                    if (getInterstitialBaseListener() != null) {
                        getInterstitialBaseListener().onFailed(AdFalconInterstitialAd.this);
                    }
                }

                @Override
                public void onLeaveApplication() {
                }

                @Override
                public void onPresentAdScreen(ADFAd ad) {
                }
            }, null);
            adfInterstitial.loadInterstitialAd();
        }
    }

    @Override
    protected void showFullScreenAd(boolean isBackPressed) {
        // The flag is stored before showing so the dismissal callback can read it; with no
        // interstitial yet, the flag is kept but nothing appears.
        this.isBackPressed = isBackPressed;
        if (adfInterstitial != null) {
            adfInterstitial.showInterstitialAd();
        }
    }

    /**
     * False until a load has created the interstitial and the SDK reports it ready.
     */
    @Override
    public boolean isReady() {
        return  adfInterstitial != null && adfInterstitial.isReady();
    }

    @Override
    public AdNetwork adNetwork() {
        return AdNetwork.AD_FALCON;
    }
}
