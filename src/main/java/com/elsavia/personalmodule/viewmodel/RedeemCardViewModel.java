/*
 * Drives card redemption. redeemCard sends the card number and the typed captcha, and
 * loadCaptchaImage downloads a captcha picture and decodes it into a Bitmap. Both outcomes of a
 * redeem attempt, success or error, end by requesting a new captcha, so each attempt is followed
 * by a fresh image in captchaImage.
 */
package com.elsavia.personalmodule.viewmodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.net.ResponseCallback;
import com.elsavia.personalmodule.a.RedeemCardApi;
import com.elsavia.personalmodule.a.RedeemCardApiImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 兑换卡密数据管理
 */
public class RedeemCardViewModel extends BaseViewModel {
    private static final String TAG = "RedeemCardViewModel";

    /**
     * Receives every server response, whether or not it reports success; observers must read its
     * code themselves.
     */
    public MutableLiveData<BaseResponse2> redeemResult = new MutableLiveData<>();
    /**
     * Can receive null, since BitmapFactory.decodeByteArray returns null for bytes it cannot
     * decode.
     */
    public MutableLiveData<Bitmap> captchaImage = new MutableLiveData<>();

    public RedeemCardApi cardApi = new RedeemCardApiImpl();

    /**
     * 兑换卡密
     */
    public void redeemCard(String cardNo, String captcha) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cardNo", cardNo);
        // Both values are sent as they are given, with no trimming or empty check.
        params.put("captcha", captcha);

        cardApi.exchangeCard(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((BaseResponse2) result);
            }

            public void handleResponse(BaseResponse2 response) {
                // The response is posted before the new captcha is requested; the image arrives
                // later, through captchaImage.
                redeemResult.postValue(response);
                loadCaptchaImage();
            }

            @Override
            public void onError(ErrorBean error) {
                errorLiveData.postValue(error);
                loadCaptchaImage();
            }
        });
    }

    /**
     * 获取验证码图片
     */
    public void loadCaptchaImage() {
        // Uses a raw OkHttp Callback instead of ResponseCallback, so the body arrives as unparsed
        // image bytes.
        cardApi.fetchCaptcha(new Callback() {
            // onFailure is empty: after a network failure captchaImage keeps its previous image
            // and no error is posted.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked; whatever body arrives is read and handed to the
                // decoder.
                InputStream inputStream = response.body().byteStream();
                // 读取字节流
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int bytesRead;
                // Copies the stream in 1024-byte chunks until read returns -1 at the end of the
                // stream.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.close();
                inputStream.close();

                // 解码字节流为Bitmap
                byte[] imageData = outputStream.toByteArray();
                Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                // postValue may be called from any thread, so this works whatever thread OkHttp
                // uses for the callback.
                captchaImage.postValue(imageBitmap);
            }
        });
    }

}
