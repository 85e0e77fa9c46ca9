package com.elsavia.basemodule.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.elsavia.basemodule.dialog.LoadingDialog;
import com.elsavia.basemodule.log.Logger;

import java.lang.ref.WeakReference;

/**
 * <p>
 * 作用描述: 这是 BaseDbFragment
 * <p>
 */
public abstract class BaseNoModelFragment<DB extends ViewDataBinding> extends Fragment {

    protected final String TAG = this.getClass().getSimpleName();

    public abstract int getLayoutId();

    // 加载xml布局
    public abstract void initView();

    // 加载数据
    protected abstract void initData();

    // 懒加载数据
    protected abstract void lazyLoad();

    /**
     * 绑定的View
     */
    protected DB binding;
    /**
     * XML布局View
     */
    protected View convertView;

    protected boolean isVisible = false;//当前Fragment是否可见

    protected boolean isViewCreated = false;  //View 是否被初始化

    protected boolean isFirstLoad = true; //是否第一次调用加载数据
    protected Context context;
    protected Activity activity;
    private LoadingDialog loadingDialog;
    protected WeakReference<Activity> activityRef;

    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        // Assumes the context is always an Activity. activityRef points to that same host
        // activity.
        this.activity = (Activity) context;
        this.activityRef = new WeakReference<>(getActivity());
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = inflateBinding(getLayoutId(), inflater, container);
        convertView = binding.getRoot();
        initView();
        initData();
        // Set after initView and initData and before dispatch, so dispatchLazyLoad can pass its
        // check.
        isViewCreated = true;
        dispatchLazyLoad();
        return convertView;
    }

    protected DB inflateBinding(int layoutId, LayoutInflater inflater, ViewGroup container) {
        return DataBindingUtil.inflate(inflater, layoutId, container, false);
    }

    /**
     * Runs lazyLoad at most once, and only after the view exists and the fragment has been shown.
     */
    private void dispatchLazyLoad() {
        if (isFirstLoad && isVisible && isViewCreated) {
            isFirstLoad = false;
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isVisible starts false and only this callback changes it. So lazyLoad runs only after a
        // show/hide transaction reports the fragment as not hidden.
        if (!hidden) {
            isVisible = true;
            dispatchLazyLoad();
        } else {
            isVisible = false;
        }
    }

    protected void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create2(activityRef);
        } else if (loadingDialog.isShow()) {
            loadingDialog.dismiss();
        }
        loadingDialog.setTips(msg);
        loadingDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any open dialog so it does not outlive the fragment.
        dismissLoadingDialog();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.setTips("");
            loadingDialog.dismiss();
        }
    }

    private long lastClickTime;

    /**
     * Same as the activity version, but the caller supplies the window in ms. Only gaps strictly
     * between 0 and clickLimitTime count as fast.
     */
    public boolean isFastClick(long clickLimitTime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        Logger.debug("BaseDbFragment", "timeD:" + timeD);
        if (0 < timeD && timeD < clickLimitTime) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
