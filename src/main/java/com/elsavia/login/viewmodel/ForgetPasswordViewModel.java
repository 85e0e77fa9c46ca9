/*
 * Holds the input and result LiveData for resetting a password. sendCaptcha requests an SMS code
 * for the account, resetPassword submits the new password with that code, and further methods look
 * up a user by id or query protocol status. Each method builds a HashMap of parameters and calls
 * forgetPasswordApi with an anonymous HttpCallback. On success it casts the response to
 * BaseResponse2 and posts it to a success or failure LiveData chosen by its code. Transport
 * failures all go to the inherited errorLiveData, and postValue lets the callbacks run on any
 * thread.
 */
package com.elsavia.login.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.basemodule.util.RsaEncryptor;
import com.elsavia.login.api.ForgetPasswordApi;
import com.elsavia.login.api.ForgetPasswordApiImpl;
import com.elsavia.basemodule.bean.UserProtocolEntity;

import java.util.HashMap;

/**
 * @description 找回密码
 */
public class ForgetPasswordViewModel extends BaseViewModel {

    /**
     * 获取验证码
     */
    public MutableLiveData<BaseResponse2> captchaResult = new MutableLiveData<>();
    /**
     * 成功重置密码
     */
    public MutableLiveData<BaseResponse2> resetSuccess = new MutableLiveData<>();
    /**
     * 重置密码失败
     */
    public MutableLiveData<BaseResponse2> resetFailure = new MutableLiveData<>();
    /**
     * Account input. It must hold a value before sendCaptcha or resetPassword runs, and
     * spaces are stripped before sending.
     */
    public MutableLiveData<String> account = new MutableLiveData<>();
    /**
     * SMS code typed by the user; resetPassword sends it as it is, without stripping spaces or
     * encrypting it.
     */
    public MutableLiveData<String> smsCaptcha = new MutableLiveData<>();
    /**
     * New password; resetPassword strips its spaces and sends it encrypted twice, as password and
     * rePassword, so the two always match.
     */
    public MutableLiveData<String> password = new MutableLiveData<>();

    /**
     * Success and failure targets of fetchUserById, split on getRetCode rather than getCode.
     */
    public MutableLiveData<BaseResponse2> userCheckSuccess = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> userCheckFailure = new MutableLiveData<>();
    /**
     * Filled only by fetchUserByIdAlt, using the same retCode rule as the pair above.
     */
    public MutableLiveData<BaseResponse2> userCheckAltSuccess = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> userCheckAltFailure = new MutableLiveData<>();

    /**
     * Set by fetchUserProtocolStatus with the parsed biz JSON when retCode is "000000" and biz is
     * not empty.
     */
    public MutableLiveData<UserProtocolEntity> protocolEntity = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> protocolFailure = new MutableLiveData<>();

    /**
     * Public and not final, so it can be replaced before any request is made.
     */
    public ForgetPasswordApi forgetPasswordApi = new ForgetPasswordApiImpl();

    /**
     * 获取验证码
     */
    public void sendCaptcha() {
        HashMap<String, Object> params = new HashMap<>();
        // The SMS request is tagged with actionType "login"; the account has all spaces removed,
        // so "12 34 56" is sent as "123456".
        params.put("actionType", "login");
        forgetPasswordApi.requestSmsCode(account.getValue().replaceAll(" ", ""), params, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse2) o);
            }

            public void handleResponse(BaseResponse2 baseResponse2) {
                // Every response is posted to captchaResult whatever its code, so observers must
                // check the code themselves.
                captchaResult.postValue(baseResponse2);
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                // Network failures go to the shared errorLiveData, not to captchaResult.
                errorLiveData.postValue(errorBean);
            }
        });
    }

    /**
     * 提交新密码
     */
    public void resetPassword() {
        HashMap<String, Object> params = new HashMap<>();
        // Each account and password field is stripped of spaces and then passed through
        // RsaEncryptor.encrypt; smsCaptcha and secKey go unencrypted.
        params.put("password", RsaEncryptor.encrypt(password.getValue().replaceAll(" ", "")));
        params.put("userAccount", RsaEncryptor.encrypt(account.getValue().replaceAll(" ", "")));
        params.put("rePassword", RsaEncryptor.encrypt(password.getValue().replaceAll(" ", "")));
        params.put("smsCaptcha", smsCaptcha.getValue());
        params.put("secKey", "1003");
        forgetPasswordApi.resetPassword(params, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse2) o);
            }

            public void handleResponse(BaseResponse2 baseResponse2) {
                // Success needs both code "000000" and a non-empty biz; a "000000" response with
                // an empty biz still goes to resetFailure.
                if ("000000".equals(baseResponse2.getCode()) && !TextUtils.isEmpty(baseResponse2.getBiz())) {
                    resetSuccess.postValue(baseResponse2);
                } else {
                    resetFailure.postValue(baseResponse2);
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }
        });
    }

    /**
     * Calls the same endpoint as fetchUserByIdAlt. Only the LiveData pair that receives the result
     * differs.
     */
    public void fetchUserById(long id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        forgetPasswordApi.queryById(params, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse2) o);
            }

            public void handleResponse(BaseResponse2 baseResponse2) {
                // Tests getRetCode, unlike resetPassword, which tests getCode, so a response must
                // carry "000000" in retCode to reach userCheckSuccess.
                if ("000000".equals(baseResponse2.getRetCode())) {
                    userCheckSuccess.postValue(baseResponse2);
                } else {
                    userCheckFailure.postValue(baseResponse2);
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }
        });
    }

    public void fetchUserByIdAlt(long id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        forgetPasswordApi.queryById(params, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse2) o);
            }

            public void handleResponse(BaseResponse2 baseResponse2) {
                if ("000000".equals(baseResponse2.getRetCode())) {
                    userCheckAltSuccess.postValue(baseResponse2);
                } else {
                    userCheckAltFailure.postValue(baseResponse2);
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }
        });
    }

    /**
     * 查询协议状态
     */
    public void fetchUserProtocolStatus() {
        HashMap<String, Object> params = new HashMap<>();
        // Formats the literal 2 into the path, giving "user/app/protocol/user/status/2"; the
        // params map stays empty.
        String url = String.format("user/app/protocol/user/status/%s", 2);
        forgetPasswordApi.queryProtocolStatus(url, params, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse2) o);
            }

            public void handleResponse(BaseResponse2 baseResponse2) {
                if ("000000".equals(baseResponse2.getRetCode()) && !TextUtils.isEmpty(baseResponse2.getBiz())) {
                    // The qualified this is needed because the local variable shadows the
                    // protocolEntity field.
                    UserProtocolEntity protocolEntity = JsonUtils.parseObject(baseResponse2.getBiz(), UserProtocolEntity.class);
                    ForgetPasswordViewModel.this.protocolEntity.postValue(protocolEntity);
                } else {
                    // Both a code other than "000000" and an empty biz end up here.
                    protocolFailure.postValue(baseResponse2);
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }
        });
    }
}
