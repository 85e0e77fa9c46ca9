/*
 * Response payload for an organisation directory: a list of departments and a list of members,
 * plus a version string, added to the BaseEntity fields.
 */
package com.elsavia.meetingrecordmodule.entity.response;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

import java.util.List;

public class EnterpriseEntity extends BaseEntity {

    /**
     * Departments and members share the DeptItemEntity item type, so one entry class serves both
     * lists.
     */
    private List<DeptItemEntity> department;
    private List<DeptItemEntity> member;
    private String version;

    public List<DeptItemEntity> getDepartment() {
        return department;
    }

    public void setDepartment(List<DeptItemEntity> department) {
        this.department = department;
    }

    public List<DeptItemEntity> getMember() {
        return member;
    }

    public void setMember(List<DeptItemEntity> member) {
        this.member = member;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
