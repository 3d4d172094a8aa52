package com.melbevio.a4pics1word.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.TypedValue;

import com.melbevio.a4pics1word.factories.MediaFactory;

public class Utilities {

    /**
     * The inverse of Level's text to char[] conversion: the letters joined in order.
     */
    public static String castArrayCharacterToString(char[] characters) {
        return new String(characters);
    }

    public static int convertDpToPixel(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Plays the sound asset from its start unless the game is muted. Any failure is only logged,
     * so a tap never fails over a sound.
     */
    public static void playSound(Context context, String sound) {
        try {
            if (SharedPreferencesUtil.getBooleanValue(SharedPreferencesUtil.GAME_IS_MUTED)) return;
            MediaPlayer mediaPlayer = MediaFactory.getMediaPlayer(context, sound);
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
