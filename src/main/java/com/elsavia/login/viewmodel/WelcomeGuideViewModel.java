/*
 * Holds LiveData fields for protocol confirmation and revocation results, plus a GuideApi created
 * at construction. It defines no request methods, so this class never posts to any of these
 * fields.
 */
package com.elsavia.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.login.api.GuideApi;
import com.elsavia.login.api.GuideApiImpl;
import com.elsavia.basemodule.bean.UserProtocolEntity;

public class WelcomeGuideViewModel extends BaseViewModel {
    public MutableLiveData<UserProtocolEntity> userProtocol = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> agreementResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> confirmSuccess = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> confirmFailure = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> revokeSuccess = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> revokeFailure = new MutableLiveData<>();
    /**
     * Public and set once in the constructor, so callers can issue GuideApi requests directly.
     */
    public GuideApi guideApi;

    public WelcomeGuideViewModel(){
        guideApi = new GuideApiImpl();
    }
}
