package us.zoom.androidlib.event;

import us.zoom.androidlib.util.EventTaskManager;

/**
 * A screen that runs queued event tasks once it is active (ZMActivity, ZMDialogFragment).
 */
public interface EventTaskReceiver {

    boolean isActive();

    EventTaskManager getEventTaskManager();
}
