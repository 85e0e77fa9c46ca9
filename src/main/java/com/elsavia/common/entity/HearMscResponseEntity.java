/*
 * Holds one text message record: content and translated text, language codes, ids, position and
 * segment numbers, and several long time values. Fields are public and also have plain accessors,
 * so code may use either, and a write through one is seen through the other because both touch the
 * same field. Nothing here validates or converts values.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class HearMscResponseEntity implements Serializable {

    /**
     * Being public, these fields can be changed directly by any code holding an instance, without
     * going through the setters.
     */
    public String aid;
    public String content;
    public String did;
    public long end;
    public String fromNam;
    public String lang;
    public int nextSegment;
    /**
     * position, nextSegment and replaceLength are plain ints; their meaning and range come from
     * whoever fills them.
     */
    public int position;
    public int replaceLength;
    public String sn;
    public long start;
    /**
     * startTime and time are set to 0 explicitly, the same value Java gives the other numeric
     * fields when unset.
     */
    public long startTime = 0;
    public long time = 0;
    public long timestamp;
    public String tranText;
    public int type;
    public long zoomUserId;
    /**
     * Its accessors are isHost and setHost, so bean introspection names the property host, not
     * isHost.
     */
    public boolean isHost;
    /**
     * Reached only through the public field; no getter or setter exists for it.
     */
    public String tranLang;

    public String getAid() {
        return aid;
    }

    public String getContent() {
        return content;
    }

    public String getDid() {
        return did;
    }

    public long getEnd() {
        return end;
    }

    public String getFromNam() {
        return fromNam;
    }

    public String getLang() {
        return lang;
    }

    public int getNextSegment() {
        return nextSegment;
    }

    public int getPosition() {
        return position;
    }

    public int getReplaceLength() {
        return replaceLength;
    }

    public String getSn() {
        return sn;
    }

    public long getStart() {
        return start;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTime() {
        return time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTranText() {
        return tranText;
    }

    public int getType() {
        return type;
    }

    public long getZoomUserId() {
        return zoomUserId;
    }

    public boolean isHost() {
        return isHost;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setFromNam(String fromNam) {
        this.fromNam = fromNam;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setNextSegment(int nextSegment) {
        this.nextSegment = nextSegment;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReplaceLength(int replaceLength) {
        this.replaceLength = replaceLength;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTranText(String tranText) {
        this.tranText = tranText;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setZoomUserId(long zoomUserId) {
        this.zoomUserId = zoomUserId;
    }
}
