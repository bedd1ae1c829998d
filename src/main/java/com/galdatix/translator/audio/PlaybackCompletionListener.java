/*
 * Releases each media player as soon as its playback completes, freeing it.
 */
package com.galdatix.translator.audio;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
