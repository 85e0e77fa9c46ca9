/*
 * Exposes LiveData for the login screen and three lookups. queryById and fetchStatusById both send
 * an id to loginApi.queryById and split the result on getRetCode into their own success and
 * failure pairs. fetchProtocolRecord asks for the protocol record of the phone stored in
 * UserSession and splits the result on getCode. Each call builds a HashMap, passes an anonymous
 * HttpCallback, casts the success object to BaseResponse2 and posts it. Transport errors go to the
 * inherited errorLiveData.
 */
package com.elsavia.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.login.api.LoginApi;
import com.elsavia.login.api.LoginApiImpl;
import com.elsavia.basemodule.bean.UserProtocolEntity;

import java.util.HashMap;

/**
 * @description 登录
 */
public class LoginViewModel extends BaseViewModel {

    public MutableLiveData<String> account = new MutableLiveData<>();
    public MutableLiveData<String> smsCaptcha = new MutableLiveData<>();

    public MutableLiveData<UserProtocolEntity> protocolEntity = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> protocolFailure = new MutableLiveData<>();

    /**
     * Filled only by queryById, with "000000" in retCode going to querySuccess.
     */
    public MutableLiveData<BaseResponse2> querySuccess = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> queryFailure = new MutableLiveData<>();
    /**
     * Filled by fetchStatusById, which makes the same loginApi.queryById call as queryById; only
     * the target pair differs, so observers of each request stay apart.
     */
    public MutableLiveData<BaseResponse2> statusSuccess = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> statusFailure = new MutableLiveData<>();
    public MutableLiveData<UserProtocolEntity> protocolLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> protocolStatusFailure = new MutableLiveData<>();
    /**
     * Filled by fetchProtocolRecord, split on getCode.
     */
    public MutableLiveData<BaseResponse2> protocolRecordSuccess = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> protocolRecordFailure = new MutableLiveData<>();

    public LoginApi loginApi = new LoginApiImpl();

    public void queryById(long id) {
        HashMap<String, Object> params = new HashMap<>();
        // The id goes in as a long under the key "id".
        params.put("id", id);
        loginApi.queryById(params, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse2) o);
            }

            public void handleResponse(BaseResponse2 baseResponse2) {
                if ("000000".equals(baseResponse2.getRetCode())) {
                    querySuccess.postValue(baseResponse2);
                } else {
                    queryFailure.postValue(baseResponse2);
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }
        });
    }

    /**
     * 查询协议签署记录
     */
    public void fetchProtocolRecord() {
        HashMap<String, Object> params = new HashMap<>();
        // The phone from UserSession is formatted straight into the query string, so a phone of
        // "123" gives "/AccountService/v1/protocolRecord?userName=123"; the params map stays
        // empty. The phone is whatever PassWordViewModel.loginWithPassword saved last.
        String url = String.format("/AccountService/v1/protocolRecord?userName=%s", UserSession.getInstance().getUserPhone());
        loginApi.queryProtocolRecord(url, params, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse2) o);
            }

            public void handleResponse(BaseResponse2 baseResponse2) {
                // Uses getCode, while queryById and fetchStatusById test getRetCode.
                if ("000000".equals(baseResponse2.getCode())) {
                    protocolRecordSuccess.postValue(baseResponse2);
                } else {
                    protocolRecordFailure.postValue(baseResponse2);
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }
        });
    }

    public void fetchStatusById(long id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        loginApi.queryById(params, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse2) o);
            }

            public void handleResponse(BaseResponse2 baseResponse2) {
                // Same retCode rule as queryById, but the result goes to statusSuccess or
                // statusFailure.
                if ("000000".equals(baseResponse2.getRetCode())) {
                    statusSuccess.postValue(baseResponse2);
                } else {
                    statusFailure.postValue(baseResponse2);
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }
        });
    }

}
