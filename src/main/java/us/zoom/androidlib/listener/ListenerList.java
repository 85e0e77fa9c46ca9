package us.zoom.androidlib.listener;

import java.util.ArrayList;

import us.zoom.androidlib.util.IListener;

/**
 * Ordered set of listeners. getAll hands out a copy, so a listener may add or remove listeners
 * while the list is being notified.
 */
public class ListenerList {

    private final ArrayList<IListener> mListeners = new ArrayList<>();

    public synchronized void add(IListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void remove(IListener listener) {
        mListeners.remove(listener);
    }

    public synchronized void clear() {
        mListeners.clear();
    }

    public synchronized int size() {
        return mListeners.size();
    }

    public synchronized IListener[] getAll() {
        return mListeners.toArray(new IListener[0]);
    }
}
