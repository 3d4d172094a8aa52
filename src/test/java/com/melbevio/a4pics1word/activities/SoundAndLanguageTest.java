/*
 * Checks that the mute button is kept as a preference and silences letter taps. Also checks that
 * switching language moves to a separate set of levels with its own letters, picture states and
 * stored progress. Tests act on a launched screen, then read SharedPreferencesUtil, the player map
 * in GameApplicationUtil, the views and storedLevel.
 */
package com.melbevio.a4pics1word.activities;

import android.app.Activity;
import android.view.ViewGroup;

import com.melbevio.a4pics1word.R;
import com.melbevio.a4pics1word.components.ExpandableImageLayout;
import com.melbevio.a4pics1word.enums.ExpandableImageViewStatus;
import com.melbevio.a4pics1word.enums.LevelStatus;
import com.melbevio.a4pics1word.util.GameApplicationUtil;
import com.melbevio.a4pics1word.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.melbevio.a4pics1word.GameScreen.current;
import static com.melbevio.a4pics1word.GameScreen.freeKey;
import static com.melbevio.a4pics1word.GameScreen.launch;
import static com.melbevio.a4pics1word.GameScreen.letters;
import static com.melbevio.a4pics1word.GameScreen.resetProcess;
import static com.melbevio.a4pics1word.GameScreen.slots;
import static com.melbevio.a4pics1word.GameScreen.text;
import static com.melbevio.a4pics1word.GameScreen.type;
import static com.melbevio.a4pics1word.activities.GameActivityTest.storedLevel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SoundAndLanguageTest {

    @Before
    public void setUp() throws Exception {
        resetProcess();
    }

    @Test
    public void theMuteButtonSilencesKeyTaps() throws Exception {
        Activity activity = launch();

        activity.findViewById(R.id.mute_btn).performClick();
        assertTrue(SharedPreferencesUtil.getBooleanValue(SharedPreferencesUtil.GAME_IS_MUTED));
        assertEquals(activity.getString(R.string.unmute), text(activity, R.id.mute_btn));
        type(activity, "S");
        // While muted, typing S must leave no player for choose_letter.wav in the shared map.
        assertNull(GameApplicationUtil.MEDIA_PLAYER_MAP.get("choose_letter.wav"));

        activity.findViewById(R.id.mute_btn).performClick();
        assertFalse(SharedPreferencesUtil.getBooleanValue(SharedPreferencesUtil.GAME_IS_MUTED));
        freeKey(activity, 'U').performClick();
        // After unmuting, tapping a free key makes that player play.
        assertTrue(GameApplicationUtil.MEDIA_PLAYER_MAP.get("choose_letter.wav").isPlaying());
    }

    @Test
    public void arabicHasItsOwnLevelsFilledFromTheRight() throws Exception {
        Activity english = launch();
        ((ViewGroup) english.findViewById(R.id.picture_1)).getChildAt(0).performClick();

        // Picture 1 was opened in English first, to show that opened pictures are not shared
        // between languages.
        english.findViewById(R.id.language_btn).performClick();
        // The language button brings a new activity to the front, so it is read through current().
        Activity arabic = current();
        assertEquals("Level 1", text(arabic, R.id.level_text));
        assertEquals("مجبرهشلندتسع", letters(arabic));
        // Picture 1 is only ready to show in Arabic, even though it was opened in English.
        assertEquals(ExpandableImageViewStatus.READY_TO_SHOW, ((ExpandableImageLayout) arabic.findViewById(R.id.picture_1)).getStatus());
        type(arabic, "ش");
        // The first typed letter lands in the last slot, since Arabic words fill from the right.
        assertEquals("__ش", slots(arabic));

        arabic.findViewById(R.id.language_btn).performClick();
        Activity back = current();
        assertEquals("LEATOBRUSKND", letters(back));
        // Switching back restores the English level with picture 1 still opened.
        assertEquals(ExpandableImageViewStatus.COLLAPSED, ((ExpandableImageLayout) back.findViewById(R.id.picture_1)).getStatus());
        assertEquals(LevelStatus.PLAYING, storedLevel("English", 1).getStatus());
        // Level 1 of each language keeps its own PLAYING row.
        assertEquals(LevelStatus.PLAYING, storedLevel("Arabic", 1).getStatus());
    }
}
