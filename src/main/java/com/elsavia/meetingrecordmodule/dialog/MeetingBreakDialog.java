/*
 * Collects a meeting name and an optional password, shown through an inner Dialog that holds the
 * real layout rather than through the Dialog this class extends. show, dismiss, isShowing and
 * setCancelable are redirected to that inner dialog. setMeetingInfo fills the fields, the encrypt
 * switch shows or hides the password row, and the confirm button validates input before calling
 * ConfirmListener. The shouldNotifyDismiss flag makes DismissListener fire only when the inner
 * dialog closes by a path other than dismiss() or the buttons, such as the back key.
 */
package com.elsavia.meetingrecordmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.basemodule.toast.ToastUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.util.StringUtils2;
import com.elsavia.meetingrecordmodule.customui.SwitchButton;

public class MeetingBreakDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private static final String TAG = "b";
    private EditText nameEdit;
    private int type = 0;
    private LinearLayout pwdLayout;
    /**
     * The dialog actually shown; the outer Dialog created by super(context) is never given
     * content.
     */
    private Dialog dialog;
    private Context context;
    private SwitchButton encryptSwitch;

    private int mode = 0;
    private TextView titleText;
    private EditText pwdEdit;
    private Button cancelButton, confirmButton;
    private View dividerView;

    DismissListener dismissListener;
    CancelListener cancelListener;
    ConfirmListener confirmListener;
    private String mid;
    /**
     * Reset to true by show() and cleared by dismiss() and both buttons, so onDismiss only
     * notifies for other ways of closing.
     */
    private boolean shouldNotifyDismiss = true;
    private boolean encrypted = false;
    private String defaultMeetingName;

    public interface DismissListener {
        void notifyDismissed();
    }

    public interface CancelListener {
        void cancel();
    }

    public interface ConfirmListener {
        void onConfirm(boolean encrypted,String password,String name);
    }


    public MeetingBreakDialog(Context context) {
        super(context);
        this.context = context;
        initDialog(context);
    }

    private void initDialog(Context context) {
        dialog = new Dialog(context, R.style.MyDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_meetingbreak, null, false);
        dialog.setContentView(rootView);
        // Outside touches are ignored, while the back key can still close it because it stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(this);

        titleText = rootView.findViewById(R.id.tv_title);

        nameEdit = rootView.findViewById(R.id.et_meeting_name);
        encryptSwitch = rootView.findViewById(R.id.switch_is_encrypt);
        encryptSwitch.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View v) {
                encryptSwitch.setOpened(true);
                pwdLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void toggleToOff(View v) {
                // Turning encryption off also clears the password, so a hidden value is not sent
                // on confirm.
                encryptSwitch.setOpened(false);
                pwdLayout.setVisibility(View.GONE);
                pwdEdit.setText("");
            }
        });
        InputFilter filter = (source, start, end, dest, dstart, dend) -> filterName(source,start,end,dest,dstart,dend);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed before measuring. When StringUtils2 reports more than 50, it
                // is replaced by the trimmed, truncated form with the cursor at the end. That
                // setText re-enters this watcher with the shortened text.
                String content = s.toString().trim();
                if (StringUtils2.stringLength(content) > 50){
                    String subContent = StringUtils2.truncateToLength(content, 50);
                    nameEdit.setText(subContent);
                    nameEdit.setSelection(nameEdit.getText().toString().length());
                }
                int visibility = pwdLayout.getVisibility();
            }
        });
        nameEdit.setFilters(new InputFilter[]{filter});
        pwdEdit = rootView.findViewById(R.id.et_pwd);
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int visibility = pwdLayout.getVisibility();
            }
        });
        // Looked up after the watchers and switch callback that use it; they only read it when
        // they fire, which is after this method has finished.
        pwdLayout = rootView.findViewById(R.id.ll_pwd);
        cancelButton = rootView.findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = rootView.findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(this);

        dividerView = rootView.findViewById(R.id.bt_jiange);
    }

    /**
     * Returning an empty string drops the whole inserted chunk when StringUtils2 finds invalid
     * characters in it; null keeps it as typed.
     */
    private static CharSequence filterName(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean illegalStr = StringUtils2.containsInvalidChars(source.toString());
        if (illegalStr) {
            return "";
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_cancel) {
            // dismiss() here clears shouldNotifyDismiss, so only CancelListener hears about a
            // cancel, not DismissListener.
            dismiss();
            if (cancelListener != null) {
                cancelListener.cancel();
            }
            shouldNotifyDismiss = false;
        } else if (v.getId() == R.id.bt_confirm) {
            Log.e(TAG,"bt_confirm");
            // A name of only spaces is rejected here, before any password check.
            if (TextUtils.isEmpty(nameEdit.getText().toString().trim())){
                ToastUtils.show(context, ResourceUtils.getString(context, R.string.meeting_name_wrong_tip),Toast.LENGTH_SHORT);
                return;
            }

            // With encryption on, an empty password and one whose trimmed length is under 6 are
            // both refused with a toast. For example, "12345" or "  abc  " fail, while "abc123"
            // passes. The dialog stays open in each case.
            if (encryptSwitch.isOpened()) {
                if (TextUtils.isEmpty(pwdEdit.getText().toString())){
                    ToastUtils.show(context, ResourceUtils.getString(context, R.string.toast_password_null),Toast.LENGTH_SHORT);
                    return;
                }else if (pwdEdit.getText().toString().trim().length()<6){
                    ToastUtils.show(context, ResourceUtils.getString(context, R.string.toast_password_not_enough),Toast.LENGTH_SHORT);
                    return;
                }
            }

            encrypted = encryptSwitch.isOpened();
            // Password and name are passed as typed, not trimmed.
            if (confirmListener != null) {
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    confirmListener.onConfirm(encrypted,pwdEdit.getText().toString(),defaultMeetingName);
                } else {
                    confirmListener.onConfirm(encrypted, pwdEdit.getText().toString(),nameEdit.getText().toString());
                }
            }
            shouldNotifyDismiss = false;
            dialog.dismiss();
        }
    }

    /**
     * An empty pwd turns the switch off and hides the password row but leaves pwdEdit as it was; a
     * non-empty one fills it in. The name is set through nameEdit, so it passes the name filter
     * and the 50 limit, while defaultMeetingName keeps it as given.
     */
    public void setMeetingInfo(String pwd, String name, String mid) {
        encryptSwitch.setOpened(!TextUtils.isEmpty(pwd));
        pwdLayout.setVisibility(TextUtils.isEmpty(pwd) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(pwd)) {
            pwdEdit.setText(pwd);
        }
        nameEdit.setText(name);
        defaultMeetingName = name;
        this.mid = mid;
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    @Override
    public void show() {
        shouldNotifyDismiss = true;
        dialog.show();
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void dismiss() {
        shouldNotifyDismiss = false;
        dialog.dismiss();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * Registered on the inner dialog, so it runs for every way that dialog closes; the flag
     * decides whether DismissListener is told.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (shouldNotifyDismiss && dismissListener != null) {
            dismissListener.notifyDismissed();
        }

    }

}
