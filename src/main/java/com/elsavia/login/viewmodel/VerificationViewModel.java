/*
 * Drives a phone-and-SMS sign-in screen: the view writes phoneInput and smsCodeInput, login() asks
 * the server for a code, and verifyAndRegister() submits phone and code, stores the session on
 * success and signals the outcome. The other methods fetch protocol documents and the user's
 * protocol status through the same LoginApi2 instance. Each request runs asynchronously, and
 * results reach observers only through postValue on the LiveData fields. A transport failure goes
 * to the inherited errorLiveData rather than to a per-call failure field.
 */
package com.elsavia.login.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.basemodule.util.RsaEncryptor;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.login.api.LoginApi2;
import com.elsavia.login.api.LoginApiImpl2;
import com.elsavia.basemodule.bean.LoginResponseEntity;
import com.elsavia.basemodule.bean.UserInfoEntity;
import com.elsavia.basemodule.bean.UserProtocolEntity;

import java.util.HashMap;
import java.util.Map;

public class VerificationViewModel extends BaseViewModel {
    public MutableLiveData<BaseResponse2> loginResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> verifySuccess = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> verifyFailure = new MutableLiveData<>();
    public MutableLiveData<String> phoneInput = new MutableLiveData<>();
    public MutableLiveData<String> smsCodeInput = new MutableLiveData<>();
    public MutableLiveData<UserProtocolEntity> userProtocol = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> agreementResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> agreementSuccess = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> agreementFailure = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> privacySuccess = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> privacyFailure = new MutableLiveData<>();
    public MutableLiveData<UserProtocolEntity> userProtocolStatus = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> userProtocolStatusFailure = new MutableLiveData<>();

    /**
     * Created once in the constructor and shared by every request method below.
     */
    public LoginApi2 loginApi;

    public VerificationViewModel() {
        loginApi = new LoginApiImpl2();
    }

    /**
     * Requests a login SMS for the current phone. The phoneInput value must be set first, because a
     * null value throws before any request is made. Spaces are stripped, so "138 0000 0000" is
     * sent as "13800000000".
     */
    public void login() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("actionType", "login");
        // The stripped phone is passed without the RsaEncryptor step that verifyAndRegister
        // applies, and the map carries only actionType.
        loginApi.login(phoneInput.getValue().replaceAll(" ", ""), hashMap, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // The callback hands back an Object; the cast assumes the API delivers a
                // BaseResponse2 and throws ClassCastException otherwise.
                onResponse((BaseResponse2) o);
            }

            public void onResponse(BaseResponse2 response) {
                // Posted whatever the response code is, so the observer has to check the code
                // itself; login has no separate success and failure fields.
                loginResult.postValue(response);
            }

            @Override
            public void onFailure(ErrorBean errorInfoBean) {
                errorLiveData.postValue(errorInfoBean);
            }
        });
    }


    /**
     * Signs in with the SMS code, so phoneInput and smsCodeInput must both be set. The phone is
     * space-stripped and then RSA-encrypted, while the code is sent exactly as entered. The type,
     * authfrom, regFrom and secKey values are the same on every call.
     */
    public void verifyAndRegister() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", "1");
        hashMap.put("userAccount", RsaEncryptor.encrypt(phoneInput.getValue().replaceAll(" ", "")));
        hashMap.put("smsCaptcha", smsCodeInput.getValue());
        hashMap.put("authfrom", "1");
        hashMap.put("regFrom", "tjyhyapp");
        hashMap.put("secKey", "1003");

        loginApi.loginByCaptcha(hashMap, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                onResponse((BaseResponse2) o);
            }

            public void onResponse(BaseResponse2 loginResponseBaseResponse) {
                // Success needs both the code "000000" and a non-empty biz JSON string, so a
                // "000000" reply with an empty body is still treated as failure. This check reads
                // getCode, while loadAgreement and loadPrivacy read getRetCode.
                if ("000000".equals(loginResponseBaseResponse.getCode()) && !TextUtils.isEmpty(loginResponseBaseResponse.getBiz())) {
                    Logger.e("VerificationViewModel", "login response received");
                    LoginResponseEntity response = JsonUtils.parseObject(loginResponseBaseResponse.getBiz(), LoginResponseEntity.class);
                    UserInfoEntity userInfoEntity = response.getUserInfoEntity();
                    // Without user info the session is left unchanged, yet the event is still
                    // reported and verifySuccess is still posted.
                    if (userInfoEntity != null) {
                        // userId becomes a String by concatenation, so an id of 42 is saved as
                        // "42"; the session id comes from the response, not from the user info.
                        UserSession.getInstance().saveLoginInfo(userInfoEntity.getUserId() + "", response.getSessionId(), userInfoEntity.getUserName(), userInfoEntity.getPhone());
                    }

                    StatsReporter.reportEventWithAppInfo("Y030003");
                    verifySuccess.postValue(loginResponseBaseResponse);
                } else {
                    // Receives both rejected codes and "000000" replies whose biz is empty.
                    verifyFailure.postValue(loginResponseBaseResponse);
                }
            }

            @Override
            public void onFailure(ErrorBean errorInfoBean) {
                errorLiveData.postValue(errorInfoBean);
            }
        });
    }

    /**
     * Sends the document id as the only parameter through submitProtocol and splits the result on
     * getRetCode "000000" into agreementSuccess or agreementFailure.
     */
    public void loadAgreement(long id) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        loginApi.submitProtocol(hashMap, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                onResponse((BaseResponse2) o);
            }

            public void onResponse(BaseResponse2 baseResponse) {
                if ("000000".equals(baseResponse.getRetCode())) {
                    agreementSuccess.postValue(baseResponse);
                } else {
                    agreementFailure.postValue(baseResponse);
                }
            }

            @Override
            public void onFailure(ErrorBean errorInfoBean) {
                errorLiveData.postValue(errorInfoBean);
            }
        });
    }

    /**
     * Makes the same submitProtocol request as loadAgreement; only the LiveData targets differ, so
     * observers can tell the two replies apart by which field fires.
     */
    public void loadPrivacy(long id) {
        Map<String, Object> bpHashMap = new HashMap<String, Object>();
        bpHashMap.put("id", id);
        loginApi.submitProtocol(bpHashMap, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                onResponse((BaseResponse2) o);
            }

            public void onResponse(BaseResponse2 baseResponse2) {
                if ("000000".equals(baseResponse2.getRetCode())) {
                    privacySuccess.postValue(baseResponse2);
                } else {
                    privacyFailure.postValue(baseResponse2);
                }
            }

            @Override
            public void onFailure(ErrorBean errorInfoBean) {
                errorLiveData.postValue(errorInfoBean);
            }
        });
    }

    /**
     * The biz body is parsed into UserProtocolEntity only when the code is "000000" and the body
     * is non-empty. Otherwise the raw response goes to userProtocolStatusFailure.
     */
    public void loadUserProtocolStatus() {
        Map<String, Object> bpHashMap = new HashMap<String, Object>();
        // Formatting 2 into %s gives the fixed path "user/app/protocol/user/status/2", and the
        // parameter map stays empty.
        String url = String.format("user/app/protocol/user/status/%s", 2);
        loginApi.queryProtocolStatus(url, bpHashMap, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                onResponse((BaseResponse2) o);
            }

            public void onResponse(BaseResponse2 baseResponse2) {
                if ("000000".equals(baseResponse2.getRetCode()) && !TextUtils.isEmpty(baseResponse2.getBiz())) {
                    UserProtocolEntity userProtocolEntity = JsonUtils.parseObject(baseResponse2.getBiz(), UserProtocolEntity.class);
                    userProtocolStatus.postValue(userProtocolEntity);
                } else {
                    userProtocolStatusFailure.postValue(baseResponse2);
                }
            }

            @Override
            public void onFailure(ErrorBean errorInfoBean) {
                errorLiveData.postValue(errorInfoBean);
            }
        });
    }
}
