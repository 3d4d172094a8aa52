/*
 * Keeps one prepared MediaPlayer per sound asset in a shared map, so each sound file is opened and
 * prepared only once and is reused after that.
 */
package com.melbevio.a4pics1word.factories;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.melbevio.a4pics1word.util.GameApplicationUtil;

import java.io.IOException;

public class MediaFactory {

    /**
     * Get media player from the map if there is an instance already created otherwise
     * create media player first then return it
     */
    public static MediaPlayer getMediaPlayer(Context context, String sound) {
        MediaPlayer mediaPlayer = null;
        try {
            // The asset path is the cache key, so every caller asking for the same sound shares
            // one player instance.
            mediaPlayer = GameApplicationUtil.MEDIA_PLAYER_MAP.get(sound);
            if (mediaPlayer == null) {
                AssetFileDescriptor descriptor = context.getAssets().openFd(sound);
                mediaPlayer = new MediaPlayer();
                if (mediaPlayer == null) return null;
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
                // prepare runs synchronously, and the player is cached only after it succeeds, so
                // a failed load is retried on the next call.
                mediaPlayer.prepare();
                GameApplicationUtil.MEDIA_PLAYER_MAP.put(sound, mediaPlayer);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = null;
        }
        return mediaPlayer;
    }
}
