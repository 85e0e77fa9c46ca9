// Stand-in for the native messenger's local search callbacks (IMCallbackUI); see the class comment.
package com.belrozo.videobox.ptapp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native messenger's local search callbacks (IMCallbackUI): the answer of a
 * contact search run on the device.
 */
public class IMCallbackUI {

    public interface IIMCallbackUIListener {
        void Indicate_LocalSearchContactResponse(String searchKey, List<String> result);
    }

    public static class SimpleIMCallbackUIListener implements IIMCallbackUIListener {
        public void Indicate_LocalSearchContactResponse(String searchKey, List<String> result) {
        }
    }

    private static final IMCallbackUI instance = new IMCallbackUI();

    private final CopyOnWriteArrayList<IIMCallbackUIListener> listeners = new CopyOnWriteArrayList<>();

    public static IMCallbackUI getInstance() {
        return instance;
    }

    public void addListener(IIMCallbackUIListener l) {
        listeners.addIfAbsent(l);
    }

    public void removeListener(IIMCallbackUIListener l) {
        listeners.remove(l);
    }

    public void localSearchContactResponse(String searchKey, List<String> result) {
        for (IIMCallbackUIListener l : listeners) {
            l.Indicate_LocalSearchContactResponse(searchKey, result);
        }
    }
}
