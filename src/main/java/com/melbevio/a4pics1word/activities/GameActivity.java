/*
 * Runs one level at a time in the stored language, and plays English when none is stored. onCreate
 * sets up the coin counter, the mute, language and free-coins buttons and three ad managers. It
 * then either opens a level at once or first fills the database from the levels asset on a
 * background thread, which reports back through onFinish or onError. openLevel builds the
 * keyboard, hands the level to the help controller, starts a fresh TimeHelper and sets up the four
 * pictures from the Level row. Later changes (revealed or removed letters, opened pictures, time,
 * coins) are written straight back to the database, and winning or switching language goes through
 * recreate.
 */
package com.melbevio.a4pics1word.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevio.a4pics1word.R;
import com.melbevio.a4pics1word.adapter.GameConfigurationsDbAdapter;
import com.melbevio.a4pics1word.adapter.LevelsDbAdapter;
import com.melbevio.a4pics1word.components.ExpandableImageLayout;
import com.melbevio.a4pics1word.controllers.HelpController;
import com.melbevio.a4pics1word.controllers.KeyboardController;
import com.melbevio.a4pics1word.controllers.ProgressbarController;
import com.melbevio.a4pics1word.enums.ExpandableImageViewStatus;
import com.melbevio.a4pics1word.enums.LevelStatus;
import com.melbevio.a4pics1word.helpers.TimeHelper;
import com.melbevio.a4pics1word.listeners.DataFetchingListener;
import com.melbevio.a4pics1word.listeners.ExpandableLayoutListener;
import com.melbevio.a4pics1word.listeners.HelpListener;
import com.melbevio.a4pics1word.listeners.KeyboardListener;
import com.melbevio.a4pics1word.models.GameConfiguration;
import com.melbevio.a4pics1word.models.Level;
import com.melbevio.a4pics1word.util.Constants;
import com.melbevio.a4pics1word.util.SharedPreferencesUtil;
import com.melbevio.a4pics1word.util.Utilities;
import com.melbevio.adsorganizer.BannerAdBase;
import com.melbevio.adsorganizer.BannerBaseListener;
import com.melbevio.adsorganizer.RewardedAdListener;
import com.melbevio.adsorganizer.RewardedVideoAdBase;
import com.melbevio.adsorganizer.managers.BannerAdsManager;
import com.melbevio.adsorganizer.managers.InterstitialAdsManager;
import com.melbevio.adsorganizer.managers.RewardedAdsManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * The game screen: plays the levels of the chosen language one after another, loading the level
 * data into the database on the first start of that language.
 */
public class GameActivity extends AppCompatActivity implements View.OnClickListener, KeyboardListener, HelpListener,
        ExpandableLayoutListener, DataFetchingListener, BannerBaseListener, RewardedAdListener {

    /**
     * The two language values the language button switches between; only ARABIC is compared
     * elsewhere, to choose the keyboard flag and the button label.
     */
    private static final String ENGLISH = "English";
    private static final String ARABIC = "Arabic";
    /**
     * Order matters: position i is the picture's index and takes the i-th image name of the level,
     * and each picture's next is the id after it, with none for the last.
     */
    private static final int[] PICTURE_IDS = {R.id.picture_1, R.id.picture_2, R.id.picture_3, R.id.picture_4};

    /**
     * Read once in onCreate; a language change goes through recreate, so it never changes within
     * one activity.
     */
    private String language;
    private LevelsDbAdapter levelsDbAdapter;
    private GameConfigurationsDbAdapter gameConfigurationsDbAdapter;
    private ProgressbarController progressbarController = new ProgressbarController();
    private KeyboardController keyboardController;
    private HelpController helpController;
    /**
     * Created per level in openLevel and null until then, which is what the onResume and
     * saveLevelTime guards check.
     */
    private TimeHelper timeHelper;
    /**
     * The level in play; null until openLevel finds one, and it stays null when every level of the
     * language is done.
     */
    private Level level;
    // Seconds stored for the level before this visit; the TimeHelper counts this visit's.
    private int previousTotalTime;
    private TextView coinsTextView;
    private BannerAdsManager bannerAdsManager;
    private InterstitialAdsManager interstitialAdsManager;
    private RewardedAdsManager rewardedAdsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        language = SharedPreferencesUtil.getStringValue(SharedPreferencesUtil.GAME_LANGUAGE);
        if (language == null) language = ENGLISH;

        try {
            levelsDbAdapter = new LevelsDbAdapter(this).openDb();
            gameConfigurationsDbAdapter = new GameConfigurationsDbAdapter(this).openDb();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        helpController = new HelpController((ViewGroup) findViewById(R.id.game_layout), this);
        // A missing configuration row or coin entry gives the player 100 coins; this runs before
        // the coin text below reads the total, so a first start shows 100.
        GameConfiguration configuration = gameConfigurationsDbAdapter.getConfigurations();
        if (configuration == null || configuration.getConfiguration(Constants.COINS) == null) {
            gameConfigurationsDbAdapter.insertConfigurationToDb(Constants.COINS, "100");
        }
        coinsTextView = (TextView) findViewById(R.id.coins_text);
        coinsTextView.setText(getString(R.string.coins, helpController.getConfigurationsCoins()));

        Button muteButton = (Button) findViewById(R.id.mute_btn);
        // The label names the action a tap takes: while muted it reads unmute.
        muteButton.setText(SharedPreferencesUtil.getBooleanValue(SharedPreferencesUtil.GAME_IS_MUTED) ? R.string.unmute : R.string.mute);
        muteButton.setOnClickListener(this);
        Button languageButton = (Button) findViewById(R.id.language_btn);
        // The label offers the other language: Arabic shows the English label, and any other
        // language shows the Arabic one.
        languageButton.setText(ARABIC.equals(language) ? R.string.english : R.string.arabic);
        languageButton.setOnClickListener(this);
        Button getCoinsButton = (Button) findViewById(R.id.get_coins_btn);
        getCoinsButton.setText(R.string.free_coins);
        getCoinsButton.setOnClickListener(this);

        bannerAdsManager = new BannerAdsManager(Constants.ADFALCON_BANNER_SITE_ID, Constants.ADMOB_BANNER_SITE_ID);
        // The banner is added to the screen only in onLoaded, once the manager reports a loaded
        // ad.
        bannerAdsManager.loadBannerAd(this, this, 320, 50);
        interstitialAdsManager = new InterstitialAdsManager(Constants.ADFALCON_INTERSTITIAL_SITE_ID, Constants.ADMOB_INTERSTITIAL_SITE_ID);
        // Interstitials load with no listener; only onBackPressed uses them.
        interstitialAdsManager.loadInterstitialAd(this, null);
        rewardedAdsManager = new RewardedAdsManager(Constants.ADMOB_REWARDED_SITE_ID, Constants.VUNGLE_SITE_ID);
        // This activity hears the rewarded callbacks, and the coin bonus comes from
        // onRewardedVideoClosed.
        rewardedAdsManager.loadRewardedAd(this, this);

        // A count of -1 sends this language through the one-time load: a progress dialog shows
        // while loadLevels runs on its own thread, and openLevel waits for onFinish. Any other
        // count opens a level here.
        if (levelsDbAdapter.getLevelsCount(language) == -1) {
            progressbarController.startProgressbarDialog(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadLevels();
                }
            }).start();
        } else {
            openLevel();
        }
    }

    /**
     * Runs off the main thread: stores the levels of the language from the level data as NEW and
     * reports back on the main thread.
     */
    private void loadLevels() {
        boolean loaded = false;
        try {
            // The \A delimiter makes the whole asset a single token, so next() returns the full
            // JSON text.
            Scanner scanner = new Scanner(getAssets().open("levels.json"), "UTF-8");
            JSONArray array = new JSONArray(scanner.useDelimiter("\\A").next());
            scanner.close();
            ArrayList<Level> levels = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Entries of other languages are skipped. Each kept entry needs language, index,
                // keyword, images and characters, or getString or getInt throws and the whole load
                // fails.
                if (!language.equals(item.getString("language"))) continue;
                // New rows start with id 0, status NEW, no opened pictures, zero times, and null
                // revealed and removed letters, which Level turns into empty arrays.
                levels.add(new Level(0, item.getInt("index"), item.getString("keyword"), item.getString("images"),
                        LevelStatus.NEW, 0, 0, 0, item.getString("characters"), null, null, language, 0));
            }
            levelsDbAdapter.insertLevelsByBatch(levels);
            loaded = true;
        } catch (Exception ex) {
            // Any failure (missing asset, bad JSON, missing key, failed insert) leaves loaded
            // false, so onError is reported.
            ex.printStackTrace();
        }
        // Copied into a final local because the Runnable below can capture only effectively final
        // variables, and loaded is reassigned.
        final boolean finished = loaded;
        // The result goes back through runOnUiThread because the dialog, toasts and views may only
        // be touched on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finished) onFinish();
                else onError();
            }
        });
    }

    @Override
    public void onFinish() {
        progressbarController.closeProgressbarDialog();
        openLevel();
    }

    @Override
    public void onError() {
        progressbarController.closeProgressbarDialog();
        // No level is opened after a failed load, so the screen keeps its buttons and ads but gets
        // no keyboard or pictures.
        Toast.makeText(this, R.string.loading_failed, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the level in play, else the first new one, which then becomes the level in play.
     */
    private void openLevel() {
        // getLastPlayedLevel gives the level left in play. Only when it returns null is the first
        // entry of getAllLevels marked PLAYING with its start time and stored, so later visits
        // resume it through the first call.
        level = levelsDbAdapter.getLastPlayedLevel(language);
        if (level == null) {
            ArrayList<Level> levels = levelsDbAdapter.getAllLevels(language);
            // An empty list means nothing is left to play: a toast shows, and level, timeHelper
            // and the keyboard stay unset.
            if (levels.isEmpty()) {
                Toast.makeText(this, R.string.all_levels_done, Toast.LENGTH_LONG).show();
                return;
            }
            level = levels.get(0);
            level.setStatus(LevelStatus.PLAYING);
            level.setStart(System.currentTimeMillis());
            levelsDbAdapter.updateLevel(level);
        }
        ((TextView) findViewById(R.id.level_text)).setText(getString(R.string.level, level.getIndex()));

        // A new KeyboardController is made for each level, with the Arabic flag set when the
        // language is Arabic.
        keyboardController = new KeyboardController();
        keyboardController.initiateKeyboard((ViewGroup) findViewById(R.id.game_layout), this, 0, level, ARABIC.equals(language), true);
        helpController.setLevel(level);
        // Taken before the clock starts, so saveLevelTime adds only this visit's seconds to it.
        previousTotalTime = level.getTotalTime();
        timeHelper = new TimeHelper(this, 0);
        timeHelper.onStart();

        // The images text must hold at least four comma-separated asset names, one per picture, or
        // images[i] throws.
        String[] images = level.getImages().split(",");
        int openedCount = level.getOpenedImagesCount();
        for (int i = 0; i < PICTURE_IDS.length; i++) {
            ExpandableImageLayout picture = (ExpandableImageLayout) findViewById(PICTURE_IDS[i]);
            picture.setIndex(i);
            picture.setImageAssetName(images[i]);
            picture.setNextExpandableImageLayout(i + 1 < PICTURE_IDS.length ? (ExpandableImageLayout) findViewById(PICTURE_IDS[i + 1]) : null);
            picture.setExpandableLayoutListener(this);
            picture.setOriginalWidth(picture.getLayoutParams().width);
            picture.setOriginalHeight(picture.getLayoutParams().height);
            // With openedCount 1, picture 0 is COLLAPSED and refreshed, picture 1 is
            // READY_TO_SHOW, picture 2 is HIDDEN at half alpha and picture 3 is HIDDEN at full
            // alpha. With openedCount 4, every picture is collapsed and none is dimmed.
            if (i < openedCount) {
                picture.setStatus(ExpandableImageViewStatus.COLLAPSED);
                picture.refreshExpandingImageView();
            } else {
                picture.setStatus(i == openedCount ? ExpandableImageViewStatus.READY_TO_SHOW : ExpandableImageViewStatus.HIDDEN);
            }
            // Only the picture after the ready one is dimmed. Alpha is never restored here, and
            // each call to openLevel happens in a newly created activity with fresh views.
            if (i == openedCount + 1) picture.setAlpha(0.5f);
        }
    }

    /**
     * Stops the level's clock and stores its total time, so no second is counted twice.
     */
    private void saveLevelTime() {
        // timeHelper is set only after level is, so this guard also covers a screen with no level:
        // still loading, failed to load, or all levels done.
        if (timeHelper == null) return;
        timeHelper.onPause();
        // With 30 seconds stored before this visit and 12 counted now, the level is saved with 42.
        level.setTotalTime(previousTotalTime + timeHelper.getPassedTimeInSeconds());
        levelsDbAdapter.updateLevel(level);
    }

    /**
     * Writes the new total to the database before showing it; callers pass a total computed from
     * helpController.getConfigurationsCoins().
     */
    private void setCoins(int coins) {
        gameConfigurationsDbAdapter.updateConfiguration(Constants.COINS, String.valueOf(coins));
        coinsTextView.setText(getString(R.string.coins, coins));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // timeHelper stays null until a level is opened.
        if (timeHelper != null) timeHelper.onResume();
        rewardedAdsManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here stores the time whenever the screen leaves the foreground, including during
        // recreate and before the activity finishes.
        saveLevelTime();
        rewardedAdsManager.pause();
    }

    @Override
    protected void onDestroy() {
        rewardedAdsManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // When an interstitial is shown, the back press stops here, and AdsTest expects the
            // screen to finish only after the main looper runs. If nothing is shown or showing
            // throws, back acts as usual.
            if (interstitialAdsManager.showInterstitialAd(true)) return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mute_btn) {
            // The flag is flipped from the stored value, not from the label; Utilities.playSound
            // reads the same flag for every sound.
            boolean muted = !SharedPreferencesUtil.getBooleanValue(SharedPreferencesUtil.GAME_IS_MUTED);
            SharedPreferencesUtil.put(SharedPreferencesUtil.GAME_IS_MUTED, muted);
            ((Button) view).setText(muted ? R.string.unmute : R.string.mute);
        } else if (view.getId() == R.id.language_btn) {
            // The other language is stored and the activity is recreated, so onCreate reads it
            // anew and loads that language's levels on its first start. On the way, onPause saves
            // the current level's time.
            SharedPreferencesUtil.put(SharedPreferencesUtil.GAME_LANGUAGE, ARABIC.equals(language) ? ENGLISH : ARABIC);
            recreate();
        } else if (view.getId() == R.id.get_coins_btn) {
            try {
                // No coins are given here; the bonus comes when the video closes.
                if (rewardedAdsManager.isRewardedAdReady()) rewardedAdsManager.showRewardedAd();
                else Toast.makeText(this, R.string.no_video, Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //region KeyboardListener

    @Override
    public void onWin() {
        // The row is written as COMPLETED with its end time through saveLevelTime. recreate then
        // runs onPause, which calls saveLevelTime again with the same base, before onCreate and
        // openLevel run for the next level.
        level.setStatus(LevelStatus.COMPLETED);
        level.setEnd(System.currentTimeMillis());
        saveLevelTime();
        recreate();
    }

    @Override
    public void onLose() {
        // The letters stay in their slots for the player to take back.
    }

    @Override
    public void willRevealCharacter() {
    }

    @Override
    public void didRevealCharacter() {
    }

    @Override
    public void willPlaceCharacter() {
    }

    @Override
    public void didPlaceCharacter() {
    }

    @Override
    public void willUnPlaceCharacter() {
    }

    @Override
    public void didUnPlaceCharacter() {
    }

    @Override
    public void willRemoveCharacters() {
    }

    @Override
    public void didRemoveCharacters() {
    }

    //endregion

    //region HelpListener

    @Override
    public void onRevealLetter(Character revealedCharacter) {
        // The cost is taken from the current total, and the letter is appended to the stored
        // revealed letters. With "AB" already revealed and 'C' now, "ABC" is saved before the
        // keyboard shows the letter.
        setCoins(helpController.getConfigurationsCoins() - Constants.REVEAL_CHARACTER_COST);
        level.setRevealedCharacters((Utilities.castArrayCharacterToString(level.getRevealedCharacters()) + revealedCharacter).toCharArray());
        levelsDbAdapter.updateLevel(level);
        keyboardController.revealCharacter(revealedCharacter);
    }

    @Override
    public void onRemoveExtraLetters(ArrayList<Character> removedCharacters) {
        // Unlike onRevealLetter, this replaces the stored removed letters with the new list
        // instead of adding to them; removing 'X' and 'Q' stores "XQ".
        setCoins(helpController.getConfigurationsCoins() - Constants.REMOVE_CHARACTERS_COST);
        // Stored before removeCharacters, which uses up the list.
        StringBuilder removed = new StringBuilder();
        for (Character character : removedCharacters) removed.append(character);
        level.setRemovedCharacters(removed.toString().toCharArray());
        levelsDbAdapter.updateLevel(level);
        keyboardController.removeCharacters(removedCharacters);
    }

    //endregion

    //region ExpandableLayoutListener

    @Override
    public void onLayoutShown(int index) {
        // The count is the shown picture's index plus one. Showing picture 1 stores 2, so a later
        // openLevel collapses pictures 0 and 1 and makes picture 2 ready.
        level.setOpenedImagesCount(index + 1);
        levelsDbAdapter.updateLevel(level);
    }

    @Override
    public void onLayoutExpanded(ExpandableImageLayout expandedLayout) {
    }

    @Override
    public void onLayoutCollapsed(ExpandableImageLayout collapsedLayout) {
        // Puts the help button back on top after a picture collapses.
        helpController.bringHelpButtonToFront();
    }

    //endregion

    //region Ads

    @Override
    public void onLoaded(BannerAdBase baseAd) {
        try {
            // The loaded banner goes into banner_container; if adding it throws, the error is only
            // logged.
            bannerAdsManager.addBannerAdToView((ViewGroup) findViewById(R.id.banner_container));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailed(BannerAdBase baseAd) {
    }

    @Override
    public void onRewardedVideoLoaded(RewardedVideoAdBase baseAd) {
    }

    @Override
    public void onRewardedVideoFailedLoading(RewardedVideoAdBase baseAd) {
    }

    @Override
    public void onRewardedVideoOpened(RewardedVideoAdBase baseAd) {
    }

    @Override
    public void onRewardedVideoClosed(RewardedVideoAdBase baseAd) {
        // The bonus is added when the video closes, and another video is requested at once.
        // AdsTest expects 100 coins to become 110 after one video.
        setCoins(helpController.getConfigurationsCoins() + Constants.GET_COINS_BY_AD_BONUS);
        rewardedAdsManager.loadRewardedAd(this, this);
    }

    //endregion
}
