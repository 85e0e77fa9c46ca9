/*
 * Serializable holder for a single integer chat range; the class defines no meaning for its
 * values.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class ChatRangeEntity implements Serializable {
    private int chatRange;

    public int getChatRange() {
        return chatRange;
    }

    public void setChatRange(int chatRange) {
        this.chatRange = chatRange;
    }
}
