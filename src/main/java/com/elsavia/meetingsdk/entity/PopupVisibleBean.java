package com.elsavia.meetingsdk.entity;

/** From the whiteboard page: whether one of its popups is showing. */
public class PopupVisibleBean {
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }
}
