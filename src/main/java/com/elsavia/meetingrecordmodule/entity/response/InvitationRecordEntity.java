/*
 * Holds the invitees of a booked meeting as two lists: single members, each with account,
 * enterprise and department, and whole departments, each with only an id and a name. Both lists
 * are null until they are set, so readers must check them before iterating. The nested beans are
 * plain get/set holders, and all three classes here extend BaseEntity.
 */
package com.elsavia.meetingrecordmodule.entity.response;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;
import java.util.List;

/**
 * Invitees of a booked meeting: members and whole departments.
 */
public class InvitationRecordEntity extends BaseEntity {
    /**
     * Null until setMemberList is called; the getter returns the held list itself, not a copy.
     */
    private List<MemberListBean> memberList;
    private List<DepartmentListBean> departmentList;

    public List<MemberListBean> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MemberListBean> memberList) {
        this.memberList = memberList;
    }

    public List<DepartmentListBean> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(List<DepartmentListBean> departmentList) {
        this.departmentList = departmentList;
    }

    /**
     * One invited person; departmentId and departmentName say where the member sits, and each long
     * id reads 0 until it is set.
     */
    public static class MemberListBean extends BaseEntity {
        private long memberId;
        private String memberName;
        private String accountId;
        private long enterpriseId;
        private long departmentId;
        private String departmentName;

        public long getMemberId() {
            return memberId;
        }

        public void setMemberId(long memberId) {
            this.memberId = memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public long getEnterpriseId() {
            return enterpriseId;
        }

        public void setEnterpriseId(long enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public long getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(long departmentId) {
            this.departmentId = departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }
    }

    /**
     * A department invited as a whole, identified by its id and name only.
     */
    public static class DepartmentListBean extends BaseEntity {
        private long departmentId;
        private String departmentName;

        public long getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(long departmentId) {
            this.departmentId = departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }
    }
}
