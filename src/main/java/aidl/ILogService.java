/*
 * Declares the logger service's calls: sending messages, checking init and the uid, reading config
 * items by flag, and managing callbacks with the flags each one follows. The Stub only resolves a
 * binder that carries a local ILogService, so a client must live in the service's process.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * The stats logger's LogService interface (its AIDL). The service runs in the app's own process,
 * so a client gets the service's binder object itself (no cross-process proxy).
 */
public interface ILogService extends IInterface {

    void send(Message msg) throws RemoteException;

    boolean isLoggerInitCompleted() throws RemoteException;

    String getUid() throws RemoteException;

    List<Map> getConfigListByFlag(String flag) throws RemoteException;

    /**
     * A registered callback can then be given flags through addCallbackFocusFlag and
     * removeCallbackFocusFlag.
     */
    void registerConfigChangeCallback(ConfigChangeCallback callback) throws RemoteException;

    void unregisterConfigChangeCallback(ConfigChangeCallback callback) throws RemoteException;

    void addCallbackFocusFlag(ConfigChangeCallback callback, String flag) throws RemoteException;

    void removeCallbackFocusFlag(ConfigChangeCallback callback, String flag) throws RemoteException;

    abstract class Stub extends Binder implements ILogService {
        private static final String DESCRIPTOR = "aidl.ILogService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILogService asInterface(IBinder obj) {
            if (obj == null) return null;
            // The lookup only finds an object whose Stub constructor attached this descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A null result means a null binder or one without a local ILogService. There is no
            // proxy fallback.
            return iin instanceof ILogService ? (ILogService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
