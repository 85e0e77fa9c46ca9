/*
 * Backs the settings screen. logout ends the session through UserSession at once, with no network
 * call. checkUpdate sends the device type, the client version and a platform value to
 * checkDeltaPatch. Request failures go to errorLiveData.
 */
package com.elsavia.personalmodule.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.config2.AppInfo;
import com.elsavia.basemodule.net.ResponseCallback;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.personalmodule.a.ApiTag;
import com.elsavia.personalmodule.a.ApiTagImpl;
import com.elsavia.personalmodule.bean.UpdateBean;

import java.util.HashMap;

/**
 * 设置页面数据管理
 */
public class SettingsViewModel extends BaseViewModel {
    private static final String TAG = "SettingsViewModel";

    public MutableLiveData<BaseResponse2> logoutResult = new MutableLiveData<>();
    public MutableLiveData<UpdateBean> updateBeanLiveData = new MutableLiveData<>();
    /**
     * Carries the server's desc text, or an empty string when the response itself is null.
     */
    public MutableLiveData<String> noNewVersionLiveData = new MutableLiveData<>();

    public ApiTag settingsApi = new ApiTagImpl();

    /**
     * 退出登录
     */
    public void logout() {
        // Acts only locally; nothing is posted to logoutResult here.
        UserSession.getInstance().logout();
    }

    /**
     * 检查更新: an answer with an update goes to updateBeanLiveData, anything else to
     * noNewVersionLiveData.
     */
    public void checkUpdate() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("deviceType", "android");
        // A leading "V" is removed from the version name, so the server receives only the version
        // number; a name without it is sent unchanged.
        hashMap.put("clientVersion", AppInfo.versionName.startsWith("V") ? AppInfo.versionName.substring(1) : AppInfo.versionName);
        hashMap.put("platform", 12);
        settingsApi.checkDeltaPatch(hashMap, new ResponseCallback<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 result) {
                // An update needs a non-null response, code "000000" and a non-null biz; a
                // response missing any of these counts as no new version, not as an error.
                if (result != null && "000000".equals(result.getCode()) && result.getBiz() != null) {
                    updateBeanLiveData.postValue(JsonUtils.parseObject(result.getBiz(), UpdateBean.class));
                } else {
                    noNewVersionLiveData.postValue(result == null ? "" : result.getDesc());
                }
            }

            @Override
            public void onError(ErrorBean error) {
                errorLiveData.postValue(error);
            }
        });
    }
}
