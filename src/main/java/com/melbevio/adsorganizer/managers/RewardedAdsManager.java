/*
 * Loads rewarded video ads, trying AdMob first and falling back to Vungle, and wraps the caller's
 * listener. The constructor maps the ids to networks by position. initiateRewardedAd initialises
 * one object for each mapped network. loadRewardedAd builds a new object for the network at index
 * and loads it, with this manager as its listener. A failed load advances index and reloads, and a
 * success or the second failure resets it to 1. The show, readiness and lifecycle methods all work
 * on the last object built, and they skip the call or return false when no object exists.
 */
package com.melbevio.adsorganizer.managers;

import android.content.Context;

import com.melbevio.adsorganizer.AdMobRewardedVideoAd;
import com.melbevio.adsorganizer.AdNetwork;
import com.melbevio.adsorganizer.FullScreenBaseAd;
import com.melbevio.adsorganizer.RewardedAdListener;
import com.melbevio.adsorganizer.RewardedVideoAdBase;
import com.melbevio.adsorganizer.VungleRewardedVideoAd;

import java.util.HashMap;
import java.util.Map;

public class RewardedAdsManager implements RewardedAdListener
{
    private final HashMap<AdNetwork, String> APP_IDS_MAP = new HashMap<>();
    private Context context;
    private RewardedVideoAdBase rewardedVideoAdBase;
    private int index = 1;
    private RewardedAdListener rewardedAdListener;

    /**
     * The position of each id picks its network, not its content: the first id goes to AdMob, the
     * second to Vungle, and any further ids are ignored. An empty string leaves that network out.
     * For example, ("", "v1") maps only VUNGLE, so the first load passes a null id to the AdMob
     * constructor. A null element makes length() throw.
     */
    public RewardedAdsManager(String... adUnitIds)
    {
        for (int i = 0; i < adUnitIds.length; i++)
        {
            String adUnitId = adUnitIds[i];
            if (i == 0 && adUnitId.length() > 0) APP_IDS_MAP.put(AdNetwork.AD_MOB, adUnitId);
            else if (i == 1 && adUnitId.length() > 0) APP_IDS_MAP.put(AdNetwork.VUNGLE, adUnitId);
        }
    }

    public void initiateRewardedAd(Context context)
    {
        for (Map.Entry<AdNetwork, String> entry : APP_IDS_MAP.entrySet())
        {
            // Each entry has its own try, so if one network fails to set up, the error is printed
            // and the other network is still set up.
            try
            {
                FullScreenBaseAd fullScreenBaseAd = null;
                switch (entry.getKey())
                {
                    case AD_MOB:
                        fullScreenBaseAd = new AdMobRewardedVideoAd(entry.getValue(), context, this);
                        break;
                    case VUNGLE:
                        fullScreenBaseAd = new VungleRewardedVideoAd(entry.getValue(), context, this);
                        break;
                }
                fullScreenBaseAd.initAd(context);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public void loadRewardedAd(Context context, RewardedAdListener rewardedAdListener)
    {
        this.rewardedAdListener = rewardedAdListener;
        try
        {
            // A null context stops the load before a network is picked. The listener stored above
            // is not called by this method.
            if (context == null) throw new Exception("Context can not be null");
            this.context = context;
            // Cleared before the new object is built, so that if construction throws, the
            // readiness and show calls see no object instead of the previous ad.
            rewardedVideoAdBase = null;

            switch (index)
            {
                case 1:
                    rewardedVideoAdBase = new AdMobRewardedVideoAd(APP_IDS_MAP.get(AdNetwork.AD_MOB), this.context, this);
                    break;
                case 2:
                    rewardedVideoAdBase = new VungleRewardedVideoAd(APP_IDS_MAP.get(AdNetwork.VUNGLE), this.context, this);
                    break;
            }
            if (rewardedVideoAdBase == null) throw new Exception("Rewarded Video Ad can't be null");
            rewardedVideoAdBase.loadAd(this.context);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public boolean showRewardedAd() throws Exception
    {
        boolean isRewardedAdShown = false;
        // Shows whenever an ad object exists, since readiness and isTimeToShow are checked only in
        // isRewardedAdReady. Passes false for the flag that showInterstitialAd takes as
        // isBackPressed.
        if (rewardedVideoAdBase != null) isRewardedAdShown = rewardedVideoAdBase.showAd(context, false);
        return isRewardedAdShown;
    }

    public boolean isRewardedAdReady()
    {
        // All three checks must pass. isTimeToShow is asked of the network object itself, and this
        // manager adds no timing of its own.
        return rewardedVideoAdBase != null && rewardedVideoAdBase.isReady() && rewardedVideoAdBase.isTimeToShow();
    }

    /**
     * Forwards only to the object built by the last load. The objects made in initiateRewardedAd
     * are not kept, so they never receive resume, pause or destroy.
     */
    public void resume()
    {
        if (rewardedVideoAdBase != null) rewardedVideoAdBase.onResume();
    }

    public void pause()
    {
        if (rewardedVideoAdBase != null) rewardedVideoAdBase.onPause();
    }

    public void destroy()
    {
        if (rewardedVideoAdBase != null) rewardedVideoAdBase.onDestroy();
    }

    @Override
    public void onRewardedVideoLoaded(RewardedVideoAdBase rewardedAd)
    {
        if (this.rewardedAdListener != null) rewardedAdListener.onRewardedVideoLoaded(rewardedAd);
        index = 1;
    }

    @Override
    public void onRewardedVideoFailedLoading(RewardedVideoAdBase rewardedAd)
    {
        // Advances to Vungle after AdMob fails. The listener, if any, hears only once both have
        // failed, and index returns to 1.
        index++;
        if (index == 3)
        {
            if (this.rewardedAdListener != null) rewardedAdListener.onRewardedVideoFailedLoading(rewardedAd);
            index = 1;
        }
        else loadRewardedAd(context, this.rewardedAdListener);
    }

    @Override
    public void onRewardedVideoOpened(RewardedVideoAdBase rewardedAd)
    {
        // Open and close events are only forwarded, so index is unchanged by showing an ad.
        if (this.rewardedAdListener != null) rewardedAdListener.onRewardedVideoOpened(rewardedAd);
    }

    @Override
    public void onRewardedVideoClosed(RewardedVideoAdBase rewardedAd)
    {
        if (this.rewardedAdListener != null) rewardedAdListener.onRewardedVideoClosed(rewardedAd);
    }
}
