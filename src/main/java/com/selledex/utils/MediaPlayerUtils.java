/*
 * Plays one audio source at a time through a single static MediaPlayer shared by all callers.
 * toPlayByUri creates the player on demand and reuses it after that, getMediaplayer reports
 * whether it is playing, and toStop releases it so the next play call builds a new one.
 */
package com.selledex.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaPlayerUtils {

    private static  MediaPlayer mediaPlayer;

    public static boolean getMediaplayer(){
        if (mediaPlayer!=null){
            return mediaPlayer.isPlaying();
        } else
            return false;
    }

    public static void toPlayByUri(String videoPath, MediaPlayer.OnCompletionListener listener, MediaPlayer.OnPreparedListener onPreparedListener, MediaPlayer.OnErrorListener errorListener)
    {
			if (null == mediaPlayer)
				mediaPlayer = new MediaPlayer();

			// reset returns a reused player to the idle state, which setDataSource requires once a
			// previous source was set.
			mediaPlayer.reset();

            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnPreparedListener(onPreparedListener);

        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare blocks until the source is ready, so start can follow at once; any failure
            // is only printed and not passed back to the caller by this method.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void toStop(){
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the field makes getMediaplayer return false and forces a new player on the
            // next play, since a released player cannot be used again.
            mediaPlayer = null;
        }
    }


}
