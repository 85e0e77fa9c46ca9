/*
 * Holds the reply to a language-setting request: the language code and a result flag. lang is null
 * and result false until set.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class SetLangResultBean implements Serializable {
    /**
     * lang ================= lang, -- >订阅语种，当result:false {任务不存在}，
     * result : true, -- >设置语种成功，任务不存在，格式如下：
     */
    private String lang;
    private boolean result;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

}
