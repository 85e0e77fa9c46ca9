/*
 * Empty marker interface that types the payload of the event received, state-changed and removed
 * callbacks.
 */
package us.zoom.sdk;

public interface PayloadMarker {
}
