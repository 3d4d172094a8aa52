/*
 * Checks the two paid hints of the help dialog, revealing a letter and removing extra letters,
 * against the coins shown, the keys and slots, and the stored level row, also after a restart.
 * Tests first put coins or a level row into storage, launch, and apply a hint through useHint.
 * They then compare the views with storedLevel from GameActivityTest. hiddenLetters and sorted
 * turn hidden keys and stored removed letters into sorted strings, so the comparison does not
 * depend on key order.
 */
package com.melbevio.a4pics1word.activities;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.melbevio.a4pics1word.R;
import com.melbevio.a4pics1word.adapter.GameConfigurationsDbAdapter;
import com.melbevio.a4pics1word.adapter.LevelsDbAdapter;
import com.melbevio.a4pics1word.enums.LevelStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.melbevio.a4pics1word.GameScreen.current;
import static com.melbevio.a4pics1word.GameScreen.idle;
import static com.melbevio.a4pics1word.GameScreen.keys;
import static com.melbevio.a4pics1word.GameScreen.launch;
import static com.melbevio.a4pics1word.GameScreen.letter;
import static com.melbevio.a4pics1word.GameScreen.resetProcess;
import static com.melbevio.a4pics1word.GameScreen.slots;
import static com.melbevio.a4pics1word.GameScreen.text;
import static com.melbevio.a4pics1word.activities.GameActivityTest.storedLevel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HintsTest {

    @Before
    public void setUp() throws Exception {
        resetProcess();
    }

    private static void setStoredCoins(String coins) throws Exception {
        // Writes the Coins configuration before launch, so a test can start from a balance other
        // than the 100 of a first start.
        new GameConfigurationsDbAdapter(RuntimeEnvironment.getApplication()).openDb().insertConfigurationToDb("Coins", coins);
    }

    private static void useHint(Activity activity, int option) {
        // Opens the help dialog, clicks the chosen option in the latest dialog and waits after
        // each click, so the price, views and storage can be checked right after.
        activity.findViewById(R.id.help_btn).performClick();
        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
        idle(1000);
    }

    /**
     * The letters of the hidden keys, sorted.
     */
    private static String hiddenLetters(Activity activity) {
        StringBuilder hidden = new StringBuilder();
        for (ViewGroup key : keys(activity)) {
            if (key.getVisibility() == View.INVISIBLE) hidden.append(letter(key));
        }
        // Sorting makes the result independent of where the hidden keys sit.
        return sorted(hidden.toString().toCharArray());
    }

    private static String sorted(char[] letters) {
        // Sorts the given array in place, then wraps it in a string.
        Arrays.sort(letters);
        return new String(letters);
    }

    @Test
    public void aRevealedLetterIsPaidAndLockedInItsSlotAfterARestart() throws Exception {
        Activity activity = launch();

        useHint(activity, R.id.reveal_letter_layout);

        String slots = slots(activity);
        // With one letter of SUN revealed, exactly two of the three slots stay blank.
        assertEquals(2, slots.replaceAll("[^_]", "").length());
        int position = 0;
        while (slots.charAt(position) == '_') position++;
        assertEquals("SUN".charAt(position), slots.charAt(position));
        // A reveal costs 50: 100 before, 50 after.
        assertEquals("Coins: 50", text(activity, R.id.coins_text));
        // Storage keeps the revealed letters, which equal the slots with the blanks taken out.
        assertEquals(slots.replace("_", ""), new String(storedLevel("English", 1).getRevealedCharacters()));

        // After the restart, the revealed letter and the balance come back from storage.
        activity.recreate();
        Activity restarted = current();
        assertEquals(slots, slots(restarted));
        assertEquals("Coins: 50", text(restarted, R.id.coins_text));
    }

    @Test
    public void removingExtraLettersIsPaidOnceAndStaysDone() throws Exception {
        // 200 coins covers the cost of the removal.
        setStoredCoins("200");
        Activity activity = launch();

        useHint(activity, R.id.remove_extra_letters);

        String hidden = hiddenLetters(activity);
        // Four keys are hidden, and none of them is a letter of SUN.
        assertEquals(4, hidden.length());
        for (char letter : hidden.toCharArray()) assertTrue("SUN".indexOf(letter) < 0);
        // Removal costs 75: 200 less 75 leaves 125.
        assertEquals("Coins: 125", text(activity, R.id.coins_text));
        assertEquals(hidden, sorted(storedLevel("English", 1).getRemovedCharacters()));

        // A second removal is refused with a toast and charges nothing.
        useHint(activity, R.id.remove_extra_letters);
        assertEquals(activity.getString(R.string.remove_already_done), ShadowToast.getTextOfLatestToast());
        assertEquals("Coins: 125", text(activity, R.id.coins_text));

        activity.recreate();
        assertEquals(hidden, hiddenLetters(current()));
    }

    /**
     * Stores a PLAYING level 1 with the given keyword, twelve letters and already revealed
     * letters; the tests then expect launch to show this level.
     */
    private static void storeLevel(String keyword, String characters, String revealed) throws Exception {
        new LevelsDbAdapter(RuntimeEnvironment.getApplication()).openDb().insertLevelToDb(1, keyword,
                "pictures/en1_1.png,pictures/en1_2.png,pictures/en1_3.png,pictures/en1_4.png",
                LevelStatus.PLAYING, 0, 1, 0, characters, revealed, null, "English", 0);
    }

    @Test
    public void repeatedDecoysAreRemovedAsOftenAsTheyAppear() throws Exception {
        // SUNAAAABBBBC holds nine decoys but only three distinct letters, so four hidden keys must
        // repeat letters and each copy counts on its own.
        storeLevel("SUN", "SUNAAAABBBBC", null);
        setStoredCoins("200");
        Activity activity = launch();

        useHint(activity, R.id.remove_extra_letters);

        assertTrue(hiddenLetters(activity).matches("[ABC]{4}"));
        assertEquals(hiddenLetters(activity), sorted(storedLevel("English", 1).getRemovedCharacters()));
    }

    @Test
    public void aLetterThatOccursTwiceIsRevealedIntoItsSecondSlot() throws Exception {
        storeLevel("TREE", "TREEABCDFGHI", "TRE");
        Activity activity = launch();
        // The stored TRE fills the first three slots of TREE.
        assertEquals("TRE_", slots(activity));

        useHint(activity, R.id.reveal_letter_layout);
        idle(2000);

        // The next reveal must put the second E into the last slot, and the full word completes
        // the level.
        assertEquals("TREE", new String(storedLevel("English", 1).getRevealedCharacters()));
        assertEquals(LevelStatus.COMPLETED, storedLevel("English", 1).getStatus());
    }

    @Test
    public void withTooFewCoinsNeitherHintChangesAnything() throws Exception {
        // 40 coins is below both prices, 50 to reveal and 75 to remove.
        setStoredCoins("40");
        Activity activity = launch();

        useHint(activity, R.id.reveal_letter_layout);
        assertEquals(activity.getString(R.string.reveal_not_enough), ShadowToast.getTextOfLatestToast());
        useHint(activity, R.id.remove_extra_letters);
        assertEquals(activity.getString(R.string.remove_not_enough), ShadowToast.getTextOfLatestToast());

        // Neither refusal changed the slots, the keys, the balance or storage.
        assertEquals("___", slots(activity));
        assertEquals("", hiddenLetters(activity));
        assertEquals("Coins: 40", text(activity, R.id.coins_text));
        assertEquals(0, storedLevel("English", 1).getRevealedCharacters().length);
    }
}
