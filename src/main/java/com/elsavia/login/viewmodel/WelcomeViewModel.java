/*
 * Queries a user's protocol record through WelcomeApi and publishes the outcome on LiveData.
 * loadProtocolRecord parses the returned biz JSON into a ProcotolRecordEntity, while
 * checkProtocolRecord looks up the record for the phone held in UserSession and passes the raw
 * response on. Both accept a reply only when the code is "000000" and biz is non-empty.
 * Network-level failures go to the inherited errorLiveData.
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
import com.elsavia.login.api.WelcomeApi;
import com.elsavia.login.api.WelcomeApiImpl;
import com.elsavia.login.bean.ProcotolRecordEntity;
import com.elsavia.basemodule.bean.UserProtocolEntity;

import java.util.HashMap;
import java.util.Map;

public class WelcomeViewModel extends BaseViewModel {
    public MutableLiveData<UserProtocolEntity> userProtocol = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> agreementResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> confirmSuccess = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> confirmFailure = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> revokeSuccess = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> revokeFailure = new MutableLiveData<>();
    public MutableLiveData<ProcotolRecordEntity> protocolRecordData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> protocolRecordFailure = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> protocolCheckSuccess = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> protocolCheckFailure = new MutableLiveData<>();
    public WelcomeApi welcomeApi;

    public WelcomeViewModel() {
        welcomeApi = new WelcomeApiImpl();
    }

    public void loadProtocolRecord() {
        Map<String, Object> hashMap = new HashMap<>();
        // Sends an empty parameter map to a fixed path, so this class adds no user-specific fields
        // to the request.
        welcomeApi.submitProtocolRecord("/AccountService/v1/accounts/protocolRecord", hashMap, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                onResponse((BaseResponse2) o);
            }

            public void onResponse(BaseResponse2 loginResponseBaseResponse) {
                if ("000000".equals(loginResponseBaseResponse.getCode()) && !TextUtils.isEmpty(loginResponseBaseResponse.getBiz())) {
                    // Only the parsed entity reaches observers; the response code and message are
                    // dropped on this path.
                    ProcotolRecordEntity protocolEntity = JsonUtils.parseObject(loginResponseBaseResponse.getBiz(), ProcotolRecordEntity.class);
                    protocolRecordData.postValue(protocolEntity);
                } else {
                    // Receives both non-"000000" codes and successful replies with an empty body,
                    // so an observer cannot assume it holds an error code.
                    protocolRecordFailure.postValue(loginResponseBaseResponse);
                }
            }

            @Override
            public void onFailure(ErrorBean errorInfoBean) {
                errorLiveData.postValue(errorInfoBean);
            }
        });
    }


    public void checkProtocolRecord() {
        Map<String, Object> hashMap = new HashMap<String, Object>();
        // Reads the phone at call time, so the session must already be filled; a phone of
        // "13800000000" yields "/AccountService/v1/protocolRecord?userName=13800000000".
        String uri = String.format("/AccountService/v1/protocolRecord?userName=%s", UserSession.getInstance().getUserPhone());
        welcomeApi.queryProtocolRecord(uri, hashMap, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                onResponse((BaseResponse2) o);
            }

            public void onResponse(BaseResponse2 loginResponseBaseResponse) {
                if ("000000".equals(loginResponseBaseResponse.getCode()) && !TextUtils.isEmpty(loginResponseBaseResponse.getBiz())) {
                    // Unlike loadProtocolRecord, biz is not parsed here, and observers get the
                    // whole response.
                    protocolCheckSuccess.postValue(loginResponseBaseResponse);
                } else {
                    protocolCheckFailure.postValue(loginResponseBaseResponse);
                }
            }

            @Override
            public void onFailure(ErrorBean errorInfoBean) {
                errorLiveData.postValue(errorInfoBean);
            }
        });
    }
}
