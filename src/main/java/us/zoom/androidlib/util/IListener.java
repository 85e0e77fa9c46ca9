package us.zoom.androidlib.util;

/**
 * Marker for anything held in a ListenerList.
 */
public interface IListener {
}
