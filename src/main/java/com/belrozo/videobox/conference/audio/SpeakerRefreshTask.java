/*
 * Runnable that reruns updateAudioRoute on its manager; AudioStatusManager posts it 2000 ms after
 * a phone call ends.
 */
package com.belrozo.videobox.conference.audio;

final class SpeakerRefreshTask implements Runnable {
    final AudioStatusManager audioStatusManager;

    SpeakerRefreshTask(AudioStatusManager manager) {
        audioStatusManager = manager;
    }

    @Override
    public final void run() {
        audioStatusManager.updateAudioRoute();
    }
}
