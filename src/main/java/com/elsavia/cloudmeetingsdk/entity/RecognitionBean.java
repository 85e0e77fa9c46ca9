/*
 * Holds one recognition result on BaseEntity: text, language and three other values, all stored
 * exactly as given with no parsing.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class RecognitionBean extends BaseEntity {
   /**
    * The underscore name carries into getTrans_result and setTrans_result.
    */
   private String trans_result;
   private String sn;
   private String lang;
   /**
    * Both aid and did are longs that read 0 until set.
    */
   private long aid;
   private long did;

    public String getTrans_result() {
        return trans_result;
    }

    public void setTrans_result(String trans_result) {
        this.trans_result = trans_result;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public long getDid() {
        return did;
    }

    public void setDid(long did) {
        this.did = did;
    }
}
