package com.elsavia.cloudmeetingsdk.helper;

import com.elsavia.cloudmeetingsdk.entity.ChangHost;
import com.elsavia.cloudmeetingsdk.entity.SwitchStatusBean;
import com.elsavia.common.entity.WebSocketResult;
import com.elsavia.cloudmeetingsdk.entity.ZoomUserBean;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;

import java.util.List;

public class WebSocketMessages {

    private static WebSocketMessages instance = new WebSocketMessages();

    public static WebSocketMessages getInstance() {
        return instance;
    }
    private WebSocketMessages() { }

    public String changeHostMessage() {
        ChangHost changHost = new ChangHost();
        changHost.setInitactive(true);
        WebSocketResult msg = new WebSocketResult();
        msg.setCommand("CHANGE_HOST");
        msg.setData(JsonUtils.toJson(changHost));
        return JsonUtils.toJson(msg);
    }

    public String queryMeetingTimeMessage() {
        WebSocketResult msg = new WebSocketResult();
        msg.setCommand("QUERY_MEETING_TIME");
        return JsonUtils.toJson(msg);
    }

    public String switchWatermarkMessage(boolean status) {
        SwitchStatusBean switchBean = new SwitchStatusBean();
        switchBean.setSwitchStatus(status ? "start" : "stop");
        WebSocketResult msg = new WebSocketResult();
        msg.setCommand("SWITCH_SCREEN_WATERMARK_STATUS");
        msg.setData(JsonUtils.toJson(switchBean));
        return JsonUtils.toJson(msg);
    }

    public String queryWatermarkUsersMessage() {
        WebSocketResult msg = new WebSocketResult();
        msg.setCommand("QUERY_SCREEN_WATERMARK_EFFECTIVE_USER");
        return JsonUtils.toJson(msg);
    }

    public String queryWatermarkSwitchMessage() {
        WebSocketResult msg = new WebSocketResult();
        msg.setCommand("QUERY_SCREEN_WATERMARK_SWITCH");
        return JsonUtils.toJson(msg);
    }

    public String oldVersionUsersMessage(List<ZoomUserBean> oldVersionUserNames) {
        WebSocketResult msg = new WebSocketResult();
        msg.setCommand("QUERY_OLD_VERSION_USER");
        msg.setData(JsonUtils.toJson(oldVersionUserNames));
        return JsonUtils.toJson(msg);
    }
}
