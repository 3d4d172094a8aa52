/*
 * Exercises LevelsDbAdapter and GameConfigurationsDbAdapter directly, with no screen involved. It
 * covers batch insert, lookups by language and index, status filters, updates and removal, and
 * what each call returns when nothing matches. setUp calls GameScreen.resetProcess and opens both
 * adapters on the application context. The level helper builds in-memory rows padded to twelve
 * letters.
 */
package com.melbevio.a4pics1word.adapter;

import android.content.Context;

import com.melbevio.a4pics1word.GameScreen;
import com.melbevio.a4pics1word.enums.LevelStatus;
import com.melbevio.a4pics1word.models.GameConfiguration;
import com.melbevio.a4pics1word.models.Level;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private LevelsDbAdapter levels;
    private GameConfigurationsDbAdapter configurations;

    @Before
    public void setUp() throws Exception {
        GameScreen.resetProcess();
        Context context = RuntimeEnvironment.getApplication();
        levels = new LevelsDbAdapter(context).openDb();
        configurations = new GameConfigurationsDbAdapter(context).openDb();
    }

    /**
     * Pads the keyword to 12 letters with the first 12 minus length letters of a 10-letter filler,
     * so SUN gets XYZWQJKLM; keywords must have 2 to 12 letters or substring throws.
     */
    private static Level level(int index, String keyword, LevelStatus status, String revealed, String language) {
        return new Level(0, index, keyword, "a.png,b.png,c.png,d.png", status, 0, 0, 0,
                keyword + "XYZWQJKLMV".substring(0, 12 - keyword.length()), revealed, null, language, 0);
    }

    @Test
    public void levelsAndConfigurationsAreStoredAndReadBack() throws Exception {
        // TREE goes in before SUN, yet SUN comes back first, so the English list follows level
        // index.
        levels.insertLevelsByBatch(new ArrayList<>(Arrays.asList(
                level(2, "TREE", LevelStatus.NEW, null, "English"),
                level(1, "SUN", LevelStatus.PLAYING, "S", "English"),
                level(1, "قمر", LevelStatus.NEW, null, "Arabic"))));

        ArrayList<Level> english = levels.getAllLevels("English");
        assertEquals(2, english.size());
        assertEquals("SUN", english.get(0).getKeyword());
        assertEquals("SUNXYZWQJKLM", new String(english.get(0).getCharacters()));
        assertEquals("S", new String(english.get(0).getRevealedCharacters()));
        // A null removed-letters value reads back as an empty array.
        assertEquals(0, english.get(0).getRemovedCharacters().length);

        Level playing = levels.getLastPlayedLevel("English");
        assertEquals(1, playing.getIndex());
        assertEquals(LevelStatus.PLAYING, playing.getStatus());
        assertEquals("English", playing.getLanguage());
        // The Arabic level 1 is its own row, separate from the English level 1.
        assertEquals("قمر", levels.getLevelAtIndex("Arabic", 1).getKeyword());

        playing.setStatus(LevelStatus.COMPLETED);
        playing.setRemovedCharacters("XY".toCharArray());
        playing.setTotalTime(42);
        // updateLevel returns the number of rows changed, here 1.
        assertEquals(1, levels.updateLevel(playing));
        Level stored = levels.getLevelAtIndex("English", 1);
        assertEquals(LevelStatus.COMPLETED, stored.getStatus());
        assertEquals("XY", new String(stored.getRemovedCharacters()));
        assertEquals(42, stored.getTotalTime());
        // The update matched only the English row.
        assertEquals(LevelStatus.NEW, levels.getLevelAtIndex("Arabic", 1).getStatus());

        GameConfiguration request = new GameConfiguration();
        request.addConfiguration("Coins", "100");
        configurations.insertConfigurationsToDb(request);
        configurations.updateConfiguration("Coins", "50");
        // updateConfiguration overwrites the value of an existing key.
        assertEquals("50", configurations.getConfigurations().getConfiguration("Coins"));
    }

    @Test
    public void statusFiltersAndEmptyResults() throws Exception {
        try {
            levels.insertLevelsByBatch(new ArrayList<>(Arrays.asList(
                    level(1, "SUN", LevelStatus.NEW, null, "English"),
                    level(2, "TREE", null, null, "English"))));
            // Reached only if a batch with a null status were accepted; a NullPointerException is
            // expected.
            fail();
        } catch (NullPointerException expected) {
        }

        // -1 means no English rows, so the failed batch stored nothing, not even SUN; the lookups
        // return null for the same reason.
        assertEquals(-1, levels.getLevelsCount("English"));
        assertEquals(-1, levels.getLastLevelIndex("English"));
        assertNull(levels.getLastPlayedLevel("English"));
        assertNull(configurations.getConfigurations());

        levels.insertLevelsByBatch(new ArrayList<>(Arrays.asList(
                level(1, "SUN", LevelStatus.COMPLETED, null, "English"),
                level(2, "TREE", LevelStatus.PLAYING, null, "English"),
                level(3, "WATER", LevelStatus.NEW, null, "English"),
                level(1, "قمر", LevelStatus.NEW, null, "Arabic"))));

        assertEquals(3, levels.getLevelsCount("English"));
        assertEquals(3, levels.getLastLevelIndex("English"));
        ArrayList<Level> open = levels.getAllLevels("English");
        // getAllLevels leaves out the COMPLETED level, so TREE and WATER remain, TREE first.
        assertEquals(2, open.size());
        assertEquals("TREE", open.get(0).getKeyword());
        // Played words are the COMPLETED and PLAYING keywords, not the NEW one.
        assertEquals(Arrays.asList("SUN", "TREE"), levels.getAllPlayedWords("English"));
        // Updating a level that has no stored row returns 0.
        assertEquals(0, levels.updateLevel(level(9, "SKY", LevelStatus.NEW, null, "English")));

        // The PLAYING and NEW levels are removed, 2 rows, while the COMPLETED one and the Arabic
        // level stay.
        assertEquals(2, levels.removeNotPlayedLevels("English"));
        assertEquals(1, levels.getLevelsCount("English"));
        assertEquals(LevelStatus.COMPLETED, levels.getLevelAtIndex("English", 1).getStatus());
        assertEquals(1, levels.getLevelsCount("Arabic"));

        GameConfiguration missing = new GameConfiguration();
        missing.addConfiguration("Coins", "100");
        configurations.updateConfigurations(missing);
        // updateConfigurations on an empty table adds nothing, so reading still returns null.
        assertNull(configurations.getConfigurations());
    }
}
