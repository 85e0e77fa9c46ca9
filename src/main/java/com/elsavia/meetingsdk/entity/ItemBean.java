/*
 * Serializable holder for one text item: its position, content, translated text, a text count and
 * an update time. Its fields are public and also have getters and setters.
 */
package com.elsavia.meetingsdk.entity;

import java.io.Serializable;

public class ItemBean implements Serializable {

    public int position;
    /**
     * Both text fields start as empty strings rather than null, but the setters accept null, so
     * callers cannot rely on non-null values.
     */
    public String content = "";
    public String translateText = "";
    public int textCount;
    public long updateTime;

    public String getContent() {
        return content;
    }

    public int getTextCount() {
        return textCount;
    }

    public String getTranslateText() {
        return translateText;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTextCount(int textCount) {
        this.textCount = textCount;
    }

    public void setTranslateText(String translateText) {
        this.translateText = translateText;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
