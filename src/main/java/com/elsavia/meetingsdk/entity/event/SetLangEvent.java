package com.elsavia.meetingsdk.entity.event;

/** Posted when a subtitle language was set: type 0 the transfer (spoken) language, 1 the translation. */
public class SetLangEvent {
    private final int type;

    public SetLangEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
