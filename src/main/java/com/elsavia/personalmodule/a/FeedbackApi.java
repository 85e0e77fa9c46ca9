/*
 * Feedback requests: replying to a feedback item by its id, uploading one attachment file, and
 * deleting attachments by id. Every method returns nothing; results come back through the
 * callback.
 */
package com.elsavia.personalmodule.a;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.ResponseCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public interface FeedbackApi {
    /**
     * 回复反馈
     */
    void replyFeedback(int feedbackId, HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback);

    /**
     * 反馈附件上传
     */
    void uploadAttachment(File file, ResponseCallback<BaseResponse2> callback);

    /**
     * 删除反馈附件
     */
    void deleteAttachments(List<Long> attachmentIds, ResponseCallback<BaseResponse2> callback);
}
