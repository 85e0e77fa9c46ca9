/*
 * Outcome of an operation on a member: a success flag plus the target account id, a name and a
 * target name. The three String fields are declared after the methods that use them, which Java
 * allows.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class MemberOpreationResultEntity implements Serializable {
    private static final long serialVersionUID = 4783139879598103091L;
    /**
     * Defaults to false, so an unset result reads the same as a failed one.
     */
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * The output is labelled ChangeNameEntity rather than this class's name, so log searches
     * should look for that label.
     */
    @Override
    public String toString() {
        return "ChangeNameEntity{" +
                "result=" + result +
                ", targetAccountId='" + targetAccountId + '\'' +
                ", name='" + name + '\'' +
                ", targetName='" + targetName + '\'' +
                '}';
    }

    private String targetAccountId;

    public String getTargetAccountId() {
        return targetAccountId;
    }

    public void setTargetAccountId(String targetAccountId) {
        this.targetAccountId = targetAccountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    private String name;
    private String targetName;

}
