/*
 * Plain data record. ErrorTask fills the session, time, version, process, user, memory, storage,
 * network and foreground fields and leaves the others as given.
 */
package com.iflytek.idata.entity;

/** One error report (crash, block) as JsonHelper.convertErrorToJson writes it. */
public class ErrorEntity {
    public String sid;
    public long startTp;
    public String msg;
    public String errorType;
    public String errorLabel;
    public String appver;
    public String appVerCode;
    public String apiLevel;
    public String processName;
    public String uid;
    public long index;
    /**
     * ramSize holds the currently available memory and romSize the free space of the data
     * partition, both in bytes, not totals.
     */
    public long ramSize;
    public long romSize;
    public boolean foreground;
    public String networkState;
}
