package us.zoom.sdk;

/**
 * Breakout-room rights of the local user: RightsListener entries hear each right granted or lost.
 */
public interface BreakoutController {
    void addListener(RightsListener listener);

    void removeListener(RightsListener listener);
}
