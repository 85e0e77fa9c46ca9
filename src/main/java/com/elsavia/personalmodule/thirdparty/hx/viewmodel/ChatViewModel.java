/*
 * Fetches welcome tips through a ChatModel request, parses the JSON response body into a
 * GreetingResponse and publishes it to observers through the welcomeTips LiveData.
 */
package com.elsavia.personalmodule.thirdparty.hx.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.personalmodule.thirdparty.hx.bean.GreetingResponse;
import com.elsavia.personalmodule.thirdparty.hx.model.ChatModel;
import com.elsavia.personalmodule.thirdparty.hx.model.ChatModelImpl;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ChatViewModel extends BaseViewModel {


    private static final String TAG = ChatViewModel.class.getSimpleName();
    /**
     * Holds the latest parsed greeting; it is set only from the request callback, using postValue,
     * which may be called from any thread.
     */
    public MutableLiveData<GreetingResponse> welcomeTips = new MutableLiveData<>();
    public ChatModel chatApi = new ChatModelImpl();

    public void loadWelcomeTips(String token) {
        chatApi.request(token, new Callback() {
            // Failures are ignored, so welcomeTips keeps its previous value and observers get no
            // update.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null) {
                    // OkHttp lets the body be read once, so the whole text is kept in tips for
                    // both the log line and the parse.
                    String tips = response.body().string();
                    Log.d(TAG, "getWelcomeTips---" + tips);
                    GreetingResponse greetingResponse = JsonUtils.parseObject(tips, GreetingResponse.class);
                    welcomeTips.postValue(greetingResponse);
                }
            }
        });
    }
}
