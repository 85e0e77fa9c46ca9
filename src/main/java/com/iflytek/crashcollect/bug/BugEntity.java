package com.iflytek.crashcollect.bug;

/** One kind of crash, identified by the feature of its stack. */
public class BugEntity {
    public String bugid;
    public String uid;
    public String version;
    public String channel;
    public Integer type;
    public String crashstack;
    public String exname;
    public String feature;
    public int state;
    public String crashtime;
    public String crashday;
    public long createtime;
    public String threadname;
    public String progressname;
    public long millissincestart;
    public String extra;
}
