/*
 * A dialog fragment that reads the interpretation languages and the current selection from the
 * conference context. It shows them as a single-choice list and writes the picked index back.
 */
package com.belrozo.videobox.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Language interpretation: the participant picks the interpretation channel to listen to.
 */
public final class LanguageInterpretationView extends ZMDialogFragment {

    public static void show(@NonNull ZMActivity activity) {
        // The class name serves as the fragment tag.
        new LanguageInterpretationView().show(activity.getSupportFragmentManager(), LanguageInterpretationView.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // Without a conference context, the list is empty and the checked index is -1, so no item
        // is checked. The click handler below therefore never runs with a null context; when it
        // runs, it stores the tapped row's index and closes the dialog.
        String[] languages = confContext == null ? new String[0] : confContext.getInterpretationLanguages();
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_title_language_interpretation)
                .setSingleChoiceItems(languages, confContext == null ? -1 : confContext.getInterpretationLanguage(),
                        (dialog, which) -> {
                            confContext.setInterpretationLanguage(which);
                            dialog.dismiss();
                        })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}
