/*
 * Runs SDK authentication through PTApp, stores a successfully verified app key or token in
 * preferences, and forwards native PT events to registered listeners. initialize validates its
 * parameters and prepares the app context and raw-data memory modes on first use. It then either
 * reports success at once for an already verified key or token, or calls authenticate, whose
 * outcome arrives later through onSDKAuth. The authInProgress and loginInProgress flags keep at
 * most one auth request and one email login pending; login and logout results come back through
 * the PT UI listener as mapped codes. Helpers are handed out only while PTApp reports an auth
 * result of 0.
 */
package us.zoom.sdk;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.belrozo.cmmlib.AppContext;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppAPI4SDKSinkUI;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.VerifyCertEvent;
import com.belrozo.videobox.util.PreferenceUtil;

import java.lang.ref.SoftReference;
import java.util.Locale;

import us.zoom.androidlib.listener.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.internal.RTCConference;

/**
 * Process-wide singleton that drives SDK authentication, email login and the lazily created
 * helpers. The private constructor registers the PT app, ZAK and network listeners once, so they stay
 * attached for the life of the instance.
 */
public final class ZoomSdkManager {

    private static final String TAG = "bk";

    private static ZoomSdkManager instance;

    private Context mContext;

    /**
     * Host part only: setDomain stores it with the scheme stripped, and it keeps this initial
     * value until a non-empty domain is set.
     */
    private String mDomain = "zoom.us";

    /**
     * Dispatch casts every entry to AuthListener or ContentListener respectively, which the typed
     * add methods guarantee.
     */
    private ListenerList authListeners = new ListenerList();
    private ListenerList proxyListeners = new ListenerList();

    private MeetingInfoProvider accountHelper;
    private VideoConfManager videoConfHelper;
    private MeetingControlSettings meetingHelper;

    /**
     * Held softly, so the garbage collector may clear it under memory pressure; every delivery
     * checks get() for null and skips the callback when it has been cleared.
     */
    private SoftReference<AuthCallback> authCallbackRef;

    /**
     * Set in authenticate and cleared in onSDKAuth, or when sdk_Auth returns false. While it is
     * true, further authenticate calls do nothing.
     */
    private boolean authInProgress = false;
    /**
     * Set before loginZoom and cleared in notifyLogin, or at once when loginZoom returns an error.
     * Until then, further email logins return 101.
     */
    private boolean loginInProgress = false;
    private boolean sdkAuthFlag = false;

    /**
     * Kept from the pending authenticate call because onSDKAuth writes them to preferences only on
     * a result of 0.
     */
    private String pendingAppKey;
    private String pendingJwtToken;

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread must have a Looper or construction throws.
     */
    private Handler mHandler = new Handler();

    /**
     * Receiver for network state changes.
     */
    private BroadcastReceiver mNetworkStateReceiver;


    /**
     * Registered in authenticate each time a new request starts, not in the constructor.
     */
    private PTUI.ISDKAuthListener sdkAuthListener = new PTUI.ISDKAuthListener() {
        @Override
        public final void onSDKAuth(int res) {
            ZoomSdkManager.this.onSDKAuth(res);
        }
    };

    private PTUI.IPTUIListener mPTUIListener = new PTUI.IPTUIListener() {
        @Override
        public final void onPTAppEvent(int type, long startTime) {
            // The long argument carries the result code; it is narrowed to int and mapped, for
            // example 1006 becomes 10, and any code not in the table becomes 100.
            switch (type) {
                case 0:
                    ZoomSdkManager.this.notifyLogin(ZoomSdkManager.this.mapLoginError((int) startTime));
                    break;
                case 1:
                    ZoomSdkManager.this.notifyLogout(ZoomSdkManager.this.mapLoginError((int) startTime));
                    break;
            }
        }

        @Override
        public final void onPTAppCustomEvent(int type, long eventData) {

        }

        @Override
        public final void onDataNetworkStatusChanged(boolean connected) {

        }
    };

    private PTUI.INotifyZAKListener zakListener = new PTUI.INotifyZAKListener() {
        @Override
        public final void notifyZAKRefreshFailed(int result) {
            // Only these two results act: a web sign-in is logged out first, then every auth
            // listener is told, even when no sign-in existed. Other results are ignored.
            if (result == 1001
                    || result == 1134) {
                if (ZoomSdkManager.this.isWebSignedIn()) {
                    ZoomSdkManager.this.logout2();
                }
                ZoomSdkManager.this.notifyZakRefreshFailed(result);
            }
        }
    };

    private PTUI.INetworkConnectionListener networkListener = new PTUI.INetworkConnectionListener() {
        @Override
        public final void onProxySettingNotification(String strProxy, int proxy_type) {
            ZoomSdkManager.this.onProxySettingNotification(strProxy, proxy_type);
        }

        @Override
        public final void onSSLCertVerifyNotification(VerifyCertEvent info) {
            ZoomSdkManager.this.onSSLCertVerifyNotification(info);
        }
    };

    private PTAppAPI4SDKSinkUI.IPTAppAPI4SDKSinkUIListener sinkListener = new PTAppAPI4SDKSinkUI.IPTAppAPI4SDKSinkUIListener() {
        @Override
        public final void Notify_VideoConfInstanceDestroyed() {
            // Null when getVideoConfHelper has never been called, in which case the notice is
            // dropped.
            if (ZoomSdkManager.this.videoConfHelper != null) {
                ZoomSdkManager.this.videoConfHelper.notifyVideoConfInstanceDestroyed();
            }
        }

        @Override
        public final void Notify_AuthTokenExpiredNotification() {
            ZoomSdkManager.this.notifyAuthTokenExpired();
        }
    };

    /**
     * Runs once, from getInstance; the sink listener is attached later, by initialize.
     */
    private ZoomSdkManager() {
        PTUI.getInstance().addPTUIListener(this.mPTUIListener);
        PTUI.getInstance().addINotifyZAKListener(this.zakListener);
        PTUI.getInstance().addNetworkConnectionListener(this.networkListener);
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances and register the PT
     * listeners twice.
     */
    public static synchronized ZoomSdkManager getInstance() {
        if (instance == null) {
            instance = new ZoomSdkManager();
        }
        return instance;
    }

    public final void addAuthListener(AuthListener l) {
        this.authListeners.add(l);
    }

    public final void removeAuthListener(AuthListener l) {
        this.authListeners.remove(l);
    }

    public final void addProxyListener(ContentListener l) {
        this.proxyListeners.add(l);
    }

    /**
     * Throws NullPointerException for a null context, params or callback, and for a null appKey or
     * appSecret only when jwtToken is empty. An unsupported device gets onAuthResult(99, 0) and
     * nothing else happens.
     */
    public final void initialize(Context context, AuthCallback callback, ZoomSdkInitParams params) {
        if (context == null) {
            throw new NullPointerException("context cannot be null");
        }

        if (params == null) {
            throw new NullPointerException("ZoomSDKInitParams cannot be null");
        }

        if (TextUtils.isEmpty(params.jwtToken)) {
            if (params.appKey == null) {
                throw new NullPointerException("appKey cannot be null");
            }

            if (params.appSecret == null) {
                throw new NullPointerException("appSecret cannot be null");
            }
        }

        if (callback == null) {
            throw new NullPointerException("listener cannot be null");
        }

        // First-time setup runs only while PTApp's auth result is not 0; after a successful
        // authentication a later call skips straight to the sink and preference checks.
        if (!isInitialized()) {
            if (!isDeviceSupported(context)) {
                callback.onAuthResult(99, 0);
                return;
            }

            this.mContext = context.getApplicationContext();
            if (this.mContext == null) {
                throw new NullPointerException("call getApplicationContext() from the input context returns null");
            }

            ZmAppContext.attachContext(this.mContext);
            // Stack, the default, leaves the native setting untouched; only Heap passes true.
            if (params.audioRawDataMemoryMode == RawDataMemoryMode.ZoomSDKRawDataMemoryModeHeap) {
                RTCConference.getInstance().setAudioRawDataMemoryModeHeap(true);
            }

            if (params.videoRawDataMemoryMode == RawDataMemoryMode.ZoomSDKRawDataMemoryModeHeap) {
                RTCConference.getInstance().setVideoRawDataMemoryModeHeap(true);
            }

            if (params.shareRawDataMemoryMode == RawDataMemoryMode.ZoomSDKRawDataMemoryModeHeap) {
                RTCConference.getInstance().setShareRawDataMemoryModeHeap(true);
            }

            AppContext.initialize(this.mContext);
            // The language id is the LocaleSetting ordinal, so reordering that enum changes the id
            // sent to ZmAppContext; a null locale sends 0.
            int languageId = params.locale == null ? 0 : params.locale.ordinal();
            ZmAppContext.setup(this.mContext, params.enableLogFile, params.logLevel, languageId, params.enableLogCompression);
        }

        PTApp.getInstance().setPTAppAPI4SDKSink(PTAppAPI4SDKSinkUI.getInstance());
        PTAppAPI4SDKSinkUI.getInstance().addListener(this.sinkListener);
        boolean isVerified = PreferenceUtil.readBooleanValue(this.getVerifiedFlagPref(), false);
        String lastVerifiedJwtToken = PreferenceUtil.readStringValue(this.getVerifiedJwtPref(), null);
        String lastVerifiedAppKey = PreferenceUtil.readStringValue(this.getVerifiedAppKeyPref(), null);
        // Shortcut when already authenticated with a stored verified flag: matching either the
        // saved app key or the saved token is enough. For example, the same appKey with a new
        // jwtToken still reports onAuthResult(0, 0) at once, and this callback is not stored.
        if (isInitialized()
                && isVerified
                && (StringUtil.isSameString(params.appKey, lastVerifiedAppKey) || StringUtil.isSameString(params.jwtToken, lastVerifiedJwtToken))) {
            Log.w(TAG, "initialized twice!!!");
            callback.onAuthResult(0, 0);
        } else {
            this.authCallbackRef = new SoftReference<>(callback);
            this.setDomain(params.domain);
            this.authenticate(params.appKey, params.appSecret, params.jwtToken, params.sdkAuthFlag);
        }
    }

    /**
     * Check if current device supports zoom SDK: it needs OpenGL ES 2.0 or higher
     * and a CPU ABI other than 'armeabi' or 'armeabi-v6'.
     */
    public final boolean isDeviceSupported(Context context) {
        if (context == null) {
            throw new NullPointerException("argument context is null");
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService("activity");
            ConfigurationInfo info = am.getDeviceConfigurationInfo();
            // reqGlEsVersion keeps the major version in its upper 16 bits, so 131072 (0x20000) is
            // version 2.0; 0x30000 passes and 0x10001 fails.
            boolean supportedGLES = info.reqGlEsVersion >= 131072;
            if (!supportedGLES) {
                Log.w(TAG, "isDeviceSupported, GLES version is too low: "
                        + String.format(Locale.US, "0x%05x", info.reqGlEsVersion));
                return false;
            } else if (!Build.CPU_ABI.equals("armeabi") && !Build.CPU_ABI.startsWith("armeabi-v6")) {
                return true;
            } else {
                Log.w(TAG, "isDeviceSupported, CPU ABI is not supported: " + Build.CPU_ABI);
                return false;
            }
        }
    }

    private void authenticate(String appKey, String appSecret, String jwtToken, boolean sdkAuthFlag) {
        // A token alone suffices; otherwise both key and secret must be non-empty. Key "k" with an
        // empty secret and no token reports onAuthResult(2, 0).
        if ((TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) && TextUtils.isEmpty(jwtToken)) {
            new StringBuilder("illegal app key and secret or jwtToken. Key: ").append(appKey).append(", Secret: ").append(appSecret).append(", jwtToken: ").append(jwtToken);
            if (this.authCallbackRef != null && this.authCallbackRef.get() != null) {
                this.authCallbackRef.get().onAuthResult(2, 0);
            }
            return;
        }

        // A second call while one is pending neither queues nor calls back; its key and token are
        // dropped.
        if (authInProgress) {
            // authentication in progress
        } else {
            PTUI.getInstance().addSDKAuthListener(this.sdkAuthListener);
            this.sdkAuthFlag = sdkAuthFlag;
            this.pendingAppKey = appKey;
            this.pendingJwtToken = jwtToken;
            authInProgress = true;
            // A false return means no result will be tracked, so the flag is cleared to allow a
            // retry and the callback gets 1.
            if (!PTApp.getInstance().sdk_Auth(appKey, appSecret, jwtToken)) {
                authInProgress = false;
                if (this.authCallbackRef != null && this.authCallbackRef.get() != null) {
                    this.authCallbackRef.get().onAuthResult(1, 0);
                }
            }
        }
    }

    /**
     * Every public operation gates on this, so "initialized" here means PTApp reports a successful
     * SDK auth.
     */
    public final boolean isInitialized() {
        return 0 == PTApp.getInstance().getSdkAuthResult();
    }

    /**
     * Returns 1 when not authenticated, 101 when already web signed in or a login is pending, 9
     * when email login is off, 6 for an empty or null email or password, otherwise loginZoom's own
     * code.
     */
    public final int loginWithEmail(String email, String pwd) {
        if (!this.isInitialized()) {
            return 1;
        } else if (this.isWebSignedIn()) {
            return 101;
        } else if (!PTApp.getInstance().isEmailLoginEnable()) {
            return 9;
        } else if (email != null && email.length() != 0 && pwd != null && pwd.length() != 0) {
            if (this.loginInProgress) {
                // log in in progress
                return 101;
            }

            this.loginInProgress = true;
            // The final outcome arrives later as PT event type 0, which clears loginInProgress in
            // notifyLogin.
            int ret = PTApp.getInstance().loginZoom(email, this.encodePassword(pwd), true);
            // A nonzero immediate result clears the flag so the next attempt is not refused with
            // 101.
            if (ret != 0) {
                this.loginInProgress = false;
            }
            return ret;
        } else {
            new StringBuilder("illegal email or password. email: ").append(email).append(", password: ").append(pwd);
            return 6;
        }
    }

    /**
     * Copies the password into a char array, which StringUtil.toBytes turns into the bytes
     * loginZoom takes.
     */
    private byte[] encodePassword(String pwd) {
        char[] pwdChars = new char[pwd.length()];
        pwd.getChars(0, pwd.length(), pwdChars, 0);
        return StringUtil.toBytes(pwdChars);
    }

    /**
     * Returns true as soon as logout is requested; the outcome arrives as PT event type 1 and
     * reaches onLogout.
     */
    public final boolean logout2() {
        if(!this.isInitialized()) {
            return false;
        } else {
            PTApp.getInstance().logout(0);
            return true;
        }
    }

    public final boolean isWebSignedIn() {
        return !this.isInitialized() ? false : PTApp.getInstance().isWebSignedOn();
    }

    public final void setDomain(String domain) {
        if (domain != null && domain.length() > 0) {
            String httpsDomain = this.toHttpsUrl(domain);
            this.mDomain = httpsDomain.split("://")[1];
            AppContext mgr = new AppContext("config");
            mgr.setKeyValue("conf.webserver", httpsDomain, AppContext.APP_NAME_CHAT);
            mgr.setKeyValue("conf.webserver.before.cn", httpsDomain, AppContext.APP_NAME_CHAT);
            PTApp.getInstance().configZoomDomain(httpsDomain);
            new StringBuilder("setDomain, set Zoom domain as ").append(this.mDomain);
        }
    }

    public final String getDomain() {
        return this.mDomain;
    }

    /**
     * Each helper is created on first request and then reused, but null is returned whenever the
     * SDK is not authenticated, even if one was cached earlier.
     */
    public final VideoConfManager getVideoConfHelper() {
        if (!this.isInitialized()) {
            return null;
        } else {
            if (this.videoConfHelper == null) {
                this.videoConfHelper = new MeetingUrlLauncher(this);
            }

            return this.videoConfHelper;
        }
    }

    public final MeetingInfoProvider getAccountHelper() {
        if (!this.isInitialized()) {
            return null;
        } else {
            if (this.accountHelper == null) {
                this.accountHelper = new AccountHelperImpl();
            }

            return this.accountHelper;
        }
    }

    public final MeetingControlSettings getMeetingHelper() {
        if (!this.isInitialized()) {
            return null;
        } else {
            if (this.meetingHelper == null) {
                this.meetingHelper = new SdkSettingsWriter();
            }

            return this.meetingHelper;
        }
    }

    /**
     * The flag is cleared first so any result, success or failure, allows a new authenticate call.
     */
    private void onSDKAuth(int res) {
        this.authInProgress = false;
        switch (res) {
            // Success saves the verified flag, token and key, and clears the saved secret, so a
            // later initialize with the same key or token can take the shortcut.
            case 0: {
                PreferenceUtil.saveBooleanValue(this.getVerifiedFlagPref(), true);
                PreferenceUtil.saveStringValue(this.getVerifiedJwtPref(), this.pendingJwtToken);
                PreferenceUtil.saveStringValue(this.getVerifiedAppKeyPref(), this.pendingAppKey);
                PreferenceUtil.saveStringValue(this.getVerifiedSecretKeyPref(), null);
                if (this.authCallbackRef != null && this.authCallbackRef.get() != null) {
                    this.authCallbackRef.get().onAuthResult(0, 0);
                    this.stopListenNetworkState();
                    return;
                } else {
                    this.stopListenNetworkState();
                    return;
                }
            }
            // Reported as 5 with the raw code as the second argument; preferences and the network
            // receiver are left as they are.
            case 124:
                if (this.authCallbackRef != null && this.authCallbackRef.get() != null) {
                    this.authCallbackRef.get().onAuthResult(this.mapAuthError(res), res);
                    return;
                }

                return;
            // These three codes wipe every saved verification value, so the next initialize must
            // authenticate again; the callback gets 2 plus the raw code.
            case 3023:
            case 3024:
            case 3025:
                PreferenceUtil.saveBooleanValue(this.getVerifiedFlagPref(), false);
                PreferenceUtil.saveStringValue(this.getVerifiedJwtPref(), null);
                PreferenceUtil.saveStringValue(this.getVerifiedAppKeyPref(), null);
                PreferenceUtil.saveStringValue(this.getVerifiedSecretKeyPref(), null);
                if (this.authCallbackRef != null && this.authCallbackRef.get() != null) {
                    this.authCallbackRef.get().onAuthResult(this.mapAuthError(res), res);
                    this.stopListenNetworkState();
                    return;
                } else {
                    this.stopListenNetworkState();
                    return;
                }
            case 3112:
                if (this.authCallbackRef != null && this.authCallbackRef.get() != null) {
                    this.authCallbackRef.get().onAuthResult(this.mapAuthError(res), res);
                    return;
                }

                return;
            // Unlisted codes report 3 with the raw code; a code such as 500 gives onAuthResult(3,
            // 500).
            default:
                if (this.authCallbackRef != null && this.authCallbackRef.get() != null) {
                    this.authCallbackRef.get().onAuthResult(3, res);
                    return;
                }
        }
    }

    /**
     * The flag is cleared before listeners run, so a listener may start a new email login from
     * onLogin.
     */
    private void notifyLogin(long lResult) {
        this.loginInProgress = false;
        IListener[] listeners = this.authListeners.getAll();
        if (listeners != null) {
            IListener[] all = listeners;
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
                IListener listener = all[i];
                ((AuthListener)listener).onLogin(lResult);
            }
        }

    }
    private void notifyLogout(long lResult) {
        IListener[] listeners = this.authListeners.getAll();
        if (listeners != null) {
            IListener[] all = listeners;
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
                IListener listener = all[i];
                ((AuthListener)listener).onLogout(lResult);
            }
        }

    }

    /**
     * The result code is not passed on; listeners only learn that a refresh failed.
     */
    private void notifyZakRefreshFailed(long lResult) {
        IListener[] listeners = this.authListeners.getAll();
        if (listeners != null) {
            IListener[] all = listeners;
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
                IListener listener = all[i];
                ((AuthListener)listener).onZakRefreshFailed();
            }
        }

    }

    /**
     * Listeners are notified first, then the stored AuthCallback if it has not been cleared.
     */
    private void notifyAuthTokenExpired() {
        IListener[] listeners = this.authListeners.getAll();
        if (listeners != null) {
            IListener[] all = listeners;
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
                ((AuthListener)all[i]).onAuthTokenExpired();
            }
        }

        if (this.authCallbackRef != null && this.authCallbackRef.get() != null) {
            this.authCallbackRef.get().onAuthTokenExpired();
        }

    }
    
    /**
     * Each listener gets its own RendererConfig, with the proxy string as label and the proxy type
     * as index.
     */
    private void onProxySettingNotification(String label, int index) {
        IListener[] listeners = this.proxyListeners.getAll();
        if (listeners != null) {
            IListener[] all = listeners;
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
                IListener listener = all[i];
                ContentListener contentListener = (ContentListener)listener;
                RendererConfig config = new RendererConfig();
                config.setLabel(label);
                config.setIndex(index);
                contentListener.onProxySettingNotification(config);
            }
        }

    }

    /**
     * Nothing is sent when the event or its cert_item_ is null; otherwise each listener gets a
     * fresh VerifyCertListener wrapping the same event.
     */
    private void onSSLCertVerifyNotification(VerifyCertEvent info) {
        if (info != null && info.cert_item_ != null) {
            IListener[] listeners = this.proxyListeners.getAll();
            if (listeners != null) {
                IListener[] all = listeners;
                int count = listeners.length;

                for(int i = 0; i < count; ++i) {
                    IListener listener = all[i];
                    ((ContentListener)listener).onSSLCertVerifyNotification(new VerifyCertListener(info));
                }
            }

        }
    }

    /**
     * These keys are prefixed with the package name and need mContext, which initialize sets;
     * calling one while mContext is null throws NullPointerException.
     */
    public final String getVerifiedSecretKeyPref() {
        return this.mContext.getPackageName() + ".last_verified_app_secret";
    }

    public final String getVerifiedAppKeyPref() {
        return this.mContext.getPackageName() + ".last_verified_app_key";
    }

    public final String getVerifiedJwtPref() {
        return this.mContext.getPackageName() + ".last_verified_jwt_token";
    }

    public final String getVerifiedFlagPref() {
        return this.mContext.getPackageName() + ".is_app_verified";
    }

    /**
     * Remove network listener
     */
    private void stopListenNetworkState() {
        // Nulling the field makes later calls no-ops.
        if(this.mNetworkStateReceiver != null) {
            this.mContext.unregisterReceiver(this.mNetworkStateReceiver);
            this.mNetworkStateReceiver = null;
        }

    }

    private String toHttpsUrl(String domain) {
        String httpsDomain = domain;

        while(true) {
            if (httpsDomain != null && httpsDomain.length() != 0) {
                if (!httpsDomain.endsWith("/")) {
                    if (!httpsDomain.startsWith("http://") && !httpsDomain.startsWith("https://")) {
                        httpsDomain = "https://" + httpsDomain;
                    }
                    break;
                }

                httpsDomain = httpsDomain.substring(0, httpsDomain.length() - 1);
                continue;
            }
            break;
        }
        return httpsDomain;
    }

    /**
     * Translates PT login codes into public codes, for example 407 becomes 5 and 2104 becomes 1; 0
     * stays 0 and anything unlisted becomes 100.
     */
    private int mapLoginError(int error) {
        switch (error) {
            case 0:
                return 0;
            case 407:
                return 5;
            case 1006:
                return 10;
            case 1019:
                return 4;
            case 1050:
                return 6;
            case 2104:
                return 1;
            case 1001:
                return 2;
            case 1002:
                return 3;
            case 3084:
                return 7;
            case 3085:
                return 8;
            case 3086:
                return 9;
            default:
                return 100;
        }
    }

    /**
     * onSDKAuth calls this only for 124, 3023 to 3025 and 3112, giving 5, 2 and 4, so the default
     * of 100 is not reached from there.
     */
    private int mapAuthError(int error) {
        switch (error) {
            case 3023:
            case 3024:
            case 3025:
                return 2;
            case 3112:
                return 4;
            case 124:
                return 5;
            default:
                return 100;
        }
    }
}
