/*
 * Serves as a base for login-flow screens that inflate a data-binding layout and share the same
 * view wiring and request handling. onCreate binds the layout from getLayout(), applies the
 * status-bar theme, reads the shared UnifiedConfig, creates the loading dialog and
 * ProgressHandler, and then builds the privacy-agreement text. Subclasses call the init methods to
 * wire optional views, and most of them skip any view that is missing from the layout. The get,
 * post and put helpers check connectivity and send SHOW to the handler before the request. They
 * send DISMISS before passing either outcome to the caller's callback. Back, close and
 * normal-login taps share one lastClickTime, so quick repeats on any of them are dropped.
 */
package com.elsavia.ztapp.unified.common.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chuanglan.shanyan_sdk.f.b_2;
import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.config.UnifiedComponent;
import com.elsavia.ztapp.unified.common.config.UnifiedConfig;
import com.elsavia.ztapp.unified.common.http.HttpClient;
import com.elsavia.ztapp.unified.common.ui.ActivityHost;
import com.elsavia.ztapp.unified.common.util2.LogUtil;
import com.elsavia.ztapp.unified.common.util2.StringUtils2;
import com.elsavia.ztapp.unified.common.util2.statusbar.StatusBarHelper;
import com.elsavia.ztapp.unified.common.util2.ui.ActivityNavigator;
import com.elsavia.ztapp.unified.common.util2.ui.AppResources;
import com.elsavia.basemodule.dialog.LoadingDialog;
import com.elsavia.ztapp.unified.common.util2.ui.ToastUtils;
import com.elsavia.ztapp.unified.ui.h5.UnifiedWebViewActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * VDB is the generated binding class for the layout that getLayout() returns; that same value also
 * drives initPrivacy's layout check.
 */
public abstract class BaseDataBindingActivity<VDB extends ViewDataBinding> extends AppCompatActivity implements ActivityHost {
    private static final String TAG = "BaseDataBindingActivity";

    /**
     * Assigned once by initDataBinding; it stays null until onCreate has run.
     */
    protected VDB binding;
    private TextView pageTitle;
    private TextView pageTitleSmall;
    private TextView helloTextView;
    private TextView myTextView;
    /**
     * Read in onCreate and read again by initPrivacy if it is still null; every init method treats
     * null as all features off.
     */
    protected UnifiedConfig tjztLoginConfigure;
    protected LoadingDialog dialog;
    protected Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Binding must come first: every later step looks views up with findViewById, and that
        // only works after setContentView has run inside initDataBinding.
        super.onCreate(savedInstanceState);
        initDataBinding();
        setNormalTheme();
        tjztLoginConfigure = UnifiedComponent.getInstance().getConfig();
        dialog = LoadingDialog.create2(new WeakReference<>(this));
        // The no-argument Handler constructor attaches to the looper of the thread that calls it
        // (here the main thread), so HTTP callbacks can post SHOW/DISMISS from any thread and the
        // dialog is still touched on the UI thread.
        handler = new ProgressHandler();
        initPrivacy();
    }

    //显示微信登录
    protected void initThirdPartLogin() {
        View tjztLoginThirdpartLoginLayout = findViewById(R.id.third_part_login_container);
        if (tjztLoginThirdpartLoginLayout != null) {
            // The container is shown only when a config exists and isRegisterEnabled() is true; a
            // missing config hides it.
            if (tjztLoginConfigure != null && tjztLoginConfigure.isRegisterEnabled()) {
                tjztLoginThirdpartLoginLayout.setVisibility(View.VISIBLE);
            } else {
                tjztLoginThirdpartLoginLayout.setVisibility(View.GONE);
            }
        }
    }

    protected void initLogo() {
        ImageView TjztLoginNewLogoImage = findViewById(R.id.logo_default);
        if (TjztLoginNewLogoImage != null) {
            // The logo is hidden (INVISIBLE, so it keeps its space) unless a config exists and
            // isAgreementChecked() is true. Otherwise the Integer from getMaxRetry() is used as
            // the image resource id, and the default image stays when that value is null.
            if (tjztLoginConfigure == null || !tjztLoginConfigure.isAgreementChecked()) {
                TjztLoginNewLogoImage.setVisibility(View.INVISIBLE);
            } else {
                Integer brokerLoginLogo = tjztLoginConfigure.getMaxRetry();
                if (brokerLoginLogo != null) {
                    TjztLoginNewLogoImage.setImageResource(brokerLoginLogo);
                }
            }
        }
        // Unlike the logo, this title lookup has no null guard, so the layout must contain
        // page_title_new.
        TextView tjztLoginTitleBar = findViewById(R.id.page_title_new);
        TextPaint tp = tjztLoginTitleBar.getPaint();
        tp.setFakeBoldText(true);
    }


    protected void initWechatLogin() {
        View wechatLoginButton = findViewById(R.id.login_wechat_btn);
        if (wechatLoginButton != null) {
            wechatLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are refused with a toast until the privacy checkbox is ticked; the
                    // layout must contain agree_privacy_checkbox whenever it contains the WeChat
                    // button.
                    if (!((CheckBox) findViewById(R.id.agree_privacy_checkbox)).isChecked()) {
                        ToastUtils.agreementToast().show();
                        return;
                    }
                    UnifiedComponent.getInstance().sendWechatAuth();
                }
            });
        }
    }

    protected void initCloseBtn() {
        View btnClosing = findViewById(R.id.btn_closing);
        if (btnClosing != null) {
            // In debug mode the close button is hidden and given no listener; otherwise a tap
            // closes the screen unless it counts as a double click.
            if (tjztLoginConfigure != null && tjztLoginConfigure.isDebugMode()) {
                btnClosing.setVisibility(View.INVISIBLE);
            } else {
                btnClosing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isFastDDoubleClick()) {
                            return;
                        }
                        closeActivity();
                    }
                });
            }
        }
    }

    /**
     * Shared by every guarded button, so a tap on one button within 500 ms of a tap on another is
     * also dropped.
     */
    long lastClickTime = 0;

    /**
     * Returns true when the previous call was less than 500 ms earlier, and records the new time
     * on both paths. Example: calls at 1000, 1300 and 1700 ms give gaps of 300 and 400, so the
     * last two are both dropped. A zero or negative gap (clock moved back) counts as a normal tap.
     */
    public boolean isFastDDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    protected void setPageTitle(String title) {
        // Looks the title views up on every call and resets visibility to the large title, so
        // calling this again after togglePageTitleSmall shows the large title again.
        initPageTitle();
        if (pageTitle != null) {
            pageTitle.setText(title);
        }
        if (pageTitleSmall != null) {
            pageTitleSmall.setText(title);
        }
    }

    protected void initPageTitle() {
        // page_title must be in the layout, because the next lines use it without a null check;
        // page_title_small is optional.
        pageTitle = findViewById(R.id.page_title);
        pageTitleSmall = findViewById(R.id.page_title_small);
        //设置为粗体
        TextPaint tp = pageTitle.getPaint();
        tp.setFakeBoldText(true);
        togglePageTitle();
    }

    protected void initBackBtn() {
        View toolbar = findViewById(R.id.btn_back);
        if (toolbar != null) {
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFastDDoubleClick()) {
                        return;
                    }
                    closeActivity();
                }
            });
        }
    }

    /**
     * Shows the large title and hides the small one; each view is skipped if absent.
     */
    private void togglePageTitle() {
        if (pageTitle != null) {
            pageTitle.setVisibility(View.VISIBLE);
        }
        if (pageTitleSmall != null) {
            pageTitleSmall.setVisibility(View.GONE);
        }
    }

    /**
     * The reverse of togglePageTitle: only the small title stays visible.
     */
    private void togglePageTitleSmall() {
        if (pageTitle != null) {
            pageTitle.setVisibility(View.GONE);
        }
        if (pageTitleSmall != null) {
            pageTitleSmall.setVisibility(View.VISIBLE);
        }
    }

    protected void initPrivacy() {
        // Guards against a subclass calling this before onCreate has loaded the config.
        if (tjztLoginConfigure == null) {
            tjztLoginConfigure = UnifiedComponent.getInstance().getConfig();
        }
        CheckBox mChPrivacy = findViewById(R.id.agree_privacy_checkbox);
        if (mChPrivacy != null) {
            if (tjztLoginConfigure != null) {
                // The checkbox starts ticked according to isWechatLoginEnabled(); without a config
                // it starts unticked.
                mChPrivacy.setChecked(tjztLoginConfigure.isWechatLoginEnabled());
            } else {
                mChPrivacy.setChecked(false);
            }
        }
        TextView mTvLinkPrivacy = findViewById(R.id.link_privacy_agreement);
        if (mTvLinkPrivacy != null) {
            // A transparent highlight stops the tapped link from flashing a background colour when
            // pressed.
            mTvLinkPrivacy.setHighlightColor(getResources().getColor(android.R.color.transparent));
            String name = tjztLoginConfigure == null ? "" : tjztLoginConfigure.getName();
            // The text starts with "同意" plus the configured name, or a fallback label when the
            // name is blank. Links are appended after it.
            mTvLinkPrivacy.setText("同意".concat((StringUtils2.isBlank(name) ? "示例应用" : name)));

            List<b_2> list = new ArrayList<b_2>();
            // A non-empty SDK privacy list takes priority. Only when it is null or empty are the
            // user-agreement and privacy links built from the config, and each empty URL is left
            // out.
            if (UnifiedComponent.shanyanPrivacyList != null && UnifiedComponent.shanyanPrivacyList.size() != 0) {
                list.addAll(UnifiedComponent.shanyanPrivacyList);
            } else {
                String userAgreement = tjztLoginConfigure == null ? UnifiedComponent.userAgreementUrl : tjztLoginConfigure.getUserAgreementUrl();
                String privacyAgreement = tjztLoginConfigure == null ? UnifiedComponent.userAgreementUrl : tjztLoginConfigure.getPrivacyAgreementUrl();

                if (!TextUtils.isEmpty(userAgreement)) {
                    list.add(new b_2(AppResources.getString(R.string.unified_clickable_label_user_agreement), userAgreement));
                }
                if (!TextUtils.isEmpty(privacyAgreement)) {
                    list.add(new b_2(AppResources.getString(R.string.unified_clickable_label_privacy_policy), privacyAgreement));
                }

            }
            if (list.size() > 0) {
                // Each link becomes its own clickable span. Example: with two links the text gets
                // link 0, then "、", then link 1; no separator follows the last one.
                for (int i = 0; i < list.size(); i++) {
                    final b_2 link = list.get(i);

                    SpannableString mSpString = new SpannableString(link.getName());
                    ClickableSpan clickSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Keeps the theme's link colour but removes the default underline from
                            // the clickable text.
                            ds.setColor(ds.linkColor);
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            //弹出指定的webview展示
                            Intent i = new Intent();
                            // Opens the in-app web view with the link's URL. The title extra is a
                            // single space rather than empty.
                            i.setClass(BaseDataBindingActivity.this, UnifiedWebViewActivity.class);
                            i.putExtra("unified_web_url", link.getUrl());
                            i.putExtra("unified_web_title", " ");
                            startActivity(i);
                        }
                    };
                    // The clickable span covers the whole label, from 0 to its length.
                    mSpString.setSpan(clickSpan, 0, mSpString.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

                    // Paints the label in a fixed blue.
                    mSpString.setSpan(new ForegroundColorSpan(Color.parseColor("#1E64FF")), 0, link.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSpString.setSpan(new ForegroundColorSpan(Color.parseColor("#1E64FF")), 0, link.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSpString.setSpan(new ForegroundColorSpan(Color.parseColor("#1E64FF")), 0, link.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvLinkPrivacy.append(mSpString);
                    if (i != list.size() - 1) {
                        mTvLinkPrivacy.append("、");
                    }
                }
            }
            SpannableString spanTip = new SpannableString("\n依据《互联网用户账号名称信息管理规定》，使用第三方账户登录后仍需绑定手机号认证");
            // The account-binding notice is appended only when registration is enabled, and never
            // on the register or forgot-password layouts.
            if (tjztLoginConfigure != null && tjztLoginConfigure.isRegisterEnabled()) {
                if (getLayout() != R.layout.unified_activity_register && getLayout() != R.layout.unified_activity_forgot_password) {
                    mTvLinkPrivacy.append(spanTip);
                }
            }
            mTvLinkPrivacy.setMovementMethod(LinkMovementMethod.getInstance());//不写不可跳转页面
        }
    }


    public void initDataBinding() {
        // Inflating twice would replace the content view; the null check makes repeat calls
        // harmless.
        if (binding == null) {
            this.binding = DataBindingUtil.setContentView(this, getLayout());
        }
    }

    //其他登录方式
    protected void jump2NormalLogin() {
        // Drops the tap if another guarded button was tapped within 500 ms; otherwise opens the
        // normal login screen and closes this one.
        if (isFastDDoubleClick()) {
            return;
        }
        LogUtil.debug(TAG, "其他登录");
        ActivityNavigator.openNormalLogin(this);
        closeActivity();
    }

    protected void setNormalTheme() {
        StatusBarHelper.setTranslucent(this, true);
        StatusBarHelper.setFullScreen(this);
        // When light status-bar icons cannot be set, a translucent black tint (alpha 0x55) keeps
        // the status-bar text readable.
        if (!StatusBarHelper.isLightModeSupported(this, true)) {
            StatusBarHelper.setStatusBarColor(this, 0x55000000);
        }
    }

    public boolean isNetWorking() {
        boolean flag = false;
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline means no active network, or a network that reports itself unavailable.
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable())
            flag = true;
        return flag;
    }

    protected void post(String url, String json, final HttpClient.StringCallback callback) {
        // When offline, only a toast is shown: the caller's callback is not invoked and no
        // progress dialog appears.
        if (!isNetWorking()) {
            ToastUtils.createNetworkErrorToast().show();
            return;
        }
        // SHOW is queued before the request starts, and every outcome queues DISMISS, so the
        // dialog closes on success and on error alike.
        handler.sendEmptyMessage(ProgressHandler.SHOW);
        HttpClient.post(url, json, new HttpClient.StringCallback() {
            @Override
            public void onSuccess(String data) {
                // The dialog is dismissed before the caller's callback runs, so a callback that
                // opens a new screen or dialog does not meet the loading dialog still queued to
                // show.
                handler.sendEmptyMessage(ProgressHandler.DISMISS);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(String message) {
                handler.sendEmptyMessage(ProgressHandler.DISMISS);
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }


    /**
     * Same flow as post, but sends a PUT; a null callback just means the result is dropped once
     * the dialog closes.
     */
    protected void put(String url, String json, final HttpClient.StringCallback callback) {
        if (!isNetWorking()) {
            ToastUtils.createNetworkErrorToast().show();
            return;
        }
        handler.sendEmptyMessage(ProgressHandler.SHOW);
        HttpClient.put(url, json, new HttpClient.StringCallback() {
            @Override
            public void onSuccess(String data) {
                handler.sendEmptyMessage(ProgressHandler.DISMISS);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(String message) {
                handler.sendEmptyMessage(ProgressHandler.DISMISS);
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

    /**
     * GET that returns text; follows the same connectivity, dialog and callback order as post.
     */
    protected void get(String url, final HttpClient.StringCallback callback) {
        if (!isNetWorking()) {
            ToastUtils.createNetworkErrorToast().show();
            return;
        }
        handler.sendEmptyMessage(ProgressHandler.SHOW);
        HttpClient.get(url, new HttpClient.StringCallback() {
            @Override
            public void onSuccess(String data) {
                handler.sendEmptyMessage(ProgressHandler.DISMISS);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(String message) {
                handler.sendEmptyMessage(ProgressHandler.DISMISS);
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

    /**
     * GET overload for image responses: the decoded Bitmap, or the error message, is forwarded
     * after the dialog is dismissed.
     */
    protected void get(String url, final HttpClient.BitmapCallback bitmapCallback) {
        if (!isNetWorking()) {
            ToastUtils.createNetworkErrorToast().show();
            return;
        }
        handler.sendEmptyMessage(ProgressHandler.SHOW);
        HttpClient.get(url, new HttpClient.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                handler.sendEmptyMessage(ProgressHandler.DISMISS);
                if (bitmapCallback != null) {
                    bitmapCallback.onBitmap(bitmap);
                }
            }

            @Override
            public void onError(String message) {
                handler.sendEmptyMessage(ProgressHandler.DISMISS);
                if (bitmapCallback != null) {
                    bitmapCallback.onError(message);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            // Back is blocked in debug mode, and also when no config exists; if reading the config
            // throws, the default back behaviour runs instead.
            if (tjztLoginConfigure != null && !tjztLoginConfigure.isDebugMode()) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Called for every stopped activity; the toast appears only when no foreground process of
        // this package is found, for example after the user switches apps.
        if (!isRunningForeground()) {
            ToastUtils.createBackgroundToast(getApplicationName() + "已进入后台").show();
        }
    }

    public String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        // Returns the label from the manifest for use in the background toast.
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    public boolean isRunningForeground() {
        // Scans the running processes for one whose name equals the package name and whose
        // importance is IMPORTANCE_FOREGROUND; a null process list counts as background.
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(currentPackageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        }
        return false;
    }

    /**
     * An inner class that reaches the outer activity's dialog and lifecycle state; messages are
     * handled on the looper that the handler was created on.
     */
    @SuppressLint("HandlerLeak")
    public class ProgressHandler extends Handler {
        public static final int SHOW = 1;
        public static final int DISMISS = 2;

        protected ProgressHandler() {

        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case SHOW:
                    // Skips showing the dialog once the activity is finishing or destroyed, when
                    // its window can no longer host a dialog.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    dialog.show();
                    break;
                case DISMISS:
                    // The same lifecycle guard applies to DISMISS, so a late response after the
                    // activity closes does nothing, including the SDK call that follows.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    dialog.dismiss();
                    // After the dialog is dismissed, the SDK instance returned by dH() is called
                    // with false.
                    com.chuanglan.shanyan_sdk.a_2.dH().q(false);
                    break;
                default:
                    break;
            }
        }
    }
}
