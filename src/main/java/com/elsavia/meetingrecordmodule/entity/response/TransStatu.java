/*
 * Turns two string flags into booleans, telling whether real-time transcription and translation
 * are available.
 */
package com.elsavia.meetingrecordmodule.entity.response;

public class TransStatu extends com.elsavia.cloudmeetingsdk.entity.BaseEntity {

    /**
     * 是否可以实时转写
     */
    String transcribe;
    /**
     * 是否可以实时翻译
     */
    String translate;

    public  String  getTranscribe(){
        return transcribe;
    }
    public  boolean  isCanTranscribe(){
        // True only for the exact lowercase "true". "True", "1" and null all give false.
        return transcribe!=null&&"true".equals(transcribe);
    }
    public  boolean  isCanTranslate(){
        return translate!=null&&"true".equals(translate);
    }

    public void setTranscribe(String transcribe) {
        this.transcribe = transcribe;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }
}
