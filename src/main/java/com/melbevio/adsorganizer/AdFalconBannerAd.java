/*
 * Shows an AdFalcon banner through the shared banner base type. loadBannerAd picks one of five
 * fixed AdFalcon sizes from the requested width and height, initializes a new view with the app id
 * and reports load or error to the listener; addBannerToView then places that view in a container,
 * so load must come first.
 */
package com.melbevio.adsorganizer;

import android.content.Context;
import android.view.ViewGroup;

import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.ADFView;
import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class AdFalconBannerAd extends BannerAdBase {

    private  ADFView adfView;

    public AdFalconBannerAd(String appId) {
        super(appId);
    }

    @Override
    public void loadBannerAd(final Context context, final BannerBaseListener listener, int width, int height) throws Exception {
        adfView = new ADFView(context);
        ADFAdSize adSize = null;
        // Example: 300 by 250 selects the medium unit, while 320 by 100 matches no branch and
        // throws before the view is initialized, so the listener hears nothing.
        if (height == 50 && width == 320) {
            adSize = ADFAdSize.AD_UNIT_320x50;
        }
        else if (height == 250 && width == 300) {
            adSize = ADFAdSize.AD_UNIT_300x250;
        }
        else if (height == 60 && width == 468) {
            adSize = ADFAdSize.AD_UNIT_468x60;
        }
        else if (height == 90 && width == 728) {
            adSize = ADFAdSize.AD_UNIT_728x90;
        }
        else if (height == 600 && width == 120) {
            adSize = ADFAdSize.AD_UNIT_120x600;
        }
        else {
            throw new Exception("INVALID SIZE");
        }
        // Only load and error are forwarded, and only when a listener was given; the other SDK
        // callbacks are ignored.
        adfView.initialize(getAppId(), adSize, null, new ADFListener() {
            @Override
            public void onLoadAd(ADFAd ad) {
                if (listener != null) {
                    listener.onLoaded(AdFalconBannerAd.this);
                }
            }

            @Override
            public void onDismissAdScreen(ADFAd ad) {
            }

            @Override
            public void onError(ADFAd ad, ADFErrorCode errorCode, String message) {
                if (listener != null) {
                    listener.onFailed(AdFalconBannerAd.this);
                }
            }

            @Override
            public void onLeaveApplication() {
            }

            @Override
            public void onPresentAdScreen(ADFAd ad) {
            }
        }, false);
    }

    /**
     * Adds the view only once: a view that already has a parent is skipped, since Android rejects
     * adding a view that sits in another container.
     */
    @Override
    public void addBannerToView(ViewGroup viewGroup) {
        if (adfView != null && adfView.getParent() == null) {
            viewGroup.addView(adfView);
        }
    }

    @Override
    public AdNetwork adNetwork() {
        return AdNetwork.AD_FALCON;
    }
}
