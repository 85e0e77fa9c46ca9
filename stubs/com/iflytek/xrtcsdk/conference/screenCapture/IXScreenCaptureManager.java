/*
 * Stands in for the iFlytek XRTC engine's screen-capture manager (native, not available here):
 * keeps whether the screen is being cast; the engine stand-in sets it.
 */
package com.iflytek.xrtcsdk.conference.screenCapture;

public class IXScreenCaptureManager {
    private static final IXScreenCaptureManager INSTANCE = new IXScreenCaptureManager();
    private final State state = new State();

    public static IXScreenCaptureManager getInstance() {
        return INSTANCE;
    }

    public State getState() {
        return state;
    }

    public static class State {
        private boolean cast;

        public boolean isCast() {
            return cast;
        }

        public void setCast(boolean cast) {
            this.cast = cast;
        }
    }
}
