/*
 * Notice that an account's name changed, holding the account id, a name, the new name and the
 * modifier's id. All four are plain Strings with no checks.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class NotifyChangeNameEntity implements Serializable {
    private static final long serialVersionUID = 4657476176896675577L;

    private String accountId;
    private String name;
    private String modifierId;
    /**
     * Independent of name; nothing here requires the two to differ.
     */
    private String newName;

    public String getAccountId() {
        return accountId;
    }

    public String getModifierId() {
        return modifierId;
    }

    public String getName() {
        return name;
    }

    public String getNewName() {
        return newName;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setModifierId(String modifierId) {
        this.modifierId = modifierId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    /**
     * Prints the fields in the order accountId, name, newName, modifierId, which differs from
     * their declaration order.
     */
    @Override
    public String toString() {
        return "NotifyChangeNameEntity{" +
                "accountId='" + accountId + '\'' +
                ", name='" + name + '\'' +
                ", newName='" + newName + '\'' +
                ", modifierId='" + modifierId + '\'' +
                '}';
    }
}
