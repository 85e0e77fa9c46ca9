/*
 * Shows the signed-in user's account screen: name and initial, free or pro service status,
 * remaining transcription hours, and entries to feedback, help, pricing, settings, redeem and
 * customer chat. initView starts the service and transcription loads on the view model, and
 * initData observes their LiveData to fill the views and close the loading dialog. Contacting
 * support runs judgeVisitor, which picks between the app user and a guest identity. It either logs
 * in to the chat client with credentials stored in MmkvStore or asks the view model for them
 * through startLogin, and a successful login opens ChatActivity. generatedVisitorId is shared
 * between judgeVisitor and loginChat to decide which credential pair gets stored.
 */
package com.elsavia.personalmodule.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.toast.ToastUtils;
import com.elsavia.basemodule.util.DateUtils2;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.basemodule.util.SafeClickListener;
import com.elsavia.basemodule.util.MmkvStore;
import com.elsavia.basemodule.util.StringUtils2;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.bean.MeetingTransBean;
import com.elsavia.common.entity.ServiceMeetingBean;
import com.elsavia.personalmodule.databinding.ActivityPersonalCenterBinding;
import com.elsavia.personalmodule.thirdparty.hx.ChatConfig;
import com.elsavia.personalmodule.thirdparty.hx.bean.EaseMobLoginInfo;
import com.elsavia.personalmodule.thirdparty.hx.ui.ChatActivity;
import com.elsavia.personalmodule.thirdparty.hx.ui.QueueUtils;
import com.elsavia.personalmodule.viewmodel.PersonalViewModel;

import java.util.Random;

@Route(path = "/personal/activity")
public class PersonalActivity extends BaseActivity<PersonalViewModel, ActivityPersonalCenterBinding> {
    /**
     * Request code for the redeem-card screen; when that screen returns, onActivityResult reloads
     * service status and transcription hours whatever its result code.
     */
    private final int redeemRequestCode = 123;//兑换码
    private final int permissionRequestCode = 5002;
    private final String[] requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * One listener serves every entry row, dispatching on view id to a route, a help or pricing
     * web page, the support chat, or closing the screen.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int id = v.getId();
            if (id == R.id.linear_feedback) {
                jump("/personal/feedback/activity");
            } else if (id == R.id.linear_help) {//帮助中心
                openWebView("intent_type_help_center");
            } else if (id == R.id.linear_contact_service) {
                judgeVisitor();
            } else if (id == R.id.close) {
                finish();
            } else if (id == R.id.package_introduction || id == R.id.upgrade) {//价格与套餐
                openWebView("intent_type_check_price_package");
            } else if (id == R.id.linear_settings) {
                jump("/personal/settings/activity");
            } else if (id == R.id.linear_redeem) {
                // Started for a result so that onActivityResult can refresh the account after a
                // redeem.
                ARouter.getInstance().build("/personal/redeem_card/activity").navigation(PersonalActivity.this, redeemRequestCode);
            }
        }
    };


    /**
     * The provider is scoped to this activity, so the same PersonalViewModel survives
     * configuration changes.
     */
    protected PersonalViewModel createViewModel() {
        return new ViewModelProvider(PersonalActivity.this).get(PersonalViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_center;
    }

    @Override
    protected void initView() {
        // The login route is opened without returning, so the rest of the setup still runs behind
        // it.
        if (!UserSession.getInstance().isLoggedIn()) {
            jump("/login/activity");
        }
        if (!StringUtils2.isEmpty(UserSession.getInstance().getUserName())) {
            binding.userName.setText(UserSession.getInstance().getUserName());
            // The initial is the first character of the user name; the emptiness check above keeps
            // substring from failing on an empty name.
            binding.userFirstName.setText(UserSession.getInstance().getUserName().substring(0, 1));
        }
        // Both loads start before the loading dialog appears. Each observer in initData dismisses
        // the dialog when its data arrives, and handleError does so on failure.
        viewModel.loadServiceStatus();
        viewModel.loadMeetingTrans();

        showLoadingDialog("");
        binding.linearContactService.setOnClickListener(clickListener);
        binding.linearHelp.setOnClickListener(clickListener);
        binding.linearFeedback.setOnClickListener(clickListener);
        binding.linearSettings.setOnClickListener(clickListener);
        binding.close.setOnClickListener(clickListener);
        binding.upgradeButton.setOnClickListener(clickListener);
        binding.packageIntroduction.setOnClickListener(clickListener);
        binding.linearRedeem.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        viewModel.hxLoginData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onLoginChanged((EaseMobLoginInfo) o);
            }

            // Reached after startLogin asks the view model for chat credentials. An existing chat
            // session is logged out first, and the new credentials are used only after that
            // succeeds. If logout fails, nothing more happens and the user stays on this screen.
            public void onLoginChanged(EaseMobLoginInfo hxLoginBean) {
                dismissLoadingDialog();
                //登录环信
                String password = hxLoginBean.getPassword();
                String easeMobId = hxLoginBean.getEaseMobId();
                if (ChatClient.getInstance().isLoggedInBefore()) {
                    ChatClient.getInstance().logout(true, new Callback() {
                        @Override
                        public void onSuccess() {
                            loginChat(easeMobId, password);
                        }

                        @Override
                        public void onError(int i, String s) {
                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }
                    });
                } else {
                    loginChat(easeMobId, password);
                }
            }
        });
        //处理会议服务相关接口 0：免费客户 1：专业版客户
        viewModel.serviceMeetingData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onServiceChanged((ServiceMeetingBean) o);
            }

            // A null bean, or an account type other than 0 or 1, leaves the views as they are;
            // only the dialog is closed.
            public void onServiceChanged(ServiceMeetingBean serviceMeetingBean) {
                dismissLoadingDialog();
                if (serviceMeetingBean != null) {
                    if (serviceMeetingBean.getAccountType() == 0) {
                        binding.proOpenTip.setText(getString(R.string.pro_version_tip));
                        binding.freeVersion.setVisibility(View.VISIBLE);
                        binding.proVersion.setVisibility(View.GONE);
                    } else if (serviceMeetingBean.getAccountType() == 1) {
                        binding.proOpenTip.setText(getString(R.string.pro_version_already_tip));
                        binding.freeVersion.setVisibility(View.GONE);
                        binding.proVersion.setVisibility(View.VISIBLE);
                        // For pro accounts the meeting capacity gets the person-count suffix. The
                        // effective flag then chooses between the pending notice with dimmed text
                        // and the expiry date with white text; any other effective value changes
                        // neither.
                        binding.meetingMax.setText(serviceMeetingBean.getMeetingMax() + getString(R.string.person_count));
                        if (serviceMeetingBean.getEffective() == 0) {//未生效
                            binding.tipToEffective.setVisibility(View.VISIBLE);
                            binding.dueDateTips.setText(getString(R.string.to_effective_service));
                            binding.meetingMax.setTextColor(ContextCompat.getColor(PersonalActivity.this, R.color.color_B3FFFFFF));
                            binding.maxTime.setTextColor(ContextCompat.getColor(PersonalActivity.this, R.color.color_B3FFFFFF));
                            binding.transTime.setTextColor(ContextCompat.getColor(PersonalActivity.this, R.color.color_B3FFFFFF));
                        } else if(serviceMeetingBean.getEffective()==1){//已生效

                            binding.tipToEffective.setVisibility(View.GONE);
                            // The expiry time is turned into a string first, so
                            // DateUtils2.formatDateTime receives its text form.
                            binding.dueDateTips.setText(getString(R.string.due_date) + DateUtils2.formatDateTime(serviceMeetingBean.getExpireTime() + ""));
                            binding.meetingMax.setTextColor(ContextCompat.getColor(PersonalActivity.this, R.color.white));
                            binding.maxTime.setTextColor(ContextCompat.getColor(PersonalActivity.this, R.color.white));
                            binding.transTime.setTextColor(ContextCompat.getColor(PersonalActivity.this, R.color.white));
                        }
                    }
                }
            }
        });
        viewModel.meetingTransData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onTransChanged((MeetingTransBean) o);
            }

            public void onTransChanged(MeetingTransBean meetingTransBean) {
                dismissLoadingDialog();
                // The same available value feeds both the pro and the free labels, so whichever
                // panel is visible shows it.
                binding.transTime.setText(DateUtils2.formatHours(meetingTransBean.getAvailable()) + getString(R.string.time_hour));
                binding.freeTransTime.setText(DateUtils2.formatHours(meetingTransBean.getAvailable()) + getString(R.string.time_hour));
            }
        });

    }

    @Override
    protected void handleError(ErrorBean errorBean) {
        // Closes the dialog opened by initView or startLogin and shows the server message as a
        // short toast.
        dismissLoadingDialog();
        ToastUtils.show(PersonalActivity.this, errorBean.getMsg(), Toast.LENGTH_SHORT);
    }

    private void jump(String arouterUrl) {
        ARouter.getInstance().build(arouterUrl).navigation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == redeemRequestCode) {
            viewModel.loadServiceStatus();
            viewModel.loadMeetingTrans();
        }
    }

    /**
     * 打开web
     *
     * @param intentType 跳转类型 网页
     */
    private void openWebView(String intentType) {
        // The web view screen picks its page from the intentType string.
        ARouter.getInstance().build("/personal/webview/activity").
                withString("intentType", intentType).navigation();
    }

    /**
     * @Description: 判断是否是游客，联系客服
     * 联系客服
     */
    private void judgeVisitor() {
        // Without a network nothing is attempted and a long toast is shown instead.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(PersonalActivity.this, getString(R.string.net_error), Toast.LENGTH_LONG);
            return;
        }
        //判断环信是否登录
        ChatClient chatClient = ChatClient.getInstance();
        // Cleared on every attempt, so only an id generated during this call marks the login as a
        // new guest for loginChat.
        generatedVisitorId = "";
        if (chatClient.isLoggedInBefore()) {  //环信已登录
            final String userName = chatClient.getCurrentUserName();
            // Whichever of the checks below applies, this branch ends in startLogin(true, "");
            // they differ only in what is logged.
            if (UserSession.getInstance().isLoggedIn()) {// app已登录
                String hx_user_id_t = MmkvStore.getString("hx_user_id", "");
                String hx_user_id_psd_t = MmkvStore.getString("hx_user_id_psd", "");
                String hx_phone_t = MmkvStore.getString("hx_phone", "");
                if (!StringUtils2.isEmpty(hx_phone_t) && hx_phone_t.equals(UserSession.getInstance().getUserPhone())
                        && !StringUtils2.isEmpty(userName) && userName.equals(hx_user_id_t)) {
                    startLogin(true, "");//有登录 完成跳转到支持中心
                    return;
                }
                //本地有手机号和app相同，id没存 app 已登录，但并没有去登陆环信
                if (!StringUtils2.isEmpty(hx_phone_t) && hx_phone_t.equals(UserSession.getInstance().getUserPhone()) && StringUtils2.isEmpty(hx_user_id_t) || StringUtils2.isEmpty(hx_user_id_psd_t)) {
                    Logger.i(TAG, "环信已登录 app已登录，本地没记录，重新调用");
                    startLogin(true, "");//有登录 完成跳转到支持中心
                    return;
                }
                if (!StringUtils2.isEmpty(hx_phone_t) && hx_phone_t.equals(UserSession.getInstance().getUserPhone())) {//本地有手机号和app相同
                    if (!StringUtils2.isEmpty(hx_user_id_t) && !StringUtils2.isEmpty(hx_user_id_psd_t)) {
                        startLogin(true, "");//有登录 完成跳转到支持中心
                    }
                    return;
                }
                startLogin(true, "");//有登录 完成跳转到支持中心
            } else {///app未登录，以游客身份登录
                Logger.i(TAG, " 222 环信已登录，继续以该游客身份登录");
                // Guest path: the stored visitor pair decides between reusing the current chat
                // session, switching to the stored guest, or creating a new guest.
                final String hx_visitor_id = MmkvStore.getString("hx_visitor_id", "");
                final String hx_visitor_id_psd = MmkvStore.getString("hx_visitor_id_psd", "");
                // The chat session already belongs to the stored guest, so the chat opens with no
                // login.
                if (!StringUtils2.isEmpty(userName) && userName.equals(hx_visitor_id)) {
                    openChat();//进入支持中心
                } else if (!StringUtils2.isEmpty(hx_visitor_id) && !StringUtils2.isEmpty(hx_visitor_id)) {
                    // With a stored guest id but no stored password nothing happens: no dialog is
                    // shown and no login starts.
                    if (!StringUtils2.isEmpty(hx_visitor_id) && !StringUtils2.isEmpty(hx_visitor_id_psd)) {
                        //退出登录再登录
                        chatClient.logout(true, new Callback() {
                            @Override
                            public void onSuccess() {//退出登录成功，走重新登录流程
                                Logger.e(TAG, " 133 退出登录成功，走重新登录流程");
                                // The stored guest credentials are used only after the current
                                // session has logged out.
                                loginChat(hx_visitor_id, hx_visitor_id_psd);

                            }

                            @Override
                            public void onError(int code, String error) {
                                Logger.e(TAG, " 111 退出登录失败");
                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }
                        });

                    }
                } else {//本地没有游客记录 走游客登录流程
                    /**
                     * 环信已登录
                     * app未登录，本地没记录
                     */
                    Logger.i(TAG, "环信已登录 app未登录，本地没记录，重新调用");
                    String deviceId2 = "";
                    // No guest id is stored here, so a fresh id is generated and recorded in
                    // generatedVisitorId; loginChat stores the new guest pair once login succeeds.
                    if (!UserSession.getInstance().isLoggedIn() && StringUtils2.isEmpty(hx_visitor_id)) {//本地没有游客id 生成新的id
                        deviceId2 = generateDeviceId();
                        generatedVisitorId = deviceId2;
                    }
                    startLogin(false, deviceId2);
                }
            }
        } else {//环信未登录
            // Signed-in user without a chat session: both outcomes call startLogin(true, ""),
            // asking the view model for the user's chat credentials, and the check only changes
            // the log.
            if (UserSession.getInstance().isLoggedIn()) {//app已登录
                String hx_id = MmkvStore.getString("hx_user_id", "");//获取环信id
                String hx_password = MmkvStore.getString("hx_user_id_psd", "");//环信密码
                String hx_phone_local = MmkvStore.getString("hx_phone", "");//环信对应的手机号

                if (StringUtils2.isEmpty(hx_phone_local) || !hx_phone_local.equals(UserSession.getInstance().getUserPhone()) || StringUtils2.isEmpty(hx_id) || StringUtils2.isEmpty(hx_password)) {
                    Logger.i(TAG, "环信未登录 app已登录，本地没记录，重新调用");
                    //本地没有手机号信息 android客户端登录
                    startLogin(true, "");
                    return;
                }

                startLogin(true, "");
            } else {// 未登录 游客身份登录
                String hx_visitor_id = MmkvStore.getString("hx_visitor_id", "");
                String hx_visitor_id_password = MmkvStore.getString("hx_visitor_id_psd", "");

                // If only the password is missing, the stored id is kept and sent again; a new id
                // is generated only when none is stored.
                if (StringUtils2.isEmpty(hx_visitor_id) || StringUtils2.isEmpty(hx_visitor_id_password)) {
                    if (!UserSession.getInstance().isLoggedIn()) {
                        if (StringUtils2.isEmpty(hx_visitor_id)) {
                            hx_visitor_id = generateDeviceId();
                            generatedVisitorId = hx_visitor_id;
                        }
                    }
                    Logger.i(TAG, "创建新游客");
                    //创建新游客
                    startLogin(false, hx_visitor_id);
                } else {
                    // Both parts are stored, so the login goes straight to the chat client and
                    // skips the view model request.
                    loginChat(hx_visitor_id, hx_visitor_id_password);
                }
            }
        }
    }

    /**
     * Set by judgeVisitor when it creates a guest id and read in loginChat's success callback;
     * empty means no new guest was made in the current attempt.
     */
    private String generatedVisitorId = "";

    /**
     * 生成deviceId
     *
     * @return
     */
    private String generateDeviceId() {
        // Builds "xftj", then 32 characters each drawn from the 36 lowercase letters and digits,
        // then the current time in milliseconds. With a 13-digit clock value the id is 4 + 32 + 13
        // = 49 characters long.
        Random random = new Random();
        StringBuffer buf = new StringBuffer();
        int length = 32;
        String randomSource = "abcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < length; i++) {
            // 产生 0-(randomSource.length()-1)的整数值，作为索引，字母，数字均有可能
            int rand = random.nextInt(randomSource.length());
            // 产生单个的随机字符
            String rand1 = randomSource.charAt(rand) + "";
            // 字符串拼接操作
            buf.append(rand1);
        }
        String deviceId = "xftj" + buf.toString();
        long currentTime = System.currentTimeMillis();
        deviceId += currentTime;
        Logger.i(TAG, " deviceId:" + deviceId);
        return deviceId;
    }

    /**
     * status true means the app user is signed in, so no id is sent and the request is for the
     * user's own chat account; false sends the guest id. The reply arrives through hxLoginData,
     * whose observer calls loginChat.
     */
    private void startLogin(boolean status, String deviceId) {//app是否已经登录，游客id
        final String hx_id;
        if (status == true) {
            hx_id = "";
        } else {
            hx_id = deviceId;
        }
        viewModel.loadUserInfo(hx_id, this);
        // The dialog stays up until the hxLoginData observer or handleError closes it.
        showLoadingDialog("");
    }


    /*
     * @Description: 登录环信
     * @param uname
     * @param upwd
     */
    private void loginChat(final String uname, final String upwd) {
        Log.d("myinfo", "--uname--" + uname);
        // Runs on the UI thread of the activity held by activityRef, so the dialog can be shown
        // whichever thread calls loginChat.
        activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //这个地方去登陆环信
                showLoadingDialog(getString(R.string.is_contact_customer));
                ChatClient.getInstance().login(uname, upwd, new Callback() {
                    @Override
                    public void onSuccess() {
                        Logger.d(TAG, "demo login success!");
                        // Credentials are stored only for a newly generated guest, or for a
                        // signed-in user with no generated id; the latter is stored together with
                        // the phone it belongs to. A guest logging in with already stored
                        // credentials writes nothing.
                        if (!UserSession.getInstance().isLoggedIn() && !StringUtils2.isEmpty(generatedVisitorId)) {
                            MmkvStore.putString("hx_visitor_id", uname);
                            MmkvStore.putString("hx_visitor_id_psd", upwd);
                        } else if (UserSession.getInstance().isLoggedIn() && StringUtils2.isEmpty(generatedVisitorId)) {
                            MmkvStore.putString("hx_user_id", uname);
                            MmkvStore.putString("hx_user_id_psd", upwd);
                            MmkvStore.putString("hx_phone", UserSession.getInstance().getUserPhone());//环信id对应的手机号
                        }
                        openChat();
                    }

                    @Override
                    public void onError(final int i, final String s) {
                        Logger.e(TAG, "login fail,code:" + i + ",error:" + s);
                        // The dialog dismissal and the failure toast are posted to the UI thread.
                        PersonalActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                ToastUtils.show(PersonalActivity.this, getString(R.string.is_contact_customer_failure_seconed), Toast.LENGTH_SHORT);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            }
        });
    }

    /**
     * 打开聊天详情页面
     */
    private void openChat() {
        // Everything runs on the UI thread because it touches the dialog and starts an activity;
        // the dialog is left alone once the activity is finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    dismissLoadingDialog();
                }
                Bundle bundle = new Bundle();//透传参数为可选参数，为传递自定义参数创建bundle
                Conversation conversation = ChatClient.getInstance().chatManager()
                        .getConversation(ChatConfig.getInstance().getCustomerAccount());
                // A null title lets the chat screen use its default name when the conversation has
                // no official account.
                String titleName = null;
                if (conversation.officialAccount() != null) {
                    titleName = conversation.officialAccount().getName();
                }
                Intent intent = new IntentBuilder(activityRef.get())
                        .setTargetClass(ChatActivity.class)//必填项，跳转的聊天页面。当开发者使用UI库中的聊天页面时，此处应传入UI库中的ChatActivity。
                        .setServiceIMNumber(ChatConfig.getInstance().getCustomerAccount())//必填项，技能组ID。
                        .setScheduleQueue(QueueUtils.createQueueIdentityInfo("app"))//选填项，指定优先分配坐席,用户分配的坐席名称。
                        .setTitleName(titleName)//选填项，设置聊天的title名称,不传使用默认名称。
                        .setShowUserNick(true)//选填项，是否显示坐席昵称，TRUE开启，FALSE关闭。
                        .setBundle(bundle)//选填项，设置自定义扩展透传内容。
                        .build();
                startActivity(intent);
            }
        });

    }

    /**
     * Returns the activity-scoped view model from createViewModel, so both entry points give the
     * same instance.
     */
    protected BaseViewModel initViewModel() {
        return createViewModel();
    }
}
