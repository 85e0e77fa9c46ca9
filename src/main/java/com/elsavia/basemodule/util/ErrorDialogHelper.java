/*
 * Turns a join-meeting error code into user feedback and an analytics event. showJoinError picks
 * dialog texts from string resources by code, or uses the msg argument for some codes when it is
 * given. It shows them through the private showErrorDialog as a one-button BaseDialog, then
 * reports the chosen event id through EventReporter.
 */
package com.elsavia.basemodule.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.elsavia.basemodule.R;
import com.elsavia.basemodule.dialog.BaseDialog;
import com.elsavia.cloudmeetingsdk.analytics.EventReporter;
import com.elsavia.cloudmeetingsdk.utils.AppLogger;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.basemodule.toast.ToastUtils;

import java.lang.ref.WeakReference;

public class ErrorDialogHelper {

    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    private static ErrorDialogHelper instance = new ErrorDialogHelper();

    public static ErrorDialogHelper getInstance() {
        return instance;
    }

    private ErrorDialogHelper() {
    }

    /**
     * 加入会议异常弹窗
     */
    public void showJoinError(WeakReference<Activity> act, String code, String msg) {
        // Every string lookup goes through act.get(), so the activity behind act is expected to be
        // alive for the whole call.
        AppLogger.error("joinShowErrorDialog",code);
        // Stays empty for codes without an event id, which skips reporting at the end.
        String strEventId = "";
        String event_Y100004 = "Y100004";//会议已结束
        String event_Y100005 = "Y100005";//会议密码错误
        String event_Y100003 = "Y100003";//会议不存在
        String event_Y100008 = "Y100008";
        String event_Y100009 = "Y100009";
        String event_Y100012 = "Y100012";
        // Codes are compared as strings; TextUtils.equals treats a null code as unequal to each
        // literal, so null lands in the final else.
        if (TextUtils.equals(code, "100258")) {
            //会议已经结束
            strEventId = event_Y100004;
            showErrorDialog(act, ResourceUtils.getString(act.get(), R.string.meeting_over_title),
                    ResourceUtils.getString(act.get(), R.string.meeting_over_content),
                    ResourceUtils.getString(act.get(), R.string.ensure));
        } else if (TextUtils.equals(code, "100259") || TextUtils.equals(code, "140020")) {
            //会议已满
            showErrorDialog(act, ResourceUtils.getString(act.get(), R.string.meeting_full_title),
                    ResourceUtils.getString(act.get(), R.string.meeting_full_content),
                    ResourceUtils.getString(act.get(), R.string.i_know_it));
        } else if (TextUtils.equals(code, "100241")) {
            strEventId = event_Y100005;
            // For this code, and for 100202 and 100204, a non-empty msg replaces the resource text
            // and the dialog has no title.
            if (TextUtils.isEmpty(msg)) {
                showErrorDialog(act, ResourceUtils.getString(act.get(), R.string.meeting_password_error_title),
                        ResourceUtils.getString(act.get(), R.string.meeting_password_error_content),
                        ResourceUtils.getString(act.get(), R.string.ensure));
            } else {
                showErrorDialog(act, "", msg, ResourceUtils.getString(act.get(), R.string.ensure));
            }
        } else if (TextUtils.equals(code, "100202")) {
            strEventId = event_Y100003;
            if (TextUtils.isEmpty(msg)) {
                showErrorDialog(act, "", ResourceUtils.getString(act.get(), R.string.meeting_not_exist_title),
                        ResourceUtils.getString(act.get(), R.string.ensure));
            } else {
                showErrorDialog(act, "", msg, ResourceUtils.getString(act.get(), R.string.ensure));
            }
        } else if (TextUtils.equals(code, "100268")) {
            strEventId = event_Y100008;
            showErrorDialog(act, ResourceUtils.getString(act.get(), R.string.join_meeting_title),
                    ResourceUtils.getString(act.get(), R.string.join_meeting_error1),
                    ResourceUtils.getString(act.get(), R.string.ok));
        } else if (TextUtils.equals(code, "100204")) {
            strEventId = event_Y100012;
            if (TextUtils.isEmpty(msg)) {
                showErrorDialog(act, "", ResourceUtils.getString(act.get(), R.string.meeting_not_exist_title),
                        ResourceUtils.getString(act.get(), R.string.ensure));
            } else {
                showErrorDialog(act, "", msg, ResourceUtils.getString(act.get(), R.string.ensure));
            }
        } else if (TextUtils.equals(code, "100911")) {
            showErrorDialog(act, "",
                    ResourceUtils.getString(act.get(), R.string.error_join_too_much),
                    ResourceUtils.getString(act.get(), R.string.ensure));
        } else if (TextUtils.equals(code, "2007")) {
            // 此错误码不弹窗
        } else if (TextUtils.equals(code, "100020")) {
            // Shown as a short toast with fixed text rather than a dialog.
            ToastUtils.makeToast(act.get(), "该号码异常，无法加入会议", Toast.LENGTH_SHORT).show();
        } else {
            // Any other code, including 100262, gets an untitled dialog with msg, or with the
            // meeting_not_exist_title text when msg is empty.
            showErrorDialog(act, "", TextUtils.isEmpty(msg) ? ResourceUtils.getString(act.get(), R.string.meeting_not_exist_title) : msg,
                    ResourceUtils.getString(act.get(), R.string.ensure));
        }
        // Checked after the dialog chain, so 100262 still shows the generic dialog above and is
        // reported as Y100009. Codes 100259, 140020, 100911, 2007 and 100020 report nothing.
        if (TextUtils.equals(code, "100262")) {
            strEventId = event_Y100009;
        }
        if (!TextUtils.isEmpty(strEventId)) {
            EventReporter.trackSimpleEvent(strEventId);
        }
    }

    /**
     * 错误弹窗
     */
    private void showErrorDialog(WeakReference<Activity> act, String title, String msg, String confirmTxt) {
        // Both button callbacks do nothing, so the dialog only informs the user.
        BaseDialog commonTipsDialog = new BaseDialog(act, new BaseDialog.DialogActionListener() {
            @Override
            public void onPositive() {

            }

            @Override
            public void onNegative() {

            }
        });
        // An empty title is passed through as is for the untitled variants.
        commonTipsDialog.setTitle(title);
        commonTipsDialog.showMessage(msg, confirmTxt);
    }
}
