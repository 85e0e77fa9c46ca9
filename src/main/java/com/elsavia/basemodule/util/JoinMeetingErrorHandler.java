/*
 * Maps a join-meeting error code to user feedback and a stats event. showJoinError picks a branch
 * by comparing the code string. It builds title, content and button text from string resources
 * through the Activity in the weak reference, then shows them in a BaseDialog via showDialog, or
 * as a toast for one code. Some codes set an event name, which StatsReporter reports at the end
 * only when one was set. The single instance holds no state.
 */
package com.elsavia.basemodule.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.elsavia.basemodule.dialog.BaseDialog;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;

import java.lang.ref.WeakReference;

public class JoinMeetingErrorHandler {

    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static JoinMeetingErrorHandler instance = new JoinMeetingErrorHandler();

    public static JoinMeetingErrorHandler getInstance() {
        return instance;
    }

    private JoinMeetingErrorHandler() {

    }

    /**
     * code and msg may be null, since TextUtils.equals and isEmpty accept null; in the branches
     * that check it, a non-empty msg from the server replaces the resource content text.
     */
    public void showJoinError(WeakReference<Activity> reference, String code, String msg) {
        Logger.error("joinShowErrorDialog", code);
        // Stays empty for codes without a tracked event, which skips the report at the end.
        String eventName = "";
        //会议已结束
        if (TextUtils.equals(code, "100258")) {
            eventName = "Y100004";
            showDialog(reference, ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.meeting_over_title)
                    , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.meeting_over_content)
                    , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.ensure));
        }
        else if (TextUtils.equals(code, "100259") || TextUtils.equals(code, "140020")) {
            //会议已满
            showDialog(reference, ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.meeting_full_title)
                    , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.meeting_full_content)
                    , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.i_know_it));
        }
        else if (TextUtils.equals(code, "100241")) {
            //密码错误
            eventName = "Y100005";
            // For a password error, an empty msg shows the resource title and content; otherwise
            // msg is shown with no title.
            if (TextUtils.isEmpty(msg)) {
                showDialog(reference, ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.meeting_password_error_title)
                        , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.meeting_password_error_content)
                        , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.ensure));
            } else {
                showDialog(reference, "", msg, ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.ensure));
            }
        } else if (TextUtils.equals(code, "100202")) {
            //会议不存在
            eventName = "Y100003";
            if (TextUtils.isEmpty(msg)) {
                showDialog(reference, "",
                        ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.meeting_not_exist_title)
                        , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.ensure));
            } else {
                showDialog(reference, "", msg, ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.ensure));
            }
        } else if (TextUtils.equals(code, "100268")) {
            // Code 100268 always shows resource text and ignores msg.
            eventName = "Y100008";
            showDialog(reference, ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.join_meeting_title)
                    , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.join_meeting_error1)
                    , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.ok));
            } else if (TextUtils.equals(code, "100204")) {
            //会议不存在
            eventName = "Y100012";
            if (TextUtils.isEmpty(msg)) {
                showDialog(reference, ""
                        , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.meeting_not_exist_title)
                        , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.ensure));
            } else {
                showDialog(reference, "", msg,
                        ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.ensure));
            }
        } else if (TextUtils.equals(code, "100911")) {
            showDialog(reference, ""
                    , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.error_join_too_much)
                    , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.ensure));
        } else if (TextUtils.equals(code, "140021")) {
            // Unlike the other msg branches, code 140021 keeps its resource title when msg
            // replaces the content.
            if (TextUtils.isEmpty(msg)) {
                showDialog(reference
                        , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.title_join_meeting_error)
                        , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.tip_join_meeting_error_140021)
                        , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.know));
            } else {
                showDialog(reference
                        , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.title_join_meeting_error)
                        , msg
                        , ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.know));
            }
        } else if (TextUtils.equals(code, "2007")) {
            //不提示
        } else if (TextUtils.equals(code, "100020")) {
            // Code 100020 is the only case shown as a short custom toast rather than a dialog, and
            // its text is fixed rather than taken from resources.
            ToastUtil.showCustomToast(reference.get(),
                    "该号码异常，无法加入会议", Toast.LENGTH_SHORT).show();
        } else {
            // Any other code, including 100262, lands here: it shows msg if present, else the
            // not-exist resource text, with no title.
            showDialog(reference, "", TextUtils.isEmpty(msg) ? ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.meeting_not_exist_title) : msg, ResourceUtils.getString(reference.get(), com.elsavia.basemodule.R.string.ensure));
        }

        // Checked after the chain, so code 100262 shows the generic dialog from the last else
        // branch and still reports its own event.
        if (TextUtils.equals(code, "100262")) {
            eventName = "Y100009";
        }
        // Codes 100259, 140020, 100911, 140021, 2007 and 100020 set no event and report nothing;
        // code 2007 also shows nothing at all.
        if (!TextUtils.isEmpty(eventName)){
            StatsReporter.reportEventSimple(eventName);
        }
    }

    /**
     * Both listener methods are empty, so neither button runs extra code here; an empty title
     * string is passed to setTitle as is.
     */
    private void showDialog(WeakReference<Activity> reference, String title, String content, String button) {
        BaseDialog baseDialog = new BaseDialog(reference, new BaseDialog.DialogActionListener() {
            @Override
            public void onNegative() {

            }

            @Override
            public void onPositive() {

            }
        });
        baseDialog.setTitle(title);
        baseDialog.showMessage(content, button);
    }
}
