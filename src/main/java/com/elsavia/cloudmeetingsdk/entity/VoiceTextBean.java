package com.elsavia.cloudmeetingsdk.entity;

import com.elsavia.meetingsdk.entity.AlreadyMatcherText;

import java.util.ArrayList;
import java.util.List;

/**
 * One subtitle row: a speaker's original text and its translation. The notHigtLight* values
 * mark how much of each text was already shown (-1: nothing yet), so only the new tail is
 * coloured as live.
 */
public class VoiceTextBean {
    public String aid;
    public String did;
    public String langauge;
    public boolean isShowTrans;
    public boolean isEnd;
    private String id;
    private String sn;
    private String name;
    private long zoomUserId;
    private String oris;
    private String trans;
    private long firstSpeakTime;
    private long nowSystemTime;
    private int notHigtLightOrisLenth = -1;
    private int notHigtLightTransLenth = -1;
    private int notHigtLightOrisLenthChars;
    private int notHigtLightTransLenthChars;
    private List<AlreadyMatcherText> alreadyMatcherTexts = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getZoomUserId() { return zoomUserId; }
    public void setZoomUserId(long zoomUserId) { this.zoomUserId = zoomUserId; }
    public String getOris() { return oris; }
    public void setOris(String oris) { this.oris = oris; }
    public String getTrans() { return trans; }
    public void setTrans(String trans) { this.trans = trans; }
    public void setEnd(boolean end) { this.isEnd = end; }
    public long getFirstSpeakTime() { return firstSpeakTime; }
    public void setFirstSpeakTime(long firstSpeakTime) { this.firstSpeakTime = firstSpeakTime; }
    public long getNowSystemTime() { return nowSystemTime; }
    public void setNowSystemTime(long nowSystemTime) { this.nowSystemTime = nowSystemTime; }
    public int getNotHigtLightOrisLenth() { return notHigtLightOrisLenth; }
    public void setNotHigtLightOrisLenth(int length) { this.notHigtLightOrisLenth = length; }
    public int getNotHigtLightTransLenth() { return notHigtLightTransLenth; }
    public void setNotHigtLightTransLenth(int length) { this.notHigtLightTransLenth = length; }
    public int getNotHigtLightOrisLenthChars() { return notHigtLightOrisLenthChars; }
    public void setNotHigtLightOrisLenthChars(int chars) { this.notHigtLightOrisLenthChars = chars; }
    public int getNotHigtLightTransLenthChars() { return notHigtLightTransLenthChars; }
    public void setNotHigtLightTransLenthChars(int chars) { this.notHigtLightTransLenthChars = chars; }
    public List<AlreadyMatcherText> getAlreadyMatcherTexts() { return alreadyMatcherTexts; }
    public void setAlreadyMatcherTexts(List<AlreadyMatcherText> texts) { this.alreadyMatcherTexts = texts; }
}
