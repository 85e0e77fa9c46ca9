// Stand-in for the native conference engine (AudioSessionMgr); see the class comment.
package com.belrozo.videobox.confapp;

import android.content.Context;
import android.media.AudioManager;

import com.belrozo.videobox.ZmAppContext;

/**
 * Stand-in for the engine's audio session (JNI peer AudioSessionMgr): whether my computer audio is
 * on, the speaker and the headset/Bluetooth route the engine plays out through.
 */
public class AudioSessionMgr {
    private boolean audioStarted;
    private boolean loudSpeakerOn;
    private int preferedLoudSpeakerStatus = -1;
    private boolean bluetoothHeadsetStarted;
    private boolean startingSco;
    private boolean wiredHeadsetStarted;
    private boolean playoutStarted;
    private boolean micSelected;
    private boolean audioSessionOn = true;
    private boolean muteOnEntry;
    private boolean mutedBySelf;
    private boolean useA2dpMode;
    private int scoUnexpectedDisconnectTimes;

    /**
     * Joins computer audio; I enter muted when mute-on-entry is set.
     */
    public boolean startAudio() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return false;
        }
        audioStarted = true;
        me.setAudio(0L, muteOnEntry || mutedBySelf);
        ConfMgr.getInstance().sendUserCmd(ConfMgr.USER_CMD_AUDIO, me.getNodeId());
        return true;
    }

    public boolean stopAudio() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null || !audioStarted) {
            return false;
        }
        audioStarted = false;
        me.setAudio(2L, true);
        ConfMgr.getInstance().sendUserCmd(ConfMgr.USER_CMD_AUDIO, me.getNodeId());
        return true;
    }

    public boolean isAudioStarted() {
        return audioStarted;
    }

    /** Routes the device's audio to the loudspeaker (on) or the earpiece (off). */
    public boolean setLoudSpeakerStatus(boolean on) {
        loudSpeakerOn = on;
        Context context = ZmAppContext.getContextOrNull();
        AudioManager am = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setSpeakerphoneOn(on);
        }
        return true;
    }

    public boolean getLoudSpeakerStatus() {
        return loudSpeakerOn;
    }

    /**
     * -1 no preference, 0 earpiece, 1 speaker.
     */
    public void setPreferedLoudSpeakerStatus(int status) {
        preferedLoudSpeakerStatus = status;
    }

    public int getPreferedLoudSpeakerStatus() {
        return preferedLoudSpeakerStatus;
    }

    public boolean startBluetoothHeadset() {
        startingSco = true;
        return true;
    }

    public boolean stopBluetoothHeadset() {
        startingSco = false;
        bluetoothHeadsetStarted = false;
        return true;
    }

    public boolean isBluetoothHeadsetStarted() {
        return bluetoothHeadsetStarted;
    }

    public boolean isStarttingSco() {
        return startingSco;
    }

    /**
     * The system reports the SCO link: once connected the headset carries the audio.
     */
    public void notifyBluetoothScoAudioStatus(boolean connected, boolean unexpected) {
        startingSco = false;
        bluetoothHeadsetStarted = connected;
        if (!connected && unexpected) {
            scoUnexpectedDisconnectTimes++;
        }
    }

    public void resetScoUnexpectedDisconnectTimes() {
        scoUnexpectedDisconnectTimes = 0;
    }

    public int getScoUnexpectedDisconnectTimes() {
        return scoUnexpectedDisconnectTimes;
    }

    public boolean startWiredHeadset() {
        wiredHeadsetStarted = true;
        return true;
    }

    public void notifyHeadsetStatusChanged(boolean wiredHeadsetOn, boolean bluetoothOn) {
        wiredHeadsetStarted = wiredHeadsetOn;
        if (!bluetoothOn) {
            bluetoothHeadsetStarted = false;
        }
    }

    public boolean isWiredHeadsetStarted() {
        return wiredHeadsetStarted;
    }

    public boolean ismIsUseA2dpMode() {
        return useA2dpMode;
    }

    public boolean selectDefaultMicrophone() {
        micSelected = true;
        return true;
    }

    public boolean unSelectMicrophone() {
        micSelected = false;
        return true;
    }

    public boolean isMicSelected() {
        return micSelected;
    }

    public boolean startPlayout() {
        playoutStarted = true;
        return true;
    }

    public boolean stopPlayout() {
        playoutStarted = false;
        return true;
    }

    public boolean isPlayoutStarted() {
        return playoutStarted;
    }

    public boolean turnOnOffAudioSession(boolean on) {
        audioSessionOn = on;
        return true;
    }

    public boolean isAudioSessionOn() {
        return audioSessionOn;
    }

    public void setMutebySelfFlag(boolean muted) {
        mutedBySelf = muted;
    }

    public void setMuteOnEntry(boolean on) {
        muteOnEntry = on;
    }

    public boolean isMuteOnEntryOn() {
        return muteOnEntry;
    }
}
