/*
 * Carries two boolean permission flags on top of BaseEntity, each false until its setter runs,
 * with is-style getters and plain setters.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class MTstatusEntity extends BaseEntity {
    //是否允许使用语音转写
    private boolean allowTranscribe;
    //是否允许使用语音翻译
    private boolean allowTranslate;
    public boolean isAllowTranscribe() {
        return allowTranscribe;
    }

    public void setAllowTranscribe(boolean allowTranscribe) {
        this.allowTranscribe = allowTranscribe;
    }

    public boolean isAllowTranslate() {
        return allowTranslate;
    }

    public void setAllowTranslate(boolean allowTranslate) {
        this.allowTranslate = allowTranslate;
    }

}
