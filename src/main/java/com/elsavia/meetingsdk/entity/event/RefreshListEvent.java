package com.elsavia.meetingsdk.entity.event;

/** EventBus event without data. */
public class RefreshListEvent {
}
