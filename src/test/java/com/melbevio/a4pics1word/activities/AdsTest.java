/*
 * Exercises the ad managers under Robolectric, with each test starting from a reset process. Two
 * tests go through the game screen: one covers the banner container and the back button with its
 * interstitial, the other the free-coins button with its rewarded video. The rest build managers
 * directly, with one or both ids left empty, to see which network serves or how failure is
 * reported. The checks are on which network's view or event arrives and how many callbacks come.
 */
package com.melbevio.a4pics1word.activities;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.melbevio.a4pics1word.R;
import com.melbevio.a4pics1word.util.Constants;
import com.melbevio.adsorganizer.AdNetwork;
import com.melbevio.adsorganizer.BannerAdBase;
import com.melbevio.adsorganizer.BannerBaseListener;
import com.melbevio.adsorganizer.InterstitialAdBase;
import com.melbevio.adsorganizer.InterstitialBaseListener;
import com.melbevio.adsorganizer.RewardedAdListener;
import com.melbevio.adsorganizer.RewardedVideoAdBase;
import com.melbevio.adsorganizer.managers.BannerAdsManager;
import com.melbevio.adsorganizer.managers.InterstitialAdsManager;
import com.melbevio.adsorganizer.managers.RewardedAdsManager;
import com.noqoush.adfalcon.android.sdk.ADFView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.melbevio.a4pics1word.GameScreen.idle;
import static com.melbevio.a4pics1word.GameScreen.launch;
import static com.melbevio.a4pics1word.GameScreen.resetProcess;
import static com.melbevio.a4pics1word.GameScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Each test needs a fresh database and fresh ad state, which resetProcess provides.
     */
    @Before
    public void setUp() throws Exception {
        resetProcess();
    }

    @Test
    public void theBannerLandsInItsContainerAndAdMobStandsInForAdFalcon() throws Exception {
        Activity activity = launch();
        FrameLayout container = activity.findViewById(R.id.banner_container);
        // On the game screen, the first child of the banner container is an ADFView.
        assertTrue(container.getChildAt(0) instanceof ADFView);

        final FrameLayout fallback = new FrameLayout(activity);
        // With only the AdMob id set, the loaded banner added to a separate container should be an
        // AdView.
        final BannerAdsManager manager = new BannerAdsManager("", Constants.ADMOB_BANNER_SITE_ID);
        manager.loadBannerAd(activity, new BannerBaseListener() {
            @Override
            public void onLoaded(BannerAdBase baseAd) {
                try {
                    manager.addBannerAdToView(fallback);
                } catch (Exception ex) {
                    throw new AssertionError(ex);
                }
            }

            @Override
            public void onFailed(BannerAdBase baseAd) {
            }
        }, 320, 50);
        idle(100);
        assertTrue(fallback.getChildAt(0) instanceof AdView);
    }

    @Test
    public void backShowsAnInterstitialThatClosesTheScreenOnlyOnceInTwoMinutes() throws Exception {
        Activity activity = launch();

        // The first back press shows an interstitial and does not finish the screen yet; the
        // screen is expected to finish once the looper runs for 100 ms.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(100);
        assertTrue(activity.isFinishing());

        // The second launch in the same test is not reset, so its back press finishes at once with
        // no interstitial shown.
        Activity again = launch();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aRewardedVideoAddsTenCoinsOnce() throws Exception {
        Activity activity = launch();

        // One video on a first start turns the default 100 coins into 110.
        activity.findViewById(R.id.get_coins_btn).performClick();
        idle(100);
        assertEquals("Coins: 110", text(activity, R.id.coins_text));

        // The second tap finds no ready video even though one was requested on close, so it only
        // toasts no_video and the coins stay at 110.
        activity.findViewById(R.id.get_coins_btn).performClick();
        idle(100);
        assertEquals(activity.getString(R.string.no_video), ShadowToast.getTextOfLatestToast());
        assertEquals("Coins: 110", text(activity, R.id.coins_text));
    }

    @Test
    public void vungleServesWhenTheAdMobIdIsEmpty() throws Exception {
        final List<String> events = new ArrayList<>();
        // The AdMob id is left empty, and the test expects every event to come from VUNGLE: loaded
        // first, opened somewhere, closed last.
        RewardedAdsManager manager = new RewardedAdsManager("", Constants.VUNGLE_SITE_ID);
        manager.loadRewardedAd(RuntimeEnvironment.getApplication(), new RewardedAdListener() {
            @Override
            public void onRewardedVideoLoaded(RewardedVideoAdBase baseAd) {
                events.add("loaded " + baseAd.adNetwork());
            }

            @Override
            public void onRewardedVideoFailedLoading(RewardedVideoAdBase baseAd) {
                events.add("failed " + baseAd.adNetwork());
            }

            @Override
            public void onRewardedVideoOpened(RewardedVideoAdBase baseAd) {
                events.add("opened " + baseAd.adNetwork());
            }

            @Override
            public void onRewardedVideoClosed(RewardedVideoAdBase baseAd) {
                events.add("closed " + baseAd.adNetwork());
            }
        });
        idle(100);
        // showRewardedAd returns true when it shows a video.
        assertTrue(manager.isRewardedAdReady());
        assertTrue(manager.showRewardedAd());
        idle(100);

        assertEquals("loaded " + AdNetwork.VUNGLE, events.get(0));
        assertTrue(events.contains("opened " + AdNetwork.VUNGLE));
        assertEquals("closed " + AdNetwork.VUNGLE, events.get(events.size() - 1));
    }

    @Test
    public void whenEveryNetworkFailsTheListenerHearsItOnceAndTheNextLoadStartsOver() {
        final List<String> events = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both managers get empty or null ids for both networks.
        BannerAdsManager banners = new BannerAdsManager("", "");
        InterstitialAdsManager interstitials = new InterstitialAdsManager(null, null);
        // Drains what the activity's setup left on the main looper, so the loop below runs only
        // tasks the loads post.
        idle(100);
        // A first round with no listener, as the game screen loads interstitials, ends as well.
        banners.loadBannerAd(activity, null, 320, 50);
        interstitials.loadInterstitialAd(activity, null);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most ten tasks are run, and the looper must be idle by then, so a round with no
        // listener has to end rather than keep going.
        for (int i = 0; i < 10 && !looper.isIdle(); i++) looper.runOneTask();
        assertTrue(looper.isIdle());

        banners.loadBannerAd(activity, new BannerBaseListener() {
            @Override
            public void onLoaded(BannerAdBase baseAd) {
                events.add("banner loaded");
            }

            @Override
            public void onFailed(BannerAdBase baseAd) {
                events.add("banner failed " + baseAd.adNetwork());
            }
        }, 320, 50);
        interstitials.loadInterstitialAd(RuntimeEnvironment.getApplication(), new InterstitialBaseListener() {
            @Override
            public void onLoaded(InterstitialAdBase baseAd) {
                events.add("interstitial loaded");
            }

            @Override
            public void onFailed(InterstitialAdBase baseAd) {
                events.add("interstitial failed " + baseAd.adNetwork());
            }

            @Override
            public void onDismissed(InterstitialAdBase baseAd) {
            }
        });
        idle(100);

        // Each listener hears exactly one failure, reported by the AD_MOB ad, and this second
        // round still reports after the silent first one.
        assertEquals(Arrays.asList("banner failed " + AdNetwork.AD_MOB, "interstitial failed " + AdNetwork.AD_MOB), events);
    }
}
