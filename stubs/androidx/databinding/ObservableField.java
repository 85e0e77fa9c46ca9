// Stand-in for androidx.databinding.ObservableField (data binding runtime, not served).
package androidx.databinding;

import java.io.Serializable;

public class ObservableField<T> extends BaseObservable implements Serializable {
    private T mValue;

    public T get() {
        return mValue;
    }

    /** Stores the value and, when it differs from the old one, notifies the listeners. */
    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
