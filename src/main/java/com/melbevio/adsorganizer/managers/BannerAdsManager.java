/*
 * Loads a banner from one ad network at a time, trying AdFalcon first and falling back to AdMob
 * when that load fails. The manager passes itself to the network object as the listener, so every
 * result comes back through onLoaded or onFailed before the caller's listener hears of it. The
 * index field carries the position between these callbacks: onFailed advances it and calls
 * loadBannerAd again, and a success or a second failure sets it back to 1. addBannerAdToView uses
 * the object built by the last loadBannerAd call, so a load must come first.
 */
package com.melbevio.adsorganizer.managers;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.melbevio.adsorganizer.AdFalconBannerAd;
import com.melbevio.adsorganizer.AdMobBannerAd;
import com.melbevio.adsorganizer.AdNetwork;
import com.melbevio.adsorganizer.BannerAdBase;
import com.melbevio.adsorganizer.BannerBaseListener;

import java.util.HashMap;

public class BannerAdsManager implements BannerBaseListener
{
    private Activity activity;
    private BannerAdBase bannerAdBase;
    private int index = 1;
    private int bannerWidth = 0;
    private int bannerHeight = 0;
    /**
     * Holds a key only for a network given a non-empty id, so get returns null for the other
     * network and that null is passed to its constructor.
     */
    private HashMap<AdNetwork, String> BANNER_APP_IDS_MAP = new HashMap<>();
    private BannerBaseListener bannerAdListener;

    public BannerAdsManager(String adFalconSiteId, String adMobSiteId)
    {
        if (adFalconSiteId != null && adFalconSiteId.length() > 0) BANNER_APP_IDS_MAP.put(AdNetwork.AD_FALCON, adFalconSiteId);
        if (adMobSiteId != null && adMobSiteId.length() > 0) BANNER_APP_IDS_MAP.put(AdNetwork.AD_MOB, adMobSiteId);
    }

    public void loadBannerAd(Context context, BannerBaseListener bannerListener, int bannerWidth, int bannerHeight)
    {
        this.bannerAdListener = bannerListener;
        try
        {
            // Width and height are kept so that the retry started from onFailed can load at the
            // same size.
            this.bannerWidth = bannerWidth;
            this.bannerHeight = bannerHeight;

            // A context that is not an Activity leaves the earlier activity in place, which is
            // null before any Activity has been passed.
            if (context != null && context instanceof Activity) this.activity = (Activity) context;

            switch (index)
            {
                case 1:
                    bannerAdBase = new AdFalconBannerAd(BANNER_APP_IDS_MAP.get(AdNetwork.AD_FALCON));
                    break;
                case 2:
                    bannerAdBase = new AdMobBannerAd(BANNER_APP_IDS_MAP.get(AdNetwork.AD_MOB));
                    break;
            }
            // Passing this rather than the caller's listener makes results come back here first,
            // so a failure can trigger the fallback. An exception from this block is only printed,
            // and this method does not tell the caller's listener.
            bannerAdBase.loadBannerAd(activity, this, bannerWidth, bannerHeight);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void addBannerAdToView(ViewGroup viewGroup) throws Exception
    {
        bannerAdBase.addBannerToView(viewGroup);
    }

    @Override
    public void onLoaded(BannerAdBase bannerAdBase)
    {
        if (this.bannerAdListener != null) bannerAdListener.onLoaded(bannerAdBase);
        // Resets the position so that the next load starts again with AdFalcon.
        index = 1;
    }

    @Override
    public void onFailed(BannerAdBase bannerAdBase)
    {
        // Each failure moves to the next network. After the second failure (index 3) the listener,
        // if any, hears once, and the next load starts at AdFalcon again.
        index++;
        if (index == 3)
        {
            if (this.bannerAdListener != null) bannerAdListener.onFailed(bannerAdBase);
            index = 1;
        }
        else loadBannerAd(activity, this.bannerAdListener, bannerWidth, bannerHeight);
    }
}
