package com.iflytek.drip.callback;

import com.iflytek.drip.entity.PayRequest;

public interface PayListener {
    void onSuccess(PayRequest payRequest);

    void onCancel(PayRequest payRequest);

    void onError(PayRequest payRequest, String msg);
}
