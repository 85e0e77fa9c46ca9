package com.belrozo.videobox.kubi;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/** Starts and stops the Kubi service and tells the screens when it is there. */
public class KubiManager {

    public interface KubiServiceCallback {
        void onKubiServiceConnected(KubiService service);

        void onKubiServiceDisconnected();
    }

    private static KubiManager instance;

    private final Context context;
    private final CopyOnWriteArrayList<KubiServiceCallback> listeners = new CopyOnWriteArrayList<>();
    private KubiService service;
    private boolean autoConnect = true;

    private KubiManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized KubiManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new KubiManager(context);
        }
        return instance;
    }

    public KubiService getKubiService() {
        return service;
    }

    public void addListener(KubiServiceCallback listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(KubiServiceCallback listener) {
        listeners.remove(listener);
    }

    /** The action says how the service starts, e.g. without connecting to a stand by itself. */
    public void startKubiService(String action) {
        if (service != null) {
            return;
        }
        service = new KubiService(context);
        for (KubiServiceCallback listener : listeners) {
            listener.onKubiServiceConnected(service);
        }
    }

    public void stopKubiService() {
        if (service == null) {
            return;
        }
        service = null;
        for (KubiServiceCallback listener : listeners) {
            listener.onKubiServiceDisconnected();
        }
    }

    /** Whether the service connects to the strongest stand it finds by itself. */
    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }
}
