/*
 * Wraps two account requests and publishes their outcomes through LiveData. loadEnterpriseInfo
 * fetches the account detail, parses its biz payload into EnterpriseInfoBean, stores the register
 * time in the shared AccountInfo field and posts the bean. sendExportInfo posts the e-mail to the
 * export endpoint and posts the raw response. Both treat only retCode "000000" as success and send
 * every other outcome, transport errors included, to the inherited errorLiveData.
 */
package com.elsavia.personalmodule.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.personalmodule.a.UserServiceApi;
import com.elsavia.personalmodule.a.UserServiceApiImpl;
import com.elsavia.personalmodule.bean.AccountInfo;
import com.elsavia.personalmodule.bean.EnterpriseInfoBean;

import java.util.HashMap;

/**
 * 导出个人信息: the account's register time, and sending the personal data to an e-mail address.
 */
public class ExportInfoViewModel extends BaseViewModel {
    public MutableLiveData<EnterpriseInfoBean> enterpriseInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> exportInfoResult = new MutableLiveData<>();

    public UserServiceApi personalApi = new UserServiceApiImpl();

    public void loadEnterpriseInfo() {
        personalApi.getAccountDetail(new ResponseCallback<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                // A success code with no biz is also reported as an error with the reply's own
                // code and description, so the parser never gets null.
                if (!"000000".equals(response.getRetCode()) || response.getBiz() == null) {
                    errorLiveData.postValue(new ErrorBean(response.getRetCode(), response.getDesc()));
                } else {
                    EnterpriseInfoBean bean = JsonUtils.parseObject(response.getBiz(), EnterpriseInfoBean.class);
                    // Written before posting, so observers of enterpriseInfoLiveData find
                    // AccountInfo already updated.
                    AccountInfo.registerTime = bean.getRegisterTime();
                    enterpriseInfoLiveData.postValue(bean);
                }
            }

            @Override
            public void onError(ErrorBean error) {
                errorLiveData.postValue(error);
            }
        });
    }

    public void sendExportInfo(String email) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        RequestProxy.getInstance().post("/user/app/account/exportInfo", params, new ResponseCallback<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                if ("000000".equals(response.getRetCode())) {
                    // postValue works from any thread; if several posts arrive before the main
                    // thread runs, observers see only the last.
                    exportInfoResult.postValue(response);
                } else {
                    errorLiveData.postValue(new ErrorBean(response.getRetCode(), response.getDesc()));
                }
            }

            @Override
            public void onError(ErrorBean error) {
                errorLiveData.postValue(error);
            }
        });
    }
}
