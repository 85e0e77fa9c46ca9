/*
 * Groups a root department name, an all-checked flag and a list of DeptItemEntity items; toString
 * prints the name and flag but leaves out the list.
 */
package com.elsavia.meetingrecordmodule.entity.response;

import java.util.List;

//所属子部门
public class RootDeptEntity{

    @Override
    public String toString() {
        return "RootDeptEntity{" +
                "rootDeptName='" + rootDeptName + '\'' +
                ", isCheckAll=" + isCheckAll +
                '}';
    }

    private String rootDeptName;
    private boolean isCheckAll;

    public String getRootDeptName() {
        return rootDeptName;
    }

    public void setRootDeptName(String rootDeptName) {
        this.rootDeptName = rootDeptName;
    }

    /**
     * The getter is isCheckAll and the setter setCheckAll, so JavaBeans naming gives the property
     * checkAll while the field is isCheckAll.
     */
    public boolean isCheckAll() {
        return isCheckAll;
    }

    public void setCheckAll(boolean checkAll) {
        isCheckAll = checkAll;
    }

    /**
     * Null until setItemList; the caller's list reference is stored as passed.
     */
    private List<DeptItemEntity> itemList;

    public List<DeptItemEntity> getItemList() {
        return itemList;
    }

    public void setItemList(List<DeptItemEntity> itemList) {
        this.itemList = itemList;
    }
}
