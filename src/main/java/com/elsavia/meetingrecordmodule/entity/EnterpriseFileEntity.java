/*
 * Holds an account id, an enterprise id, a secret and a version, all strings. They are filled
 * through setters after the empty constructor, with no checks.
 */
package com.elsavia.meetingrecordmodule.entity;

public class EnterpriseFileEntity {

    private String accountId;
    private String enterpriseId;
    /**
     * The secret is stored and returned as given. The class defines no toString, so none of its
     * own methods write it out.
     */
    private String secret;
    private String version;

    public EnterpriseFileEntity() {
    }

    public String getAccountId() {
        return accountId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getSecret() {
        return secret;
    }

    public String getVersion() {
        return version;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
