package com.elsavia.basemodule.base;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.elsavia.basemodule.bean.DialogBean;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.lifecycle.DialogLiveData;

/**
 * <p>
 * 作用描述: 这是 BaseViewModel
 * <p>
 */
public class BaseViewModel extends ViewModel {

    /**
     * Subclasses post DialogBean and ErrorBean values here. The base activity and base fragment
     * show or hide the loading dialog and route errors from them.
     */
    protected DialogLiveData<DialogBean> dialogLiveData = new DialogLiveData<DialogBean>();
    protected MutableLiveData<ErrorBean> errorLiveData = new MutableLiveData<ErrorBean>();

    public void observeDialog(LifecycleOwner owner, Observer<DialogBean> observer) {
        dialogLiveData.observe(owner, observer);
    }

    public void observeError(LifecycleOwner owner, Observer<ErrorBean> observer) {
        errorLiveData.observe(owner, observer);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // dialogLiveData is null after clearing, so observeDialog must not be called on a cleared
        // view model.
        dialogLiveData = null;
    }
}
