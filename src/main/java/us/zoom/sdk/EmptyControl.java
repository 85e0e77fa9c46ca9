/*
 * Empty class whose instances only mark themselves as a PayloadMarker.
 */
package us.zoom.sdk;

final class EmptyControl implements PayloadMarker {
}
