/*
 * Stand-in for the AdFalcon SDK's ADFInterstitial (ad services are not rebuilt here). A load fills
 * when the site id is non-empty and fails otherwise; showing a loaded ad puts nothing on screen,
 * reports the ad screen presented then dismissed, and uses the ad up. Results come later on the
 * main thread.
 */
package com.noqoush.adfalcon.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class ADFInterstitial implements ADFAd {

    private final String siteId;
    private final ADFListener listener;
    private boolean ready;

    public ADFInterstitial(Context context, String siteId, ADFListener listener, Object targetingParams) {
        this.siteId = siteId;
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        final boolean filled = siteId != null && siteId.length() > 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = filled;
                if (listener == null) return;
                if (filled) listener.onLoadAd(ADFInterstitial.this);
                else listener.onError(ADFInterstitial.this, ADFErrorCode.MISSING_SITE_ID, "No site id");
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showInterstitialAd() {
        if (!ready) return;
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onPresentAdScreen(ADFInterstitial.this);
                listener.onDismissAdScreen(ADFInterstitial.this);
            }
        });
    }
}
