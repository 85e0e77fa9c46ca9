/*
 * Shows a notice with a linked HTML message whose wording depends on whether the user is signed in
 * on the web; the links use the bind-phone and sign-up URLs from ConfMgr. The back key and outside
 * touches cannot close the notice. Its OK button leaves the meeting when the host is a
 * ConfActivity and then cancels the dialog. showLinkOptionsDialog opens a second dialog that
 * routes its two buttons to MatchPhoneClickListener and SignUpClickListener, and each of those
 * opens one URL as a web page.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMHtmlUtil;
import us.zoom.androidlib.utils.AccessibilityUtil;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * 实名认证提示点dialog
 */
public class RealNameAuthDialog extends ZMDialogFragment {
    /**
     * The activity must not be null. The class name serves as the fragment tag.
     */
    public static void showRealNameDialog(@NonNull ZMActivity activity) {
        new RealNameAuthDialog().show(activity.getSupportFragmentManager(), RealNameAuthDialog.class.getName());
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        String message;
        ZMAlertDialog.ZMAlertDialogBuilder zMAlertDialogBuilder = new ZMAlertDialog.ZMAlertDialogBuilder(getActivity());
        View inflate = View.inflate(new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material), R.layout.zm_real_name_layout, null);
        TextView textView = inflate.findViewById(R.id.txtMsgContent);
        // Without LinkMovementMethod, the links in the HTML text would not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        boolean isWebSignedOn = PTAppDelegation.getInstance().isWebSignedOn();
        String bindPhoneUrlForRealNameAuth = ConfMgr.getInstance().getBindPhoneUrlForRealNameAuth();
        String signUpUrlForRealNameAuth = ConfMgr.getInstance().getSignUpUrlForRealNameAuth();
        // When signed in, the message string is filled with only the bind-phone URL. Otherwise it
        // gets both URLs, bind-phone first and then sign-up.
        if (isWebSignedOn) {
            message = getString(R.string.zm_msg_real_name_confirm_signin_88890, bindPhoneUrlForRealNameAuth);
        } else {
            message = getString(R.string.zm_msg_real_name_confirm_none_signin_88890, bindPhoneUrlForRealNameAuth, signUpUrlForRealNameAuth);
        }
        textView.setText(ZMHtmlUtil.fromHtml(getContext(), message, new RealNameLinkClickHandler(this)));
        // With spoken feedback on, the whole text view also gets a click listener. That listener
        // receives the sign-in state and both URLs.
        if (AccessibilityUtil.isSpokenFeedbackEnabled(getContext())) {
            textView.setOnClickListener(new RealNameViewClickListener(this, isWebSignedOn, bindPhoneUrlForRealNameAuth, signUpUrlForRealNameAuth));
        }
        zMAlertDialogBuilder.setView(inflate);
        zMAlertDialogBuilder.setCancelable(true);
        zMAlertDialogBuilder.setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(@Nullable DialogInterface dialogInterface, int i) {
                FragmentActivity activity = RealNameAuthDialog.this.getActivity();
                if (activity instanceof ConfActivity) {
                    // Reports a leave reason to ConfMgr before leaving. Outside a ConfActivity the
                    // button only cancels the dialog.
                    ConfMgr.getInstance().notifyConfLeaveReason("1", true);
                    MeetingUtils.leaveMeeting((ConfActivity) activity);
                }
                // dialogInterface is declared nullable, so cancel runs only when it is present.
                if (dialogInterface != null) {
                    dialogInterface.cancel();
                }
            }
        });
        ZMAlertDialog dialog = zMAlertDialogBuilder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Consumes the back key on both its down and up events, so back cannot close the
                // dialog. Every other key passes through.
                return i == KeyEvent.KEYCODE_BACK;
            }
        });
        // With back consumed and outside touches ignored, OK is the only dialog button that closes
        // this notice.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    public void dismiss() {
        // Closes through finishFragment(false) instead of the dismiss that DialogFragment
        // provides.
        finishFragment(false);
    }

    /**
     * Offers the choice between binding a phone number and signing up.
     */
    void showLinkOptionsDialog(String bindPhoneUrl, String signUpUrl) {
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity, and then nothing is shown.
        if (activity != null) {
            ZMAlertDialog dialog = new ZMAlertDialog.ZMAlertDialogBuilder(activity)
                    .setTitle(R.string.zm_context_menu_title_130965).setCancelable(true).setVerticalOptionStyle(true)
                    .setPositiveButton(R.string.zm_context_menu_match_phone_130965, new MatchPhoneClickListener(this, bindPhoneUrl))
                    .setNegativeButton(R.string.zm_btn_signup, new SignUpClickListener(this, signUpUrl)).create();
            // Outside touches do not cancel this dialog, but the back key does, because it is
            // built as cancelable.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
