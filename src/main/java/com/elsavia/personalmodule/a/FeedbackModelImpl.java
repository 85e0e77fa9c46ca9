/*
 * Sends feedback requests through the shared RequestProxy. A reply is posted to a path carrying
 * the feedback id. An attachment is uploaded as a file. Deletion is a GET whose query string
 * repeats attachmentIds once per id.
 */
package com.elsavia.personalmodule.a;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class FeedbackModelImpl implements FeedbackApi {
    @Override
    public void replyFeedback(int feedbackId, HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().post(String.format("/user/app/feedback/%s", feedbackId),params,callback);
    }

    @Override
    public void uploadAttachment(File file, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().upload("/user/app/feedback/attachment", file, callback);
    }

    @Override
    public void deleteAttachments(List<Long> attach, ResponseCallback<BaseResponse2> callback) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("/user/app/feedback/attachment/delete");
        stringBuffer.append("?");
        for (long item : attach) {
            stringBuffer.append("attachmentIds=" + item);
            stringBuffer.append("&");
        }
        // Drops the last character: the trailing '&', or the '?' when the list is empty. For
        // example, [5, 9] gives delete?attachmentIds=5&attachmentIds=9, and an empty list gives
        // the bare delete path.
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);

        RequestProxy.getInstance().get(stringBuffer.toString(), callback);
    }
}
