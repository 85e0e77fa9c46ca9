package com.elsavia.meetingsdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One speaker's sentence in the transcript: who spoke (id, account, name, avatar), the recognised
 * text (oris) and its translation (trans), when it began, whether it is finished, the search
 * matches in it, and how much of it is already shown without the highlight (-1: none yet).
 */
public class VoiceTextBean implements Serializable {
    private String id;
    private String accountId;
    private String name;
    private int resId;
    private String oris = "";
    private String trans = "";
    private long firstSpeakTime;
    private long nowSystemTime;
    public boolean isEnd;
    public String langauge;
    /** true hides the translation line (bilingual display is off) */
    public boolean isShowTrans;
    private List<AlreadyMatcherText> alreadyMatcherTexts = new ArrayList<>();
    private int notHigtLightOrisLenth = -1;
    private int notHigtLightOrisLenthChars;
    private int notHigtLightTransLenth = -1;
    private int notHigtLightTransLenthChars;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getResId() { return resId; }
    public void setResId(int resId) { this.resId = resId; }
    public String getOris() { return oris; }
    public void setOris(String oris) { this.oris = oris; }
    public String getTrans() { return trans; }
    public void setTrans(String trans) { this.trans = trans; }
    public long getFirstSpeakTime() { return firstSpeakTime; }
    public void setFirstSpeakTime(long firstSpeakTime) { this.firstSpeakTime = firstSpeakTime; }
    public long getNowSystemTime() { return nowSystemTime; }
    public void setNowSystemTime(long nowSystemTime) { this.nowSystemTime = nowSystemTime; }
    public void setEnd(boolean end) { isEnd = end; }
    public List<AlreadyMatcherText> getAlreadyMatcherTexts() { return alreadyMatcherTexts; }
    public void setAlreadyMatcherTexts(List<AlreadyMatcherText> texts) { alreadyMatcherTexts = texts; }
    public int getNotHigtLightOrisLenth() { return notHigtLightOrisLenth; }
    public void setNotHigtLightOrisLenth(int n) { notHigtLightOrisLenth = n; }
    public int getNotHigtLightOrisLenthChars() { return notHigtLightOrisLenthChars; }
    public void setNotHigtLightOrisLenthChars(int n) { notHigtLightOrisLenthChars = n; }
    public int getNotHigtLightTransLenth() { return notHigtLightTransLenth; }
    public void setNotHigtLightTransLenth(int n) { notHigtLightTransLenth = n; }
    public int getNotHigtLightTransLenthChars() { return notHigtLightTransLenthChars; }
    public void setNotHigtLightTransLenthChars(int n) { notHigtLightTransLenthChars = n; }
}
