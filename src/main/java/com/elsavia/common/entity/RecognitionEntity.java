/*
 * Carries one recognition result as five strings: account id, device id, language code, a serial
 * value and the result text. Every field is a String, including ones whose sample values are
 * numeric, so compare them with equals. The underscore name trans_result is kept in its accessors
 * getTrans_result and setTrans_result.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

/**
 * 识别
 */
public class RecognitionEntity implements Serializable {
    /**
     * aid : 3258
     * trans_result : 接筒谷雨能老警初尽
     * lang : cn
     * did : 600b7295-2019-40cb-80dc-2db4e05ce437
     * sn : 1271760694
     */

    private String aid;
    private String did;
    private String lang;
    private String sn;
    private String trans_result;


    public String getAid() {
        return aid;
    }

    public String getDid() {
        return did;
    }

    public String getLang() {
        return lang;
    }

    public String getSn() {
        return sn;
    }

    public String getTrans_result() {
        return trans_result;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTrans_result(String trans_result) {
        this.trans_result = trans_result;
    }
}
