/*
 * One entry in the account's list of enterprises: id, name, the type code and a list of Integer
 * capacities, all held without checks.
 */
package com.elsavia.personalmodule.bean;

import java.util.List;

/**
 * One enterprise the account belongs to. type 1 marks the current one.
 */
public class EnterpriseListBean {
    private String enterpriseId;
    private String enterpriseName;
    private int type;
    /**
     * Entries are boxed Integers and may be null, and the list is null when it was never set.
     */
    private List<Integer> capacitys;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<Integer> getCapacitys() {
        return capacitys;
    }

    public void setCapacitys(List<Integer> capacitys) {
        this.capacitys = capacitys;
    }
}
