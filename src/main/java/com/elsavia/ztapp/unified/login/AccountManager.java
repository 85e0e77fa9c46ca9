/*
 * Keeps one lazily created shared instance holding a LoginInfo field, and
 * LoginCallbacks.startThirdPartyUnbind asks its clearSession before opening the unbind page.
 */
package com.elsavia.ztapp.unified.login;

import com.elsavia.ztapp.unified.common.util2.StringUtils2;
import com.elsavia.ztapp.unified.login.model.LoginInfo;

/**
 * Description： 登录结果管理类（单例）
 **/
public class AccountManager {

  private static AccountManager instance;
  private LoginInfo loginResult;

  private AccountManager() {
  }

  /**
   * Creates the instance on the first call and returns that same object afterwards.
   */
  public static AccountManager getInstance() {
    if (instance == null) {
      instance = new AccountManager();
    }
    return instance;
  }

  /**
   * 检查已有登录信息的会话ID；恒返回 true
   */
  public boolean clearSession() {
    if (loginResult != null) {
      StringUtils2.isBlank(loginResult.getSessionId());
    }
    return true;
  }
}
