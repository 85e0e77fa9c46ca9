/*
 * Shows a menu of audio routes, with the speakerphone first and at most one other route, and
 * checks the route that is active now. Picking an unchecked entry switches the meeting's audio
 * source. onCreateDialog fills a MenuAdapter2 from buildSourceList, which reads the current source
 * and output types from AudioStatusManager. While the dialog is resumed it listens for headset and
 * Bluetooth SCO changes, and each one rebuilds the list in place. The listener is added in
 * onResume and removed in onPause, so refreshes happen only between those calls.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.audio.AudioStatusManager;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.HeadsetUtil;
import us.zoom.androidlib.widget.MenuAdapter2;
import us.zoom.androidlib.widget.SimpleMenuItem;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class AudioSourceDialog extends ZMDialogFragment implements HeadsetUtil.IHeadsetConnectionListener {
    /**
     * Action ids for the menu items. buildSourceList compares the manager's source and output
     * types against these values, and the click handler compares an item's action with the current
     * source type.
     */
    private static final int AUDIO_TYPE_SPEAKER = 0;
    private static final int AUDIO_TYPE_EAR_PHONE = 1;
    private static final int AUDIO_TYPE_HEADSET = 2;
    private static final int AUDIO_TYPE_BLUETOOTH = 3;
    
    /**
     * Stays null until onCreateDialog has built it, and refreshList does nothing while it is null.
     */
    @Nullable
    private MenuAdapter2<AudioSourceItem> audioAdapter;
    
    /**
     * Filled lazily by getConfActivity and then reused.
     */
    @Nullable
    private ConfActivity activity;
    
    /**
     * Does nothing without a fragment manager. The class name serves as the fragment tag.
     */
    public static void show(@Nullable FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        final AudioSourceDialog audioSourceDialog = new AudioSourceDialog();
        audioSourceDialog.show(fragmentManager, AudioSourceDialog.class.getName());
    }
    
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ConfActivity confActivity = this.getConfActivity();
        // Without a hosting activity there is no context for the menu, so an empty dialog is
        // returned.
        if (confActivity == null) {
            return this.createEmptyDialog();
        }
        
        this.audioAdapter = new MenuAdapter2<>(confActivity, false);
        // Lets each item's checked flag show, so the active route appears marked.
        this.audioAdapter.setShowCheck(true);
        ArrayList<AudioSourceItem> items = this.buildSourceList();
        // Null means the conference has no self user or no audio object yet.
        if (items == null) {
            return this.createEmptyDialog();
        }
        this.audioAdapter.addAll(items);
        
        // switchAudioSource is given only the context, not the chosen item, so it acts as a
        // toggle. The item's action only decides whether to call it. Example: the source is
        // speaker (0) and the user taps the earphone row (1); 1 != 0, so it switches. Tapping the
        // checked row matches the current type and does nothing.
        final ZMAlertDialog adialog = new ZMAlertDialog.ZMAlertDialogBuilder(confActivity).setTitle(R.string.zm_btn_switch_audio_source).setAdapter(this.audioAdapter, (dialog, which) -> {
            AudioSourceItem item = this.audioAdapter.getItemAt(which);
            int actionType = AudioStatusManager.getInstance().getAudioSourceType();
            if (item.getAction() != actionType) {
                MeetingUtils.switchAudioSource((Context)confActivity);
            }
        }).create();
        adialog.setCanceledOnTouchOutside(true);
        return adialog;
    }
    
    
    @Nullable
    private ArrayList<AudioSourceItem> buildSourceList() {
        String speakerText;
        ArrayList<AudioSourceItem> lists = new ArrayList<>();
        
        if (ConfMgr.getInstance().getMyself() == null) {
            return null;
        }
        
        if (ConfMgr.getInstance().getAudioObj() == null) {
            return null;
        }
        int speakerType = AudioStatusManager.getInstance().getAudioSourceType();
        int headType = AudioStatusManager.getInstance().getAudioOutputType();
        String headText;
        // When the speaker is active, the second row comes from the output type and is unchecked.
        // Example: source 0 and output 3 give [speaker checked, Bluetooth unchecked]. Output 0 or
        // any unlisted value adds no second row.
        if (speakerType == AUDIO_TYPE_SPEAKER) {
            speakerText = getString(R.string.zm_mi_speaker_phone);
            lists.add(new AudioSourceItem(AUDIO_TYPE_SPEAKER, speakerText, true));
            switch (headType) {
                case AUDIO_TYPE_EAR_PHONE:
                    headText = getString(R.string.zm_mi_ear_phone);
                    lists.add(new AudioSourceItem(headType, headText, false));
                    break;
                case AUDIO_TYPE_HEADSET:
                    headText = getString(R.string.zm_mi_wired_headset);
                    lists.add(new AudioSourceItem(headType, headText, false));
                    break;
                case AUDIO_TYPE_BLUETOOTH:
                    headText = getString(R.string.zm_mi_bluetooth);
                    lists.add(new AudioSourceItem(headType, headText, false));
                    break;
            }
        } else {
            // When another route is active, the speaker row is unchecked and the active route is
            // checked. Example: source 2 gives [speaker unchecked, wired headset checked].
            speakerText = getString(R.string.zm_mi_speaker_phone);
            lists.add(new AudioSourceItem(AUDIO_TYPE_SPEAKER, speakerText, false));
            
            switch (speakerType) {
                case AUDIO_TYPE_EAR_PHONE:
                    headText = getString(R.string.zm_mi_ear_phone);
                    lists.add(new AudioSourceItem(speakerType, headText, true));
                    break;
                case AUDIO_TYPE_HEADSET:
                    headText = getString(R.string.zm_mi_wired_headset);
                    lists.add(new AudioSourceItem(speakerType, headText, true));
                    break;
                case AUDIO_TYPE_BLUETOOTH:
                    headText = getString(R.string.zm_mi_bluetooth);
                    lists.add(new AudioSourceItem(speakerType, headText, true));
                    break;
            }
        }
        return lists;
    }
    
    @Nullable
    private ConfActivity getConfActivity() {
        if (this.activity == null) {
            this.activity = (ConfActivity)this.getActivity();
        }
        return this.activity;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed in onPause, so callbacks arrive only while the
        // dialog is in the foreground.
        HeadsetUtil.getInstance().addListener(this);
        ConfActivity activity = this.getConfActivity();
        if (activity == null) {
            return;
        }
        // dismiss() is requested when the conference is no longer connected. The list is still
        // refreshed after that.
        if (!activity.isConfConnected()) {
            dismiss();
        }
        refreshList();
    }
    
    private void refreshList() {
        if (this.audioAdapter != null) {
            // The adapter is cleared before the rebuild. If buildSourceList returns null, the menu
            // is left empty and observers are still notified.
            this.audioAdapter.clear();
            ArrayList<AudioSourceItem> items = this.buildSourceList();
            if (items != null) {
                this.audioAdapter.addAll(items);
            }
            this.audioAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        HeadsetUtil.getInstance().removeListener(this);
    }
    
    /**
     * The action passed here is the id that the click handler compares with the current source
     * type.
     */
    static final class AudioSourceItem extends SimpleMenuItem {
        public AudioSourceItem(int action, String label, boolean checked) {
            super(action, label, null, checked);
        }
    }
    
    @Override
    public void onHeadsetStatusChanged(boolean bHasMicphone, boolean bEarPhoneOn) {
        // Every headset change rebuilds the list from AudioStatusManager, whatever the callback
        // arguments are.
        refreshList();
    }
    
    @Override
    public void onBluetoothScoAudioStatus(boolean bluetoothOn) {
        // Bluetooth SCO changes also rebuild the whole list, and the flag passed in is not used.
        refreshList();
    }
}
