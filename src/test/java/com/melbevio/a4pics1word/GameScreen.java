/*
 * Helpers the tests share for launching the game screen and reading its state. resetProcess is
 * called before launch because the database helper, a MobileAds field, the media player map and
 * the ad dates are static and survive from test to test. launch starts the launcher activity, and
 * waitForLevel or current pumps the main looper until the keyboard has keys. The read helpers
 * treat every child of the keyboard layout except the slot row as a key, and type taps those keys.
 */
package com.melbevio.a4pics1word;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.melbevio.a4pics1word.helpers.DbHelper;
import com.melbevio.a4pics1word.models.ViewLocation;
import com.melbevio.a4pics1word.util.GameApplicationUtil;
import com.melbevio.adsorganizer.InterstitialAdBase;
import com.melbevio.adsorganizer.RewardedVideoAdBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the game screen under Robolectric as the host would: launched from the manifest, with the
 * main looper driven by hand and media info registered for Robolectric's MediaPlayer.
 */
public class GameScreen {

    /**
     * Set by the lifecycle callback to each activity as it is created, so after a recreate it
     * points at the new instance.
     */
    private static Activity current;

    /**
     * Robolectric keeps static state between tests; a new test starts as a new process would.
     */
    public static void resetProcess() throws Exception {
        // Nulling the static instance makes the next launch build a new database helper instead of
        // reusing one from an earlier test.
        DbHelper.instance = null;
        // The field is private, so it is reached by reflection and cleared like the other statics.
        Field sharedRewardedVideoAd = MobileAds.class.getDeclaredField("rewardedVideoAd");
        sharedRewardedVideoAd.setAccessible(true);
        sharedRewardedVideoAd.set(null, null);
        GameApplicationUtil.MEDIA_PLAYER_MAP.clear();
        InterstitialAdBase.mInterstitialAdDate = null;
        RewardedVideoAdBase.mRewardedAdDate = null;
        // Robolectric's MediaPlayer plays only data sources it has media info for; this reports
        // every source as a 500 ms clip with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * Starts the manifest's launcher activity and waits until its level is on screen.
     */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Registered so current follows each created activity, including those made by recreate.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter());
        Context context = application;
        // The launcher is read from the manifest rather than named here, so the test starts
        // whichever activity the app launches with.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, as a real launch would.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        return waitForLevel(controller.get());
    }

    /**
     * The activity created last: the screen opens again through recreate when a level is won or
     * the language changes.
     */
    public static Activity current() throws InterruptedException {
        // Lets the recreate posted by a win or a language change run before current is read.
        idle(100);
        return waitForLevel(current);
    }

    public static Activity waitForLevel(Activity activity) throws InterruptedException {
        // Level data may load on a background thread that posts back to the main looper, so each
        // round sleeps in real time and then idles the looper. After 500 rounds (about five
        // seconds of sleep), the activity is returned whether or not keys have appeared.
        for (int i = 0; i < 500 && keys(activity).isEmpty(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        // A last 100 ms lets work posted while the level opened finish.
        idle(100);
        return activity;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The keyboard's keys in creation order, each a layout holding its letter's TextView.
     */
    public static List<ViewGroup> keys(Activity activity) {
        List<ViewGroup> keys = new ArrayList<>();
        ViewGroup holder = activity.findViewById(R.id.keyboard_chars_layout);
        // No child yet means no level has opened, which waitForLevel reads as still loading.
        if (holder.getChildCount() == 0) return keys;
        ViewGroup keyboard = (ViewGroup) holder.getChildAt(0);
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            // The slot row sits in the same layout as the keys and is left out.
            if (keyboard.getChildAt(i).getId() != R.id.placed_char_rl) keys.add((ViewGroup) keyboard.getChildAt(i));
        }
        return keys;
    }

    public static String letter(ViewGroup key) {
        return ((TextView) key.getChildAt(0)).getText().toString();
    }

    public static String letters(Activity activity) {
        StringBuilder letters = new StringBuilder();
        for (ViewGroup key : keys(activity)) letters.append(letter(key));
        return letters.toString();
    }

    /**
     * The first key on the keyboard (not placed, not hidden) that shows the letter.
     */
    public static ViewGroup freeKey(Activity activity, char letter) {
        for (ViewGroup key : keys(activity)) {
            // A key placed in a slot carries a tag, and a key removed by help is not VISIBLE, so
            // both are skipped. The AssertionError fails the test when no key is left.
            if (key.getTag() == null && key.getVisibility() == View.VISIBLE && letter(key).equals(String.valueOf(letter))) return key;
        }
        throw new AssertionError("no free key " + letter);
    }

    public static void type(Activity activity, String word) {
        for (char letter : word.toCharArray()) {
            freeKey(activity, letter).performClick();
            // Gives the main looper 400 ms after each tap, so the placement settles before the
            // next letter's key is looked up.
            idle(400);
        }
    }

    /**
     * The keyword slots from left to right, each the letter of the key placed in it or '_'.
     */
    public static String slots(Activity activity) {
        LinearLayout slots = activity.findViewById(R.id.placed_char_rl);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < slots.getChildCount(); i++) {
            // A slot that no key points at shows '_'; with four slots and keys placed in the first
            // and third, the result reads like "A_C_".
            String letter = "_";
            for (ViewGroup key : keys(activity)) {
                // A placed key's tag is a ViewLocation whose placed layout is the slot it sits in.
                if (key.getTag() instanceof ViewLocation && ((ViewLocation) key.getTag()).getPlacedCharLayout().getLayout() == slots.getChildAt(i)) {
                    letter = letter(key);
                }
            }
            text.append(letter);
        }
        return text.toString();
    }

    /**
     * Only creation matters here; the other callbacks are empty.
     */
    private static class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            current = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
