/*
 * Base for interstitial ads that allows at most one show every two minutes across all instances,
 * using a static timestamp of the last show. showAd checks that gap and then readiness. When the
 * ad is ready, it records the time, shows the ad and starts the next load at once. When the ad is
 * not ready, it only starts a load and returns false. Inside the two-minute window, it does
 * nothing and returns false.
 */
package com.melbevio.adsorganizer;

import android.content.Context;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public abstract class InterstitialAdBase extends FullScreenBaseAd {


    private String appId;
    protected boolean isBackPressed;

    /**
     * Static, so every interstitial instance shares the two-minute gap; it stays null until the
     * first show, and isTimeToShow then always allows showing.
     */
    public static Date mInterstitialAdDate;

    private InterstitialBaseListener interstitialBaseListener;


    public InterstitialAdBase(String appId, Context context, InterstitialBaseListener interstitialBaseListener) {
        super(context);
        this.appId = appId;
        this.interstitialBaseListener = interstitialBaseListener;
    }

    @Override
    public final boolean showAd(Context context, boolean isBackPressed) throws Exception {
        if (isTimeToShow()) {
            if (isReady()) {
                mInterstitialAdDate = new Date();
                showFullScreenAd(isBackPressed);
                loadAd(context);
                return true;
            } else {
                loadAd(context);
            }
        }
        return false;
    }


    public InterstitialBaseListener getInterstitialBaseListener() {
        return interstitialBaseListener;
    }

    public void setInterstitialBaseListener(InterstitialBaseListener interstitialBaseListener) {
        this.interstitialBaseListener = interstitialBaseListener;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isTimeToShow() {
        boolean result = true;
        if (mInterstitialAdDate != null) {
            Date nowDate = new Date();
            long millis = nowDate.getTime() - mInterstitialAdDate.getTime();
            long minute = TimeUnit.MILLISECONDS.toMinutes(millis);
            // toMinutes truncates, so 1 min 59 s elapsed gives 1 and blocks the show, while 2 min
            // 0 s gives 2 and allows it.
            if (minute < 2) {
                result = false;
            }
        }
        return result;
    }


}
