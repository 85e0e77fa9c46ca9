/*
 * Notice that all sound was muted, with the time, whether muted members may unmute themselves, and
 * the operator's id.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class NotifyAllSoundMuteEntity implements Serializable {
    private static final long serialVersionUID = 3343803370219427053L;
    /**
     * Long that reads 0 when unset.
     */
    private long allSoundOffTime;
    /**
     * Public, so code can read or write it directly as well as through getAllowSelfRelieve and
     * setAllowSelfRelieve, which touch the same field.
     */
    public boolean allowSelfRelieve;
    private String operatorAid;

    public long getAllSoundOffTime() {
        return allSoundOffTime;
    }

    public void setAllSoundOffTime(long allSoundOffTime) {
        this.allSoundOffTime = allSoundOffTime;
    }

    public boolean getAllowSelfRelieve() {
        return allowSelfRelieve;
    }

    public void setAllowSelfRelieve(boolean allowSelfRelieve) {
        this.allowSelfRelieve = allowSelfRelieve;
    }

    public String getOperatorAid() {
        return operatorAid;
    }

    public void setOperatorAid(String operatorAid) {
        this.operatorAid = operatorAid;
    }
}
