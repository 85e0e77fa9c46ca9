/*
 * Declares an empty interface with no methods; implementing it adds no behavior.
 */
package us.zoom.sdk;

public interface ObserverMarker {
}
