/*
 * Drives password login. fetchTjToken gets a token that loginWithPassword later sends, and
 * loginWithPassword posts the account, password and captcha, saves the returned session into
 * UserSession on success and reports a stats event. Other methods look up a user by id through two
 * separate LiveData pairs and query protocol status. Each request builds a HashMap, calls
 * passwordApi with an anonymous HttpCallback and posts the cast BaseResponse2 or a parsed bean to
 * LiveData. Transport failures go to errorLiveData, except in fetchTjToken. The token must be
 * delivered before loginWithPassword runs, because the login reads tjToken at call time.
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
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.login.api.PassWordApi;
import com.elsavia.login.api.PassWordApiImpl;
import com.elsavia.basemodule.bean.LoginResponseEntity;
import com.elsavia.login.bean.TjTokenBean;
import com.elsavia.basemodule.bean.UserInfoEntity;
import com.elsavia.basemodule.bean.UserProtocolEntity;

import java.util.HashMap;

/**
 * @description 密码登录
 */
public class PassWordViewModel extends BaseViewModel {

    /**
     * 登录返回逻辑
     */
    public MutableLiveData<BaseResponse2> loginSuccess = new MutableLiveData<>();
    /**
     * Receives every login response that fails the test for code "000000" with a non-empty biz.
     */
    public MutableLiveData<BaseResponse2> loginFailure = new MutableLiveData<>();
    /**
     * account and password must hold values before loginWithPassword runs, because getValue is
     * dereferenced directly.
     */
    public MutableLiveData<String> account = new MutableLiveData<>();
    public MutableLiveData<String> password = new MutableLiveData<>();
    /**
     * Sent as captchaString without stripping spaces or encrypting.
     */
    public MutableLiveData<String> captchaCode = new MutableLiveData<>();

    /**
     * 获取token
     */
    public MutableLiveData<TjTokenBean> tjToken = new MutableLiveData<>();
    /**
     * Posted when the token response has a code other than "000000" or an empty biz.
     */
    public MutableLiveData<BaseResponse2> tokenFailure = new MutableLiveData<>();
    public MutableLiveData<ErrorBean> tjTokenError = new MutableLiveData<>();

    public MutableLiveData<UserProtocolEntity> protocolEntity = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> protocolFailure = new MutableLiveData<>();

    /**
     * Split by fetchUserById on getRetCode; the Alt pair is filled by fetchUserByIdAlt from the
     * same passwordApi call.
     */
    public MutableLiveData<BaseResponse2> userCheckSuccess = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> userCheckFailure = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> userCheckAltSuccess = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> userCheckAltFailure = new MutableLiveData<>();

    /**
     * Filled by fetchUserProtocolStatus with the parsed protocol entity.
     */
    public MutableLiveData<UserProtocolEntity> protocolEntityAlt = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> protocolStatusFailure = new MutableLiveData<>();

    public PassWordApi passwordApi = new PassWordApiImpl();

    /**
     * 密码登录
     */
    public void loginWithPassword() {
        HashMap<String, Object> params = new HashMap<>();
        // type, authfrom, regFrom and secKey are fixed values; only the account, password, captcha
        // and token change between calls.
        params.put("type", 2);
        // Spaces are stripped before encryption, so "ab c" and "abc" produce the same submitted
        // account.
        params.put("userAccount", RsaEncryptor.encrypt(account.getValue().replaceAll(" ", "")));
        params.put("password", RsaEncryptor.encrypt(password.getValue().replaceAll(" ", "")));
        params.put("authfrom", 1);
        params.put("captchaString", captchaCode.getValue());
        // If fetchTjToken has not posted yet, or its postValue has not reached the main thread,
        // getValue is null and an empty string is sent as the token.
        params.put("token", tjToken.getValue() == null ? "" : tjToken.getValue().getToken());
        params.put("regFrom", "tjyhyapp");
        params.put("secKey", "1003");
        passwordApi.loginWithPassword(params, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse2) o);
            }

            public void handleResponse(BaseResponse2 baseResponse2) {
                // Success needs code "000000" and a non-empty biz, which is then parsed into
                // LoginResponseEntity.
                if ("000000".equals(baseResponse2.getCode()) && !TextUtils.isEmpty(baseResponse2.getBiz())) {
                    LoginResponseEntity loginResponseEntity = JsonUtils.parseObject(baseResponse2.getBiz(), LoginResponseEntity.class);
                    UserInfoEntity userInfoEntity = loginResponseEntity.getUserInfoEntity();
                    // The session is saved only when the entity carries user info; loginSuccess is
                    // still posted without it.
                    if (userInfoEntity != null) {
                        // Stores userId as a string together with sessionId, user name and phone;
                        // LoginViewModel.fetchProtocolRecord later reads this phone.
                        UserSession.getInstance().saveLoginInfo(
                                String.valueOf(userInfoEntity.getUserId()),
                                loginResponseEntity.getSessionId(),
                                userInfoEntity.getUserName(),
                                userInfoEntity.getPhone());
                    }
                    // The stats event is reported before loginSuccess is posted, on every
                    // successful response.
                    StatsReporter.reportEventWithAppInfo("Y030006");
                    loginSuccess.postValue(baseResponse2);
                } else {
                    loginFailure.postValue(baseResponse2);
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }
        });
    }

    /**
     * 获取token
     */
    public void fetchTjToken() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("actionType", "login");
        passwordApi.fetchTjToken(param, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse2) o);
            }

            public void handleResponse(BaseResponse2 baseResponse2) {
                if ("000000".equals(baseResponse2.getCode()) && !TextUtils.isEmpty(baseResponse2.getBiz())) {
                    TjTokenBean tjTokenBean = JsonUtils.parseObject(baseResponse2.getBiz(), TjTokenBean.class);
                    // A null parse result posts nothing, so neither tjToken nor tokenFailure
                    // changes.
                    if (tjTokenBean != null) {
                        tjToken.postValue(tjTokenBean);
                    }
                } else {
                    tokenFailure.postValue(baseResponse2);
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                // Token errors go to tjTokenError rather than errorLiveData, so they can be handled
                // apart from other errors.
                tjTokenError.postValue(errorBean);
            }
        });
    }

    public void fetchUserById(long id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        passwordApi.queryById(params, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse2) o);
            }

            public void handleResponse(BaseResponse2 baseResponse2) {
                // Tests getRetCode, unlike loginWithPassword and fetchTjToken, which test getCode.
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
        passwordApi.queryById(params, new HttpCallback() {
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
        // Gives the path "user/app/protocol/user/status/2".
        String url = String.format("user/app/protocol/user/status/%s", 2);
        passwordApi.queryProtocolStatus(url, params, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse2) o);
            }

            public void handleResponse(BaseResponse2 baseResponse2) {
                // The result goes to protocolEntityAlt and protocolStatusFailure.
                // protocolEntity and protocolFailure are not set here.
                if ("000000".equals(baseResponse2.getRetCode()) && !TextUtils.isEmpty(baseResponse2.getBiz())) {
                    UserProtocolEntity protocolEntity = JsonUtils.parseObject(baseResponse2.getBiz(), UserProtocolEntity.class);
                    protocolEntityAlt.postValue(protocolEntity);
                } else {
                    protocolStatusFailure.postValue(baseResponse2);
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }
        });
    }
}
