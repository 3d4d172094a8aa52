/*
 * Wraps the AdMob rewarded video object and relays its loaded, opened, closed and load-failure
 * events to the RewardedAdListener kept by the base class. A loading flag, guarded by a lock that
 * every instance shares because it is static, is set when a load request goes out and cleared by
 * the loaded or failed callback. While that flag is set, further load calls do nothing. The base
 * class showAd drives the flow: it shows when isReady is true and then calls loadAd again. Pause,
 * resume and destroy are passed to the SDK object.
 */
package com.melbevio.adsorganizer;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Rewarded video ad backed by AdMob. Loading state is tracked so that a load
 * request is not issued while another one is still pending.
 */
public class AdMobRewardedVideoAd extends RewardedVideoAdBase {

    /**
     * Obtained in the constructor; the null checks in the other methods keep them from using it
     * when it is unset.
     */
    private RewardedVideoAd mAd;

    public AdMobRewardedVideoAd(String appId, Context context,RewardedAdListener listener) {
        super(appId, context, listener);
        mAd = MobileAds.getRewardedVideoAdInstance(context);

        // The flag still has its default false value during construction, so this branch always
        // runs and the SDK listener is always registered.
        synchronized (mLock) {
            if (!mIsRewardedVideoLoading) {
                mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

                    @Override
                    public void onRewardedVideoAdLoaded() {
                        // Clearing the flag lets the next loadFullScreenAd send a new request; the
                        // listener is called while the lock is still held.
                        synchronized (mLock) {
                            mIsRewardedVideoLoading = false;
                            if (getRewardedAdListener() != null) {
                                getRewardedAdListener().onRewardedVideoLoaded(AdMobRewardedVideoAd.this);
                            }
                        }
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        if (getRewardedAdListener() != null) {
                            getRewardedAdListener().onRewardedVideoOpened(AdMobRewardedVideoAd.this);
                        }
                    }

                    @Override
                    public void onRewardedVideoStarted() {
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        if (getRewardedAdListener() != null) {
                            getRewardedAdListener().onRewardedVideoClosed(AdMobRewardedVideoAd.this);
                        }
                    }

                    // Not forwarded, because RewardedAdListener has no method for rewards.
                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        // Failure clears the flag as well; otherwise every later loadFullScreenAd
                        // call would see a pending request and do nothing.
                        synchronized (mLock) {
                            mIsRewardedVideoLoading = false;
                        }
                        if (getRewardedAdListener() != null) {
                            getRewardedAdListener().onRewardedVideoFailedLoading(AdMobRewardedVideoAd.this);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void initFullScreenAd(Context context) {
        // Nothing to initialize for AdMob.
    }

    // Guards mIsRewardedVideoLoading.
    private static final Object mLock = new Object();

    // Whether a load request is currently pending.
    private boolean mIsRewardedVideoLoading;

    @Override
    protected void loadFullScreenAd(Context context) {
        synchronized (mLock) {
            // A pending request makes this call do nothing; an ad that is already loaded is
            // reported to the listener at once instead of being requested again.
            if (!mIsRewardedVideoLoading && mAd != null) {
                if (isReady()) {
                    if (getRewardedAdListener() != null) {
                        getRewardedAdListener().onRewardedVideoLoaded(this);
                    }
                } else {
                    // Set before loadAd so that a second call arriving before the SDK callback
                    // sees the request as pending.
                    mIsRewardedVideoLoading = true;
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // The app id given to the constructor is passed as the first argument, which
                    // the SDK uses as the ad unit id.
                    mAd.loadAd(getAppId(), adRequest);
                }
            }
        }
    }

    @Override
    protected void showFullScreenAd(boolean backPressed) {
        // backPressed is ignored; show is called only when the SDK reports a finished load.
        if (isReady()) {
            mAd.show();
        }
    }

    @Override
    public boolean isReady() {
        return mAd != null && mAd.isLoaded();
    }

    @Override
    public void onPause() {
        if (mAd != null) {
            mAd.pause();
        }
    }

    @Override
    public void onResume() {
        if (mAd != null) {
            mAd.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAd != null) {
            mAd.destroy();
        }
    }

    @Override
    public AdNetwork adNetwork() {
        return AdNetwork.AD_MOB;
    }
}
