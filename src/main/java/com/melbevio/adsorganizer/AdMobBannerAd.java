/*
 * Shows an AdMob banner through the shared banner base type: loadBannerAd builds a new AdView with
 * the app id as ad unit, maps the requested size, and requests an ad whose load or failure goes to
 * the listener; addBannerToView then places the view.
 */
package com.melbevio.adsorganizer;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBannerAd extends BannerAdBase {

    private AdView adView;

    public AdMobBannerAd(String appId) {
        super(appId);
    }

    @Override
    public void loadBannerAd(Context context, final BannerBaseListener listener, int width, int height) {
        adView = new AdView(context);
        adView.setAdUnitId(getAppId());
        AdSize adSize;
        // Six exact pixel sizes map to named AdMob sizes; for example 320 by 100 gives
        // LARGE_BANNER, while any other pair such as 120 by 600 falls back to SMART_BANNER instead
        // of failing.
        if (height == 50 && width == 320) {
            adSize = AdSize.BANNER;
        }
        else if (height == 250 && width == 300) {
            adSize = AdSize.MEDIUM_RECTANGLE;
        }
        else if (height == 60 && width == 468){
            adSize = AdSize.FULL_BANNER;
        }
        else if (height == 90 && width == 728) {
            adSize = AdSize.LEADERBOARD;
        }
        else if (height == 100 && width == 320) {
            adSize = AdSize.LARGE_BANNER;
        }
        else if (height == 600 && width == 160) {
            adSize = AdSize.WIDE_SKYSCRAPER;
        }
        else {
            adSize = AdSize.SMART_BANNER;
        }
        // Unit id and size are both set before loadAd, which AdMob requires.
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (listener != null) {
                    listener.onLoaded(AdMobBannerAd.this);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (listener != null) {
                    listener.onFailed(AdMobBannerAd.this);
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void addBannerToView(ViewGroup viewGroup) {
        // Skips a view that already has a parent, so calling this twice does not add the same
        // banner twice.
        if (adView != null && adView.getParent() == null) {
            viewGroup.addView(adView);
        }
    }

    @Override
    public AdNetwork adNetwork() {
        return AdNetwork.AD_MOB;
    }
}
