/*
 * Backs the join-meeting screen. loadUserInfo fills userName with a display name and loadSysConfig
 * fetches one server setting, both through the ConfigApi repository. A reply counts as successful
 * only with retCode "000000"; other codes become an ErrorBean on the inherited errorLiveData.
 * Results are published with postValue, so the callbacks may run on any thread.
 */
package com.elsavia.meetingmodule.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.log.LogUtil;
import com.elsavia.basemodule.net.ResponseCallback;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.basemodule.util.MmkvUtils;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.config.IntentKeys;
import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.meetingmodule.api.ConfigApi;
import com.elsavia.meetingmodule.api.ConfigApiImpl;
import com.elsavia.meetingmodule.bean.GetAccountInfoBean;
import com.elsavia.meetingmodule.bean.SysConfigBean;

import java.util.HashMap;

public class JoinMeetingViewModel extends BaseViewModel {

    /**
     * Each loadUserInfo call posts exactly one value here. It is the server's real name, or the
     * local fallback when the name is empty, the code fails or the transport errors.
     */
    public MutableLiveData<String> userName = new MutableLiveData<>();
    public MutableLiveData<String> statusText = new MutableLiveData<>();
    public MutableLiveData<String> personalMeetingId = new MutableLiveData<>();
    public MutableLiveData<SysConfigBean> sysConfig = new MutableLiveData<>();
    public ConfigApi repository = new ConfigApiImpl();

    public void loadUserInfo() {
        // Uses the same fallback chain as CreateMeetingViewModel: saved nickname, then logged-in
        // user name, then the fixed guest label.
        String nickName = MmkvUtils.getString(IntentKeys.meetingNicknameKey, "");
        if (TextUtils.isEmpty(nickName)) {
            if (UserSession.getInstance().isLoggedIn()) {
                nickName = UserSession.getInstance().getUserName();
            } else {
                nickName = "参会人";
            }
        }
        // Made final so the anonymous callback can use it once the reply arrives.
        final String defaultName = nickName;
        repository.getAccountInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((BaseResponse2) response);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                LogUtil.error("errorBean",errorBean.toString());
                errorLiveData.postValue(errorBean);
                userName.postValue(defaultName);
            }

            public void handleSuccess(BaseResponse2 response) {
                // On success the name is settled first. The personal meeting id is handled
                // separately and does not affect which name is posted.
                if (TextUtils.equals(response.getRetCode(), "000000")) {
                    GetAccountInfoBean bean = JsonUtils.parseObject(response.getBiz(), GetAccountInfoBean.class);
                    if (!TextUtils.isEmpty(bean.getRealName())) {
                        userName.postValue(bean.getRealName());
                    } else {
                        userName.postValue(defaultName);
                    }
                    // Unlike CreateMeetingViewModel, the id is only stored in the static
                    // MeetingState.localPmi here and is not posted to any LiveData.
                    if (!TextUtils.isEmpty(bean.getLocalPmi())) {
                        MeetingState.localPmi = bean.getLocalPmi();
                    }
                } else {
                    errorLiveData.postValue(new ErrorBean(response.getRetCode(), response.getDesc()));
                    userName.postValue(defaultName);
                }
            }
        });
    }

    public void loadSysConfig() {
        // The capacity is 1 because the request sends a single key, and its value selects which
        // system setting the server returns.
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("configKey", "FREE_TIME");

        repository.getSysConfig(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((BaseResponse2) response);
            }

            @Override
            public void onError(ErrorBean errorBean) {

            }

            public void handleSuccess(BaseResponse2 response) {
                if (TextUtils.equals(response.getRetCode(), "000000")) {
                    // The biz JSON string is parsed into a SysConfigBean, and that bean reaches
                    // the screen through sysConfig.
                    SysConfigBean bean = JsonUtils.parseObject(response.getBiz(), SysConfigBean.class);
                    sysConfig.postValue(bean);
                } else {
                    errorLiveData.postValue(new ErrorBean(response.getRetCode(), response.getDesc()));
                }
            }

        });
    }
}
