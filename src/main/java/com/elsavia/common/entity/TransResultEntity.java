/*
 * Serializable record of one result: start and end times, a segment count and next segment index,
 * a language, an int type, the original text, and a list of per-language TranslationBean entries.
 * Accessors read and write fields directly, and the list is kept by reference, so later changes a
 * caller makes to the list it passed in show up here. Serializing this object needs every list
 * element to be serializable, which is why the nested TranslationBean implements Serializable.
 */
package com.elsavia.common.entity;

import java.io.Serializable;
import java.util.List;

public class TransResultEntity implements Serializable {
    private static final long serialVersionUID=-8766410402634685137L;

    private long endTime;
    private long startTime;
    private int segmentCount;
    private int nextSegment;
    private String language;
    private int type;
    /**
     * Starts empty rather than null, so getOriginal returns an empty string until setOriginal
     * runs; passing null to setOriginal still stores null.
     */
    private String original="";
    /**
     * No initial value, so getTranslation returns null until setTranslation is called.
     */
    private List<TranslationBean> translation;


    public long getEndTime() {
        return endTime;
    }

    public String getLanguage() {
        return language;
    }

    public int getNextSegment() {
        return nextSegment;
    }

    public String getOriginal() {
        return original;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<TranslationBean> getTranslation() {
        return translation;
    }

    public int getType() {
        return type;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNextSegment(int nextSegment) {
        this.nextSegment = nextSegment;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTranslation(List<TranslationBean> translation) {
        this.translation = translation;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Pairs one content string with its lang code; being static, it can be built and serialized
     * without an enclosing TransResultEntity.
     */
    public static class TranslationBean implements Serializable {
        private static final long serialVersionUID=8818129240658408176L;

        private String content;
        private String lang;

        public String getContent() {
            return content;
        }

        public String getLang() {
            return lang;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }
    }
}
