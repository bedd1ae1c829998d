/*
 * Plays a recorded audio file for a piece of text, or speaks the text with text-to-speech when the
 * file is missing or cannot be opened. A started player is released by the completion listener.
 * Because the error listener returns false, a failed playback also reaches that release.
 */
package com.galdatix.translator.audio;

import android.media.MediaPlayer;
import android.net.Uri;
import android.speech.tts.TextToSpeech;

import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.i.DebugLogger;

import java.io.File;

public class SoundPlayer {

    public static void play(String audioFilename, String text, TextToSpeech textToSpeech) {
        MediaPlayer mediaPlayer = null;

        File audioFile = new File(audioFilename);
        if (audioFile.exists()) {
            try {
                // MediaPlayer.create returns null when it cannot prepare the file, which also
                // routes to speech below.
                mediaPlayer = MediaPlayer.create(TRApplication.appContext, Uri.fromFile(audioFile));
            } catch (Exception e) {
                DebugLogger.log(SoundPlayer.class, "error:" + e);
            }
        }

        // Fall back to text-to-speech when the audio file can't be played
        if (mediaPlayer == null) {
            if (textToSpeech.isSpeaking()) {
                textToSpeech.stop();
            }

            // QUEUE_FLUSH drops anything still queued, so only this text is spoken.
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        } else {
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener());
            mediaPlayer.setOnErrorListener(new PlaybackErrorListener());
            mediaPlayer.start();
        }
    }

}
