/*
 * Loads interstitial ads with a fixed fallback order, AdFalcon first and AdMob second, and relays
 * each result to the caller's listener. initiateInterstitialAd initialises one network object for
 * each configured id. loadInterstitialAd then builds a new object for the network chosen by index
 * and loads it, with this manager as its listener. onFailed advances index and retries with the
 * next network, while onLoaded or a second failure resets index to 1. showInterstitialAd and
 * isInterstitialAdReady work on the last object built and on the context saved by the last load.
 */
package com.melbevio.adsorganizer.managers;

import android.content.Context;

import com.melbevio.adsorganizer.AdFalconInterstitialAd;
import com.melbevio.adsorganizer.AdMobInterstitialAd;
import com.melbevio.adsorganizer.AdNetwork;
import com.melbevio.adsorganizer.InterstitialAdBase;
import com.melbevio.adsorganizer.InterstitialBaseListener;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdsManager implements InterstitialBaseListener
{
    /**
     * Holds only non-empty ids. HashMap does not fix its iteration order, so
     * initiateInterstitialAd may visit the networks in either order.
     */
    private final HashMap<AdNetwork, String> INTERSTITIAL_APP_IDS_MAP = new HashMap<>();
    private InterstitialAdBase interstitialAdBase;
    private int index = 1;
    private Context context;
    private InterstitialBaseListener interstitialAdListener;

    public InterstitialAdsManager(String adFalconSiteId, String adMobSiteId)
    {
        if (adFalconSiteId != null && adFalconSiteId.length() > 0) INTERSTITIAL_APP_IDS_MAP.put(AdNetwork.AD_FALCON, adFalconSiteId);
        if (adMobSiteId != null && adMobSiteId.length() > 0) INTERSTITIAL_APP_IDS_MAP.put(AdNetwork.AD_MOB, adMobSiteId);
    }

    public void initiateInterstitialAd(Context context)
    {
        for (Map.Entry<AdNetwork, String> entry : INTERSTITIAL_APP_IDS_MAP.entrySet())
        {
            InterstitialAdBase interstitialAdBase = null;
            // Each entry has its own try, so if one network fails to set up, the error is printed
            // and the loop moves on to the next entry.
            try
            {
                switch (entry.getKey())
                {
                    case AD_MOB:
                        interstitialAdBase = new AdMobInterstitialAd(entry.getValue(), context, this);
                        break;
                    case AD_FALCON:
                        interstitialAdBase = new AdFalconInterstitialAd(entry.getValue(), context, this);
                        break;
                }

                if (interstitialAdBase == null) throw new Exception("Interstitial Ad can't be null");
                interstitialAdBase.initAd(context);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public void loadInterstitialAd(Context context, InterstitialBaseListener interstitialAdListener)
    {
        this.interstitialAdListener = interstitialAdListener;
        try
        {
            // A null context stops the load before any network is chosen. The listener was already
            // stored above, but this method never calls it.
            if (context == null) throw new Exception("Context can not be null");

            this.context = context;
            // Cleared before the new object is built, so that if construction throws,
            // isInterstitialAdReady reports false instead of the state of the previous ad.
            interstitialAdBase = null;

            switch (index)
            {
                case 1:
                    interstitialAdBase = new AdFalconInterstitialAd(INTERSTITIAL_APP_IDS_MAP.get(AdNetwork.AD_FALCON), this.context, this);
                    break;
                case 2:
                    interstitialAdBase = new AdMobInterstitialAd(INTERSTITIAL_APP_IDS_MAP.get(AdNetwork.AD_MOB), this.context, this);
                    break;
            }
            if (interstitialAdBase == null) throw new Exception("Interstitial ad can't be null");
            interstitialAdBase.loadAd(this.context);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public boolean showInterstitialAd(boolean isBackPressed) throws Exception
    {
        boolean isInterstitialShown = false;
        // Calls the network only when an object exists and reports itself ready. Otherwise it
        // returns false without calling the network.
        if (isInterstitialAdReady()) isInterstitialShown = interstitialAdBase.showAd(context, isBackPressed);
        return isInterstitialShown;
    }

    public boolean isInterstitialAdReady()
    {
        return interstitialAdBase != null && interstitialAdBase.isReady();
    }

    @Override
    public void onLoaded(InterstitialAdBase interstitialAdBase)
    {
        if (this.interstitialAdListener != null) interstitialAdListener.onLoaded(interstitialAdBase);
        index = 1;
    }

    @Override
    public void onFailed(InterstitialAdBase interstitialAdBase)
    {
        // On the first failure, index becomes 2 and the load is retried with AdMob, using the
        // failed ad's own context. On the second failure, index becomes 3, the listener is told
        // once, and index goes back to 1.
        index++;
        if (index == 3)
        {
            if (this.interstitialAdListener != null) interstitialAdListener.onFailed(interstitialAdBase);
            index = 1;
        }
        else loadInterstitialAd(interstitialAdBase.getContext(), this.interstitialAdListener);
    }

    @Override
    public void onDismissed(InterstitialAdBase interstitialAdBase)
    {
        // Only forwards the event and leaves index as it is.
        if (this.interstitialAdListener != null) interstitialAdListener.onDismissed(interstitialAdBase);
    }
}
