/*
 * Base for rewarded videos that holds the listener and app id and spaces shows at least two
 * minutes apart, using a static timestamp. showAd first checks the gap and readiness, then shows
 * and reloads, or only loads. Subclasses supply readiness and the pause, resume and destroy hooks
 * that they forward to their SDK.
 */
package com.melbevio.adsorganizer;

import android.content.Context;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public abstract class RewardedVideoAdBase extends FullScreenBaseAd {

    /**
     * Shared by every rewarded instance and separate from the interstitial timestamp, so showing
     * one kind does not delay the other.
     */
    public static Date mRewardedAdDate;

    private String appId;

    private RewardedAdListener rewardedAdListener;


    public RewardedVideoAdBase(String appId, Context context, RewardedAdListener listener) {
        super(context);
        this.appId = appId;
        this.rewardedAdListener = listener;
    }

    @Override
    public final boolean showAd(Context context, boolean isBackPressed) throws Exception {
        if (isTimeToShow()) {
            if (isReady()) {
                // Recorded before the show, so the gap counts from the show request rather than
                // from when the video closes.
                mRewardedAdDate = new Date();
                showFullScreenAd(isBackPressed);
                loadAd(context);
                return true;
            } else {
                loadAd(context);
            }
        }
        return false;
    }

    public RewardedAdListener getRewardedAdListener() {
        return rewardedAdListener;
    }

    public void setRewardedAdListener(RewardedAdListener rewardedAdListener) {
        this.rewardedAdListener = rewardedAdListener;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isTimeToShow() {
        boolean result = true;
        if (mRewardedAdDate != null) {
            Date nowDate = new Date();
            long millis = nowDate.getTime() - mRewardedAdDate.getTime();
            long minute = TimeUnit.MILLISECONDS.toMinutes(millis);
            // A negative difference from a clock that was set back also falls below two and blocks
            // showing.
            if (minute < 2) {
                result = false;
            }
        }
        return result;
    }

    public abstract boolean isReady();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();
}
