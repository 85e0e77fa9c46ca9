/*
 * Turns audio focus changes from the system into bluetooth routing decisions for the shared
 * AudioStatusManager. Losing focus, whether permanent or transient, forbids bluetooth headset
 * routing and stops a started headset. Regaining full focus allows it again, resets the SCO
 * unexpected-disconnect count, and reroutes audio through the manager's handler two seconds later.
 * Other focus codes, such as ducking, are ignored.
 */
package com.belrozo.videobox.conference.audio;

import android.media.AudioManager;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.util.ZMLog;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final AudioStatusManager audioStatusManager;

    AudioFocusListener(AudioStatusManager manager) {
        audioStatusManager = manager;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        ZMLog.debug("ZmAudioStatusMgr", "onAudioFocusChange: " + focusChange);
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            AudioSessionMgr audioSessionMgr = ConfMgr.getInstance().getAudioObj();
            if (audioSessionMgr != null) {
                audioStatusManager.mBluetoothHeadsetAllowed = false;
                if (audioSessionMgr.isBluetoothHeadsetStarted()) {
                    audioSessionMgr.stopBluetoothHeadset();
                }
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            AudioSessionMgr audioSessionMgr = ConfMgr.getInstance().getAudioObj();
            if (audioSessionMgr != null) {
                audioStatusManager.mBluetoothHeadsetAllowed = true;
                audioSessionMgr.resetScoUnexpectedDisconnectTimes();
            }
            // The delayed reroute is posted even when no audio session exists; updateAudioRoute
            // then only refreshes the source type.
            audioStatusManager.mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        audioStatusManager.updateAudioRoute();
                    }
                }, 2000L);
        }
    }
}
