// Stand-in for the native PT (account) engine's callback bridge (PTUI); see the class comment.
package com.belrozo.videobox.ptapp;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native PT (account) engine's callback bridge (PTUI): the SDK auth result,
 * login/logout events, join failures and call-out status of the stand-in engine reach the
 * listeners registered here. PTApp and Mainboard raise them through the dispatch methods.
 */
public class PTUI {

    public interface IPTUIListener {
        /** type 0 login result, 1 logout, 58 join failed, 82 presented to a room; result is the engine's error. */
        void onPTAppEvent(int type, long result);

        void onPTAppCustomEvent(int type, long eventData);

        void onDataNetworkStatusChanged(boolean connected);
    }

    /** Listener that overrides only the events it wants. */
    public static class SimplePTUIListener implements IPTUIListener {
        @Override
        public void onPTAppEvent(int type, long result) {
        }

        @Override
        public void onPTAppCustomEvent(int type, long eventData) {
        }

        @Override
        public void onDataNetworkStatusChanged(boolean connected) {
        }
    }

    public interface ISDKAuthListener {
        void onSDKAuth(int result);
    }

    public interface INotifyZAKListener {
        void notifyZAKRefreshFailed(int result);
    }

    public interface INetworkConnectionListener {
        void onProxySettingNotification(String proxy, int proxyType);

        void onSSLCertVerifyNotification(VerifyCertEvent info);
    }

    public interface IConfFailListener {
        void onConfFail(int failType, int errorCode);
    }

    public interface IInviteByCallOutListener {
        void onCallOutStatusChanged(int status);
    }

    private static final PTUI instance = new PTUI();

    private final CopyOnWriteArrayList<IPTUIListener> ptuiListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ISDKAuthListener> authListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<INotifyZAKListener> zakListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<INetworkConnectionListener> networkListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IConfFailListener> confFailListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IInviteByCallOutListener> callOutListeners = new CopyOnWriteArrayList<>();

    public static PTUI getInstance() {
        return instance;
    }

    private static <T> void add(CopyOnWriteArrayList<T> list, T l) {
        if (l != null && !list.contains(l)) {
            list.add(l);
        }
    }

    /** The stand-in engine drives no Kubi stand: there is no Kubi service to start. */
    public void checkStartKubiService() {
    }

    public void addPTUIListener(IPTUIListener l) {
        add(ptuiListeners, l);
    }

    public void removePTUIListener(IPTUIListener l) {
        ptuiListeners.remove(l);
    }

    public void addSDKAuthListener(ISDKAuthListener l) {
        add(authListeners, l);
    }

    public void removeSDKAuthListener(ISDKAuthListener l) {
        authListeners.remove(l);
    }

    public void addINotifyZAKListener(INotifyZAKListener l) {
        add(zakListeners, l);
    }

    public void addNetworkConnectionListener(INetworkConnectionListener l) {
        add(networkListeners, l);
    }

    public void addConfFailListener(IConfFailListener l) {
        add(confFailListeners, l);
    }

    public void removeConfFailListener(IConfFailListener l) {
        confFailListeners.remove(l);
    }

    public void addInviteByCallOutListener(IInviteByCallOutListener l) {
        add(callOutListeners, l);
    }

    void dispatchSDKAuth(int result) {
        for (ISDKAuthListener l : authListeners) {
            l.onSDKAuth(result);
        }
    }

    void dispatchPTAppEvent(int type, long result) {
        for (IPTUIListener l : ptuiListeners) {
            l.onPTAppEvent(type, result);
        }
    }

    public void dispatchConfFail(int failType, int errorCode) {
        for (IConfFailListener l : confFailListeners) {
            l.onConfFail(failType, errorCode);
        }
    }
}
