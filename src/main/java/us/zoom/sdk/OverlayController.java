/*
 * Sets plain or styled bounds for an overlay id, adds styled bounds without an id and clears
 * bounds, reporting boolean results.
 */
package us.zoom.sdk;

public interface OverlayController {
    boolean setBounds(long overlayId, Bounds bounds);

    boolean setStyledBounds(long overlayId, StyledBounds bounds);

    boolean addStyledBounds(StyledBounds bounds);

    void clearBounds();
}
