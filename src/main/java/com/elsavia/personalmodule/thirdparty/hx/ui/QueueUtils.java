/*
 * Wraps a queue name in a QueueIdentityInfo. An empty or null name returns null instead of an info
 * object with no queue name.
 */
package com.elsavia.personalmodule.thirdparty.hx.ui;

import android.text.TextUtils;

import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;

/**
 * 处理客服问题队列工具类
 */
public class QueueUtils {

    public static QueueIdentityInfo createQueueIdentityInfo(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        QueueIdentityInfo info = ContentFactory.createQueueIdentityInfo(null);
        info.queueName(data);
        return info;
    }

}
