package com.elsavia.ztapp.unified.login;

import com.elsavia.ztapp.unified.common.util2.StringUtils2;
import com.elsavia.ztapp.unified.login.model.LoginInfo;
import com.elsavia.ztapp.unified.login.model.UserInfo;

/**
 * Description： 用户会话管理类
 *
 * 采用单例模式，保存登录信息，提供会话查询与清除。
 */
public class UserSessionManager {

	//================================== 单例实例 ==================================
	/** 会话管理类的单例实例 */
	private static UserSessionManager instance;
	/** 登录信息实体，未登录时为 null */
	private LoginInfo loginResult;
	
	/** 当前登录用户的手机号，未获取时为 null */
	private String phone;
	/**
	 * 私有构造函数，只能通过 getInstance() 方法获取实例
	 */
	private UserSessionManager() {
	}

	/**
	 * 获取会话管理类的单例实例（懒加载，非线程安全）
	 *
	 * @return UserSessionManager 会话管理类的单例实例
	 */
	public static UserSessionManager getInstance() {
		if (instance == null) {
			instance = new UserSessionManager();
		}
		return instance;
	}

	/**
	 * 初始化会话管理器
	 */
	public void init() {

	}

	/**
	 * 绑定用户登录会话信息，并从用户信息中提取手机号
	 *
	 * @param loginResult 登录信息实体对象，不为 null
	 * @return 恒返回 true
	 */
	public boolean bindSession(LoginInfo loginResult) {
		// loginResult must not be null, because getUserInfo is called on it without a check.
		this.loginResult = loginResult;
		UserInfo info = this.loginResult.getUserInfo();
		// If the new login has no user info, the phone from the previous binding is kept.
		if (info != null) {
			this.phone = info.getPhone();
		}
		return true;
	}
	
	/**
	 * 获取当前会话ID
	 *
	 * @return 会话ID字符串；未登录时返回空字符串
	 */
	public String getSessionId(){
		// If a session exists but its id is null, this returns null, not an empty string.
		return loginResult != null ? loginResult.getSessionId() : "";
	}
	
	/**
	 * 清除内存中的登录信息
	 *
	 * @return 恒返回 true
	 */
	public boolean clearSession(){
		// Only loginResult is cleared. getPhone still returns the last bound number afterwards.
		this.loginResult = null;
		return true;
	}
	
	/**
	 * 获取当前登录用户的手机号
	 *
	 * @return 手机号字符串；未获取时返回 null
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * 检查内存中是否存在有效的登录会话
	 *
	 * @return true 表示已登录且会话ID不为空白
	 */
	public boolean hasValidSession() {
		return loginResult != null && !StringUtils2.isBlank(loginResult.getSessionId());
	}

}
