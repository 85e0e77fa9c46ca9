package com.elsavia.basemodule.base;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import com.elsavia.basemodule.bean.DialogBean;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.util.ServiceErrorHandler;

/**
 * <p>
 * 作用描述: 这是 BaseActivity
 * <p>
 */
public abstract class BaseActivity<VM extends BaseViewModel, DB extends ViewDataBinding> extends BaseNoModelActivity<DB> {

    protected final String TAG = this.getClass().getSimpleName();

    protected VM viewModel;

    /**
     * Creates the view model and subscribes to it right after the layout is set. onCreate runs
     * initView and initData only after this, so the observers already exist by then.
     */
    @Override
    protected DB inflateBinding(int layoutId) {
        DB binding = super.inflateBinding(layoutId);
        viewModel = createViewModel();
        observeViewModel();
        return binding;
    }
    protected abstract VM createViewModel();

    private void observeViewModel() {
        // createViewModel may return null; then no loading-dialog or error handling is wired up.
        if (viewModel == null) return;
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
                // The shared error handler runs first. The subclass hook then receives the full
                // error.
                showErrorToast(errorBean.getRetCode());
                onError2(errorBean);
            }
        });
    }

    protected void showErrorToast(String code) {
        ServiceErrorHandler.getInstance().handleServiceError(activityRef, code);
    }

    /**
     * The error hook. Subclasses override one of onError2, handleError or onError; each passes the
     * error on to the next, so whichever one a subclass overrides is called.
     */
    protected void onError2(ErrorBean error) {
        handleError(error);
    }

    protected void handleError(ErrorBean error) {
        onError(error);
    }

    protected void onError(ErrorBean error) {
    }
}
