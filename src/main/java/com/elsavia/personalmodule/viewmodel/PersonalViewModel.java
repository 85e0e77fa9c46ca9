/*
 * Loads personal-centre data through UserServiceApi and hands each result to the screen by posting
 * it to its own MutableLiveData field, not by returning it. Every loader builds its request,
 * passes an anonymous ResponseCallback, casts the success result to BaseResponse2, checks it
 * against the success code "000000" and parses the biz JSON string into a bean. Most failures go
 * to the inherited errorLiveData, but banner failures go only to bannerError. Enterprise info and
 * enterprise switching also write static fields of MeetingState, which hold the current enterprise
 * outside this view model.
 */
package com.elsavia.personalmodule.viewmodel;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.log.LogUtil;
import com.elsavia.basemodule.net.ResponseCallback;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.personalmodule.a.UserServiceApi;
import com.elsavia.personalmodule.a.UserServiceApiImpl;
import com.elsavia.personalmodule.bean.BannerInfoVo;
import com.elsavia.personalmodule.bean.EnterpriseInfoBean;
import com.elsavia.personalmodule.bean.EnterpriseListBean;
import com.elsavia.personalmodule.bean.MeetingTransBean;
import com.elsavia.common.entity.ServiceMeetingBean;
import com.elsavia.personalmodule.thirdparty.hx.bean.EaseMobLoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人中心数据管理
 */
public class PersonalViewModel extends BaseViewModel {
    private static final String TAG = "PersonalViewModel";

    /**
     * 用户信息
     */
    public MutableLiveData<EaseMobLoginInfo> hxLoginData = new MutableLiveData<>();

    /**
     * 会议服务信息
     */
    public MutableLiveData<ServiceMeetingBean> serviceMeetingData = new MutableLiveData<>();

    /**
     * 会议转写
     */
    public MutableLiveData<MeetingTransBean> meetingTransData = new MutableLiveData<>();

    /**
     * banner图片
     */
    public MutableLiveData<BannerInfoVo> bannerData = new MutableLiveData<>();
    /**
     * Receives every banner failure; loadBanners never posts to errorLiveData, so an observer of
     * errorLiveData alone does not see banner errors.
     */
    public MutableLiveData<ErrorBean> bannerError = new MutableLiveData<>();

    /**
     * Posted by loadEnterpriseInfo only after the MeetingState fields are written, so an observer
     * that reads MeetingState already finds the new values.
     */
    public MutableLiveData<EnterpriseInfoBean> enterpriseInfoData = new MutableLiveData<>();
    public MutableLiveData<ArrayList<EnterpriseListBean>> enterpriseListData = new MutableLiveData<>();
    /**
     * Carries the raw response of a successful switchEnterprise, after MeetingState has been
     * updated to the chosen enterprise.
     */
    public MutableLiveData<BaseResponse2> refreshEventData = new MutableLiveData<>();

    /**
     * Public and not final, so it can be replaced before a load call; every loader in this class
     * goes through it.
     */
    public UserServiceApi personalApi = new UserServiceApiImpl();

    /**
     * 获取客服用户登录信息
     *
     */
    public void loadUserInfo(String deviceId,Activity activity) {
        HashMap<String,Object> params = new HashMap<>();
        // The device id is the only request parameter.
        params.put("deviceId",deviceId);

        personalApi.generateOrGetCustomerServiceUser(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
               // The cast expects the API to deliver a BaseResponse2; any other type throws
               // ClassCastException here.
               handleResponse((BaseResponse2) result);

            }

            // Success needs a non-null response, code exactly "000000" and a non-null biz; every
            // other case posts an ErrorBean with an empty code and message, so no server text
            // reaches the screen from this loader.
            public void handleResponse(BaseResponse2 response) {
                if (response != null && response.getCode() != null && response.getCode().equals("000000")) {
                    if (response.getBiz() != null) {
                        EaseMobLoginInfo livewindowInfo = JsonUtils.parseObject(response.getBiz(), EaseMobLoginInfo.class);
                        // The activity passed to loadUserInfo is attached to the parsed bean, so
                        // observers of hxLoginData receive it together with the login info.
                        livewindowInfo.setContext(activity);
                        // postValue may be called from any thread; if several posts arrive before
                        // the main thread runs, observers see only the latest value.
                        hxLoginData.postValue(livewindowInfo);
                    } else {
                        errorLiveData.postValue(new ErrorBean("",""));
                    }
                } else {
                    errorLiveData.postValue(new ErrorBean("",""));
                }
            }

            @Override
            public void onError(ErrorBean error) {
                errorLiveData.postValue(error);
            }
        });
    }


    /**
     * 获取会议服务信息
     */
    public void loadServiceStatus() {
        // Logs the current call stack under the tag getMeetingStatus, which records the code path
        // that asked for the service status.
        LogUtil.i("getMeetingStatus", Log.getStackTraceString(new Throwable()));

        HashMap<String,Object> params = new HashMap<>();

        personalApi.getMeetingService(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((BaseResponse2) result);

            }

            public void handleResponse(BaseResponse2 response) {
                // Unlike loadUserInfo, this loader judges success by retCode, not by code.
                if (response != null && response.getRetCode() != null && "000000".equals(response.getRetCode())) {
                    if (response.getBiz() != null) {
                        ServiceMeetingBean serviceMeetingBean = JsonUtils.parseObject(response.getBiz(), ServiceMeetingBean.class);
                        serviceMeetingData.postValue(serviceMeetingBean);
                    } else {
                        errorLiveData.postValue(new ErrorBean("",""));
                    }
                } else {
                    // Both branches post the same empty ErrorBean, so this loader never forwards
                    // the server's retCode or desc.
                    if (response != null && response.getRetCode() != null && response.getDesc() != null) {
                        errorLiveData.postValue(new ErrorBean("",""));
                    } else {
                        errorLiveData.postValue(new ErrorBean("",""));
                    }
                }
            }

            @Override
            public void onError(ErrorBean error) {
                errorLiveData.postValue(error);
            }
        });
    }

    /**
     * 会议转写
     *
     */
    public void loadMeetingTrans() {
        HashMap<String,Object> params = new HashMap<>();

        personalApi.getTransService(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((BaseResponse2) result);
            }

            public void handleResponse(BaseResponse2 response) {
                // Success is judged by retCode, as in loadServiceStatus.
                if (response != null && response.getRetCode() != null && "000000".equals(response.getRetCode())) {
                    if (response.getBiz() != null) {
                        MeetingTransBean meetingTransBean = JsonUtils.parseObject(response.getBiz(), MeetingTransBean.class);
                        meetingTransData.postValue(meetingTransBean);
                    } else {
                        errorLiveData.postValue(new ErrorBean("",""));
                    }
                } else {
                    // A failed retCode is forwarded together with desc only when both are
                    // non-null; otherwise an empty ErrorBean is posted.
                    if (response != null && response.getRetCode() != null && response.getDesc() != null) {
                        errorLiveData.postValue(new ErrorBean(response.getRetCode(),response.getDesc()));
                    } else {
                        errorLiveData.postValue(new ErrorBean("",""));
                    }
                }
            }

            @Override
            public void onError(ErrorBean error) {
                errorLiveData.postValue(error);
            }
        });
    }


    /**
     * 获取个人中心运营活动视图配置
     */
    public void loadBanners() {
        // This request takes no parameters.
        personalApi.getServiceInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((BaseResponse2) result);
            }

            public void handleResponse(BaseResponse2 response) {
                // Success is judged by code, but the failure branch reads retCode, so failure
                // details reach bannerError only when retCode and desc are both set.
                if (response != null && response.getCode() != null && response.getCode().equals("000000")) {
                    if (response.getBiz() != null) {
                        BannerInfoVo bannerInfoVo = JsonUtils.parseObject(response.getBiz(), BannerInfoVo.class);
                        bannerData.postValue(bannerInfoVo);
                    } else {
                        bannerError.postValue(new ErrorBean("",""));
                    }
                } else {
                    if (response != null && response.getRetCode() != null && response.getDesc() != null) {
                        bannerError.postValue(new ErrorBean(response.getRetCode(),response.getDesc()));
                    } else {
                        bannerError.postValue(new ErrorBean("",""));
                    }
                }
            }

            @Override
            public void onError(ErrorBean error) {
                bannerError.postValue(error);
            }
        });
    }

    /**
     * Fetches the account's enterprise details. On success it stores the enterprise id, enterprise
     * name and account id in static MeetingState before posting the bean.
     */
    public void loadEnterpriseInfo() {
        personalApi.getAccountDetail(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((BaseResponse2) result);
            }

            public void handleResponse(BaseResponse2 response) {
                // A single test covers both failures: a retCode other than "000000", or a biz that
                // TextUtils.isEmpty finds null or empty. In both cases the server's retCode and
                // desc are forwarded as they are.
                if (!"000000".equals(response.getRetCode()) || TextUtils.isEmpty(response.getBiz())) {
                    errorLiveData.postValue(new ErrorBean(response.getRetCode(), response.getDesc()));
                } else {
                    EnterpriseInfoBean enterpriseInfoBean = JsonUtils.parseObject(response.getBiz(), EnterpriseInfoBean.class);
                    // Static shared state that switchEnterprise also writes; whichever of the two
                    // calls succeeds last decides the values.
                    MeetingState.ENTERPRISE_ID = enterpriseInfoBean.getEnterpriseId();
                    MeetingState.ENTERPRISE_NAME = enterpriseInfoBean.getEnterpriseName();
                    MeetingState.ACCOUNT_ID = enterpriseInfoBean.getAccountId();
                    enterpriseInfoData.postValue(enterpriseInfoBean);
                }
            }

            @Override
            public void onError(ErrorBean error) {
                errorLiveData.postValue(error);
            }
        });
    }

    /**
     * Fetches the enterprises available to the account, using the same failure test as
     * loadEnterpriseInfo.
     */
    public void loadEnterpriseList() {
        personalApi.getEnterpriseAccount(new HashMap<>(), new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((BaseResponse2) result);
            }

            public void handleResponse(BaseResponse2 response) {
                if (!"000000".equals(response.getRetCode()) || TextUtils.isEmpty(response.getBiz())) {
                    errorLiveData.postValue(new ErrorBean(response.getRetCode(), response.getDesc()));
                } else {
                    List<EnterpriseListBean> enterpriseListBeans = JsonUtils.parseList(response.getBiz(), EnterpriseListBean.class);
                    // The cast requires JsonUtils.parseList to return an ArrayList; any other List
                    // implementation throws ClassCastException here.
                    enterpriseListData.postValue((ArrayList<EnterpriseListBean>) enterpriseListBeans);
                }
            }

            @Override
            public void onError(ErrorBean error) {
                errorLiveData.postValue(error);
            }
        });
    }

    /**
     * Asks the server to make the enterprise with this id the current one. On success,
     * MeetingState is set from the arguments rather than from the response, and the response is
     * posted to refreshEventData.
     */
    public void switchEnterprise(String enterpriseName, String id) {
        // The id becomes the last path segment: id "42" gives /user/app/account/enterprise/42, and
        // a null id is written as the text "null".
        String siteId = String.format("/user/app/account/enterprise/%s", id);
        personalApi.sendRequest(siteId, new HashMap<>(), new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((BaseResponse2) result);
            }

            public void handleResponse(BaseResponse2 response) {
                // Only retCode is checked; an empty biz still counts as a successful switch.
                if (!"000000".equals(response.getRetCode())) {
                    errorLiveData.postValue(new ErrorBean(response.getRetCode(), response.getDesc()));
                } else {
                    // Only id and name change here; MeetingState.ACCOUNT_ID keeps the value that
                    // loadEnterpriseInfo set.
                    MeetingState.ENTERPRISE_ID = id;
                    MeetingState.ENTERPRISE_NAME = enterpriseName;
                    refreshEventData.postValue(response);
                }
            }

            @Override
            public void onError(ErrorBean error) {
                errorLiveData.postValue(error);
            }
        });
    }

}
