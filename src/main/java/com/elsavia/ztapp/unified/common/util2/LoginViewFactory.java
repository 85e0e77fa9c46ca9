/*
 * Builds the one-click login auth page configuration. createAuthView reads the shared
 * UnifiedConfig and inflates the loading, title bar, logo and login-option layouts. It positions
 * each layout inside a RelativeLayout and wires their buttons to a LoginActionListener through the
 * bind helpers. It then assembles the agreement items and the privacy sentence, feeds everything
 * through the c_2.a_2 call chain and returns what gl() produces. config.isRegisterEnabled()
 * decides both the privacy text and which of the two login-option layouts reaches the chain.
 */
package com.elsavia.ztapp.unified.common.util2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.f.b_2;
import com.chuanglan.shanyan_sdk.f.c_2;
import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.config.UnifiedComponent;
import com.elsavia.ztapp.unified.common.config.UnifiedConfig;
import com.elsavia.ztapp.unified.common.util2.ui.AppResources;
import com.elsavia.ztapp.unified.common.util2.support.DisplayUtil;
import com.elsavia.ztapp.unified.common.util2.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面视图工厂类。
 * <p>
 * 此类负责创建一键登录认证页面的所有UI视图组件
 *
 */
public class LoginViewFactory {

    /**
     * 登录操作监听器。
     * <p>
     * 用于处理用户在登录界面的各种操作
     */
    public interface LoginActionListener {
        /**
         * 关闭按钮点击事件。
         */
        void onClose();
        
        /**
         * 其他登录方式点击事件。
         */
        void onOtherLogin();
        
        /**
         * 微信登录点击事件。
         */
        void onWechatLogin();
    }

    /**
     * 创建闪验SDK的登录认证视图。
     *
     * @param context 上下文对象
     * @param listener 登录操作监听器
     * @return 配置完成的认证视图配置
     */
    public static c_2 createAuthView(Context context, final LoginActionListener listener) {
        // 应用配置和资源
        UnifiedConfig config = UnifiedComponent.getInstance().getConfig();
        Resources resources = context.getResources();

        // 加载样式资源
        Drawable btnEanbledBg = resources.getDrawable(R.drawable.unified_enable_login_btn_bg);
        resources.getDrawable(R.mipmap.unified_logo_default);
        Drawable mUncheckedDrawable = resources.getDrawable(R.mipmap.unified_icon_checkbox_unchecked);
        Drawable mCheckedDrawable = resources.getDrawable(R.mipmap.unified_icon_checkbox_checked);

        // 视图容器
        LayoutInflater inflater = LayoutInflater.from(context);

        // 加载页面
        RelativeLayout loadingLayout = (RelativeLayout) inflater.inflate(R.layout.unified_custom_loading, null);
        // This layout fills the whole page and is handed to the chain separately from the
        // positioned overlays.
        loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // 标题栏
        RelativeLayout titleBarLayout = (RelativeLayout) inflater.inflate(R.layout.unified_cpn_title_bar, null);
        // How the close button behaves depends on debug mode; see bindCloseButton.
        bindCloseButton(context, titleBarLayout, listener);

        // Logo
        RelativeLayout logoLayout = (RelativeLayout) inflater.inflate(R.layout.unified_cpn_logo, null);
        ImageView logo = logoLayout.findViewById(R.id.logo_default);
        if (logo != null) {
            // config must be non-null here. With the agreement checked, config.getMaxRetry()
            // replaces the logo image only when it is non-null; otherwise the layout's own image
            // stays. With it unchecked, INVISIBLE hides the logo but keeps its space.
            if (config.isAgreementChecked()) {
                if (config.getMaxRetry() != null) {
                    logo.setImageResource(config.getMaxRetry());
                }
            } else {
                logo.setVisibility(View.INVISIBLE);
            }
        }
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The logo spans the full width and sits DisplayUtil.dp2px(context, 143F) below the
        // parent's top.
        logoLayoutParams.setMargins(
                0,
                DisplayUtil.dp2px(context, 143F),
                0,
                0);
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        logoLayout.setLayoutParams(logoLayoutParams);

        // 更多登录方式按钮
        RelativeLayout singleLoginBtnLayout = (RelativeLayout) inflater.inflate(R.layout.unified_cpn_item_single_other_login, null);
        RelativeLayout.LayoutParams singleBtnParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centred horizontally and offset 400 from the top, independent of where the logo sits.
        singleBtnParams.setMargins(0,
                DisplayUtil.dp2px(context, 400F),
                0,
                0);
        singleBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        singleBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        singleLoginBtnLayout.setLayoutParams(singleBtnParams);
        // The listener is bound even when this layout is not the one handed to the chain.
        bindOtherLoginButton(context, singleLoginBtnLayout, listener);

        // 登录选项面板
        RelativeLayout mOtherLayout = (RelativeLayout) inflater.inflate(R.layout.unified_cpn_items_other_login_, null);
        RelativeLayout.LayoutParams otherLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchored to the bottom with a 145 offset, whereas the single button is measured from the
        // top.
        otherLayoutParams.setMargins(0, 0,
                0, DisplayUtil.dp2px(context, 145F));
        otherLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mOtherLayout.setLayoutParams(otherLayoutParams);
        bindLoginButtons(context, mOtherLayout, listener);

        // 协议文本
        String argStr = AppResources.getString(R.string.unified_privacy_text_granting_to_elsavia);
        // Register-enabled picks the alternative text variant, matching the options panel that is
        // added at the end.
        if (config.isRegisterEnabled()) {
            argStr = AppResources.getString(R.string.unified_privacy_text_granting_to_elsavia_andthree);
        }
        String appName = config.getName();
        // isBlank also treats the literal "null" as blank, so such a name falls back to the
        // default too.
        if (StringUtils2.isBlank(appName)) {
            appName = "讯飞听见";
        }
        // argStr needs a format specifier for appName; a string with more specifiers than
        // arguments would throw MissingFormatArgumentException.
        String privacyText = String.format(argStr, appName);

        List<b_2> agreementList = new ArrayList<>();
        // A non-empty static list on UnifiedComponent replaces both built-in items entirely; an
        // empty list is treated the same as null.
        if (UnifiedComponent.shanyanPrivacyList != null && UnifiedComponent.shanyanPrivacyList.size() != 0) {
            agreementList.addAll(UnifiedComponent.shanyanPrivacyList);
        } else {
            String userAgreementSDK;
            String privacyAgreementSDK;
            // With no config, both items use UnifiedComponent.userAgreementUrl.
            if (null == config) {
                userAgreementSDK = UnifiedComponent.userAgreementUrl;
                privacyAgreementSDK = UnifiedComponent.userAgreementUrl;
            } else {
                userAgreementSDK = config.getUserAgreementUrl();
                privacyAgreementSDK = config.getPrivacyAgreementUrl();
            }

            b_2 userAgreementItem = new b_2(AppResources.getString(R.string.unified_clickable_label_user_agreement), userAgreementSDK);
            b_2 privacyAgreementItem = new b_2(AppResources.getString(R.string.unified_clickable_label_privacy_policy), privacyAgreementSDK);

            // The user agreement is added before the privacy policy, and the list is passed on in
            // this order.
            agreementList.add(userAgreementItem);
            agreementList.add(privacyAgreementItem);
        }
        
        // Most arguments are fixed literals; only the agreement list, texts, drawables, config
        // flags and screen-size-derived value change between calls.
        c_2.a_2 build = new c_2.a_2()
                .s(true)
                .q(Color.parseColor("#ffffff"))
                .aj("")
                .r(-16250872)
                .r(true)
                .s(AppResources.getColor(R.color.unified_color_47494D))
                .t(239)
                .u(28)
                .a(ToastUtils.getDefaultStyle())
                .z(false)
                .ak(AppResources.getString(R.string.unified_btn_one_key_login))
                .x(AppResources.getColor(R.color.unified_white))
                .a(btnEanbledBg)
                .w(332)
                .v(18)
                .z(48)
                .y(DisplayUtil.getScreenSize(context, true) - 2 * 28)
                .t(config.isWechatLoginEnabled())
                .u(true)
                .x(true)
                .w(true)
                .v(true)
                .u(false)
                .g(agreementList)
                .f(AppResources.getColor(R.color.unified_medium_gray),
                        AppResources.getColor(R.color.unified_normal_blue))
                .A(32)
                .b(mUncheckedDrawable)
                .c(mCheckedDrawable)
                .e(0, 5)
                .b(AppResources.getString(R.string.unified_text_agree),
                        AppResources.getString(R.string.unified_privacy_text_and),
                        AppResources.getString(R.string.unified_privacy_text_dunhao),
                        AppResources.getString(R.string.unified_privacy_text_dunhao),
                        privacyText)
                .D(0xFF8C8C8C)
                .B(285)
                .y(false)
                .C(14)
                .p("", "unified_toggle_out_fade")
                .b(loadingLayout)
                .a(logoLayout, false, false, null)
                .a(titleBarLayout, false, false, null);

        // 根据配置选择添加单一登录按钮或选项面板
        if (config.isRegisterEnabled()) {
            // Exactly one option layout is added. The single other-login button is used only when
            // register is disabled.
            build.a(mOtherLayout, false, false, null);
        } else {
            build.a(singleLoginBtnLayout, false, false, null);
        }

        return build.gl();
    }

    /**
     * 绑定关闭按钮事件。
     * <p>
     * 根据调试模式配置关闭按钮的显示和事件处理
     *
     * @param context 上下文对象
     * @param titleBarLayout 标题栏布局
     * @param listener 登录操作监听器
     */
    private static void bindCloseButton(final Context context,
                                        final RelativeLayout titleBarLayout,
                                        final LoginActionListener listener) {
        // Reads config from the singleton again instead of receiving it, so it must be non-null
        // whenever the button exists.
        UnifiedConfig config = UnifiedComponent.getInstance().getConfig();
        View btnClosing = titleBarLayout.findViewById(R.id.btn_closing);

        if (btnClosing != null) {
            // In debug mode the button gets no click listener at all, so it never triggers
            // onClose.
            boolean notDebug = !config.isDebugMode();
            if (notDebug) {
                // 非调试模式下正常处理点击事件
                btnClosing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the only bind helper that tolerates a null listener; the other
                        // two call it unconditionally.
                        if (listener != null) {
                            listener.onClose();
                        }
                    }
                });
            } else {
                // 调试模式下隐藏按钮（透明不可见）
                btnClosing.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 绑定其他登录按钮事件。
     *
     * @param context 上下文对象
     * @param singleLoginBtnLayout 单一登录按钮布局
     * @param listener 登录操作监听器
     */
    private static void bindOtherLoginButton(final Context context,
            final RelativeLayout singleLoginBtnLayout,
            final LoginActionListener listener) {
        // Assumes the layout contains single_login_other_btn; a null from findViewById would throw
        // here, during createAuthView.
        singleLoginBtnLayout.findViewById(R.id.single_login_other_btn)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onOtherLogin();
            }
        });
    }

    /**
     * 绑定登录选项按钮事件。
     * <p>
     * 绑定微信登录和其他登录方式的点击事件
     *
     * @param context 上下文对象
     * @param mOtherLayout 登录选项面板布局
     * @param listener 登录操作监听器
     */
    private static void bindLoginButtons(final Context context,
                                         final RelativeLayout mOtherLayout,
                                         final LoginActionListener listener) {
        // 绑定微信登录按钮点击事件
        final RelativeLayout wechatLoginBtn = mOtherLayout.findViewById(R.id.login_wechat_btn);
        // 绑定其他登录按钮点击事件
        final RelativeLayout otherLoginBtn = mOtherLayout.findViewById(R.id.login_other_btn);
        // Both ids must exist in the panel layout, and listener must be non-null by click time.
        wechatLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWechatLogin();
            }
        });
        // Routes to the same onOtherLogin as the single button, so callers handle both entry
        // points in one place.
        otherLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOtherLogin();
            }
        });
    }
}
