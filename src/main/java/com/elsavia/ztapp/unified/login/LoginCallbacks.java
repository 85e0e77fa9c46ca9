/*
 * Opens login, third-party unbind and account-cancelation pages from the Activity passed to the
 * constructor. Before starting a page, it hands that page's callback over through a static setter
 * on the target Activity class. So setLoginListener or setAccountCancelationListener must be
 * called before the matching start or jump method for the callback to reach the page. startLogin
 * clears the in-memory session, then chooses normal or one-key login from the UnifiedConfig read
 * at construction. Normal login slides in with a custom animation, while one-key login opens with
 * no animation.
 */
package com.elsavia.ztapp.unified.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.config.PriorityRange;
import com.elsavia.ztapp.unified.common.config.UnifiedComponent;
import com.elsavia.ztapp.unified.common.config.UnifiedConfig;
import com.elsavia.ztapp.unified.common.util2.LogUtil;
import com.elsavia.ztapp.unified.ui.h5.AccountCancelationActivity;
import com.elsavia.ztapp.unified.ui.h5.ThirdPartyAcountUnbindActivity;
import com.elsavia.ztapp.unified.ui.login.NormalLoginNewActivity;
import com.elsavia.ztapp.unified.ui.login.OneKeyLoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Description：登录回调管理器
 **/
public class LoginCallbacks {

	private Activity mActivity;
	private LoginCallback loginListener;
	private CancelListener accountCancelationListener;
	private UnifiedConfig loginState;

	public LoginCallbacks(Activity activity) {
		mActivity = activity;
		// The config is captured once here, so later config changes are not seen by this object.
		loginState = UnifiedComponent.getInstance().getConfig();
	}

	/**
	 * 启动登录流程：
	 * 优先检查登录配置，根据优先级选择 NormalLoginNewActivity 或 OneKeyLoginActivity
	 */
	public void startLogin() {
		// Drops the stored LoginInfo first, so UserSessionManager reports no valid session while
		// the login page is open.
		UserSessionManager.getInstance().clearSession();
		if (loginState.isLoginEnabled()) {
			// 登录功能可用，根据优先级选择登录方式
			PriorityRange priorityRange = loginState.getPriorityRange();
			// Normal login wins when the minimum's priority is at most the maximum's, e.g. 1 and 3
			// or 2 and 2; only a reversed pair such as 3 and 1 goes to one-key login.
			if (priorityRange.getMin().getPriority() <= priorityRange.getMax().getPriority()) {
				jump2NormalLogin();
				return;
			} else {
				jump2OneKeyLogin();
				return;
			}
		} else {
			// 登录功能不可用，默认使用普通登录
			jump2NormalLogin();
		}
	}

	/**
	 * 启动第三方解绑流程
	 * @param thirdPartyActivityUnbind
	 */
	public void startThirdPartyUnbind(String thirdPartyActivityUnbind,
									  String bizId,
									  String sessionId) {
		// AccountManager.clearSession returns true in every case, so this branch is always taken.
		if (AccountManager.getInstance().clearSession()) {
			if (loginListener != null) {
				// 将监听器传给解绑页面
				ThirdPartyAcountUnbindActivity.setUnbindListener(loginListener);
			} else {
				// Without a listener the page still opens; only a debug line is logged.
				LogUtil.debug("LoginManager","listener为null");
			}
			Intent intent = new Intent(mActivity, ThirdPartyAcountUnbindActivity.class);
			intent.putExtra("URL_UNBIND", thirdPartyActivityUnbind);
			intent.putExtra("SESSION_ID",sessionId);
			intent.putExtra("BIZ_ID",bizId);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * 启动账号注销页面
	 * @param accountCancelation
	 */
	public void startAccountCancelation(String accountCancelation, String bizId, String sessionId) {
		if (accountCancelationListener != null) {
			// 将监听器传给注销页面
			AccountCancelationActivity.setListener(accountCancelationListener);
		} else {
			// As with unbind, a missing listener does not stop the cancelation page from opening.
			LogUtil.debug("LoginManager","listener为null");
		}
		Intent intent = new Intent(mActivity, AccountCancelationActivity.class);
		intent.putExtra("ACCOUNT_CANCELATION",accountCancelation);
		intent.putExtra("SESSION_ID",sessionId);
		intent.putExtra("BIZ_ID",bizId);
		mActivity.startActivity(intent);
	}

    /**
     * 统一的 Activity 启动方法
     * @param extras 传递给页面的参数
     * @param targetActivity 目标页面类
     */
    public void launchActivity(Bundle extras, Class<?> targetActivity) {
        Intent intent = new Intent(mActivity, targetActivity);
        // The no-Bundle overloads pass a fresh empty Bundle, so the target starts with no extras.
        intent.putExtras(extras);
        mActivity.startActivity(intent);
    }

    /**
     * 启动带滑动动画的 Activity
     * @param extras 传递给页面的参数
     * @param targetActivity 目标页面类
     */
    public void launchActivitySlide(Bundle extras, Class<?> targetActivity) {
        launchActivity(extras, targetActivity);
        // overridePendingTransition only affects the transition when it is called right after
        // startActivity, so this order must stay.
        applySlideTransition();
    }
    
    /**
     * 启动带滑动动画的 Activity（使用默认参数）
     * @param targetActivity 目标页面类
     */
    public void launchSlideActivity(Class<?> targetActivity) {
        // Shortcut that launches with an empty Bundle and the slide animation.
        launchActivitySlide(new Bundle(), targetActivity);
    }
    
    /**
     * 启动无动画的 Activity（使用默认参数）
     * @param targetActivity 目标页面类
     */
    public void launchInstantActivity(Class<?> targetActivity) {
        launchActivityInstant(new Bundle(), targetActivity);
    }

    /**
     * 启动无动画的 Activity
     * @param extras 传递给页面的参数
     * @param targetActivity 目标页面类
     */
    public void launchActivityInstant(Bundle extras, Class<?> targetActivity) {
        launchActivity(extras, targetActivity);
        // Called after the launch, as with the slide animation, to cancel the default transition
        // for this start.
        disablePendingTransition();
    }

    /**
     * 跳转到普通登录页面
     * 如果预设了登录监听器，将监听器传递给页面；否则直接启动
     */
    public void jump2NormalLogin() {
        if (loginListener != null) {
            LogUtil.debug("LoginManager","listener："+loginListener);
            // The listener is set on the page class before launch so the new page can read it when
            // it is created.
            NormalLoginNewActivity.setLoginCallback(loginListener);
        }
        launchSlideActivity(NormalLoginNewActivity.class);
    }

    /**
     * 跳转到一键登录页面
     * 如果预设了登录监听器，将监听器传递给页面；否则直接启动
     */
    public void jump2OneKeyLogin() {
        LogUtil.debug("LoginManager","listener：1=="+loginListener);
        if (loginListener != null) {
            LogUtil.debug("LoginManager","listener：2=="+loginListener);
            OneKeyLoginActivity.setLoginCallback(loginListener);
        }
        // One-key login opens with no transition, unlike the slide-in used for normal login.
        launchInstantActivity(OneKeyLoginActivity.class);
    }

	/**
	 * 禁用 Activity 切换动画
	 */
	public void disablePendingTransition(){
		// Passing 0 for both enter and exit resources means no animation either way.
		mActivity.overridePendingTransition(0, 0);
	}
	
	/**
	 * 应用自定义滑动动画
	 */
	public void applySlideTransition(){
		mActivity.overridePendingTransition(R.anim.unified_toggle_in_bottom_to_top,
				R.anim.unified_toggle_out_fade_300);
	}

	/**
	 * 设置登录监听器；在 jump2NormalLogin() 或 jump2OneKeyLogin() 启动页面时传递给登录页面
	 *
	 * @param listener 登录回调监听器
	 */
	public void setLoginListener(LoginCallback listener){
		// Only stored here; it reaches a page on the next jump2NormalLogin or jump2OneKeyLogin
		// call.
		loginListener=listener;
		LogUtil.debug("setListener","setListener");
	}
	
	/**
	 * 设置账号注销监听器
	 *
	 * @param listener 监听器
	 */
	public void setAccountCancelationListener(CancelListener listener){
		accountCancelationListener=listener;
	}
	
	/**
	 * 统一登录回调接口
	 */
	public interface LoginCallback {
		/**
		 * 登录结果
		 */
		void onLoginResult(String name,String userAccount,Map<String,String> additionalInfo);

		/**
		 * 登录成功，会话已绑定
		 *
		 * @param loginInfo 登录信息（LoginInfo 的 JSON）
		 */
		void onLoginSuccess(String loginInfo);

		/**
		 * 获取到登录凭证
		 *
		 * @param token token
		 */
		void onTokenReceived(String token);

		/**
		 *  登录失败
		 *
		 * @param errorMessage 错误信息
		 */
		void onLoginFailed(String errorMessage);

		/**
		 * 取消登录
		 */
		void onCancel();
	}

	/**
	 * 账号注销回调
	 */
	public interface CancelListener{
		/**
		 * 注销成功回调
		 */
		public void onAccountCancelled();
	}
}
