/*
 * Reads the stored skin tone from preferences, shows it checked in a single-choice dialog, and
 * saves the tapped index back as a string.
 */
package com.belrozo.videobox.fragment;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.util.PreferenceUtil;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/** Lets the user pick the skin tone of the reaction emojis (0 default, 1 to 5 light to dark). */
final class ReactionSkinToneHelper {

    private ReactionSkinToneHelper() {
    }

    static void show(ZMActivity activity) {
        String[] tones = activity.getResources().getStringArray(R.array.zm_reaction_skin_tones);
        // The value is kept as a string, so it is parsed back to an int; without a saved value it
        // starts at 0.
        int current = Integer.parseInt(PreferenceUtil.readStringValue("reaction_skin_tone", "0"));
        new AlertDialog.Builder(activity).setTitle(R.string.zm_lbl_reaction_skin_tone)
                .setSingleChoiceItems(tones, current, (dialog, which) -> {
                    // The tapped row index is stored as the tone itself, so the array's order must
                    // match the tone numbering.
                    PreferenceUtil.saveStringValue("reaction_skin_tone", String.valueOf(which));
                    dialog.dismiss();
                }).show();
    }
}
