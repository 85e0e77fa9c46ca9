/*
 * Stand-in for the helpdesk chat SDK (com.hyphenate, Easemob Kefu; not served by the registry).
 * No chat server is reachable here: the client keeps its session and conversations in memory.
 * Only the members the app calls.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.UUID;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();
    private final ChatManager chatManager = new ChatManager();
    private Options options;
    private String currentUser;
    private String token;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    /** Succeeds once an app key and a tenant id are set. */
    public boolean init(Context context, Options options) {
        this.options = options;
        return !TextUtils.isEmpty(options.appKey) && !TextUtils.isEmpty(options.tenantId);
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUserName() {
        return currentUser;
    }

    public String accessToken() {
        return token;
    }

    /** Logs in any non-empty user and password; the session lives until logout. */
    public void login(String userName, String password, Callback callback) {
        if (options == null) {
            callback.onError(1, "not initialized");
        } else if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            callback.onError(202, "invalid user or password");
        } else {
            currentUser = userName;
            token = UUID.randomUUID().toString();
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindToken, Callback callback) {
        currentUser = null;
        token = null;
        callback.onSuccess();
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public static class Options {
        String appKey;
        String tenantId;

        public Options setAppkey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Options setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Options showAgentInputState() {
            return this;
        }

        public Options showVisitorWaitCount() {
            return this;
        }

        public Options showMessagePredict() {
            return this;
        }
    }
}
