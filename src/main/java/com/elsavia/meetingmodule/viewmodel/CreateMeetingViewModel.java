/*
 * Backs the create-meeting screen. Each load or switch method sends one request through one of two
 * account repositories and publishes the result on a MutableLiveData that the screen observes.
 * Failures go to the inherited errorLiveData as an ErrorBean, whether they are transport errors or
 * replies whose retCode is not "000000". Values are set with postValue, so the callbacks may run
 * on any thread. The methods are independent and need no call order, but loadUserInfo and
 * switchEnterprise also write static state in MeetingState and SdkConfig.
 */
package com.elsavia.meetingmodule.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.net.ResponseCallback;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.basemodule.util.MmkvUtils;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.config.IntentKeys;
import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.meetingmodule.api.AccountApi;
import com.elsavia.meetingmodule.api.AccountApiImpl;
import com.elsavia.meetingmodule.bean.AccountFeeType;
import com.elsavia.meetingmodule.bean.GetAccountInfoBean;
import com.elsavia.personalmodule.bean.EnterpriseInfoBean;
import com.elsavia.personalmodule.bean.EnterpriseListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建会议viewModel
 *
 */
public class CreateMeetingViewModel extends BaseViewModel {

    /**
     * Holds the display name for the meeting. Each loadUserInfo call posts exactly one value: the
     * server's real name if there is one, otherwise the local fallback.
     */
    public MutableLiveData<String> meetingName = new MutableLiveData<>();

    /**
     * Holds the personal meeting id from the account info reply. It is left unchanged when the
     * reply carries no id.
     */
    public MutableLiveData<String> meetingNumber = new MutableLiveData<>();
    public MutableLiveData<String> meetingPassword = new MutableLiveData<>();
    public MutableLiveData<AccountFeeType> accountFeeType = new MutableLiveData<>();
    public MutableLiveData<EnterpriseInfoBean> enterpriseInfo = new MutableLiveData<>();
    public MutableLiveData<ArrayList<EnterpriseListBean>> enterpriseList = new MutableLiveData<>();
    /**
     * Carries the raw reply of a successful switchEnterprise, so the screen can reload after
     * SdkConfig has changed.
     */
    public MutableLiveData<BaseResponse2> refreshResult = new MutableLiveData<>();
    /**
     * Two repositories share a simple name but come from different packages. This one serves
     * account info, fee type and detail; enterpriseRepository serves the enterprise list and
     * switching.
     */
    public AccountApi repository = new AccountApiImpl();
    public com.elsavia.meetingmodule.account.AccountApi enterpriseRepository = new com.elsavia.meetingmodule.account.AccountApiImpl();

    /**
     * Resolves a fallback display name first, then asks the server. userName receives the server's
     * real name when there is one, otherwise the fallback. It is the meeting name field.
     */
    public void loadUserInfo() {
        // Fallback order is the saved meeting nickname, then the logged-in user's name, then the
        // fixed guest label.
        String nickName = MmkvUtils.getString(IntentKeys.meetingNicknameKey, "");
        if (TextUtils.isEmpty(nickName)) {
            if (UserSession.getInstance().isLoggedIn()) {
                nickName = UserSession.getInstance().getUserName();
            } else {
                nickName = "参会人";
            }
        }
        // Copied into a final local so the anonymous callback can still read it when the request
        // returns.
        final String defaultName = nickName;

        repository.getAccountInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((BaseResponse2) response);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
                meetingName.postValue(defaultName);
            }

            public void handleSuccess(BaseResponse2 response) {
                // Only "000000" counts as success. Any other retCode becomes an ErrorBean built
                // from the reply's code and desc.
                if (TextUtils.equals(response.getRetCode(), "000000")) {
                    GetAccountInfoBean bean = JsonUtils.parseObject(response.getBiz(), GetAccountInfoBean.class);
                    if (!TextUtils.isEmpty(bean.getLocalPmi())) {
                        meetingNumber.postValue(bean.getLocalPmi());
                        // Also stored in the static MeetingState.localPmi, so code outside this
                        // view model sees the same id.
                        MeetingState.localPmi = bean.getLocalPmi();
                    }
                    if (!TextUtils.isEmpty(bean.getRealName())) {
                        meetingName.postValue(bean.getRealName());
                        // Returning here skips the fallback post below, so meetingName receives
                        // only the real name in this case.
                        return;
                    }

                } else {

                    errorLiveData.postValue(new ErrorBean(response.getRetCode(), response.getDesc()));
                }
                // Reached on a non-success code or on an empty real name, so every reply still
                // gives the field a value.
                meetingName.postValue(defaultName);
            }
        });
    }

    public void loadAccountFeeType() {
        repository.getAccountFeeType(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((BaseResponse2) response);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }

            public void handleSuccess(BaseResponse2 response) {
                if (TextUtils.equals(response.getRetCode(), "000000")) {
                    // The biz payload is a JSON string, parsed into the bean before it is posted.
                    AccountFeeType bean = JsonUtils.parseObject(response.getBiz(), AccountFeeType.class);
                    accountFeeType.postValue(bean);
                } else {

                    errorLiveData.postValue(new ErrorBean(response.getRetCode(), response.getDesc()));
                }
            }
        });
    }

    public void loadEnterpriseInfo() {
        repository.getAccountDetail(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((BaseResponse2) response);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }

            public void handleSuccess(BaseResponse2 response) {
                if (TextUtils.equals(response.getRetCode(), "000000")) {
                    EnterpriseInfoBean bean = JsonUtils.parseObject(response.getBiz(), EnterpriseInfoBean.class);
                    enterpriseInfo.postValue(bean);
                } else {

                    errorLiveData.postValue(new ErrorBean(response.getRetCode(), response.getDesc()));
                }
            }
        });
    }

    public void loadEnterpriseList() {
        enterpriseRepository.getEnterpriseInfo(new HttpCallback<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 data) {
                // A success code with an empty biz also takes the error branch, so the ErrorBean
                // carries that success code and its desc.
                if ("000000".equals(data.getRetCode()) && !TextUtils.isEmpty(data.getBiz())) {
                    List<EnterpriseListBean> list = JsonUtils.parseArray(data.getBiz(), EnterpriseListBean.class);
                    enterpriseList.postValue((ArrayList<EnterpriseListBean>) list);
                } else {
                    errorLiveData.postValue(new ErrorBean(data.getRetCode(), data.getDesc()));
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }
        });
    }

    /**
     * Same contract as the booking screen: on success the id and name go to SdkConfig, then
     * refreshResult posts.
     */
    public void switchEnterprise(final String name, final String id) {
        // The enterprise id becomes part of the request path; for example, id "42" requests
        // /user/app/account/enterprise/42.
        enterpriseRepository.getAccountInfoByUrl(String.format("/user/app/account/enterprise/%s", id), new HttpCallback<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 data) {
                if ("000000".equals(data.getRetCode())) {
                    // Both static values are set before refreshResult posts, so an observer
                    // reacting to it already reads the new enterprise. On a failing code they keep
                    // the previous enterprise.
                    SdkConfig.enterpriseId = id;
                    SdkConfig.enterpriseName = name;
                    refreshResult.postValue(data);
                } else {
                    errorLiveData.postValue(new ErrorBean(data.getRetCode(), data.getDesc()));
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }
        });
    }
}
