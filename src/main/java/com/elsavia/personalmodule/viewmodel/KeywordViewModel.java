/*
 * Saves and queries hot words through HotWordApi. Each result is sorted by retCode "000000" into a
 * success or failure LiveData. saveHotWord also routes by the type argument: type 1 uses the
 * typeOne pair and any other value uses the general pair, so two callers of one view model can
 * observe their own saves apart. Failed requests in both operations go to errorLiveData.
 */
package com.elsavia.personalmodule.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.net.ResponseCallback;
import com.elsavia.personalmodule.a.HotWordApi;
import com.elsavia.personalmodule.a.HotWordApiImpl;

import java.util.HashMap;

public class KeywordViewModel extends BaseViewModel {
    public MutableLiveData<BaseResponse2> saveSuccessLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> saveFailureLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> typeOneSaveSuccessLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> typeOneSaveFailureLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> queryHotWordsSuccessLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> queryHotWordsFailureLiveData = new MutableLiveData<>();

    public HotWordApi hotWordApi = new HotWordApiImpl();

    public void saveHotWord(final int type, String hotWordsParams) {
        // Only the hotWords key is sent. type never reaches the server; it is captured for local
        // routing.
        HashMap<String, Object> reqParams = new HashMap<>();
        reqParams.put("hotWords", hotWordsParams);
        hotWordApi.saveHotWord(reqParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse2) response);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }

            // The response is used without a null check. Comparing from the literal side means a
            // null retCode counts as failure. Example: type 2 with code "000001" goes to
            // saveFailureLiveData.
            public void handleResponse(BaseResponse2 response) {
                if ("000000".equals(response.getRetCode())) {
                    if (type == 1) {
                        typeOneSaveSuccessLiveData.postValue(response);
                    } else {
                        saveSuccessLiveData.postValue(response);
                    }
                } else {
                    if (type == 1) {
                        typeOneSaveFailureLiveData.postValue(response);
                    } else {
                        saveFailureLiveData.postValue(response);
                    }
                }
            }
        });
    }

    public void queryHotWords() {
        HashMap<String, Object> reqParams = new HashMap<>();
        // The query sends an empty parameter map.
        hotWordApi.queryHotWords(reqParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse2) response);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }

            // The whole response is posted in both branches, so observers read the payload or the
            // error code from it.
            public void handleResponse(BaseResponse2 response) {
                if ("000000".equals(response.getRetCode())) {
                    queryHotWordsSuccessLiveData.postValue(response);
                } else {
                    queryHotWordsFailureLiveData.postValue(response);
                }
            }
        });
    }
}
