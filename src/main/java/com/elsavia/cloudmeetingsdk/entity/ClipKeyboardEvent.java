/*
 * Fieldless event type; only its class identifies it, and it carries no data.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class ClipKeyboardEvent {

    public ClipKeyboardEvent() {
    }
}
