/*
 * Holds the signed-in user's id, session id, name and phone in one process-wide instance backed by
 * MmkvUtils. Setters write both the field and storage, and getters reload a field from storage
 * while it is empty, so values survive restarts. logout clears the login fields and signs out of
 * the Zoom SDK when signed in. It then notifies registered listeners, opens the login route and
 * finishes the activities below the stack top.
 */
package com.elsavia.basemodule.util;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.log.LogUtil;
import com.iflytek.idata.IFlyCollector;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.ZoomSdkManager;


public class UserSession {

    private static UserSession instance;
    private String userId = "";
    private String sessionId = "";
    private String mUserName = "";
    private String userPhone = "";
    private List<LogoutListener> logoutListeners = new ArrayList<>();
    private String placeholder = "";

    public interface LogoutListener {
        public void logout();
    }


    //单例
    public static synchronized UserSession getInstance() {
        // Lazily created on the first call; synchronized so concurrent first calls create one
        // instance.
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = MmkvUtils.getString("userId", "");
        }
        return userId;

    }

    public void setUserId(String userId) {
        this.userId = userId;
        MmkvUtils.putString("userId", userId);
        // getUserId reloads from storage, which was just written, so this binds analytics to a
        // non-empty id and unbinds on an empty one, as logout does.
        if (!TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
            IFlyCollector.bindUser(userId, null);
        } else {
            IFlyCollector.unBindUser();

        }
    }

    public String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = MmkvUtils.getString("sessionId", "");
        }
        return sessionId;

    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        MmkvUtils.putString("sessionId", sessionId);
        MmkvUtils.getString("sessionId", sessionId);
    }

    public String getUserName() {
        if (TextUtils.isEmpty(mUserName)) {
            mUserName = MmkvUtils.getString("userName", "");
        }
        // Falls back to the stored phone number when no user name is stored, so the returned value
        // can be a phone number.
        if (TextUtils.isEmpty(mUserName)) {
            mUserName = MmkvUtils.getString("userPhone", "");
        }

        return mUserName;

    }

    public void setUserName(String userName) {
        this.mUserName = userName;
        MmkvUtils.putString("userName", userName);
    }

    public String getUserPhone() {
        if (TextUtils.isEmpty(userPhone)) {
            userPhone = MmkvUtils.getString("userPhone", "");
        }
        return userPhone;

    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
        MmkvUtils.putString("userPhone", userPhone);
    }

    public void saveLoginInfo(String userId, String sessionId, String userName, String userPhone) {
        setUserId(userId);
        setSessionId(sessionId);
        setUserName(userName);
        setUserPhone(userPhone);
    }

    public boolean isLoggedIn() {
        // Both the session id and the user id must be non-empty; logout clears both.
        return !StringUtils2.isEmpty(getSessionId()) && !StringUtils2.isEmpty(getUserId());
    }

    public void logout() {
        // The phone number is kept, so after logout getUserName falls back to the stored phone.
        setUserName("");
        setSessionId("");
        setUserId("");
        MmkvUtils.remove("ACCOUNT_FEE_TYPE_NOT_NOTIFY");
        MmkvUtils.remove("ACCOUNT_FEE_TYPE_NOT_NOTIFY_BOOKMEETING");
        ZoomSdkManager mZoomServices = ZoomSdkManager.getInstance();
        boolean init = mZoomServices.isInitialized();
        if (init && mZoomServices.isWebSignedIn()) {
            ZoomSdkManager.getInstance().logout2();
        } else {
            LogUtil.debug("Zoom", "loginZoomServer");
        }
        if (logoutListeners != null) {
            notifyLogoutListeners();
        }
        ARouter.getInstance().build("/login/activity").navigation();
        // Runs after the login route is requested; every activity below the stack top at this
        // moment is finished.
        ActivityStack.finishActivitiesBelowTop();
    }

    private void notifyLogoutListeners() {
        if (logoutListeners != null) {
            for (int i = 0; i < logoutListeners.size(); i++) {
                logoutListeners.get(i).logout();
            }
        }
    }
}
