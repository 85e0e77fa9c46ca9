/*
 * Acts as a launch entry point that shows no screen of its own: it makes sure the app is up, reads
 * any deep-link parameters and hands them on through EventBus. The activity-stack count picks
 * between two cases. With no tracked activities it routes to the welcome screen. Otherwise it
 * brings the app's existing tasks forward. It then posts the link data as a sticky EventPayload
 * and finishes at once.
 */
package com.elsavia.mainmodule.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.c.EventPayload;
import com.elsavia.basemodule.log.LogUtil;
import com.elsavia.basemodule.util.ActivityStack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EmptyActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("EmptyActivity", "---");
        // The app is started or brought forward before the payload is posted. Because the post is
        // sticky, a screen that subscribes later still receives it.
        checkIsStartApp();
        handleDeepLink();
    }

    /**
     * 判断程序是否正常启动
     */
    private void checkIsStartApp() {
        int value = ActivityStack.size();
        LogUtil.e("appdebug", "" + value);
        // Zero tracked activities is treated as a cold start. The welcome route gets
        // FLAG_ACTIVITY_NEW_TASK so it opens in its own task.
        if (value == 0) {
            ARouter.getInstance().build("/login/welcome/activity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        } else {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> list = am.getAppTasks();
            // Each of the app's tasks is moved forward in list order, so the last one in the list
            // ends up frontmost.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).moveToFront();
            }
        }
    }


    /**
     * 处理跳转过来的deeplink数据
     */
    private void handleDeepLink() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String code = "";
        String action1 = "";
        String key = "";
        String id = "";
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                // Missing parameters become "", so no payload field is set to null. For example,
                // "?action=x" gives code "" and action "x".
                code = uri.getQueryParameter("code") == null ? "" : uri.getQueryParameter("code");
                action1 = uri.getQueryParameter("action") == null ? "" : uri.getQueryParameter("action");
                key = uri.getQueryParameter("key") == null ? "" : uri.getQueryParameter("key");
                id = uri.getQueryParameter("id") == null ? "" : uri.getQueryParameter("id");
            }
        }
        LogUtil.e("appdebug", "code = " + code + " action = " + action1);
        EventPayload eventPayload = new EventPayload();
        // The code is assigned only when it is non-blank after trimming, and it is stored
        // untrimmed. The other three fields are always assigned, even when empty.
        if (!TextUtils.isEmpty(code.trim())) {
            eventPayload.code = code;
        }
        eventPayload.action = action1;
        eventPayload.key = key;
        eventPayload.id = id;
        EventBus.getDefault().postSticky(eventPayload);
        finish();
    }
}
