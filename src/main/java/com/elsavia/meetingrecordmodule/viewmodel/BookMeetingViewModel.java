/*
 * A view model that loads the user's enterprise info and enterprise list and switches the current
 * enterprise through MeetingRepository. Each request treats retCode "000000" as success and posts
 * the parsed result to its own LiveData. A different code becomes an ErrorBean with the response
 * code and desc, and a transport failure passes its ErrorBean through. Both go to errorLiveData
 * from BaseViewModel. postValue is used, so the callbacks may run off the main thread.
 */
package com.elsavia.meetingrecordmodule.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.meetingrecordmodule.repository.MeetingRepository;
import com.elsavia.meetingrecordmodule.repository.MeetingRepositoryImpl;
import com.elsavia.personalmodule.bean.EnterpriseInfoBean;
import com.elsavia.personalmodule.bean.EnterpriseListBean;

import java.util.ArrayList;
import java.util.List;

public class BookMeetingViewModel extends BaseViewModel {
    public MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();
    public MutableLiveData<EnterpriseInfoBean> enterpriseInfo = new MutableLiveData<>();
    public MutableLiveData<ArrayList<EnterpriseListBean>> enterpriseList = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> bookResult = new MutableLiveData<>();

    public MeetingRepository meetingRepository;

    /**
     * Each instance creates its own repository.
     */
    public BookMeetingViewModel() {
        meetingRepository = new MeetingRepositoryImpl();
    }

    public void loadEnterpriseInfo() {
        meetingRepository.getEnterpriseInfo(new HttpCallback<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 data) {
                // The biz payload is parsed into an EnterpriseInfoBean only on the success code.
                if (TextUtils.equals(data.getRetCode(), "000000")) {
                    EnterpriseInfoBean enterpriseInfoBean = JsonUtils.parseObject(data.getBiz(), EnterpriseInfoBean.class);
                    enterpriseInfo.postValue(enterpriseInfoBean);
                } else {
                    errorLiveData.postValue(new ErrorBean(data.getRetCode(), data.getDesc()));
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }
        });
    }

    public void loadEnterpriseList() {
        meetingRepository.getEnterpriseList(new HttpCallback<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 data) {
                // A success code with empty biz is still reported as an error, using the
                // response's own code and desc.
                if ("000000".equals(data.getRetCode()) && !TextUtils.isEmpty(data.getBiz())) {
                    List<EnterpriseListBean> list = JsonUtils.parseArray(data.getBiz(), EnterpriseListBean.class);
                    enterpriseList.postValue((ArrayList<EnterpriseListBean>) list);
                } else {
                    errorLiveData.postValue(new ErrorBean(data.getRetCode(), data.getDesc()));
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }
        });
    }

    /**
     * The id is placed directly into the request path. The switch is reported on bookResult
     * together with the raw response.
     */
    public void selectEnterprise(final String name, final String id) {
        String url = String.format("/user/app/account/enterprise/%s", id);
        meetingRepository.switchEnterprise(url, new HttpCallback<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 data) {
                if ("000000".equals(data.getRetCode())) {
                    // The id is stored in SdkConfig.enterpriseId and the name in
                    // SdkConfig.enterpriseName, only on success. Both are set before bookResult posts,
                    // so observers read the new values.
                    SdkConfig.enterpriseId = id;
                    SdkConfig.enterpriseName = name;
                    bookResult.postValue(data);
                } else {
                    errorLiveData.postValue(new ErrorBean(data.getRetCode(), data.getDesc()));
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }
        });
    }
}
