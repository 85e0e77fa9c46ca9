/*
 * Single-method interface for registering a ListenerTag listener.
 */
package us.zoom.sdk;

public interface EventSubscriber {
    void addListener(ListenerTag listener);
}
