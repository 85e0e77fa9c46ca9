/*
 * Eager singleton that builds WebSocketResult JSON strings for two commands.
 */
package com.elsavia.cloudmeetingsdk.utils;

import com.elsavia.cloudmeetingsdk.entity.ChangHost;
import com.elsavia.common.entity.WebSocketResult;

public class MessageBuilder {
    private static MessageBuilder instance = new MessageBuilder();

    public static MessageBuilder getInstance() {
        return instance;
    }

    private MessageBuilder() {
    }

    public String buildChangeHostMessage() {
        ChangHost changHost = new ChangHost();
        changHost.setInitactive(true);
        WebSocketResult webSocketResult = new WebSocketResult();
        webSocketResult.setCommand("CHANGE_HOST");
        // The data field holds ChangHost already serialized, so the outer JSON carries it as an
        // escaped string, not as a nested object.
        webSocketResult.setData(JsonUtils.toJson(changHost));
        return JsonUtils.toJson(webSocketResult);
    }

    public String buildQueryMeetingTimeMessage() {
        WebSocketResult webSocketResult = new WebSocketResult();
        // No data is set for this command.
        webSocketResult.setCommand("QUERY_MEETING_TIME");
        return JsonUtils.toJson(webSocketResult);
    }
}
