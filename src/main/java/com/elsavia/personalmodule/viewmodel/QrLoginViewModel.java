/*
 * Handles the text of a scanned login QR code. It splits the text into a base URL and an operation
 * path, appends the session token to the path, checks that the resolved target is HTTPS on the
 * elsavia.com domain, and sends the request through PairRequestApi. Non-null responses are posted
 * to loginResult, and rejected codes or request failures to errorLiveData.
 */
package com.elsavia.personalmodule.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.net.ResponseCallback;
import com.elsavia.personalmodule.a.PairRequestApi;
import com.elsavia.personalmodule.a.PairRequestApiImpl;
import com.elsavia.personalmodule.bean.GetQrBean;

import okhttp3.HttpUrl;

/**
 * 扫码登录数据管理
 */
public class QrLoginViewModel extends BaseViewModel {
    private static final String TAG = "QrLoginViewModel";

    /**
     * 扫码登录
     */
    public MutableLiveData<BaseResponse2> loginResult = new MutableLiveData<>();
    public MutableLiveData<GetQrBean> qrCode = new MutableLiveData<>();

    /**
     * Public and not final, so it can be replaced before operateQrLogin runs.
     */
    public PairRequestApi qrApi = new PairRequestApiImpl();

    /**
     * 扫码登录
     */
    public void operateQrLogin(String qrCode, String token) {

        int end = qrCode.indexOf(".com");
        if (end < 0) {
            // A code with no ".com" cannot be split, so it is rejected with an ErrorBean whose
            // code and message are null.
            errorLiveData.postValue(new ErrorBean(null, null));
            return;
        }
        String baseUrl = qrCode.substring(0, Math.min(end + 5, qrCode.length()));
        String operateUrl = qrCode.substring(baseUrl.length()) + token;
        // The request carries the session: it goes only where the code names the app's own account
        // host (elsavia.com, as QrLoginActivity reads the codes), resolved as the request resolves it.
        HttpUrl target = HttpUrl.parse(baseUrl) == null ? null : HttpUrl.parse(baseUrl).resolve(operateUrl);
        // HttpUrl.parse returns null for text that is not an http or https URL. The host test
        // needs the leading dot for subdomains, so x.elsavia.com passes while otherelsavia.com
        // fails.
        if (target == null || !target.isHttps() || !(target.host().equals("elsavia.com") || target.host().endsWith(".elsavia.com"))) {
            errorLiveData.postValue(new ErrorBean(null, null));
            return;
        }
        // The setting that points every backend host at this machine's stand-in.
        baseUrl = System.getProperty("backend.url", baseUrl);

        Log.d(TAG, "baseUrl:" + baseUrl + "--operateUrl---" + operateUrl);

        // The base and the operation path are passed separately, and the request is made with the
        // base possibly replaced by the property above.
        qrApi.bindWithParams(baseUrl,operateUrl, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((BaseResponse2) result);
            }

            public void handleResponse(BaseResponse2 response) {
                // A null response posts nothing, so neither loginResult nor errorLiveData changes.
                if (response != null) {
                    loginResult.postValue(response);
                }
            }

            @Override
            public void onError(ErrorBean error) {
                errorLiveData.postValue(error);
            }
        });
    }
}
