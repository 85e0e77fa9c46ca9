package com.elsavia.personalmodule.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.personalmodule.a.ApiTag;
import com.elsavia.personalmodule.a.ApiTagImpl;

/**
 * 设置页面数据管理
 */
public class SettingsViewModel extends BaseViewModel {
    private static final String TAG = "SettingsViewModel";

    public MutableLiveData<BaseResponse2> logoutResult = new MutableLiveData<>();

    public ApiTag settingsApi = new ApiTagImpl();

    /**
     * 退出登录
     */
    public void logout() {
        UserSession.getInstance().logout();
    }
}
