/*
 * When ad audio playback finishes, it restores the music stream to savedVolume, releases the
 * player, notifies the audio listener and clears the player reference.
 */
package com.ads;

import android.media.MediaPlayer;

final class AdPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    private AdController controller;

    AdPlaybackCompletionListener(AdController controller) {
        this.controller = controller;
    }

    public final void onCompletion(MediaPlayer mp) {
        // Stream type 3 is the AudioManager music stream.
        controller.audioManager.setStreamVolume(3, controller.savedVolume, 8);
        if (controller.mediaPlayer != null) {
            controller.mediaPlayer.release();
        }
        if (controller.audioListener != null) {
            controller.audioListener.onAdFinished();
        }
        controller.mediaPlayer = null;
    }
}
