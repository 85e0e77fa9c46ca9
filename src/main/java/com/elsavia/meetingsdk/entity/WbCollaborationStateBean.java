/*
 * A single mutable flag, false (closed) until setIsOpenCollab is called.
 */
package com.elsavia.meetingsdk.entity;

//白板打开状态
public class WbCollaborationStateBean {
    private boolean isOpenCollab; //true 白板打开

    public boolean getIsOpenCollab() {
        return isOpenCollab;
    }

    public void setIsOpenCollab(boolean isOpenCollab) {
        this.isOpenCollab = isOpenCollab;
    }
}
