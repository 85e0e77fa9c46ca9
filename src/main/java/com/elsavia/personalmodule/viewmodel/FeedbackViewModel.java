/*
 * Bridges FeedbackApi calls to LiveData for the UI. Three operations are covered: reply,
 * attachment upload and attachment delete. Reply results are posted unchecked to replyLiveData.
 * Failed requests for reply and delete go to the inherited errorLiveData. Upload outcomes carry
 * the LocalMedia passed in, so an observer can tell which picked file succeeded or failed. A
 * successful delete posts nothing.
 */
package com.elsavia.personalmodule.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.net.ResponseCallback;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.personalmodule.a.FeedbackApi;
import com.elsavia.personalmodule.a.FeedbackModelImpl;
import com.elsavia.personalmodule.bean.AttachmentBean;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class FeedbackViewModel extends BaseViewModel {
    private final static String TAG = "FeedbackViewModel";
    public MutableLiveData<BaseResponse2> replyLiveData = new MutableLiveData<>();
    public MutableLiveData<AttachmentBean> attachmentLiveData = new MutableLiveData<>();
    public MutableLiveData<LocalMedia> uploadFailLiveData = new MutableLiveData<>();

    public FeedbackApi feedbackApi = new FeedbackModelImpl();

    public void replyFeedback(int type, HashMap reqParams) {
        feedbackApi.replyFeedback(type, reqParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The result is cast to BaseResponse2, so the API must deliver that type.
                handleResponse((BaseResponse2) response);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }

            public void handleResponse(BaseResponse2 response) {
                replyLiveData.postValue(response);
            }
        });
    }

    /**
     * Success needs a non-null response with retCode "000000". In that case the biz payload is
     * parsed into an AttachmentBean and linked to its LocalMedia. A null response, a null or other
     * code, or a failed request each post the LocalMedia to uploadFailLiveData instead.
     */
    public void uploadAttachment(File file, LocalMedia localMedia) {
        feedbackApi.uploadAttachment(file, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse2) response);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                uploadFailLiveData.postValue(localMedia);
            }

            public void handleResponse(BaseResponse2 response) {
                if (response == null || response.getRetCode() == null) {
                    uploadFailLiveData.postValue(localMedia);
                } else if ("000000".equals(response.getRetCode())) {
                    AttachmentBean attachmentBean = JsonUtils.parseObject(response.getBiz(), AttachmentBean.class);
                    attachmentBean.setLocalMedia(localMedia);
                    // Unlike the postValue calls in the other branches, setValue delivers at once
                    // and must be called on the main thread, so this branch depends on the
                    // callback arriving there.
                    attachmentLiveData.setValue(attachmentBean);
                } else {
                    uploadFailLiveData.postValue(localMedia);
                }
            }
        });
    }

    public void deleteAttachments(List<Long> fileList) {
        feedbackApi.deleteAttachments(fileList, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse2) response);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }

            // The delete result is not inspected; only onError reports anything to observers.
            public void handleResponse(BaseResponse2 response) {
            }
        });
    }
}
