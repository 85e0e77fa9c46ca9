/*
 * Presents a bottom-anchored share sheet for a meeting record, built from the ShareInfo and other
 * extras of the launching Intent. initData reads the extras, fills in the title, user name and a
 * QR code of the target URL, and observes the view model's attendee list and share result;
 * initView wires the buttons. Each button leads to WeChat, QQ, the clipboard, image saving or an
 * attendee picker dialog, and most of these paths end in finish, which plays a slide-out
 * animation. QQ results come back through onActivityResult to this activity's IUiListener
 * callbacks.
 */
package com.elsavia.meetingrecordmodule.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.share.ShareInfo;
import com.elsavia.basemodule.share.QqShareHelper;
import com.elsavia.basemodule.toast.ToastUtils;
import com.elsavia.basemodule.util.QrCodeGenerator;
import com.elsavia.basemodule.util.StringUtils2;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.wechat.WeChatShare;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.dialog.ShareAttendeeDialog;
import com.elsavia.meetingrecordmodule.util.QQApiHelper;
import com.elsavia.meetingrecordmodule.util.ShareImageSaver;
import com.elsavia.meetingrecordmodule.util.ScreenAdapter;
import com.elsavia.meetingrecordmodule.databinding.ActivityShareL1Binding;
import com.elsavia.meetingrecordmodule.viewmodel.L1ShareViewModel;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

/**
 * 分享
 */
public class L1ShareActivity extends BaseActivity
        implements View.OnClickListener, View.OnTouchListener, IUiListener {
    /**
     * Ties the storage permission request to its answer in onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE_CODE = 104;
    /**
     * Expected in every launching Intent: parseIntent and the click handlers dereference it
     * without a null check.
     */
    private ShareInfo shareInfo = null;
    /**
     * Created on the first attendee button click and reused after that; the view model observers
     * call into it.
     */
    private ShareAttendeeDialog attendeeDialog;

    /**
     * 分享类型
     */
    private int type = 0;
    private String audioName;
    private String path;
    /**
     * Each of these defaults stays in place when the Intent lacks the matching extra.
     */
    private String accountInfo = "0";
    /**
     * QR code of the target URL, built once in parseIntent and reused by saveShareImage; stays
     * null when the URL is empty.
     */
    private Bitmap shareBitmap;
    /**
     * Only the value "1" changes behaviour: tapping QQ leaves the sheet open, and a completed QQ
     * share returns result code 3 to the caller. The default "Action" behaves like any other
     * value.
     */
    private String action = "Action";
    private String word = "";
    /**
     * Set in bindListeners; shareToQQ does nothing while it is null.
     */
    private Tencent qqApi;

    @Override
    protected BaseViewModel createViewModel() {
        // Delegates to createL1ShareViewModel so the base class gets an instance scoped to this
        // activity.
        return createL1ShareViewModel();
    }

    @Override
    protected int getLayoutId() {
        // Screen adaptation is set up in the same call that supplies the layout, using a design
        // width of 375.
        ScreenAdapter.init(getApplication());
        ScreenAdapter.adaptWidth(L1ShareActivity.this,375f);
        return R.layout.activity_share_l1;
    }

    @Override
    protected void initView() {
        bindListeners();
    }

    /**
     * Reads each extra only when it is present, so absent keys keep their field defaults, then
     * fills the header views. The QR image is generated only for a non-empty target URL, and the
     * attendee button is hidden unless the sharer is the host.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("share_info")) {
                shareInfo = (ShareInfo) intent.getSerializableExtra("share_info");
            }

            if (intent.hasExtra("share_type")) {
                type = intent.getIntExtra("share_type", 0);
            }

            if (intent.hasExtra("share_audioname")) {
                audioName = intent.getStringExtra("share_audioname");
            }

            if (intent.hasExtra("share_path")) {
                path = intent.getStringExtra("share_path");
            }
            if (intent.hasExtra("account_info")) {
                accountInfo = intent.getStringExtra("account_info");
            }

            if (intent.hasExtra("Action")) {
                action = intent.getStringExtra("Action");
            }

            if (intent.hasExtra("word")) {
                word = intent.getStringExtra("word");
            }
        }

        ((ActivityShareL1Binding) binding).recordName.setText(shareInfo.getTitle());
        ((ActivityShareL1Binding) binding).shareUsername.setText(UserSession.getInstance().getUserName());
        if (!TextUtils.isEmpty(shareInfo.getTargetUrl())) {
            shareBitmap = QrCodeGenerator.createQrCode(shareInfo.getTargetUrl());
            ((ActivityShareL1Binding) binding).qrCode.setImageBitmap(shareBitmap);
        }
        if (!shareInfo.getIsHost()) {
            ((ActivityShareL1Binding) binding).shareAttendee.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Extras are parsed first. The attendee list and the share result are then observed for
        // this activity's lifecycle and feed updateAttendeeList and showShareSuccess.
        parseIntent();
        ((L1ShareViewModel) this.viewModel).attendeesLiveData.observe(this, this::updateAttendeeList);

        ((L1ShareViewModel) this.viewModel).shareResult.observe(this, this::showShareSuccess);
    }

    /**
     * Pushes a newly loaded list into the dialog only while it is on screen; a list that arrives
     * while it is hidden is dropped.
     */
    private void updateAttendeeList(List list) {
        if (attendeeDialog.isShowing()) {
            attendeeDialog.setAttendeeList(list);
        }
    }

    /**
     * After a successful invite, shows a toast and dismisses the attendee dialog, whose dismiss
     * listener makes the share sheet visible again.
     */
    private void showShareSuccess(String s) {
        ToastUtils.show(this, "分享成功", Toast.LENGTH_SHORT);
        attendeeDialog.dismiss();
    }

    /**
     * Sends invites for the given user ids together with the meeting id and share key from
     * shareInfo; the outcome arrives through shareResult.
     */
    public void shareToUsers(Long[] ids) {
        ((L1ShareViewModel) viewModel).sendShareInvite(ids, shareInfo.getMid(), shareInfo.getShareKey());
    }
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Every action view gets this activity as click listener. Only the WeChat and QQ buttons also
     * get the touch listener, which gives them the press effect in onTouch.
     */
    private void bindListeners() {
        ((ActivityShareL1Binding) binding).shareWx.setOnClickListener(this);
        ((ActivityShareL1Binding) binding).shareQq.setOnClickListener(this);
        ((ActivityShareL1Binding) binding).shareCancel.setOnClickListener(this);
        ((ActivityShareL1Binding) binding).shareWx.setOnTouchListener(this);
        ((ActivityShareL1Binding) binding).shareQq.setOnTouchListener(this);
        ((ActivityShareL1Binding) binding).shareCopy.setOnClickListener(this);
        ((ActivityShareL1Binding) binding).savePic.setOnClickListener(this);
        ((ActivityShareL1Binding) binding).shareAttendee.setOnClickListener(this);
        ((ActivityShareL1Binding) binding).shareCancel.setBackgroundColor(0xffffffff);
        ((ActivityShareL1Binding) this.binding).outLayout.setOnClickListener(this);
        setupWindow(); // 设置全屏

        qqApi = QQApiHelper.getQQApi(this);

    }

    /**
     * Stretches the window to full height and to the display's width, and anchors it to the bottom
     * so the sheet sits at the screen's bottom edge.
     */
    private void setupWindow() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = display.getWidth();
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    // 点屏幕任意位置都finish掉页面
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity rather than a child view closes the sheet when the
        // finger lifts. Returning false reports the event as unconsumed.
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // For QQ the sheet closes at once unless action is "1"; in that case it stays open until
        // onComplete.
        if (v.getId() == R.id.share_qq) {
            shareToQQ();

            if (StringUtils2.isEmpty(action) || !action.equals("1")) {
                finish();
            }
        } else if (v.getId() == R.id.share_wx) {
            // The WeChat share always uses flag 0, and the sheet closes right after the hand-off.
            shareToWechat(0);
            finish();
        } else if (v.getId() == R.id.share_cancel) {
            finish();
        } else if (v.getId() == R.id.share_copy) {
            copyLink();
            ToastUtil.showCustomToast(this.context, "链接复制成功！", Toast.LENGTH_SHORT).show();
            finish();
        } else if (v.getId() == R.id.iv_save_pic) {
            // Saving the picture and opening the attendee dialog leave the activity open.
            checkStoragePermissionAndSave();
        } else if (v.getId()==R.id.share_attendee){
            showAttendeeDialog();
        }
    }

    /**
     * The dialog and its attendee request are created only once, and later clicks reshow the same
     * dialog. The sheet's root layout is hidden while the dialog shows and restored by the dismiss
     * listener, which is set again on every call.
     */
    private void showAttendeeDialog() {
        if (attendeeDialog == null) {
            attendeeDialog = new ShareAttendeeDialog(this);
            ((L1ShareViewModel) viewModel).loadAttendees(shareInfo.getMid());

        }
        attendeeDialog.showDialog();
        ((ActivityShareL1Binding) binding).rootLayout.setVisibility(View.GONE);
        attendeeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((ActivityShareL1Binding) binding).rootLayout.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * A runtime permission is needed only from API 23; below that the image is saved directly.
     * When a request is made, saving continues in onRequestPermissionsResult once the user grants
     * it.
     */
    private void checkStoragePermissionAndSave() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_CODE);
            } else {
                saveShareImage();
            }
        } else {
            saveShareImage();
        }
    }

    private void saveShareImage() {
        // Hands the title, the user name and the QR bitmap to ShareImageSaver; the bitmap is null
        // when there is no target URL.
        new ShareImageSaver().shareImage(this, shareInfo.getTitle(), UserSession.getInstance().getUserName(), shareBitmap);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_CODE) {
            // Only the first grant result is checked, matching the single permission requested; an
            // empty array from an interrupted request counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveShareImage();
            } else {
                ToastUtils.show(this, getResources().getString(R.string.go_settoing), Toast.LENGTH_SHORT);
            }

        }
    }

    /**
     * 复制链接
     */
    @SuppressLint("NewApi")
    public void copyLink() {
        // 查找剪切板的服务
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label and holds the target URL as plain text.
        cm.setPrimaryClip(ClipData.newPlainText(null, shareInfo.getTargetUrl()));
    }

    /**
     * 微信分享
     *
     * @param flag 分享标识
     */
    private void shareToWechat(int flag) {
        WeChatShare weChatShare = new WeChatShare();
        String summary = shareInfo.getTitle();
        // Passes the flag, the context taken from activityRef, the target URL, the title and the
        // content on to shareWebpage.
        weChatShare.shareWebpage(flag, (Context) activityRef.get(), shareInfo.getTargetUrl(), summary, shareInfo.getContent());
    }

    /**
     * QQ分享
     */
    private void shareToQQ() {
        if (null != qqApi) {
            QqShareHelper.shareToQq(this, qqApi, shareInfo, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Tencent SDK, which dispatches it to this activity's
        // onComplete, onError or onCancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void onComplete(Object response) {
        // Only with action "1" does a completed QQ share close the sheet here, returning result
        // code 3 with the original Intent; for other values onClick has already closed it.
        if (!StringUtils2.isEmpty(action) && action.equals("1")) {
            setResult(3, getIntent());
            finish();
        }
    }

    @Override
    public void onError(UiError error) {
        // QQ errors and cancellations both close the sheet; an error is also logged with its code,
        // message and detail.
        finish();
        Logger.e("zhangsan", "onError:code:" + error.errorCode + ", msg:" + error.errorMessage + ", detail:" + error.errorDetail);
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Dims the pressed button to 80% opacity and restores it on release or cancel. Returning
        // false lets the click listener still receive the tap.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.8f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void handleError(ErrorBean error) {
        // Falls back to the generic network error string when the server gives no message.
        if (TextUtils.isEmpty(error.getMsg())) {
            ToastUtils.show(this, getString(R.string.net_error), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(this, error.getMsg(), Toast.LENGTH_SHORT);
        }
    }

    protected L1ShareViewModel createL1ShareViewModel() {
        // Scoped to this activity, so the same view model instance is returned for the activity's
        // lifetime, including across configuration changes.
        return new ViewModelProvider(L1ShareActivity.this).get(L1ShareViewModel.class);
    }
}
