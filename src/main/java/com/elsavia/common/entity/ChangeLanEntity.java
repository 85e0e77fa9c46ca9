/*
 * Serializable record carrying a language string and a command string through plain accessors.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class ChangeLanEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible across recompilation.
     */
    private static final long serialVersionUID = 974557759303051621L;
    private String lang;
    private String command;

    public String getCommand() {
        return command;
    }

    public String getLang() {
        return lang;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
