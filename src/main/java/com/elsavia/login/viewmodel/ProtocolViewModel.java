/*
 * Holds a ProtocolApiImpl instance and a LiveData pair for a parsed protocol entity or a failure
 * response, all public so that callers can use and observe them.
 */
package com.elsavia.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.login.api.ProtocolApi;
import com.elsavia.login.api.ProtocolApiImpl;
import com.elsavia.basemodule.bean.UserProtocolEntity;

public class ProtocolViewModel extends BaseViewModel {

    public MutableLiveData<UserProtocolEntity> protocolEntity = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> protocolFailure = new MutableLiveData<>();

    public ProtocolApi protocolApi = new ProtocolApiImpl();

}
