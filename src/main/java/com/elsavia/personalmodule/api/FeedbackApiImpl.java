/*
 * Feedback calls routed through the shared RequestProxy: a reply posted to a path carrying the
 * feedback id, a file upload for attachments, and a DELETE whose attachment ids travel in the
 * query string.
 */
package com.elsavia.personalmodule.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class FeedbackApiImpl implements FeedbackApi {

    @Override
    public void replyFeedback(int feedbackId, HashMap<String, Object> param, HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().post(String.format("/user/app/feedback/%s", feedbackId), param, callback);
    }

    @Override
    public void uploadAttachment(File file, HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().upload("/user/app/feedback/attachment",file,  callback);
    }

    @Override
    public void deleteAttachments(List<Long> attachmentIds, HttpCallback<BaseResponse2> callback) {
        // The parameter name repeats for each id; for example ids 5 and 9 give
        // "/user/app/feedback/attachment/delete?attachmentIds=5&attachmentIds=9".
        StringBuffer strParams = new StringBuffer();
        strParams.append("/user/app/feedback/attachment/delete");
        strParams.append("?");
        for (long attachmentId : attachmentIds) {
            strParams.append("attachmentIds=" + attachmentId);
            strParams.append("&");
        }
        // Drops the trailing "&"; for an empty list it drops the "?" instead, leaving the bare
        // path.
        strParams.deleteCharAt(strParams.length() - 1);
        RequestProxy.getInstance().delete(strParams.toString(), callback);
    }
}
