/*
 * Exercises the base module's error handlers and dialogs on a bare Robolectric activity. Service
 * error codes become toasts, or for an invalid session an account dialog that logs out. Join error
 * codes become dialogs or toasts. The loading, privacy and update dialogs show their text and
 * report their buttons. Handlers receive the activity through a WeakReference. Dialog text is
 * located by a depth-first walk of the dialog's view tree for an exact TextView match.
 */
package com.elsavia.basemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;


import com.elsavia.basemodule.dialog.GrantedDialog;
import com.elsavia.basemodule.dialog.LoadingDialog;
import com.elsavia.basemodule.dialog.PrivacyGrantedDialog;
import com.elsavia.basemodule.util.ErrorDialogHelper;
import com.elsavia.basemodule.util.JoinMeetingErrorHandler;
import com.elsavia.basemodule.util.ServiceErrorHandler;
import com.elsavia.basemodule.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogsTest {
    /**
     * A new activity is built before each test, and Robolectric resets its toast and dialog
     * records between tests, so the counts and "latest dialog" checks start from nothing.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void serviceErrorCodesBecomeToasts() {
        WeakReference<Activity> ref = new WeakReference<>(activity);
        // Codes "100001" and "888888" each produce a toast with their own message.
        ServiceErrorHandler.getInstance().handleServiceError(ref, "100001");
        assertEquals(activity.getString(R.string.service_error_param), ShadowToast.getTextOfLatestToast());
        ServiceErrorHandler.getInstance().handleServiceError(ref, "888888");
        assertEquals(activity.getString(R.string.service_error_two), ShadowToast.getTextOfLatestToast());
        // "123456" produces no toast, so the count stays at the two shown above.
        ServiceErrorHandler.getInstance().handleServiceError(ref, "123456");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void invalidSessionShowsAccountDialogAndItsButtonLogsOut() {
        // A saved login makes the logout done by the dialog observable.
        UserSession.getInstance().saveLoginInfo("7", "s-7", "Ann", "13800000000");
        assertTrue(UserSession.getInstance().isLoggedIn());
        ServiceErrorHandler.getInstance().handleServiceError(new WeakReference<>(activity), "666666");
        // The account dialog is shown through the main looper, so it only exists after the idle.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog, activity.getString(R.string.account_error)));
        // Clicking OK must do three things, all checked below: clear the login, reset the session
        // id to an empty string, and finish the activity.
        findText(dialog, activity.getString(R.string.ok)).performClick();
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals("", UserSession.getInstance().getSessionId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void joinErrorCodesBecomeDialogsOrToasts() {
        WeakReference<Activity> ref = new WeakReference<>(activity);
        ErrorDialogHelper.getInstance().showJoinError(ref, "2007", "");
        // "2007" is handled without any alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ErrorDialogHelper.getInstance().showJoinError(ref, "100020", "");
        // "100020" gives a toast, and it is the first toast of this test, so the count is 1.
        assertEquals(1, ShadowToast.shownToastCount());
        ErrorDialogHelper.getInstance().showJoinError(ref, "100258", "");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(findText(dialog, activity.getString(R.string.meeting_over_title)));
        assertNotNull(findText(dialog, activity.getString(R.string.meeting_over_content)));
        // For "100241" the caller's message, here "wrong pwd", is shown in the dialog as given.
        ErrorDialogHelper.getInstance().showJoinError(ref, "100241", "wrong pwd");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(ShadowAlertDialog.getLatestAlertDialog(), "wrong pwd"));
        // JoinMeetingErrorHandler is a separate handler from ErrorDialogHelper; "140020" there
        // gives the meeting-full dialog.
        JoinMeetingErrorHandler.getInstance().showJoinError(ref, "140020", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(ShadowAlertDialog.getLatestAlertDialog(), activity.getString(R.string.meeting_full_title)));
    }

    @Test
    public void loadingDialogShowsItsTips() {
        // The loading dialog's state is read through isShow, so show and dismiss are both checked.
        LoadingDialog loading = LoadingDialog.create2(new WeakReference<>(activity));
        loading.setTips("Joining");
        loading.show();
        assertTrue(loading.isShow());
        assertNotNull(findText(ShadowAlertDialog.getLatestAlertDialog(), "Joining"));
        loading.dismiss();
        assertFalse(loading.isShow());
    }

    @Test
    public void reusedLoadingDialogShowsTheNewTips() {
        LoadingDialog loading = LoadingDialog.create2(new WeakReference<>(activity));
        loading.setTips("Creating");
        loading.show();
        loading.dismiss();
        // Tips set after a dismiss must appear on the next show, so a reused dialog cannot keep
        // showing "Creating".
        loading.setTips("Joining");
        loading.show();
        assertNotNull(findText(ShadowAlertDialog.getLatestAlertDialog(), "Joining"));
    }

    @Test
    public void privacyConsentReportsAgreeAndDecline() {
        PrivacyGrantedDialog dialog = new PrivacyGrantedDialog(activity, R.style.granted_dialog);
        // Appending in click order checks both that each button reaches its own hook and that
        // disagree does not stop the agree click from being reported.
        final StringBuilder answers = new StringBuilder();
        dialog.setListener(new PrivacyGrantedDialog.PrivacyDialogListener() {
            @Override
            public void onDisagree() {
                answers.append("no ");
            }

            @Override
            public void onAgree() {
                answers.append("yes ");
            }
        });
        dialog.show();
        dialog.findViewById(R.id.bt_disagree).performClick();
        dialog.findViewById(R.id.bt_agree).performClick();
        assertEquals("no yes ", answers.toString());
    }

    @Test
    public void forcedUpdateDialogOffersOnlyUpdate() {
        // With 2 as the third argument the dialog runs in its forced mode: no disagree button, and
        // the agree button reads "update now".
        GrantedDialog dialog = new GrantedDialog(activity, R.style.granted_dialog, 2);
        dialog.setContent("1. fixes");
        dialog.show();
        // isShown is false when the view or any ancestor is not visible, so a hidden button
        // passes.
        assertFalse(dialog.findViewById(R.id.bt_disagree).isShown());
        assertEquals(activity.getString(R.string.update_now), ((TextView) dialog.findViewById(R.id.bt_agree)).getText().toString());
    }

    private static TextView findText(AlertDialog dialog, String text) {
        // Searches from the window's decor view, so titles, messages and buttons are all reached.
        return findText(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Returns the first TextView in depth-first order whose text equals the target exactly, or
     * null if none matches. Buttons are TextViews, so a found button can be clicked.
     */
    private static TextView findText(android.view.View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
