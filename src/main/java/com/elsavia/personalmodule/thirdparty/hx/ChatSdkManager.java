/*
 * Starts the customer-service chat client with the app key and tenant id read from ChatConfig.
 * Only if that start succeeds does it set up the UI provider and install a profile provider that
 * fills in nicknames and avatars for message rows. ChatConfig.init has to run before init here,
 * because its instance is dereferenced directly.
 */
package com.elsavia.personalmodule.thirdparty.hx;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.MessageHelper;

public class ChatSdkManager {

    private ChatSdkManager() {
        appContext = null;
        uiProvider = null;
    }

    /**
     * Created when the class loads, so getInstance never returns null. appContext is set on every
     * init call, but uiProvider is set only after the client starts.
     */
    public static ChatSdkManager instance = new ChatSdkManager();

    public static synchronized ChatSdkManager getInstance() {
        return instance;
    }

    private Context appContext;
    private UIProvider uiProvider;

    protected ChatManager.MessageListener messageListener = null;

    public void init(Context context) {
        this.appContext = context;
        ChatClient.Options options = new ChatClient.Options();
        options.setAppkey(ChatConfig.getInstance().getAppKey());
        options.setTenantId(ChatConfig.getInstance().getTenantId());
        // Turns on display of agent input state, visitor wait count and message prediction for
        // this session.
        options.showAgentInputState().showVisitorWaitCount().showMessagePredict();
        boolean success = ChatClient.getInstance().init(context, options);
        // If the client fails to start, nothing else is set up, so uiProvider stays null and no
        // profile provider is registered.
        if (success) {
            uiProvider = UIProvider.getInstance();
            uiProvider.init(context);
            initUserProfile(context);
            afterInit();
        }
    }

    private void initUserProfile(Context context) {
        UIProvider.getInstance().setUserProfileProvider(new UIProvider.UserProfileProvider() {
            @Override
            public void setNickAndAvatar(Context context, Message message, ImageView imageView, TextView textView) {
                // An incoming message shows the agent's nickname if it is non-empty, otherwise the
                // sender id. An outgoing message leaves the text view untouched and always gets
                // the default avatar.
                if (message.direct() == Message.Direct.RECEIVE) {
                    AgentInfo agentInfo = MessageHelper.getAgentInfo(message);
                    if (textView != null) {
                        textView.setText(message.from());
                        if (agentInfo != null && !TextUtils.isEmpty(agentInfo.getNickname())) {
                            textView.setText(agentInfo.getNickname());
                        }
                    }
                    if (imageView != null) {
                        boolean setAvatar = false;
                        if (agentInfo != null && !TextUtils.isEmpty(agentInfo.getAvatar())) {
                            String avatar = agentInfo.getAvatar();
                            if (!TextUtils.isEmpty(avatar)) {
                                setAvatar = true;
                                if (!avatar.startsWith("http")) {
                                    avatar = "http:" + avatar;
                                }
                                Glide.with(context).load(avatar).apply(RequestOptions.placeholderOf(R.drawable.hd_default_avatar)).into(imageView);
                            }
                        }
                        // Covers a null agent info or an empty avatar, so the image view is always
                        // given some image.
                        if (!setAvatar) {
                            imageView.setImageResource(R.drawable.hd_default_avatar);
                        }
                    }

                } else {
                    if (imageView != null) {
                        imageView.setImageResource(com.elsavia.personalmodule.R.drawable.hd_default_avatar);
                    }
                }

            }
        });
    }

    private void afterInit() {
    }

}
