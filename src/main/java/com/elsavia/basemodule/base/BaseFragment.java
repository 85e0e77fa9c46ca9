package com.elsavia.basemodule.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import com.elsavia.basemodule.bean.DialogBean;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.util.ServiceErrorHandler;

/**
 * <p>
 * 作用描述: 这是有ViewMode的Fragment基类
 * <p>
 */
public abstract class BaseFragment<VM extends BaseViewModel, DB extends ViewDataBinding> extends BaseNoModelFragment<DB> {

    protected VM viewModel;

    /**
     * Builds the view model right after inflation. onCreateView then runs initView, initData and
     * lazyLoad, so the LiveData observers are registered before any of them.
     */
    @Override
    protected DB inflateBinding(int layoutId, LayoutInflater inflater, ViewGroup container) {
        DB binding = super.inflateBinding(layoutId, inflater, container);
        viewModel = createViewModel();
        observeViewModel();
        return binding;
    }
    protected abstract VM createViewModel();

    private void observeViewModel() {

        // createViewModel may return null; then no dialog or error observers are added.
        if (viewModel == null) return;
        // The fragment itself is the lifecycle owner, so these observers last until the fragment
        // is destroyed, not just its view.
        viewModel.observeDialog(this, new Observer<DialogBean>() {
            @Override
            public void onChanged(DialogBean dialogBean) {
                if (dialogBean.isShow()) {
                    showLoadingDialog(dialogBean.getMsg());
                } else {
                    dismissLoadingDialog();
                }
            }
        });
        viewModel.observeError(this, new Observer<ErrorBean>() {
            @Override
            public void onChanged(ErrorBean errorBean) {
                showErrorToast(errorBean.getRetCode());
                onError(errorBean);
            }
        });
    }

    protected void showErrorToast(String code) {
        ServiceErrorHandler.getInstance().handleServiceError(activityRef, code);
    }

    /**
     * The error hook. Subclasses override onError or handleError; onError passes the error on to
     * handleError.
     */
    protected void onError(ErrorBean error) {
        handleError(error);
    }

    protected void handleError(ErrorBean error) {
    }
}
