/*
 * Two independent permission flags for transcription and translation, each false until set;
 * nothing links them, so any mix of values is allowed.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class MTstatusEntity implements Serializable {
    /**
     * allowTranscribe : true
     * allowTranslate : false
     */

    private boolean allowTranscribe;
    private boolean allowTranslate;

    public boolean isAllowTranscribe() {
        return allowTranscribe;
    }

    public boolean isAllowTranslate() {
        return allowTranslate;
    }

    public void setAllowTranscribe(boolean allowTranscribe) {
        this.allowTranscribe = allowTranscribe;
    }

    public void setAllowTranslate(boolean allowTranslate) {
        this.allowTranslate = allowTranslate;
    }
}
