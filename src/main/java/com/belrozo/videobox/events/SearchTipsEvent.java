package com.belrozo.videobox.events;

/** Posted on EventBus to show or hide the search tips of the search page of this type. */
public class SearchTipsEvent {
  public final int type;
  public final boolean visible;

  public SearchTipsEvent(int type, boolean visible) {
    this.type = type;
    this.visible = visible;
  }
}
