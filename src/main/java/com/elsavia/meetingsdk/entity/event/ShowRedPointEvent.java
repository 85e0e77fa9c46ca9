package com.elsavia.meetingsdk.entity.event;

/** Shows or hides the red dot of the waiting-room tab. */
public class ShowRedPointEvent {
    private final boolean show;

    public ShowRedPointEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
