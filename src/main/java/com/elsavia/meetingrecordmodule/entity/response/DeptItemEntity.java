package com.elsavia.meetingrecordmodule.entity.response;

import android.text.TextUtils;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;
import java.util.List;

/**
 * One node of the enterprise contact book: a department or a member. The
 * department and member lists are filled in by ContactService from the flat lists.
 */
public class DeptItemEntity extends BaseEntity {
    private String departmentId;
    private String departmentName;
    private String parentId;
    private String parentName;
    private String memberId;
    private String name;
    private String accountId;
    private String enterpriseId;
    private int memberCount;
    private boolean self;
    private boolean checked;
    private List<DeptItemEntity> departmentList;
    private List<DeptItemEntity> memberList;

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * A member entry carries a member id; a department entry has none.
     */
    public boolean isMember() {
        return !TextUtils.isEmpty(memberId);
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<DeptItemEntity> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(List<DeptItemEntity> departmentList) {
        this.departmentList = departmentList;
    }

    public List<DeptItemEntity> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<DeptItemEntity> memberList) {
        this.memberList = memberList;
    }

    /**
     * Two members are the same when their member id is; a department equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof DeptItemEntity && isMember() && memberId.equals(((DeptItemEntity) o).memberId);
    }

    @Override
    public int hashCode() {
        return isMember() ? memberId.hashCode() : super.hashCode();
    }
}
