/*
 * Serializable record of a request carrying the asker's account id, name and role, a switch status
 * string and an integer type. Every accessor is a plain read or write of its field.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class AskCameraOrSoundEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after recompilation,
     * as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -2899457479998985241L;
    private String askAccountId;
    private String askName;
    private int askRole;
    private String askSwitchStatus;
    private int askType;

    public String getAskAccountId() {
        return askAccountId;
    }

    public String getAskName() {
        return askName;
    }

    public int getAskRole() {
        return askRole;
    }

    public String getAskSwitchStatus() {
        return askSwitchStatus;
    }

    public int getAskType() {
        return askType;
    }

    public void setAskAccountId(String askAccountId) {
        this.askAccountId = askAccountId;
    }

    public void setAskName(String askName) {
        this.askName = askName;
    }

    public void setAskRole(int askRole) {
        this.askRole = askRole;
    }

    public void setAskSwitchStatus(String askSwitchStatus) {
        this.askSwitchStatus = askSwitchStatus;
    }

    public void setAskType(int askType) {
        this.askType = askType;
    }

    @Override
    public String toString() {
        // The text is labelled AskCameraEntity and lists four fields; askType is not included, so
        // log lines built from it do not show the request type.
        return "AskCameraEntity{" +
                "askAccountId='" + askAccountId + '\'' +
                ", askName='" + askName + '\'' +
                ", askRole=" + askRole +
                ", askSwitchStatus='" + askSwitchStatus + '\'' +
                '}';
    }
}
