/*
 * Declares the callback through which config items reach a client, plus a Binder Stub that
 * resolves only objects living in the same process.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/** LogService's callback to a client: the server config items by the flags it asked for (its AIDL, in-process). */
public interface ConfigChangeCallback extends IInterface {

    void onConfigChange(Map configMap) throws RemoteException;

    abstract class Stub extends Binder implements ConfigChangeCallback {
        private static final String DESCRIPTOR = "aidl.ConfigChangeCallback";

        public Stub() {
            // Registering under the descriptor is what lets queryLocalInterface in asInterface
            // find this object.
            attachInterface(this, DESCRIPTOR);
        }

        public static ConfigChangeCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Returns null both for a null binder and for one with no local ConfigChangeCallback
            // under this descriptor, because no proxy exists for a remote binder.
            return iin instanceof ConfigChangeCallback ? (ConfigChangeCallback) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
