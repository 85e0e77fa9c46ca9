// Stand-in for the native conference engine's share callback bridge (ZoomShareUI); see the class comment.
package com.belrozo.videobox.confapp;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native conference engine's share callback bridge (ZoomShareUI). The
 * stand-in meeting's shares always support annotation, so it raises no events of its own.
 */
public class ZoomShareUI {

    public interface IZoomShareUIListener {
        void OnShareSourceAnnotationSupportPropertyChanged(long sourceId, boolean unsupported);
    }

    public static class SimpleZoomShareUIListener implements IZoomShareUIListener {
        @Override
        public void OnShareSourceAnnotationSupportPropertyChanged(long sourceId, boolean unsupported) {
        }
    }

    private static final ZoomShareUI instance = new ZoomShareUI();

    private final CopyOnWriteArrayList<IZoomShareUIListener> listeners = new CopyOnWriteArrayList<>();

    public static ZoomShareUI getInstance() {
        return instance;
    }

    public void addListener(IZoomShareUIListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(IZoomShareUIListener l) {
        listeners.remove(l);
    }
}
