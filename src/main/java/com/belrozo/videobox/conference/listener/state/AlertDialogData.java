/*
 * Pairs an alert dialog builder with the conference alert type it belongs to, so one object
 * carries both to the code that shows the dialog; both values are set once in the constructor and
 * only read afterwards.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.message.ConfAlertType;

import us.zoom.androidlib.widget.ZMAlertDialog.ZMAlertDialogBuilder;

public final class AlertDialogData {
    @NonNull
    private final ZMAlertDialogBuilder mBuilder;
    @NonNull
    private final ConfAlertType mType;

    /**
     * Both arguments are marked non-null and are stored as given, with no check and no copy.
     */
    public AlertDialogData(@NonNull ZMAlertDialogBuilder builder, @NonNull ConfAlertType type) {
        mBuilder = builder;
        mType = type;
    }

    @NonNull
    public ZMAlertDialogBuilder getBuilder() {
        return mBuilder;
    }

    @NonNull
    public ConfAlertType getType() {
        return mType;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmAlertDialogData{" +
                "mBuilder=" + mBuilder +
                ", mType=" + mType +
                '}';
    }
}
