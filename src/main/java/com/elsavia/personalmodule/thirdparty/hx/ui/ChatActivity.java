/*
 * Hosts the help-desk ChatFragment and injects a welcome message fetched from the server. initView
 * reads a sender id from the intent extras, reuses or adds the fragment, and observes the view
 * model's welcomeTips. initData requests the greeting. When the greeting arrives, the observer
 * parses its JSON into a received text message and passes it to chatFragment.upgradeWelcome.
 * Permission results for the capture and video-clip request codes are forwarded to the fragment.
 */
package com.elsavia.personalmodule.thirdparty.hx.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.thirdparty.hx.bean.GreetingResponse;
import com.elsavia.personalmodule.thirdparty.hx.viewmodel.ChatViewModel;

import java.util.UUID;

import org.json.JSONObject;

public class ChatActivity extends BaseActivity {

    private final String TAG = ChatActivity.class.getSimpleName();
    private ChatFragment chatFragment;
    private String toChatUsername;
    /**
     * onRequestPermissionsResult handles only these two request codes and ignores results for any
     * other code.
     */
    private final int capRequestCode = 5002;
    private final int clipRequestCode = 5003;

    @Override
    protected BaseViewModel createViewModel() {
        return createViewModel9();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hd_activity_chat;
    }

    private void loadWelcomeMessage() {
        // The base address comes from the "backend.url" system property when it is set, otherwise
        // from the default. The query string is fixed and only the client's access token is
        // appended, so a null token makes the URL end in "token=null".
        String url = System.getProperty("backend.url", "https://kefu.easemob.com/") + "v1/webimplugin/tenants/robots/welcome?channelType=easemob&originType=app&tenantId=YOUR_TENANT_ID&orgName=YOUR_ORG_NAME&appName=YOUR_APP_NAME&userName=YOUR_IM_USER&token="
                + ChatClient.getInstance().accessToken();
        ((ChatViewModel) viewModel).loadWelcomeTips(url);
    }

    @Override
    protected void initData() {
        prepareData();
        loadWelcomeMessage();
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            toChatUsername = bundle.getString("extra_service_im_number");
        }
        // The fragment is looked up by tag first, so after the activity is recreated the restored
        // instance is reused instead of a second one being added. onFragmentAdded runs only when a
        // new fragment is added.
        chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag("chatFragment");
        if (chatFragment == null) {
            chatFragment = new ChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment, "chatFragment").commit();
            onFragmentAdded();
        }
        ((ChatViewModel)viewModel).welcomeTips.observe(this,new Observer() {
            @Override
            public void onChanged(Object o) {
                handleChange((GreetingResponse) o);
            }

            public void handleChange(GreetingResponse greetingResponse) {
                showWelcomeTips(greetingResponse);
            }
        });
    }


    @Override
    protected void handleError(ErrorBean errorBean) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case capRequestCode:
                // Only the first grant result is checked. A denial, or an empty array from a
                // cancelled request, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    chatFragment.gotoCap();
                }
                break;
            case clipRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    chatFragment.gotoClipVideo();
                }
                break;
        }
    }

    private void showWelcomeTips(GreetingResponse greetingResponse) {
        // A reply with no entity or no greeting text is dropped without notice, and an empty text
        // is dropped just below.
        if (null == greetingResponse || null == greetingResponse.getEntity() || null == greetingResponse.getEntity().getGreetingText())
            return;
        Log.d(TAG, "---welcomeTipsData-entity--" + greetingResponse.toString());
        Message message = Message.createReceiveMessage(Message.Type.TXT);
        String welcome = greetingResponse.getEntity().getGreetingText();
        Log.d("rob_welcome == ", welcome);
        if (TextUtils.isEmpty(welcome)) return;
        // Escaped quotes are restored before parsing, so {&amp;quot;ext&amp;quot;:1} becomes
        // {"ext":1}.
        welcome = welcome.replaceAll("&amp;quot;", "\"");
        try {
            JSONObject jsonObject = new JSONObject(welcome);
            EMTextMessageBody body = null;
            // Any parse failure, such as text that is not JSON or a missing "ext" or "msgtype"
            // object, falls into the outer catch, and no welcome message is shown.
            JSONObject jsonObject_ext = jsonObject.getJSONObject("ext");
            JSONObject messageObj = jsonObject_ext.getJSONObject("msgtype");
            // A msgtype that holds a "choice" object is attached as the "msgtype" attribute with
            // an empty text body. Any other msgtype becomes the body as JSON text. For example,
            // {"ext":{"msgtype":{"choice":{}}}} takes the attribute path.
            if (!isChoiceMessage(messageObj.toString())) {
                body = new EMTextMessageBody(messageObj.toString());
            } else {
                try {
                    body = new EMTextMessageBody("");
                    JSONObject msg_type = new JSONObject(messageObj.toString());
                    message.setAttribute("msgtype", msg_type);
                } catch (Exception exception) {

                }
            }
            // The message is marked received and successful, with a fresh random id. Its sender is
            // toChatUsername, which is null if the intent had no extras.
            message.setFrom(toChatUsername);
            message.addBody(body);
            message.setMsgTime(System.currentTimeMillis());
            message.setStatus(Message.Status.SUCCESS);
            message.setMsgId(UUID.randomUUID().toString());
            if (null != chatFragment) {
                chatFragment.upgradeWelcome(message);
            }
        } catch (Exception exception) {
        }
        Log.d("handleWelcomeTips == ", welcome);
    }

    /**
     * Returns true only when the string parses as JSON and has an object under "choice". Invalid
     * JSON, a missing key or a non-object value all give false.
     */
    private boolean isChoiceMessage(String messageStr) {
        boolean isChoice = false;
        try {
            JSONObject messageObj = new JSONObject(messageStr);
            JSONObject jsonObject = null;
            jsonObject = messageObj.getJSONObject("choice");
            isChoice = true;
        } catch (Exception e) {

        }
        return isChoice;
    }

    private void prepareData() {

    }

    private void onFragmentAdded() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected ChatViewModel createViewModel9() {
        return new ViewModelProvider(this).get(ChatViewModel.class);
    }
}
