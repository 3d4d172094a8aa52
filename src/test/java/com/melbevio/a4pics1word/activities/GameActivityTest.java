/*
 * Drives the game screen under Robolectric through the GameScreen helpers and checks both what the
 * views show and what the level database stores. Each test starts after resetProcess in setUp and
 * launches the screen. It then acts through clicks or typed letters and waits with idle or
 * Thread.sleep. Finally it reads views through text, letters and slots, and stored rows through
 * storedLevel, which the other screen tests reuse. countLoses puts a counting proxy between the
 * keyboard controller and the activity, so lose reports can be counted while still reaching the
 * activity.
 */
package com.melbevio.a4pics1word.activities;

import android.app.Activity;
import android.view.ViewGroup;

import com.melbevio.a4pics1word.R;
import com.melbevio.a4pics1word.adapter.LevelsDbAdapter;
import com.melbevio.a4pics1word.components.ExpandableImageLayout;
import com.melbevio.a4pics1word.controllers.KeyboardController;
import com.melbevio.a4pics1word.enums.ExpandableImageViewStatus;
import com.melbevio.a4pics1word.enums.LevelStatus;
import com.melbevio.a4pics1word.listeners.KeyboardListener;
import com.melbevio.a4pics1word.models.Level;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import static com.melbevio.a4pics1word.GameScreen.current;
import static com.melbevio.a4pics1word.GameScreen.freeKey;
import static com.melbevio.a4pics1word.GameScreen.idle;
import static com.melbevio.a4pics1word.GameScreen.keys;
import static com.melbevio.a4pics1word.GameScreen.launch;
import static com.melbevio.a4pics1word.GameScreen.letter;
import static com.melbevio.a4pics1word.GameScreen.letters;
import static com.melbevio.a4pics1word.GameScreen.resetProcess;
import static com.melbevio.a4pics1word.GameScreen.slots;
import static com.melbevio.a4pics1word.GameScreen.text;
import static com.melbevio.a4pics1word.GameScreen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the expected values below, such as 100 coins and level 1 playing,
        // depend on every test starting from the state resetProcess leaves.
        resetProcess();
    }

    /**
     * Opens a new adapter on the application context and reads one row by language and level
     * index, so tests check what was persisted rather than what the views show.
     */
    static Level storedLevel(String language, int index) throws Exception {
        return new LevelsDbAdapter(RuntimeEnvironment.getApplication()).openDb().getLevelAtIndex(language, index);
    }

    private static ExpandableImageLayout picture(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void firstStartLoadsTheLevelDataAndShowsLevelOne() throws Exception {
        Activity activity = launch();

        // After the first start, the latest dialog must not be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A first start stores three English levels; the twelve letters and three blanks belong to
        // SUN, the keyword the next test types to win.
        assertEquals(3, new LevelsDbAdapter(activity).openDb().getLevelsCount("English"));
        assertEquals("Level 1", text(activity, R.id.level_text));
        assertEquals("LEATOBRUSKND", letters(activity));
        assertEquals("___", slots(activity));
        assertEquals("Coins: 100", text(activity, R.id.coins_text));
        // Showing a level also marks its stored row PLAYING.
        assertEquals(LevelStatus.PLAYING, storedLevel("English", 1).getStatus());
    }

    @Test
    public void theKeywordWinsAndOpensTheNextLevel() throws Exception {
        Activity activity = launch();

        type(activity, "SUN");
        // The wait comes before reading storage and the next screen, because the win is checked
        // only after idle.
        idle(2000);

        Level won = storedLevel("English", 1);
        assertEquals(LevelStatus.COMPLETED, won.getStatus());
        // A quick win may end in the same time unit it started, hence >= rather than >.
        assertTrue(won.getEnd() >= won.getStart());
        // Winning puts a new activity in front showing level 2, so current() is read instead of
        // the launched one.
        Activity next = current();
        assertEquals("Level 2", text(next, R.id.level_text));
        assertEquals("LAEBSNOKRTEM", letters(next));
        assertEquals(LevelStatus.PLAYING, storedLevel("English", 2).getStatus());
    }

    /**
     * Counts the keyboard's lose reports on their way to the game screen.
     */
    private static int[] countLoses(final Activity activity) throws Exception {
        // A one-element array lets the lambda increment the count while the caller reads loses[0]
        // after each step.
        final int[] loses = {0};
        // Reflection reaches the private keyboardController field; the listener swap must happen
        // after launch and before the typing it should count.
        Field field = GameActivity.class.getDeclaredField("keyboardController");
        field.setAccessible(true);
        ((KeyboardController) field.get(activity)).setKeyboardListener((KeyboardListener) Proxy.newProxyInstance(
                KeyboardListener.class.getClassLoader(), new Class<?>[]{KeyboardListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onLose")) loses[0]++;
                    // Every call, onLose included, is forwarded to the activity, which must
                    // implement KeyboardListener for invoke to work, so the game reacts as if no
                    // proxy were there.
                    return method.invoke(activity, args);
                }));
        return loses;
    }

    /**
     * Clicks every key whose letter matches; the test uses this to send a placed letter back out
     * of its slot.
     */
    private static void takeBack(Activity activity, String letter) {
        for (ViewGroup key : keys(activity)) {
            if (letter(key).equals(letter)) key.performClick();
        }
    }

    @Test
    public void aWrongWordLosesOnceAndItsLettersCanBeTakenBack() throws Exception {
        Activity activity = launch();
        int[] loses = countLoses(activity);

        type(activity, "SU");
        freeKey(activity, 'K').performClick();
        // Filling the third slot with K and taking it back before the wait must report no loss.
        takeBack(activity, "K");
        idle(2000);
        assertEquals(0, loses[0]);

        type(activity, "K");
        // This time the wrong word SUK stays in place through the wait, so exactly one loss is
        // counted.
        idle(2000);

        // A loss keeps the same screen open and leaves the level PLAYING, unlike a win.
        assertFalse(activity.isDestroyed());
        assertEquals("SUK", slots(activity));
        assertEquals(1, loses[0]);
        assertEquals(LevelStatus.PLAYING, storedLevel("English", 1).getStatus());

        takeBack(activity, "K");
        idle(400);
        // Taking K back reopens only the last slot, so typing N then completes SUN and the level.
        assertEquals("SU_", slots(activity));
        type(activity, "N");
        idle(2000);
        assertEquals(LevelStatus.COMPLETED, storedLevel("English", 1).getStatus());
    }

    @Test
    public void picturesOpenInOrderAndStayOpenAfterARestart() throws Exception {
        Activity activity = launch();

        ((ViewGroup) picture(activity, R.id.picture_3)).getChildAt(0).performClick();
        // Picture 3 cannot open before pictures 1 and 2, so clicking it first leaves it HIDDEN.
        assertEquals(ExpandableImageViewStatus.HIDDEN, picture(activity, R.id.picture_3).getStatus());
        ((ViewGroup) picture(activity, R.id.picture_1)).getChildAt(0).performClick();
        ((ViewGroup) picture(activity, R.id.picture_2)).getChildAt(0).performClick();

        assertEquals(2, storedLevel("English", 1).getOpenedImagesCount());
        // After recreate, the stored count of 2 restores the pictures: the opened ones collapsed,
        // the next one ready to show, later ones hidden at half alpha.
        activity.recreate();
        Activity restarted = current();
        assertEquals(ExpandableImageViewStatus.COLLAPSED, picture(restarted, R.id.picture_2).getStatus());
        assertEquals(ExpandableImageViewStatus.READY_TO_SHOW, picture(restarted, R.id.picture_3).getStatus());
        assertEquals(ExpandableImageViewStatus.HIDDEN, picture(restarted, R.id.picture_4).getStatus());
        assertEquals(0.5f, picture(restarted, R.id.picture_4).getAlpha(), 0f);
    }

    @Test
    public void theLevelTimeAddsUpAcrossVisitsWithoutCountingTwice() throws Exception {
        Activity activity = launch();

        Thread.sleep(1300);
        activity.recreate();
        Activity restarted = current();
        // 1300 ms on screen followed by a restart is stored as a total of 1.
        assertEquals(1, storedLevel("English", 1).getTotalTime());
        Thread.sleep(1300);
        restarted.recreate();
        current();
        // Another 1300 ms brings the total to 2, not more, so the first visit is not added again
        // when the second is saved.
        assertEquals(2, storedLevel("English", 1).getTotalTime());
    }

    @Test
    public void whenEveryLevelIsDoneAMessageSaysSo() throws Exception {
        // A single level 1, already COMPLETED, is stored before any screen starts, leaving no
        // level to play, so the screen must show the all-levels-done toast.
        new LevelsDbAdapter(RuntimeEnvironment.getApplication()).openDb().insertLevelToDb(1, "SUN", "a.png,b.png,c.png,d.png",
                LevelStatus.COMPLETED, 4, 1, 2, "SUNABCDEFGHI", null, null, "English", 30);

        Robolectric.buildActivity(GameActivity.class).setup();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.all_levels_done), ShadowToast.getTextOfLatestToast());
    }
}
