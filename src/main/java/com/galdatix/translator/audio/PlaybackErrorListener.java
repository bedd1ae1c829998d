/*
 * Reports playback errors as unhandled, so the player then fires its completion callback.
 */
package com.galdatix.translator.audio;

import android.media.MediaPlayer;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
