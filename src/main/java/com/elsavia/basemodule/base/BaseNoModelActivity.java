package com.elsavia.basemodule.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.dialog.LoadingDialog;
import com.elsavia.basemodule.util.ActivityStack;

import java.lang.ref.WeakReference;

/**
 * <p>
 * 作用描述: 这是 BaseActivity
 * <p>
 */
public abstract class BaseNoModelActivity<DB extends ViewDataBinding> extends AppCompatActivity {
    protected final String TAG = this.getClass().getSimpleName();
    private String welcomeActivityName = "WelcomeActivity";
    private String launcherActivityName = "LauncherActivity";
    /**
     * 绑定的View
     */
    protected DB binding;
    protected Context context;
    private LoadingDialog loadingDialog;
    protected WeakReference<Activity> activityRef;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!welcomeActivityName.equals(TAG)) {
            launcherActivityName.equals(TAG);
        }
        // This call sets the whole system UI flag set, so any other flags set earlier are
        // replaced. The light status bar flag gives dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        context = this;
        // Order matters. binding must exist before setLifecycleOwner, and initView and initData
        // rely on both binding and activityRef being set.
        binding = inflateBinding(getLayoutId());
        binding.setLifecycleOwner(this);  //设置生命周期的Owner,使得DataBinding和LiveData能很好的使用
        activityRef = new WeakReference<>(this);
        // The same reference object is removed from the stack in onDestroy.
        ActivityStack.push(activityRef);
        initView();
        initData();

    }

    protected DB inflateBinding(@LayoutRes int layoutId) {
        return DataBindingUtil.setContentView(this, layoutId);
    }


    protected abstract void initView();

    protected abstract void initData();

    protected abstract int getLayoutId();

    /**
     * One dialog is reused per activity. A dialog that is already showing is dismissed first, then
     * shown again with the new tips.
     */
    protected void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create2(activityRef);
        } else if (loadingDialog.isShow()) {
            loadingDialog.dismiss();
        }
        loadingDialog.setTips(msg);
        loadingDialog.show();
    }

    /**
     * 显示可取消的Dialog
     */
    protected void showCancelableDialog(String msg, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create2(activityRef);
        } else if (loadingDialog.isShow()) {
            loadingDialog.dismiss();
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setTips(msg);
        loadingDialog.show();
    }

    /**
     * Does nothing if no dialog was ever created.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.setTips("");
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            binding.unbind();
        }
        dismissLoadingDialog();
        ActivityStack.remove(activityRef);
    }

    private long lastClickTime;

    /**
     * Returns true when called again within 500 ms of the previous call. Every call updates the
     * timestamp, so calls at 0, 400 and 800 ms return false, true, true. A gap of zero or less
     * counts as not fast.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only acts on finger lift, so the keyboard is hidden at most once per tap.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // v is non-null here because shouldHideKeyboard returns false for a null view.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判断触摸点是否落在输入框之外，是则需要隐藏软键盘
    private boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on the field's edge counts as
            // outside.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
    private static String[] requiredPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
