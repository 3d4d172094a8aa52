/*
 * Application subclass that stores itself as a static context for code that has none, holds a
 * shared media player map, and sets up rewarded and interstitial ads once when the process starts.
 */
package com.melbevio.a4pics1word.util;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;

import com.melbevio.adsorganizer.managers.InterstitialAdsManager;
import com.melbevio.adsorganizer.managers.RewardedAdsManager;

import java.util.HashMap;

public class GameApplicationUtil  extends Application {

    public static final HashMap<String, MediaPlayer> MEDIA_PLAYER_MAP = new HashMap<>();

    /**
     * Null until onCreate runs, so getAppContext returns null to any caller before then.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // Both managers are local and are not kept after setup.
        RewardedAdsManager rewardedAdsManager = new RewardedAdsManager(Constants.ADMOB_REWARDED_SITE_ID, Constants.VUNGLE_SITE_ID);
        rewardedAdsManager.initiateRewardedAd(this);
        InterstitialAdsManager interstitialAdsManager = new InterstitialAdsManager(Constants.ADFALCON_INTERSTITIAL_SITE_ID, Constants.ADMOB_INTERSTITIAL_SITE_ID);
        interstitialAdsManager.initiateInterstitialAd(this);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
